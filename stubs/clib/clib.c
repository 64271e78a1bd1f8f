/*
 * Stand-in for the app's native library "clib" (mylib.CLib), which can't be had.
 * It decodes nothing: the files are stored and read back as they were given, and the two
 * addresses point at the stand-in server, whose base comes from the Java system property
 * "clib.server", else the environment variable CLIB_SERVER, else http://localhost.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jbyte fingerprint[64];
static jsize fingerprint_len;

static void server_base(JNIEnv *env, char *out, size_t size)
{
	const char *base = getenv("CLIB_SERVER");
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring prop = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "clib.server"));
	if (prop != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, prop, NULL);
		snprintf(out, size, "%s", s);
		(*env)->ReleaseStringUTFChars(env, prop, s);
		return;
	}
	snprintf(out, size, "%s", base != NULL && *base ? base : "http://localhost");
}

static void file_path(JNIEnv *env, jstring dir, const char *name, char *out, size_t size)
{
	const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
	snprintf(out, size, "%s/%s", d, name);
	(*env)->ReleaseStringUTFChars(env, dir, d);
}

static jbyteArray read_file(JNIEnv *env, const char *path)
{
	FILE *f = fopen(path, "rb");
	if (f == NULL)
		return NULL;
	fseek(f, 0, SEEK_END);
	long len = ftell(f);
	fseek(f, 0, SEEK_SET);
	char *buf = malloc(len > 0 ? len : 1);
	jbyteArray result = NULL;
	if (buf != NULL && fread(buf, 1, len, f) == (size_t) len) {
		result = (*env)->NewByteArray(env, len);
		(*env)->SetByteArrayRegion(env, result, 0, len, (jbyte *) buf);
	}
	free(buf);
	fclose(f);
	return result;
}

JNIEXPORT void JNICALL Java_mylib_CLib_clib_1init(JNIEnv *env, jclass cls, jbyteArray b)
{
	fingerprint_len = 0;
	if (b == NULL)
		return;
	jsize len = (*env)->GetArrayLength(env, b);
	fingerprint_len = len < (jsize) sizeof(fingerprint) ? len : (jsize) sizeof(fingerprint);
	(*env)->GetByteArrayRegion(env, b, 0, fingerprint_len, fingerprint);
}

JNIEXPORT jstring JNICALL Java_mylib_CLib_getUrl(JNIEnv *env, jclass cls, jint pos)
{
	char base[512], url[600];
	server_base(env, base, sizeof(base));
	snprintf(url, sizeof(url), "%s/clib/sheet_info?yuepuid=%d", base, (int) pos);
	return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL Java_mylib_CLib_getUrl2(JNIEnv *env, jclass cls)
{
	char base[512], url[600];
	server_base(env, base, sizeof(base));
	snprintf(url, sizeof(url), "%s/clib/account_status", base);
	return (*env)->NewStringUTF(env, url);
}

JNIEXPORT void JNICALL Java_mylib_CLib_set_1is_1paid(JNIEnv *env, jclass cls, jboolean isPaid, jstring dir)
{
	char path[1024];
	file_path(env, dir, "clib_paid", path, sizeof(path));
	FILE *f = fopen(path, "wb");
	if (f != NULL) {
		fputs(isPaid ? "1" : "0", f);
		fclose(f);
	}
}

JNIEXPORT jbyteArray JNICALL Java_mylib_CLib_readImgFile(JNIEnv *env, jclass cls, jint id, jint page, jstring dir)
{
	char name[64], path[1024];
	snprintf(name, sizeof(name), "%d_%d_.yp", (int) id, (int) page);
	file_path(env, dir, name, path, sizeof(path));
	return read_file(env, path);
}

JNIEXPORT jbyteArray JNICALL Java_mylib_CLib_readYpFile(JNIEnv *env, jclass cls, jint id, jbyteArray key, jstring dir)
{
	char name[64], path[1024];
	snprintf(name, sizeof(name), "%d.yp", (int) id);
	file_path(env, dir, name, path, sizeof(path));
	return read_file(env, path);
}

JNIEXPORT void JNICALL Java_mylib_CLib_writeYpFile(JNIEnv *env, jclass cls, jint id, jbyteArray data, jstring dir)
{
	char name[64], path[1024];
	snprintf(name, sizeof(name), "%d.yp", (int) id);
	file_path(env, dir, name, path, sizeof(path));
	FILE *f = fopen(path, "wb");
	if (f == NULL)
		return;
	jsize len = (*env)->GetArrayLength(env, data);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	fwrite(bytes, 1, len, f);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	fclose(f);
}
