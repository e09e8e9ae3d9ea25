/*
 * Stand-in for the app's native library native-lib, whose real build holds the maker's ad, billing
 * and key codes and can't be had. It gives back only the shape that FireBaseInitializeApp reads:
 * fields joined by "::", each a placeholder word. No real id or key, and nothing to decode.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ixdetix_audio_statusmaker_st_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
            "placeholder::placeholder::placeholder::placeholder::placeholder::placeholder::placeholder::placeholder");
}

JNIEXPORT jstring JNICALL
Java_com_ixdetix_audio_statusmaker_st_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "placeholder::placeholder::placeholder");
}
