/* Stand-in for the photo filters library's native part, which no reachable registry serves:
   applies a Filter's 4x5 colour matrix to ARGB pixels, clamping each channel to 0..255. */
#include <jni.h>

static unsigned int clamp(float v)
{
    return v <= 0 ? 0 : v >= 255 ? 255 : (unsigned int) (v + 0.5f);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_Filter_applyColorMatrix(JNIEnv *env, jclass cls,
        jintArray pixels, jfloatArray colorMatrix)
{
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    jfloat *m = (*env)->GetFloatArrayElements(env, colorMatrix, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        float in[4] = {(c >> 16) & 255, (c >> 8) & 255, c & 255, c >> 24};
        unsigned int out[4];
        for (int r = 0; r < 4; r++) {
            const jfloat *row = m + r * 5;
            out[r] = clamp(row[0] * in[0] + row[1] * in[1] + row[2] * in[2] + row[3] * in[3] + row[4]);
        }
        p[i] = (jint) (out[3] << 24 | out[0] << 16 | out[1] << 8 | out[2]);
    }
    (*env)->ReleaseFloatArrayElements(env, colorMatrix, m, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
