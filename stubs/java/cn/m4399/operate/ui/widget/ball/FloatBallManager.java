/*
 * Stand-in for the 4399 channel SDK's float ball manager (the SDK is not rebuilt here).
 */
package cn.m4399.operate.ui.widget.ball;

public class FloatBallManager {
    private FloatBall floatBall;

    public FloatBall getFloatBall() {
        return floatBall;
    }

    public void onBallTouched() {
    }
}
