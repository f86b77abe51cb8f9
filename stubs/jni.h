/*
 * jni.h - part of the plain stand-in for the native engine: the JNI helpers its bindings
 * (linux.c, osx.c, windows.c) share. JNI_OnLoad (jni.c) stores the VM in stub_vm.
 */
#ifndef STUB_JNI_H
#define STUB_JNI_H
#include <jni.h>

#define STR "Ljava/lang/String;"

extern JavaVM *stub_vm;
#pragma GCC visibility push(hidden)
JNIEnv *E(void);
void caught(JNIEnv *e);
char *S(JNIEnv *e, jstring s);
char *own(JNIEnv *e, jstring s);
jstring J(JNIEnv *e, const char *s);
jstring JF(JNIEnv *e, char *s);
jbyteArray bytes(JNIEnv *e, const void *p, int n);
char *B(JNIEnv *e, jbyteArray a, int *n);
int jargs(JNIEnv *e, const char *sig, va_list ap, jvalue *a, jobject *made);
jvalue jinvoke(JNIEnv *e, jobject o, jclass c, jmethodID m, const char *sig, const jvalue *a);
jvalue vcall(JNIEnv *e, jobject o, jclass c, const char *name, const char *sig, va_list ap);
jvalue call(JNIEnv *e, jobject o, const char *name, const char *sig, ...);
int answer(JNIEnv *e, jobject pe, int answered, char **ans);
void shift(JNIEnv *e, jobject p, int *x, int *y, int d);
jobject blank(JNIEnv *e, jobject img, int w, int h, int id);
int write_png(JNIEnv *e, jobject img, const char *path);
jobjectArray certs(JNIEnv *e, int names);
jbyteArray cert(JNIEnv *e, const char *nick);
void refuse(JNIEnv *env, jclass cls, const char *reg);
#pragma GCC visibility pop
#endif
