/*
 * Stand-in for the app's native-lib, built by scripts/build-android.sh with gcc for the machine it runs on.
 * It holds no key or secret: the protection licence key is empty, the Firebase options name a local project,
 * and the client and channel ids are decimal text.
 */
#include <jni.h>

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

/* BaseApplication: protection settings */
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getChannelLicenceKey(JNIEnv *env, jobject self) { return str(env, ""); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getClientId(JNIEnv *env, jobject self) { return str(env, "0"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getPassword(JNIEnv *env, jobject self) { return str(env, ""); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getChannelId(JNIEnv *env, jobject self) { return str(env, "0"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getAppName(JNIEnv *env, jobject self) { return str(env, "Conference Access"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getPackageName1(JNIEnv *env, jobject self) { return str(env, "com.cynorex.iiflaccess"); }

/* BaseApplication: Firebase options of a local project */
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getFBAppId(JNIEnv *env, jobject self) { return str(env, "1:000000000000:android:0000000000000000"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getFBApiKey(JNIEnv *env, jobject self) { return str(env, "local-api-key"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getFBDatabaseUrl(JNIEnv *env, jobject self) { return str(env, "http://127.0.0.1:8089/firebase"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getFBSenderId(JNIEnv *env, jobject self) { return str(env, "000000000000"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getFBStorageBucket(JNIEnv *env, jobject self) { return str(env, "local-project.appspot.com"); }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_BaseApplication_getFBProjectId(JNIEnv *env, jobject self) { return str(env, "local-project"); }

/* SplashScreenActivity */
JNIEXPORT void JNICALL Java_com_cynorex_iiflaccess_SplashScreenActivity_getLoggingStatus(JNIEnv *env, jobject self) { }
/* 1: the expected package, 2: the expected installer */
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_SplashScreenActivity_getMyPkgName(JNIEnv *env, jclass cls, jint which) {
    return str(env, which == 1 ? "com.cynorex.iiflaccess" : "com.android.vending");
}

/* NativeClass: analytics is on once it has been started */
static int analytics_started = 0;
JNIEXPORT jboolean JNICALL Java_com_cynorex_iiflaccess_NativeClass_checkAnalyticsEnabled(JNIEnv *env, jclass cls) { return analytics_started ? JNI_TRUE : JNI_FALSE; }
JNIEXPORT jstring JNICALL Java_com_cynorex_iiflaccess_NativeClass_initAnalytics(JNIEnv *env, jclass cls) { analytics_started = 1; return str(env, "started"); }
