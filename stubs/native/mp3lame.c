/*
 * Stand-in for the app's JNI glue library "mp3lame" (its Android build is not in the tree):
 * the four natives of dradevex.co.nz.lame.SimpleLame, passed on to the LAME encoder
 * (Debian's libmp3lame). Built by pom.xml into target/native/libmp3lame.so.
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_dradevex_co_nz_lame_SimpleLame_init(JNIEnv *env, jclass cls,
        jint bufferSize, jint numChannels, jint sampleRate, jint bitRate, jint quality) {
    if (lame != NULL) {
        lame_close(lame);
    }
    lame = lame_init();
    lame_set_in_samplerate(lame, sampleRate);
    lame_set_out_samplerate(lame, sampleRate);
    lame_set_num_channels(lame, numChannels);
    lame_set_brate(lame, bitRate);
    lame_set_quality(lame, quality);
    if (numChannels == 1) {
        lame_set_mode(lame, MONO);
    }
    lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_dradevex_co_nz_lame_SimpleLame_encode(JNIEnv *env, jclass cls,
        jshortArray left, jshortArray right, jint numSamples, jbyteArray mp3Buffer) {
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jsize size = (*env)->GetArrayLength(env, mp3Buffer);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3Buffer, NULL);
    int n = lame_encode_buffer(lame, l, r, numSamples, (unsigned char *) out, size);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3Buffer, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_dradevex_co_nz_lame_SimpleLame_flush(JNIEnv *env, jclass cls, jbyteArray mp3Buffer) {
    jsize size = (*env)->GetArrayLength(env, mp3Buffer);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3Buffer, NULL);
    int n = lame_encode_flush(lame, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3Buffer, out, 0);
    return n;
}

JNIEXPORT void JNICALL Java_dradevex_co_nz_lame_SimpleLame_close(JNIEnv *env, jclass cls) {
    if (lame != NULL) {
        lame_close(lame);
        lame = NULL;
    }
}
