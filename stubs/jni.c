/*
 * jni.c - part of the plain stand-in for the native engine: the JNI helpers its bindings
 * (linux.c, osx.c, windows.c) share, and the library's one JNI_OnLoad.
 */
#define _GNU_SOURCE
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"
#include "jni.h"

JavaVM *stub_vm;   /* for every binding */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { stub_vm = vm; return JNI_VERSION_1_6; }
JNIEnv *E(void) { void *e = NULL; (*stub_vm)->GetEnv(stub_vm, &e, JNI_VERSION_1_6); return e; }
void caught(JNIEnv *e) { if ((*e)->ExceptionCheck(e)) { (*e)->ExceptionDescribe(e); (*e)->ExceptionClear(e); } }

/* Java string -> UTF-8; the core copies what it keeps, so a ring of the thread's 16 last ones is enough */
char *S(JNIEnv *e, jstring s)
{
	static __thread char *ring[16];
	static __thread int k;
	if (!s) return NULL;
	jclass c = (*e)->FindClass(e, "java/lang/String");
	jstring cs = (*e)->NewStringUTF(e, "UTF-8");
	jbyteArray a = (*e)->CallObjectMethod(e, s, (*e)->GetMethodID(e, c, "getBytes", "(" STR ")[B"), cs);
	jsize n = a ? (*e)->GetArrayLength(e, a) : 0;
	char *r = calloc(1, n + 1);
	if (a) (*e)->GetByteArrayRegion(e, a, 0, n, (jbyte *)r);
	(*e)->DeleteLocalRef(e, a); (*e)->DeleteLocalRef(e, cs); (*e)->DeleteLocalRef(e, c);
	k = (k + 1) % 16;
	free(ring[k]);
	return ring[k] = r;
}
char *own(JNIEnv *e, jstring s)   /* a malloc'd UTF-8 copy of s (NULL for null); lets s go */
{
	char *r = s ? strdup(S(e, s)) : NULL;
	(*e)->DeleteLocalRef(e, s);
	return r;
}
jstring J(JNIEnv *e, const char *s)   /* UTF-8 -> Java string */
{
	if (!s) return NULL;
	jsize n = strlen(s);
	jbyteArray a = (*e)->NewByteArray(e, n);
	jclass c = (*e)->FindClass(e, "java/lang/String");
	jstring cs = (*e)->NewStringUTF(e, "UTF-8");
	(*e)->SetByteArrayRegion(e, a, 0, n, (const jbyte *)s);
	jstring r = (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "([B" STR ")V"), a, cs);
	(*e)->DeleteLocalRef(e, a); (*e)->DeleteLocalRef(e, cs); (*e)->DeleteLocalRef(e, c);
	return r;
}
jstring JF(JNIEnv *e, char *s) { jstring r = J(e, s); free(s); return r; }
jbyteArray bytes(JNIEnv *e, const void *p, int n)
{
	jbyteArray a = (*e)->NewByteArray(e, n);
	(*e)->SetByteArrayRegion(e, a, 0, n, p);
	return a;
}
char *B(JNIEnv *e, jbyteArray a, int *n)   /* malloc'd copy of a byte[] */
{
	*n = a ? (*e)->GetArrayLength(e, a) : 0;
	char *r = malloc(*n + 1);
	if (a) (*e)->GetByteArrayRegion(e, a, 0, *n, (jbyte *)r);
	r[*n] = 0;
	return r;
}

/* The arguments of a call to sig, given as C values: I, Z and C as int, J as jlong, String as
   const char *, any other object as jobject. The strings it makes go to made; returns their number. */
int jargs(JNIEnv *e, const char *sig, va_list ap, jvalue *a, jobject *made)
{
	int n = 0, nm = 0;
	for (const char *p = sig + 1; *p != ')'; p++, n++) {
		if (*p == 'J') a[n].j = va_arg(ap, jlong);
		else if (*p == 'L' || *p == '[') {
			int str = !strncmp(p, STR, strlen(STR));
			while (*p == '[') p++;
			if (*p == 'L') p = strchr(p, ';');
			a[n].l = str ? (made[nm++] = J(e, va_arg(ap, const char *))) : va_arg(ap, jobject);
		} else if (*p == 'C') a[n].c = (jchar)va_arg(ap, int);
		else if (*p == 'Z') a[n].z = (jboolean)va_arg(ap, int);
		else a[n].i = va_arg(ap, int);
	}
	return nm;
}
jvalue jinvoke(JNIEnv *e, jobject o, jclass c, jmethodID m, const char *sig, const jvalue *a)   /* o.m(a), or c.m(a) when o is NULL */
{
	jvalue r = { 0 };
	if (o) switch (strchr(sig, ')')[1]) {
	case 'V': (*e)->CallVoidMethodA(e, o, m, a); break;
	case 'Z': r.z = (*e)->CallBooleanMethodA(e, o, m, a); break;
	case 'I': r.i = (*e)->CallIntMethodA(e, o, m, a); break;
	default: r.l = (*e)->CallObjectMethodA(e, o, m, a);
	} else switch (strchr(sig, ')')[1]) {
	case 'V': (*e)->CallStaticVoidMethodA(e, c, m, a); break;
	case 'Z': r.z = (*e)->CallStaticBooleanMethodA(e, c, m, a); break;
	case 'I': r.i = (*e)->CallStaticIntMethodA(e, c, m, a); break;
	default: r.l = (*e)->CallStaticObjectMethodA(e, c, m, a);
	}
	return r;
}
/* Calls o.name(sig) (a method of the class c when c is given), or the static c.name(sig)
   when o is NULL; arguments as jargs takes them */
jvalue vcall(JNIEnv *e, jobject o, jclass c, const char *name, const char *sig, va_list ap)
{
	jvalue a[8], r = { 0 };
	jobject made[8];
	int nm = jargs(e, sig, ap, a, made);
	jclass k = o && !c ? (*e)->GetObjectClass(e, o) : c;
	jmethodID m = !k ? NULL : o ? (*e)->GetMethodID(e, k, name, sig) : (*e)->GetStaticMethodID(e, k, name, sig);
	if (m) r = jinvoke(e, o, k, m, sig, a);
	caught(e);
	while (nm) (*e)->DeleteLocalRef(e, made[--nm]);
	if (k != c) (*e)->DeleteLocalRef(e, k);
	return r;
}
jvalue call(JNIEnv *e, jobject o, const char *name, const char *sig, ...)
{
	va_list ap;
	va_start(ap, sig);
	jvalue r = vcall(e, o, NULL, name, sig, ap);
	va_end(ap);
	return r;
}

/* The answer in the PromptEvent pe if a listener answered it (else 0): its button, and its
   text in *ans; lets pe go */
int answer(JNIEnv *e, jobject pe, int answered, char **ans)
{
	int button = answered ? call(e, pe, "getButtonResult", "()I").i : 0;
	if (answered && ans) *ans = own(e, call(e, pe, "getUserName", "()" STR).l);
	(*e)->DeleteLocalRef(e, pe);
	return button;
}
void shift(JNIEnv *e, jobject p, int *x, int *y, int d)   /* (x, y) += the java.awt.Point p - (d, d); lets p go */
{
	jclass c = p ? (*e)->GetObjectClass(e, p) : NULL;
	if (c) {
		*x += (*e)->GetIntField(e, p, (*e)->GetFieldID(e, c, "x", "I")) - d;
		*y += (*e)->GetIntField(e, p, (*e)->GetFieldID(e, c, "y", "I")) - d;
	}
	(*e)->DeleteLocalRef(e, p); (*e)->DeleteLocalRef(e, c);
}

/* A blank picture of the page id: img (w x h) in the page's background colour */
jobject blank(JNIEnv *e, jobject img, int w, int h, int id)
{
	jintArray px = img ? (*e)->NewIntArray(e, w * h) : NULL;
	if (!px) return img;
	jint *p = (*e)->GetIntArrayElements(e, px, NULL), bg = (jint)eng_bgcolor(id);
	for (int i = 0; i < w * h; i++) p[i] = bg;
	(*e)->ReleaseIntArrayElements(e, px, p, 0);
	call(e, img, "setRGB", "(IIII[III)V", 0, 0, w, h, px, 0, w);
	(*e)->DeleteLocalRef(e, px);
	return img;
}
int write_png(JNIEnv *e, jobject img, const char *path)   /* ImageIO.write(img, "png", file) */
{
	jclass io = (*e)->FindClass(e, "javax/imageio/ImageIO"), fc = (*e)->FindClass(e, "java/io/File");
	jobject f = (*e)->NewObject(e, fc, (*e)->GetMethodID(e, fc, "<init>", "(" STR ")V"), J(e, path));
	jboolean ok = img && f && (*e)->CallStaticBooleanMethod(e, io, (*e)->GetStaticMethodID(e, io, "write",
		"(Ljava/awt/image/RenderedImage;" STR "Ljava/io/File;)Z"), img, J(e, "png"), f);
	caught(e);
	(*e)->DeleteLocalRef(e, f); (*e)->DeleteLocalRef(e, io); (*e)->DeleteLocalRef(e, fc);
	return ok;
}

/* The certificates' names, or their DER bytes */
jobjectArray certs(JNIEnv *e, int names)
{
	const char *nick;
	const void *der;
	int n, t, k = 0;
	while (eng_cert_get(k, &nick, &der, &n, &t)) k++;
	jclass c = (*e)->FindClass(e, names ? "java/lang/String" : "java/lang/Object");
	jobjectArray a = (*e)->NewObjectArray(e, k, c, NULL);
	for (int i = 0; i < k && eng_cert_get(i, &nick, &der, &n, &t); i++) {
		jobject o = names ? J(e, nick) : bytes(e, der, n);
		(*e)->SetObjectArrayElement(e, a, i, o);
		(*e)->DeleteLocalRef(e, o);
	}
	(*e)->DeleteLocalRef(e, c);
	return a;
}
jbyteArray cert(JNIEnv *e, const char *nick)   /* the DER bytes of the certificate nick */
{
	const char *k;
	const void *der;
	int n, t;
	return eng_cert_get(eng_cert_find(nick), &k, &der, &n, &t) ? bytes(e, der, n) : NULL;
}

/* The licence check always refuses, whatever it is given, and shows the code's own nag: the
   static annoyThePoorOldUser() of the class reg, found by the class loader of cls.
   The nag builds a window, which waits for the AWT tree lock: it runs on a thread of its
   own, so that a canvas being shown (holding that lock while it waits for the queue) and
   the queue thread do not wait for each other. */
typedef struct { jobject loader; const char *reg; } Nag;
static void *nag(void *arg)
{
	Nag *a = arg;
	JNIEnv *env;
	(*stub_vm)->AttachCurrentThread(stub_vm, (void **)&env, NULL);
	jclass lc = (*env)->GetObjectClass(env, a->loader);
	jstring n = (*env)->NewStringUTF(env, a->reg);
	jclass c = (*env)->CallObjectMethod(env, a->loader,
		(*env)->GetMethodID(env, lc, "loadClass", "(" STR ")Ljava/lang/Class;"), n);
	jmethodID m = c ? (*env)->GetStaticMethodID(env, c, "annoyThePoorOldUser", "()V") : NULL;
	if (m) (*env)->CallStaticVoidMethod(env, c, m);
	caught(env);
	(*env)->DeleteGlobalRef(env, a->loader);
	free(a);
	(*stub_vm)->DetachCurrentThread(stub_vm);
	return NULL;
}
void refuse(JNIEnv *env, jclass cls, const char *reg)
{
	pthread_t t;
	Nag *a = malloc(sizeof *a);
	jclass cc = (*env)->GetObjectClass(env, cls);
	jobject loader = (*env)->CallObjectMethod(env, cls,
		(*env)->GetMethodID(env, cc, "getClassLoader", "()Ljava/lang/ClassLoader;"));
	a->loader = (*env)->NewGlobalRef(env, loader);
	a->reg = reg;
	if (pthread_create(&t, NULL, nag, a) == 0) pthread_detach(t);
}
