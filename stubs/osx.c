/*
 * osx.c - the plain stand-in for the native engines on OS X (Gecko and WebKit in Cocoa views)
 * and the product's native glue behind com.melralix.osx: binds the natives of
 * osx.NativeMozillaLibrary and osx.NativeBrowserCanvas.sendMessage to the engine core
 * (engine.h) and calls the Java callbacks back. It renders nothing; views are plain ids.
 * Threads: sendMessage posts a navigation (load, history, script, click, key) to the view,
 * and the Java pump thread runs it in nextPending...Callback(), so that its callbacks come
 * from there; every other message and native runs at once on the calling thread and answers
 * through the set...Result callbacks before it returns. One lock keeps the core to one
 * thread at a time; it is let go while Java code runs.
 */
#define _GNU_SOURCE
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include "engine.h"
#include "jni.h"

#define F(ret, name, ...) JNIEXPORT ret JNICALL \
	Java_com_melralix_osx_NativeMozillaLibrary_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define OBJ "Ljava/lang/Object;"
#define SF(u) ((intptr_t)(u) != 0)   /* a callback table's u: 1 for Safari views */

/* The lock: L at the top of a native holds it to the native's end; Java is called without it */
static pthread_mutex_t big = PTHREAD_MUTEX_INITIALIZER;
static __thread int held;
static void grab(void) { pthread_mutex_lock(&big); held = 1; }
static void let_go(int *unused) { held = 0; pthread_mutex_unlock(&big); }
#define L int lk_ __attribute__((cleanup(let_go))) = (grab(), 0)

static jobject at(JNIEnv *e, jobject a, int i) { return (*e)->GetObjectArrayElement(e, a, i); }
static int is(JNIEnv *e, jobject o, const char *cls) { return o && (*e)->IsInstanceOf(e, o, (*e)->FindClass(e, cls)); }
static int num(JNIEnv *e, jobject o)   /* an Integer, Long or Boolean; else 0 */
{
	if (is(e, o, "java/lang/Boolean"))
		return (*e)->CallBooleanMethod(e, o, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Boolean"), "booleanValue", "()Z"));
	return is(e, o, "java/lang/Number") ? (*e)->CallIntMethod(e, o, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Number"), "intValue", "()I")) : 0;
}

/* Calls a method of Java without the lock: the static NativeMozillaLibrary.name(sig) when o is
   NULL, else o.name(sig). Arguments as jargs takes them (the local frame lets them go). */
static jvalue upcall(jobject o, const char *name, const char *sig, ...)
{
	JNIEnv *e = E();
	jvalue a[8], r = { 0 };
	jobject made[8];
	int h = held;
	char ret = strchr(sig, ')')[1];
	va_list ap;
	(*e)->PushLocalFrame(e, 16);
	va_start(ap, sig);
	jargs(e, sig, ap, a, made);
	va_end(ap);
	jclass c = o ? (*e)->GetObjectClass(e, o) : (*e)->FindClass(e, "com/melralix/osx/NativeMozillaLibrary");
	jmethodID m = o ? (*e)->GetMethodID(e, c, name, sig) : (*e)->GetStaticMethodID(e, c, name, sig);
	if (h) let_go(NULL);
	if (m) r = jinvoke(e, o, c, m, sig, a);
	if (h) grab();
	caught(e);
	if (ret == 'L' || ret == '[') r.l = (*e)->PopLocalFrame(e, r.l);
	else (*e)->PopLocalFrame(e, NULL);
	return r;
}
#define up(...) upcall(NULL, __VA_ARGS__)

/* The views: kind and canvas of each browser id; a new window's view holds its page's URL
   until Java first calls into it (its canvas is made then) */
static struct { int id, safari, fresh; char *held; jobject canvas; } *vs;
static int nvs;
static int view(int id)
{
	int i;
	for (i = 0; i < nvs && vs[i].id != id; i++) ;
	if (i == nvs) { vs = realloc(vs, ++nvs * sizeof *vs); memset(&vs[i], 0, sizeof *vs); vs[i].id = id; }
	return i;
}
static int safari(int id) { int i = view(id); return vs[i].safari; }
static void keep(JNIEnv *e, int id, jobject canvas)   /* NULL: the canvas is gone */
{
	int i = view(id);
	if (vs[i].canvas) (*e)->DeleteGlobalRef(e, vs[i].canvas);
	vs[i].canvas = canvas ? (*e)->NewGlobalRef(e, canvas) : NULL;
}

/* ---------------------------------------------------------------- callbacks */
static int cb_intercept(void *u, int id, const char *url)
{
	int i = view(id);
	if (vs[i].fresh) { free(vs[i].held); vs[i].held = strdup(url); return 1; }
	int blocked = up(SF(u) ? "onLoadInterceptSafari" : "onLoadIntercept", "(I" STR ")I", id, url).i == 2;
	if (blocked && SF(u)) up("onNavigationCancelledSafari", "(I)V", id);
	return blocked;
}
/* no frames: the target is the top frame (""); the request headers are the flags */
static void cb_before(void *u, int id, const char *url, const char *post, const char *h)
{
	up(SF(u) ? "onBeforeNavigateSafari" : "onBeforeNavigate", "(I" STR STR STR STR ")V", id, url, "", post, h);
}
static char *cb_headers(void *u, int id, const char *url, const char *raw) { return own(E(), up("onHttpHeaders", "(I" STR STR ")" STR, id, url, raw).l); }
/* NetworkEventTask takes the 2nd argument as the response headers, the 3rd as the status,
   the 4th as its text and the 5th as the request headers; no certificate (file:, http:) */
static void cb_response(void *u, int id, const char *url, int code, const char *status, const char *resp, const char *req)
{
	up("onHttpResponse", "(I" STR "I" STR STR "[B)V", id, resp, code, status, req, (jobject)NULL);
}
static void cb_net(void *u, int id, int s) { up("onNetworkStatus", "(II)V", id, s); }
static void cb_error(void *u, int id, int f) { up(SF(u) ? "onNetworkErrorSafari" : "onNetworkError", "(II)V", id, f); }
static void cb_url(void *u, int id, const char *s) { up(SF(u) ? "onURLChangeSafari" : "onURLChange", "(I" STR ")V", id, s); }
static void cb_title(void *u, int id, const char *s) { up(SF(u) ? "onTitleChangeSafari" : "onTitleChange", "(I" STR ")V", id, s); }
static void cb_link(void *u, int id, const char *s) { up(SF(u) ? "onLinkChangeSafari" : "onLinkChange", "(I" STR ")V", id, s); }
static void cb_progress(void *u, int id, int c, int m) { up("onProgressChange", "(III)V", id, c, m); }
static void cb_load(void *u, int id) { up(SF(u) ? "onDocumentLoadSafari" : "onDocumentLoad", "(I)V", id); }
static void cb_stop(void *u, int id) { up(SF(u) ? "onDocumentStopSafari" : "onDocumentStop", "(I)V", id); }
static int cb_prompt(void *u, int id, int type, const char *title, const char *text, char **ans)
{
	jobject pe = up("createPromptEvent", "(II" STR STR ")Lcom/melralix/event/PromptEvent;", id, type, title, text).l;
	return answer(E(), pe, pe && up("onPromptDialog", "(ILcom/melralix/event/PromptEvent;)Z", id, pe).z, ans);
}
/* Safari's key-up callback also fires the key press */
static void cb_key(void *u, int id, int type, int mods, int key, int ch)
{
	static const char *n[2][3] = { { "onKeyDown", "onKeyUp", "onKeyPress" }, { "onKeyDownSafari", "onKeyUpSafari", NULL } };
	if (n[SF(u)][type]) up(n[SF(u)][type], "(IIIC)V", id, mods, key, ch);
}
/* Passed as (modifiers, x, y), as MouseEventTask takes them; a Mozilla canvas takes x, y on
   the screen and makes them its own */
static void cb_mouse(void *u, int id, int type, int x, int y, int button, int elem)
{
	static const char *n[2][3] = { { "onMouseDown", "onMouseUp", "onClick" }, { "onMouseDownSafari", "onMouseUpSafari", "onMouseClickSafari" } };
	JNIEnv *e = E();
	int i = view(id);
	jobject c = (*e)->NewLocalRef(e, vs[i].canvas), p = c && !SF(u) && upcall(c, "isShowing", "()Z").z
		? upcall(c, "getLocationOnScreen", "()Ljava/awt/Point;").l : NULL;
	shift(e, p, &x, &y, 1);
	(*e)->DeleteLocalRef(e, c);
	int mods = button == 1 ? 16 : button == 2 ? 8 : 4;   /* AWT BUTTON1/2/3_MASK */
	if (elem && !SF(u)) up(n[0][type], "(IIIII)V", id, mods, x, y, elem);
	else up(n[SF(u)][type], "(IIII)V", id, mods, x, y);
}
static void cb_form(void *u, int id, int type, int elem)
{
	if (type < 2) up("onCheckBoxChange", "(III)V", id, type == 0, elem);
	else up(type == 2 ? "onRadioSelected" : type == 3 ? "onInputTextChanged" : "onButtonClicked", "(II)V", id, elem);
}
static void cb_scroll(void *u, int id, int doc, long x, long y) { up("onScrollChange", "(IIJJ)V", id, doc, (jlong)x, (jlong)y); }
static void cb_resized(void *u, int id, int w, int h) { up("onNewWindowSize", "(III)V", id, w, h); }
static int cb_window(void *u, int id);
static const eng_cb moz = { (void *)0, cb_intercept, cb_before, cb_headers, cb_response, cb_net, cb_error,
	cb_url, cb_title, cb_link, NULL, cb_progress, cb_load, cb_stop, cb_prompt, cb_key, cb_mouse,
	cb_form, cb_scroll, NULL, NULL, cb_window, NULL, cb_resized, NULL };
static const eng_cb saf = { (void *)1, cb_intercept, cb_before, NULL, NULL, NULL, cb_error,
	cb_url, cb_title, cb_link, NULL, NULL, cb_load, cb_stop, NULL, cb_key, cb_mouse,
	NULL, NULL, NULL, NULL, cb_window, NULL, NULL, NULL };
static int spawn(int sf)
{
	int id = eng_spawn(sf ? &saf : &moz), i = view(id);
	vs[i].safari = sf;
	return id;
}
/* window.open: a new view of the same kind; the Java side makes its canvas with (view,
   browser, width, height), and the page loads into it once Java calls into the view */
static int cb_window(void *u, int id)
{
	int w, h, nid;
	if (eng_pref_int("dom.disable_open_during_load", 0)) return 0;   /* popups blocked */
	nid = spawn(SF(u));
	vs[view(nid)].fresh = 1;   /* spawn made the view: no realloc */
	eng_size(nid, &w, &h);
	up(SF(u) ? "onNewSafariWindowNew" : "onNewWindowNew", "(IIIII)V", nid, nid, w, h, id);
	return nid;
}

/* ---------------------------------------------------------------- answers */
/* A blank picture of the page at the view's size, in the page's background colour */
static jobject picture(JNIEnv *e, int id, int alpha)
{
	int w, h;
	eng_size(id, &w, &h);
	return blank(e, w > 0 && h > 0 ? up("createBufferedImage", "(III)Ljava/awt/image/BufferedImage;", w, h, alpha ? 2 : 1).l : NULL, w, h, id);
}
static void say(JNIEnv *e, jobject h, jobject v) { up("setResult", "(" OBJ OBJ ")V", h, v); }
static void sayf(JNIEnv *e, jobject h, char *s) { say(e, h, J(e, s)); free(s); }
static int sayi(JNIEnv *e, jobject h, int v) { up("setIntResult", "(" OBJ "I)V", h, v); return v; }
/* a document, element, element collection, range or frame list of the view id */
enum { DOC, EL, COLL, RANGE, DOCS };
static void sayh(JNIEnv *e, jobject h, int what, int v, int id)
{
	static const char *n[5][2] = { { "setDocResult", "setDocResultSafari" }, { "setElementResult", "setElementResultSafari" },
		{ "setElementCollectionResult", "setElementCollectionResultSafari" }, { "setMozillaRangeResult", "setRangeResultSafari" },
		{ "setDocumentCollectionResult", "setDocumentCollectionResultSafari" } };
	const char *name = n[what][safari(id)];
	if (what == EL && !v) { say(e, h, NULL); return; }   /* no such element */
	if (what < COLL || what == RANGE) { up(name, "(" OBJ "II)V", h, v, id); return; }
	int k = what == COLL ? eng_coll_len(v) : 0;   /* frames are not loaded: no child documents */
	jintArray a = (*e)->NewIntArray(e, k);
	for (int i = 0; i < k; i++) { jint x = eng_coll_item(v, i); (*e)->SetIntArrayRegion(e, a, i, 1, &x); }
	up(name, "(" OBJ "[III)V", h, a, k, id);
}
static char *or_blank(char *s) { return s ? s : strdup(""); }

/* A question for the view id (codes 1000-1150) or for a document, element or range of its
   page (10001-12015, args {pointer, arg1, arg2, holder}); the answer goes to the holder, which
   is the argument itself or the ResultHolder in its array. Returns an int answer. */
static int ask(JNIEnv *e, int id, int code, jobject arg)
{
	static const struct { int get, put; const char *name; } colours[] = { { 10001, 10002, "bgcolor" },
		{ 10003, 10004, "alink" }, { 10013, 10014, "text" }, { 10015, 10016, "link" }, { 10021, 10022, "vlink" } };
	static const struct { int code; const char *what; } colls[] = { { 10006, "all" }, { 10007, "anchors" },
		{ 10028, "applets" }, { 10031, "embeds" }, { 10032, "forms" }, { 10033, "images" }, { 10034, "frames" }, { 10043, "links" } };
	static const char *attrs[] = { "id", "class", "title", "lang" };   /* 11002-11009: get, set */
	int arr = is(e, arg, "[Ljava/lang/Object;"), n = arr ? (*e)->GetArrayLength(e, arg) : 0, p, x, y, w, hh;
	jobject h = arr ? NULL : arg;
	for (int i = 0; i < n && !h; i++) if (is(e, at(e, arg, i), "com/melralix/osx/ResultHolder")) h = at(e, arg, i);
	if (code >= 10000) {
		p = num(e, at(e, arg, 0));
		jobject a1 = at(e, arg, 1), a2 = at(e, arg, 2);
		for (int i = 0; i < 5; i++) {
			if (code == colours[i].get) sayf(e, h, eng_doc_attr(p, colours[i].name));
			if (code == colours[i].put) eng_doc_set_attr(p, colours[i].name, S(e, a1));
		}
		for (int i = 0; i < 8; i++) if (code == colls[i].code) sayh(e, h, COLL, eng_coll(p, colls[i].what), id);
		if (code >= 11002 && code <= 11009 && code % 2 == 0) sayf(e, h, or_blank(eng_attr(p, attrs[(code - 11002) / 2])));
		if (code >= 11002 && code <= 11009 && code % 2) eng_set_attr(p, attrs[(code - 11002) / 2], S(e, a1));
		if (code >= 11026 && code <= 11029) eng_box(p, &x, &y, &w, &hh);
		switch (code) {
		case 10005: sayh(e, h, EL, eng_active(p), id); break;
		case 10008: sayh(e, h, EL, eng_body(p), id); break;
		case 10009: say(e, h, J(e, eng_charset(p))); break;
		case 10010: sayf(e, h, eng_url(p) ? eng_cookie(eng_url(p)) : NULL); break;
		case 10011: sayf(e, h, eng_loc(p, "hostname")); break;
		case 10012: sayh(e, h, EL, eng_at_point(p, num(e, a1), num(e, a2)), id); break;
		case 10017: say(e, h, J(e, eng_referrer(p))); break;
		case 10018: sayf(e, h, eng_title(p)); break;
		case 10019: eng_set_title(p, S(e, a1)); break;
		case 10020: sayf(e, h, eng_sel_text(p)); break;
		case 10023: eng_write(p, NULL, -1); break;
		case 10024: eng_write(p, S(e, a1), 0); break;
		case 10025: eng_write(p, S(e, a1), 0); eng_write(p, "\n", 0); break;
		case 10026: eng_write(p, NULL, 1); break;
		case 10027: say(e, h, J(e, eng_url(p))); break;
		case 10029: if (eng_url(p)) eng_set_cookie(eng_url(p), S(e, a1)); break;
		case 10030: sayh(e, h, EL, eng_create(p, S(e, a1)), id); break;
		case 10035: sayh(e, h, RANGE, eng_range(p, 0), id); break;
		case 10036: sayh(e, h, RANGE, eng_range(p, 1), id); break;
		case 10037: sayh(e, h, EL, eng_by_id(p, S(e, a1)), id); break;
		case 10038: sayh(e, h, DOCS, 0, id); break;
		case 10040: eng_scroll(p, num(e, a1), num(e, a2)); break;
		case 10041: eng_delete_sel(p); break;
		case 10042: say(e, h, J(e, eng_source(p))); break;
		case 11001: sayf(e, h, eng_tag(p)); break;
		case 11010: sayf(e, h, eng_attr(p, S(e, a1))); break;
		case 11011: eng_set_attr(p, S(e, a1), S(e, a2)); break;
		case 11012: return sayi(e, h, eng_remove_attr(p, S(e, a1)));
		case 11013: sayf(e, h, eng_html(p, 0)); break;
		case 11014: eng_set_html(p, 0, S(e, a1)); break;
		case 11015: sayf(e, h, eng_html(p, 1)); break;
		case 11016: eng_set_html(p, 1, S(e, a1)); break;
		case 11017: eng_adjacent(p, S(e, a1), S(e, a2)); break;
		case 11018: sayf(e, h, eng_value(p)); break;
		case 11019: eng_set_value(p, S(e, a1)); break;
		case 11020: return sayi(e, h, eng_is_text(p));
		case 11021: sayf(e, h, eng_is_text(p) ? eng_text(p) : NULL); break;
		case 11022: sayh(e, h, EL, eng_parent(p), id); break;
		case 11023: sayh(e, h, EL, eng_offset_parent(p), id); break;
		case 11024: sayh(e, h, COLL, eng_children(p), id); break;
		case 11025: return sayi(e, h, eng_contains(p, num(e, a1)));
		case 11026: return sayi(e, h, y);
		case 11027: return sayi(e, h, x);
		case 11028: return sayi(e, h, w);
		case 11029: return sayi(e, h, hh);
		case 11030: return sayi(e, h, eng_source_index(p));
		case 11031: eng_into_view(p, num(e, a1)); break;
		case 11032: eng_click(p); break;
		case 12001: sayf(e, h, eng_range_text(p)); break;
		case 12002: case 12004: sayh(e, h, EL, eng_range_node(p, code == 12004, &x), id); break;
		case 12003: case 12005: eng_range_node(p, code == 12005, &x); return sayi(e, h, x);
		case 12006: sayh(e, h, EL, eng_range_ancestor(p), id); break;
		case 12007: case 12008: eng_range_set(p, code == 12008, num(e, a1), num(e, a2), 0); break;
		case 12009: case 12010: eng_range_set(p, 0, num(e, a1), 0, code == 12009 ? -1 : 1); break;
		case 12011: case 12012: eng_range_set(p, 1, num(e, a1), 0, code == 12011 ? -1 : 1); break;
		case 12013: eng_range_collapse(p, num(e, a1)); break;
		case 12014: eng_range_delete(p); break;
		case 12015: eng_range_surround(p, num(e, a1)); break;
		}
		return 0;
	}
	switch (code) {
	case 1000: say(e, h, J(e, eng_url(id))); break;
	case 1010: case 1020: return sayi(e, h, eng_can_go(id, code == 1010 ? -1 : 1));
	case 1030:   /* {holder, text, options: 1 match case, 2 wrap (always), 4 backwards, 8 all} */
		p = num(e, at(e, arg, 2));
		return sayi(e, h, eng_find(id, S(e, at(e, arg, 1)), !(p & 4), p & 1));
	case 1040: sayf(e, h, eng_title(id)); break;
	case 1050: sayf(e, h, eng_script_result(id, S(e, at(e, arg, 0)))); break;
	case 1060: sayh(e, h, DOC, eng_doc(id), id); break;
	case 1080: return sayi(e, h, write_png(e, picture(e, id, num(e, at(e, arg, 1))), S(e, at(e, arg, 0))));
	case 1090: say(e, h, picture(e, id, num(e, at(e, arg, 0)))); break;
	case 1120: eng_extent(id, &w, &hh); up("setDimensionResult", "(" OBJ "II)V", h, w, hh); break;
	case 1130: case 1140: say(e, h, certs(e, code == 1140)); break;
	case 1150: say(e, h, cert(e, S(e, at(e, arg, 0)))); break;
	}
	return 0;
}

/* ---------------------------------------------------------------- messages */
/* The view of the canvas: made on message 20 through the canvas's own createNSView(); its
   browser handle is the view itself, and it takes the canvas's size */
static void init(JNIEnv *e, jobject canvas)
{
	int id = upcall(canvas, "createNSView", "()I").i, w = upcall(canvas, "getWidth", "()I").i, h = upcall(canvas, "getHeight", "()I").i;
	jclass c = (*e)->GetObjectClass(e, canvas);
	keep(e, id, canvas);
	(*e)->SetIntField(e, canvas, (*e)->GetFieldID(e, c, safari(id) ? "safari_browser" : "mozilla_browser", "I"), id);
	if (w > 0 && h > 0) eng_resize(id, w, h);
}
static void msg(JNIEnv *e, jobject canvas, int id, int code, jobject arg)
{
	int n, v = num(e, is(e, arg, "[Ljava/lang/Object;") ? NULL : arg);
	jobject o;
	if (code >= 1000) { ask(e, id, code, arg); return; }
	switch (code) {
	case 1: eng_load(id, S(e, arg)); break;   /* a new view's held load: posted by this file */
	case 10:
		n = (*e)->GetIntField(e, arg, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, arg), "height", "I"));
		eng_resize(id, (*e)->GetIntField(e, arg, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, arg), "width", "I")), n);
		break;
	case 20: init(e, canvas); break;
	case 30: eng_kill(id); keep(e, id, NULL); break;
	case 100:   /* {url, post data or null, content type, extra headers} */
		o = at(e, arg, 1);
		if (!o) { eng_load(id, S(e, at(e, arg, 0))); break; }
		n = (*e)->GetArrayLength(e, o);
		jbyte *d = (*e)->GetByteArrayElements(e, o, NULL);
		eng_post(id, S(e, at(e, arg, 0)), d, n, S(e, at(e, arg, 2)), S(e, at(e, arg, 3)));
		(*e)->ReleaseByteArrayElements(e, o, d, JNI_ABORT);
		break;
	case 110: eng_load_html(id, S(e, at(e, arg, 0)), S(e, at(e, arg, 1))); break;
	case 120: case 130: eng_go(id, code == 120 ? -1 : 1); break;
	case 140: eng_reload(id); break;
	case 150: eng_stop(id); break;
	case 160: eng_script(id, S(e, arg)); break;
	case 170: eng_select_all(id); break;
	case 180: eng_copy(id); break;
	case 190: eng_cut(id); break;
	case 200: eng_paste(id); break;
	case 210: eng_save(id, S(e, at(e, arg, 0))); break;   /* {file, file without its extension} */
	case 220: eng_pref_set("dom.disable_open_during_load", 1, !v, NULL); break;
	case 230: eng_js(v); break;
	case 240: eng_edit(id, v); break;
	case 250: eng_pref_set("security.warn_entering_secure", 1, !v, NULL); break;
	case 270: eng_cookie_mode(v); break;
	case 280:   /* {name, Boolean, Integer or String} */
		o = at(e, arg, 1);
		n = is(e, o, "java/lang/Boolean") ? 1 : is(e, o, "java/lang/Integer") ? 2 : 3;
		eng_pref_set(S(e, at(e, arg, 0)), n, n < 3 ? num(e, o) : 0, n == 3 ? S(e, o) : NULL);
		break;
	case 300: eng_proxy_type(v); break;
	case 310: eng_proxy_bypass(S(e, arg)); break;
	case 320: eng_proxy(S(e, at(e, arg, 1)), num(e, at(e, arg, 2)), num(e, at(e, arg, 0))); break;
	case 330: eng_proxy_pac(S(e, arg)); break;
	case 340: o = at(e, arg, 1); eng_image_url(id, num(e, at(e, arg, 0)), upcall(o, "getWidth", "()I").i, upcall(o, "getHeight", "()I").i); break;
	case 360: eng_key(id, 0, num(e, at(e, arg, 0)), num(e, at(e, arg, 1))); break;   /* a whole key stroke */
	case 390: eng_proxy_auth(id, S(e, at(e, arg, 0)), S(e, at(e, arg, 1))); break;
	case 510: case 520: {
		int x, y;
		eng_scroll_pos(id, &x, &y);
		eng_scroll(id, code == 510 ? v : x, code == 520 ? v : y);
		break;
	}
	case 620:   /* {DER bytes, length, trusted, common name} */
		o = at(e, arg, 0);
		jbyte *c = (*e)->GetByteArrayElements(e, o, NULL);
		eng_cert_import(S(e, at(e, arg, 3)), c, num(e, at(e, arg, 1)), num(e, at(e, arg, 2)));
		(*e)->ReleaseByteArrayElements(e, o, c, JNI_ABORT);
		break;
	case 630: eng_cert_trust(S(e, at(e, arg, 0)), num(e, at(e, arg, 1))); break;
	case 640: eng_cert_delete(S(e, arg)); break;
	/* nothing to do without a renderer or engine files: 5 paint, 40 library and 45 profile
	   path, 260 scroll bars, 290 the Safari pref, 350 drop an image, 370 focus, 380 print
	   (OS X has no print callback), 410 preview;
	   700-720 answer a registered protocol, and OS X registers none */
	}
}

/* Navigations wait for the pump: load, loadHTML, back, forward, reload, stop, script, key
   stroke, document close and element click (they all may load a page) */
typedef struct Job { struct Job *next; int id, code; jobject arg; } Job;
static Job *jobs;
static int later(int c) { return (c >= 100 && c <= 160) || c == 360 || c == 10026 || c == 11032; }
static void defer(JNIEnv *e, int id, int code, jobject arg)
{
	Job **t = &jobs, *j = calloc(1, sizeof *j);
	while (*t) t = &(*t)->next;
	j->id = id;
	j->code = code;
	j->arg = arg ? (*e)->NewGlobalRef(e, arg) : NULL;
	*t = j;
}
static void pump(JNIEnv *e, int sf)   /* runs the posted navigations of one kind of view */
{
	for (Job **t = &jobs, *j; (j = *t); )
		if (safari(j->id) != sf) t = &j->next;
		else {
			*t = j->next;
			(*e)->PushLocalFrame(e, 32);
			msg(e, NULL, j->id, j->code, j->arg);
			(*e)->PopLocalFrame(e, NULL);
			if (j->arg) (*e)->DeleteGlobalRef(e, j->arg);
			free(j);
			t = &jobs;   /* the list may have changed while Java ran */
		}
}

JNIEXPORT void JNICALL Java_com_melralix_osx_NativeBrowserCanvas_sendMessage(JNIEnv *env, jobject canvas, jint code, jobject arg)
{
	int id = upcall(canvas, "getSafariHandle", "()I").i;
	L;
	int i = view(id);
	if (vs[i].fresh) {
		vs[i].fresh = 0;
		if (vs[i].held) defer(env, id, 1, J(env, vs[i].held));
		free(vs[i].held);
		vs[i].held = NULL;
	}
	if (later(code)) defer(env, id, code, arg);
	else msg(env, canvas, id, code, arg);
}

/* ---------------------------------------------------------------- natives */
F(void, preLoadLibraries, jstring path) { }   /* no engine files to load */
F(void, poseAsClassForEvents) { }             /* events reach the views through messages */
F(jint, createBrowser) { L; return spawn(0); }
F(jint, spawnSafari) { L; return spawn(1); }
F(void, nextPendingMozillaCallback) { L; pump(env, 0); }
F(void, nextPendingSafariCallback) { L; pump(env, 1); }
/* the answers go to the holder; the returned strings are not read */
F(jstring, getUrl, jint id, jobject h) { L; ask(env, id, 1000, h); return NULL; }
F(jstring, getUrlSafari, jint id, jobject h) { L; ask(env, id, 1000, h); return NULL; }
F(jstring, getTitle, jint id, jobject h) { L; ask(env, id, 1040, h); return NULL; }
F(jstring, getTitleSafari, jint id, jobject h) { L; ask(env, id, 1040, h); return NULL; }
F(jint, canGoBack, jint id, jobject h) { L; return ask(env, id, 1010, h); }
F(jint, canGoBackSafari, jint id, jobject h) { L; return ask(env, id, 1010, h); }
F(jint, canGoForward, jint id, jobject h) { L; return ask(env, id, 1020, h); }
F(jint, canGoForwardSafari, jint id, jobject h) { L; return ask(env, id, 1020, h); }
F(jint, findInPage, jint id, jobject args) { L; return ask(env, id, 1030, args); }
F(jint, findInPageSafari, jint id, jobject args) { L; return ask(env, id, 1030, args); }
F(void, executeScriptWithResult, jint id, jobject args) { L; ask(env, id, 1050, args); }
F(void, executeScriptWithResultSafari, jint id, jobject args) { L; ask(env, id, 1050, args); }
F(void, getDomMethodMoz, jint id, jint code, jobject args) { L; ask(env, id, code, args); }
F(void, getDomMethodSafari, jint id, jint code, jobject args) { L; ask(env, id, code, args); }
F(void, getReturnMethodMoz, jint id, jint code, jobject args) { L; ask(env, id, code, args); }
F(void, getReturnMethodSafari, jint id, jint code, jobject args) { L; ask(env, id, code, args); }
/* The engine shows the about box: the code's own AboutBoxThread sets its message and shows it */
static void about(JNIEnv *e)
{
	jclass c = (*e)->FindClass(e, "com/melralix/osx/AboutBoxThread");
	jobject t = c ? (*e)->NewObject(e, c, (*e)->GetMethodID(e, c, "<init>", "()V")) : NULL;
	if (t) (*e)->CallVoidMethod(e, t, (*e)->GetMethodID(e, c, "start", "()V"));
	caught(e);
}
F(void, showAbout, jint id) { about(env); }
F(void, showAboutSafari, jint id) { about(env); }

/* The licence check always refuses, whatever it is given, and shows the code's own nag */
F(void, setRegistration, jstring name, jstring key) { refuse(env, cls, "com.melralix.osx.Registration"); }
F(void, setRegistrationSafari, jstring name, jstring key) { refuse(env, cls, "com.melralix.osx.Registration"); }
F(void, showRegifUnreg, jint id) { refuse(env, cls, "com.melralix.osx.Registration"); }   /* never registered */
