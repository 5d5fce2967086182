/*
 * Stand-in for the game engine, the native library libSanGuoOL that cn.Draremex.util.NativeLib loads.
 * The engine is not part of this project and is not rebuilt: every native of NativeLib only logs
 * its name and arguments through android.util.Log under the tag "engine", and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define NATIVE(name) JNIEXPORT void JNICALL Java_cn_Draremex_util_NativeLib_##name

static __thread char texts[4][1024];
static __thread int nextText;

/* a Java string as C text, copied into one of this thread's buffers */
static const char *text(JNIEnv *env, jstring s)
{
	char *buf = texts[nextText++ % 4];
	if (s == NULL)
		return "null";
	const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, sizeof texts[0], "%s", utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return buf;
}

static void say(JNIEnv *env, const char *format, ...)
{
	char line[4200];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, line));
}

NATIVE(init)(JNIEnv *env, jclass c, jobject assets, jint width, jint height)
{ say(env, "init(%s, %d, %d)", assets ? "assets" : "null", width, height); }

NATIVE(step)(JNIEnv *env, jclass c)
{ say(env, "step()"); }

NATIVE(tell)(JNIEnv *env, jclass c, jint what, jint p1, jint p2, jint p3)
{ say(env, "tell(%d, %d, %d, %d)", what, p1, p2, p3); }

NATIVE(SendImeText)(JNIEnv *env, jclass c, jstring s)
{ say(env, "SendImeText(%s)", text(env, s)); }

NATIVE(CommonSendLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jlong n)
{ say(env, "CommonSendLoginState(%s, %s, %s, %lld)", text(env, f), text(env, a), text(env, b), (long long) n); }

NATIVE(SendAlixPayState)(JNIEnv *env, jclass c, jstring f, jstring a)
{ say(env, "SendAlixPayState(%s, %s)", text(env, f), text(env, a)); }

NATIVE(SendTenpayState)(JNIEnv *env, jclass c, jstring f, jstring a)
{ say(env, "SendTenpayState(%s, %s)", text(env, f), text(env, a)); }

NATIVE(Send51LoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jlong n)
{ say(env, "Send51LoginState(%s, %s, %lld)", text(env, f), text(env, a), (long long) n); }

NATIVE(Send91LoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jint n)
{ say(env, "Send91LoginState(%s, %s, %s, %d)", text(env, f), text(env, a), text(env, b), n); }

NATIVE(SendDWLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jint m, jint n)
{ say(env, "SendDWLoginState(%s, %s, %d, %d)", text(env, f), text(env, a), m, n); }

NATIVE(Send360LoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jlong n)
{ say(env, "Send360LoginState(%s, %s, %lld)", text(env, f), text(env, a), (long long) n); }

NATIVE(SendXMLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jlong n)
{ say(env, "SendXMLoginState(%s, %s, %s, %lld)", text(env, f), text(env, a), text(env, b), (long long) n); }

NATIVE(SendifengLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jlong n)
{ say(env, "SendifengLoginState(%s, %s, %lld)", text(env, f), text(env, a), (long long) n); }

NATIVE(Send5GWanLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jlong n)
{ say(env, "Send5GWanLoginState(%s, %s, %s, %lld)", text(env, f), text(env, a), text(env, b), (long long) n); }

NATIVE(Send49AppLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jlong n)
{ say(env, "Send49AppLoginState(%s, %s, %s, %lld)", text(env, f), text(env, a), text(env, b), (long long) n); }

NATIVE(SendBDDKLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jint n)
{ say(env, "SendBDDKLoginState(%s, %s, %s, %d)", text(env, f), text(env, a), text(env, b), n); }

NATIVE(SendCCLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jint n)
{ say(env, "SendCCLoginState(%s, %s, %d)", text(env, f), text(env, a), n); }

NATIVE(SendDLLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jint n)
{ say(env, "SendDLLoginState(%s, %s, %s, %d)", text(env, f), text(env, a), text(env, b), n); }

NATIVE(SendDJLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jlong n)
{ say(env, "SendDJLoginState(%s, %s, %s, %lld)", text(env, f), text(env, a), text(env, b), (long long) n); }

NATIVE(SendJYLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jlong n)
{ say(env, "SendJYLoginState(%s, %s, %s, %lld)", text(env, f), text(env, a), text(env, b), (long long) n); }

NATIVE(SendKSLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jlong n)
{ say(env, "SendKSLoginState(%s, %s, %s, %lld)", text(env, f), text(env, a), text(env, b), (long long) n); }

NATIVE(SendSMLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jlong n)
{ say(env, "SendSMLoginState(%s, %s, %lld)", text(env, f), text(env, a), (long long) n); }

NATIVE(SendUCLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jint n)
{ say(env, "SendUCLoginState(%s, %s, %d)", text(env, f), text(env, a), n); }

NATIVE(SendWXLoginState)(JNIEnv *env, jclass c, jstring f, jstring a, jstring b, jint n)
{ say(env, "SendWXLoginState(%s, %s, %s, %d)", text(env, f), text(env, a), text(env, b), n); }
