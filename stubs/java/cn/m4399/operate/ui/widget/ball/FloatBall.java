/*
 * Stand-in for the 4399 channel SDK's float ball (the SDK is not rebuilt here).
 */
package cn.m4399.operate.ui.widget.ball;

public class FloatBall {
    private int ballX;
    private int ballY;

    public int getBallX() {
        return ballX;
    }

    public int getBallY() {
        return ballY;
    }
}
