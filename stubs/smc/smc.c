/*
 * Stand-in for the native library smc (libsmc.so) that JscBridge and UtilsModule load; the real one
 * is not to be had. Plain JNI in C. It keeps the APK path and the JS context it is given; the debug
 * request and event JSON is queued, JscBridge.runOnJsQueueThread() is asked to run the queue, and
 * running it (once a JS context is kept) hands each JSON to JscBridge.postMessage. nativeInvoke
 * answers the DeviceInfo calls that its "method" names.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

struct item {
    char *json;
    struct item *next;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jlong js_context;
static char *apk_path;
static struct item *head, *tail;

static char *copy(JNIEnv *env, jstring s) {
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *c = malloc(strlen(chars) + 1);
    strcpy(c, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return c;
}

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeInit(JNIEnv *env, jclass cls, jlong context) {
    pthread_mutex_lock(&lock);
    js_context = context;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeSetApkPath(JNIEnv *env, jclass cls, jstring path) {
    char *c = path ? copy(env, path) : NULL;
    pthread_mutex_lock(&lock);
    free(apk_path);
    apk_path = c;
    pthread_mutex_unlock(&lock);
}

/* Queues the JSON and asks JscBridge to run the queue on the JS thread. */
static void enqueue(JNIEnv *env, jclass cls, jstring params) {
    struct item *it = malloc(sizeof *it);
    it->json = copy(env, params);
    it->next = NULL;
    pthread_mutex_lock(&lock);
    if (tail) tail->next = it; else head = it;
    tail = it;
    pthread_mutex_unlock(&lock);
    (*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, "runOnJsQueueThread", "()V"));
}

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeDebugRequest(JNIEnv *env, jclass cls, jstring params) {
    enqueue(env, cls, params);
}

JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeDebugDispatchEvent(JNIEnv *env, jclass cls, jstring params) {
    enqueue(env, cls, params);
}

/* Hands each queued JSON to JscBridge.postMessage; without a JS context the queue waits. */
JNIEXPORT void JNICALL Java_com_velrilor_smc_JscBridge_nativeRunOnJsQueueThread(JNIEnv *env, jclass cls) {
    jmethodID post = (*env)->GetStaticMethodID(env, cls, "postMessage", "(Ljava/lang/String;)V");
    pthread_mutex_lock(&lock);
    struct item *it = js_context ? head : NULL;
    if (it) head = tail = NULL;
    pthread_mutex_unlock(&lock);
    while (it) {
        struct item *next = it->next;
        jstring s = (*env)->NewStringUTF(env, it->json);
        if (!(*env)->ExceptionCheck(env)) (*env)->CallStaticVoidMethod(env, cls, post, s);
        (*env)->DeleteLocalRef(env, s);
        free(it->json);
        free(it);
        it = next;
    }
}

/* The string value of "key" in the JSON text, or an empty string. */
static void read_string(const char *json, const char *key, char *out, size_t size) {
    const char *p = strstr(json, key);
    out[0] = 0;
    if (!p) return;
    p += strlen(key);
    while (*p == ' ' || *p == ':') p++;
    if (*p++ != '"') return;
    size_t n = 0;
    while (*p && *p != '"' && n + 1 < size) out[n++] = *p++;
    out[n] = 0;
}

/* Appends s to the answer as a JSON string (or null). */
static void append_quoted(char *out, const char *s) {
    if (!s) {
        strcat(out, "null");
        return;
    }
    char *o = out + strlen(out);
    *o++ = '"';
    for (; *s; s++) {
        if (*s == '"' || *s == '\\') *o++ = '\\';
        *o++ = *s;
    }
    *o++ = '"';
    *o = 0;
}

JNIEXPORT jstring JNICALL Java_com_velrilor_smc_UtilsModule_nativeInvoke(JNIEnv *env, jclass cls, jstring params) {
    char *json = copy(env, params);
    char method[64];
    read_string(json, "\"method\"", method, sizeof method);
    free(json);
    int info = strcmp(method, "getDeviceInfo") == 0;
    if (!info && strcmp(method, "getWritablePath") && strcmp(method, "getSharedPath")) {
        return (*env)->NewStringUTF(env, "{\"success\":false,\"error\":\"unknown method\"}");
    }
    jclass device = (*env)->FindClass(env, "com/velrilor/smc/DeviceInfo");
    if (!device) return NULL;
    jstring value = (*env)->CallStaticObjectMethod(env, device,
            (*env)->GetStaticMethodID(env, device, method, "()Ljava/lang/String;"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    char *result = value ? copy(env, value) : NULL;
    char *answer = malloc(32 + 2 * (result ? strlen(result) : 4));
    strcpy(answer, "{\"success\":true,\"result\":");
    /* The device info is a JSON object's text; the paths are strings. */
    if (info && result) strcat(answer, result); else append_quoted(answer, result);
    strcat(answer, "}");
    jstring s = (*env)->NewStringUTF(env, answer);
    free(result);
    free(answer);
    return s;
}
