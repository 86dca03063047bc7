/*
 * Stand-in for the publisher SDK's native library libselvevik_library (outside code that can't be
 * had): GameApi.nativeInit has nothing to set up here.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_selvevik_game_api_GameApi_nativeInit(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
}
