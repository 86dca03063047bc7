/*
 * Stand-in for the 4399 channel SDK's real-name settings (the SDK is not rebuilt here).
 */
package cn.m4399.operate.api.realname;

public class RealNameConfig {
}
