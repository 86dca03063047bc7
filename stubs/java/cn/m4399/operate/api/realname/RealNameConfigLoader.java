/*
 * Stand-in for the 4399 channel SDK's real-name settings loader (the SDK is not rebuilt here): the
 * settings are local, so they load at once.
 */
package cn.m4399.operate.api.realname;

public class RealNameConfigLoader {
    public interface Callback {
        void onLoaded(RealNameConfig config);
    }

    public static void load(Callback callback) {
        callback.onLoaded(new RealNameConfig());
    }
}
