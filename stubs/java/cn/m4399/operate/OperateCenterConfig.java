/*
 * Stand-in for the 4399 channel SDK's settings (the SDK is not rebuilt here).
 */
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {

    public enum PopLogoStyle {
        POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR
    }

    public enum PopWinPosition {
        POS_TOP, POS_BOTTOM, POS_LEFT, POS_RIGHT
    }

    private boolean debugEnabled;
    private String gameKey;

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * The game id is the game key.
     */
    public String getGameId() {
        return gameKey;
    }

    public static class Builder {
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            config.debugEnabled = debugEnabled;
            return this;
        }

        /**
         * This setter and the next three drop their argument in this stub, while the SDK keeps
         * each value in its settings.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public OperateCenterConfig build() {
            return config;
        }
    }
}
