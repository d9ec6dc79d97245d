/*
 * Stand-in for the maker's native library libEXUtil, which can't be had. It is built for this
 * machine by src/build/android-prep.sh so that System.loadLibrary("EXUtil") works. It holds the
 * one native call of com.branetix.exnative.NativeCipher, the authorization check, and that check
 * always refuses: this build is not an authorized copy.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}

JNIEXPORT jboolean JNICALL
Java_com_branetix_exnative_NativeCipher_nativeCheckAuthorization(JNIEnv *env, jobject self, jobject context) {
    return JNI_FALSE;
}
