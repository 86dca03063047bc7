/*
 * Stand-in for the security module's native engine libngsm (outside code that can't be had): init
 * and run complete at once through the Ngsm object, pause and resume do nothing, and the secure
 * values are kept in a handle table for whole numbers (long), float and double.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

#define TYPE_NORMAL 1
#define TYPE_FLOAT 2
#define TYPE_DOUBLE 3

typedef struct {
    int type; /* 0: free slot */
    union {
        jlong l;
        jfloat f;
        jdouble d;
    } value;
} Slot;

static Slot *slots;
static jlong slotCount;
static jobject ngsmObject;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void callBack(JNIEnv *env, jobject fallback, const char *method, jint result)
{
    jobject target = ngsmObject != NULL ? ngsmObject : fallback;
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), method, "(I)V");
    if (id != NULL) {
        (*env)->CallVoidMethod(env, target, id, result);
    }
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeInit(JNIEnv *env, jobject thiz,
        jobject activity, jobject context, jobject ngsmObj, jint useAbuseEvent)
{
    if (ngsmObject != NULL) {
        (*env)->DeleteGlobalRef(env, ngsmObject);
    }
    ngsmObject = (*env)->NewGlobalRef(env, ngsmObj);
    callBack(env, thiz, "onInitComplete", 0);
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeRun(JNIEnv *env, jobject thiz,
        jstring gameKey, jstring clientId)
{
    callBack(env, thiz, "onRunComplete", 0);
}

JNIEXPORT jstring JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeVersion(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "3.0.0");
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativePause(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeResume(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT jlong JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeCreateSecuData(JNIEnv *env, jobject thiz,
        jint dataType)
{
    jlong handle = 0;
    if (dataType < TYPE_NORMAL || dataType > TYPE_DOUBLE) {
        return 0;
    }
    pthread_mutex_lock(&lock);
    while (handle < slotCount && slots[handle].type != 0) {
        handle++;
    }
    if (handle == slotCount) {
        Slot *grown = realloc(slots, sizeof(Slot) * (slotCount + 16));
        if (grown == NULL) {
            pthread_mutex_unlock(&lock);
            return 0;
        }
        slots = grown;
        for (jlong i = slotCount; i < slotCount + 16; i++) {
            slots[i].type = 0;
        }
        slotCount += 16;
    }
    slots[handle].type = dataType;
    slots[handle].value.d = 0;
    slots[handle].value.l = 0;
    pthread_mutex_unlock(&lock);
    return handle + 1; /* handle 0 is the invalid key */
}

/* The slot of a live handle of the given type, or NULL; the lock must be held. */
static Slot *slotOf(jlong handle, int type)
{
    if (handle < 1 || handle > slotCount || slots[handle - 1].type != type) {
        return NULL;
    }
    return &slots[handle - 1];
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeReleaseSecuData(JNIEnv *env, jobject thiz,
        jlong handle)
{
    pthread_mutex_lock(&lock);
    if (handle >= 1 && handle <= slotCount) {
        slots[handle - 1].type = 0;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeReleaseSecuDataAll(JNIEnv *env, jobject thiz)
{
    pthread_mutex_lock(&lock);
    for (jlong i = 0; i < slotCount; i++) {
        slots[i].type = 0;
    }
    pthread_mutex_unlock(&lock);
}

/* get, set, add and sub of one type: OP 0 sets, 1 adds, -1 subtracts */
#define SECU_DATA(SUFFIX, JTYPE, TYPE, FIELD)                                                      \
    JNIEXPORT JTYPE JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeGetSecuData##SUFFIX(            \
            JNIEnv *env, jobject thiz, jlong handle)                                              \
    {                                                                                             \
        JTYPE result = 0;                                                                         \
        pthread_mutex_lock(&lock);                                                                \
        Slot *slot = slotOf(handle, TYPE);                                                        \
        if (slot != NULL) {                                                                       \
            result = slot->value.FIELD;                                                           \
        }                                                                                         \
        pthread_mutex_unlock(&lock);                                                              \
        return result;                                                                            \
    }                                                                                             \
    static jboolean change##SUFFIX(jlong handle, JTYPE data, int op)                              \
    {                                                                                             \
        pthread_mutex_lock(&lock);                                                                \
        Slot *slot = slotOf(handle, TYPE);                                                        \
        if (slot != NULL) {                                                                       \
            slot->value.FIELD = op == 0 ? data : slot->value.FIELD + op * data;                   \
        }                                                                                         \
        pthread_mutex_unlock(&lock);                                                              \
        return slot != NULL ? JNI_TRUE : JNI_FALSE;                                               \
    }                                                                                             \
    JNIEXPORT jboolean JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeSetSecuData##SUFFIX(         \
            JNIEnv *env, jobject thiz, jlong handle, JTYPE data)                                  \
    {                                                                                             \
        return change##SUFFIX(handle, data, 0);                                                   \
    }                                                                                             \
    JNIEXPORT jboolean JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeAddSecuData##SUFFIX(         \
            JNIEnv *env, jobject thiz, jlong handle, JTYPE data)                                  \
    {                                                                                             \
        return change##SUFFIX(handle, data, 1);                                                   \
    }                                                                                             \
    JNIEXPORT jboolean JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeSubSecuData##SUFFIX(         \
            JNIEnv *env, jobject thiz, jlong handle, JTYPE data)                                  \
    {                                                                                             \
        return change##SUFFIX(handle, data, -1);                                                  \
    }

SECU_DATA(, jlong, TYPE_NORMAL, l)
SECU_DATA(Float, jfloat, TYPE_FLOAT, f)
SECU_DATA(Double, jdouble, TYPE_DOUBLE, d)
