/*
 * Stand-in for the app's native library "allhindiradios" (the real one holds the app's server
 * addresses, hidden from readers). It decodes nothing: each address is built from one setting,
 * the Java system property "allhindiradios.server" (for example http://127.0.0.1:8931), which
 * whoever starts the server stand-in (stubs/server) sets.
 *   getDir(0)       the folder that remote file names are appended to:  <server>/files/
 *   getDir(n)       the document number n (1 and 2 the station table, 6 the popup texts): <server>/dir/<n>
 *   getContentUrl() the folder of station images:                       <server>/images/
 *   geturl(url)     hands its argument back unchanged.
 */
#include <jni.h>
#include <stdio.h>

static jstring address(JNIEnv *env, const char *format, int n) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring server = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "allhindiradios.server"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:8931"));
    const char *base = (*env)->GetStringUTFChars(env, server, NULL);
    char buffer[512];
    snprintf(buffer, sizeof buffer, format, base, n);
    (*env)->ReleaseStringUTFChars(env, server, base);
    return (*env)->NewStringUTF(env, buffer);
}

JNIEXPORT jstring JNICALL Java_in_solravel_allhindiradios_MainActivity_getDir(JNIEnv *env, jobject self, jint n) {
    return n == 0 ? address(env, "%s/files/", 0) : address(env, "%s/dir/%d", n);
}

JNIEXPORT jstring JNICALL Java_in_solravel_allhindiradios_MainActivity_getContentUrl(JNIEnv *env, jobject self) {
    return address(env, "%s/images/", 0);
}

JNIEXPORT jstring JNICALL Java_in_solravel_allhindiradios_MainActivity_geturl(JNIEnv *env, jobject self, jstring url) {
    return url;
}
