/*
 * Stand-in for the native library MyJni (libMyJni.so, which can't be had) of com.cq.jnidemo.MyJni.
 * Only getPingKey is called. It holds no key: it answers the value of a setting on this machine, the
 * contents of the file that the system property MyJni.pingKey names, without a trailing line break,
 * or null when the property is unset or the file unreadable.
 * The runs set MyJni.pingKey to the car-net stand-in server's public key (pom.xml). The build
 * compiles it with gcc into target/jni (pom.xml), which the runs put on java.library.path.
 */
#include <jni.h>
#include <stdio.h>

static jstring setting(JNIEnv *env, const char *property) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring path = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, property));
    if (path == NULL) {
        return NULL;
    }
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (file == NULL) {
        return NULL;
    }
    char value[16384];
    size_t length = fread(value, 1, sizeof value - 1, file);
    fclose(file);
    while (length > 0 && (value[length - 1] == '\n' || value[length - 1] == '\r')) {
        length--;
    }
    value[length] = '\0';
    return (*env)->NewStringUTF(env, value);
}

JNIEXPORT jstring JNICALL Java_com_cq_jnidemo_MyJni_getPingKey(JNIEnv *env, jclass type) {
    return setting(env, "MyJni.pingKey");
}
