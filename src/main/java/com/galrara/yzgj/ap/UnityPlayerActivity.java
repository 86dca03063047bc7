/*
 * Empty subclass that reuses UnityPlayerNativeActivity unchanged under this package.
 */
package com.galrara.yzgj.ap;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
