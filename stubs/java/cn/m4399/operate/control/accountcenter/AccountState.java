/*
 * Stand-in for the 4399 channel SDK's account center state (the SDK is not rebuilt here).
 */
package cn.m4399.operate.control.accountcenter;

public class AccountState {
    private static boolean switchFailed;

    public static void setSwitchFailed(boolean failed) {
        switchFailed = failed;
    }
}
