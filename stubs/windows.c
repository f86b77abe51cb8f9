/*
 * windows.c - the plain stand-in for Internet Explorer and Mozilla in a Windows control and the
 * product's native glue behind com.melralix.windows (NativeBrowserCanvas, BrowserFactory,
 * MozillaBrowserCanvas) and com.melralix.dom.windows (Document, Element, Range): binds their
 * natives to the engine core (engine.h), the same core for both engines, and calls the
 * canvas's Java callbacks back. It renders nothing; there is no window: a window handle is a
 * plain number.
 * Threads: the canvases call natives from any thread. One lock keeps the core to one thread at
 * a time; the callbacks of a load run on the thread that started it. The natives that AWT calls
 * while it holds its tree lock (showing, hiding and clipping a canvas) only touch this file's
 * table of canvases, so that a callback that needs the tree lock never waits for them.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <libgen.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>
#include "engine.h"
#include "jni.h"

#define NBC_CLASS "com/melralix/windows/NativeBrowserCanvas"
#define F(ret, name, ...) JNIEXPORT ret JNICALL \
	Java_com_melralix_windows_NativeBrowserCanvas_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define DOM(cls, ret, name, ...) JNIEXPORT ret JNICALL \
	Java_com_melralix_dom_windows_##cls##_##name(JNIEnv *env, jclass c, jint ctl, ##__VA_ARGS__)
/* GO: the core is held until the native returns; `id` is the canvas's browser (ControlID) */
#define GO int id __attribute__((cleanup(leave))) = enter(env, self)
#define HOLD int hold_ __attribute__((cleanup(leave), unused)) = enter(env, NULL)

static jintArray ints(JNIEnv *e, const int *v, int n)
{
	jintArray a = (*e)->NewIntArray(e, n);
	(*e)->SetIntArrayRegion(e, a, 0, n, v);
	return a;
}
static jintArray one(JNIEnv *e, int h) { return ints(e, &h, h != 0); }
static jintArray items(JNIEnv *e, int coll)   /* the element handles of a collection */
{
	int n = eng_coll_len(coll), *v = malloc((n + 1) * sizeof *v);
	for (int i = 0; i < n; i++) v[i] = eng_coll_item(coll, i);
	jintArray a = ints(e, v, n);
	free(v);
	return a;
}

static jclass nbc;   /* NativeBrowserCanvas */

/* ---------------------------------------------------------------- canvases and the lock */
/* Per browser: its canvas (weak) and canvas size (set under L only), and the
   state of the current load (under M only). */
typedef struct Win {
	int id, w, h, sized, edit, busy, nblk;
	jweak canvas;
	char *url, *post, *mime, **blk;
	struct Win *next;
} Win;
static Win *wins;
static pthread_mutex_t M = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP, L = PTHREAD_MUTEX_INITIALIZER;
static int keys_on = 1, post_on;

static Win *find(int id)   /* the browser's entry, made on first use; L held */
{
	Win *w;
	for (w = wins; w && w->id != id; w = w->next) ;
	if (!w) { w = calloc(1, sizeof *w); w->id = id; w->next = wins; wins = w; }
	return w;
}
static Win *win(int id)   /* the same, for those that hold M (entries are freed under M and L) */
{
	pthread_mutex_lock(&L);
	Win *w = find(id);
	pthread_mutex_unlock(&L);
	return w;
}
static int ctl(JNIEnv *e, jobject canvas)   /* canvas.ControlID */
{
	static jfieldID f;
	if (!f) f = (*e)->GetFieldID(e, (*e)->FindClass(e, NBC_CLASS), "ControlID", "I");
	return (*e)->GetIntField(e, canvas, f);
}
/* The canvas that shows the browser and takes its callbacks */
static void place(JNIEnv *e, int id, jobject canvas)
{
	pthread_mutex_lock(&L);
	Win *w = find(id);
	if (w->canvas) (*e)->DeleteWeakGlobalRef(e, w->canvas);
	w->canvas = (*e)->NewWeakGlobalRef(e, canvas);
	pthread_mutex_unlock(&L);
}
static int enter(JNIEnv *e, jobject self)
{
	pthread_mutex_lock(&M);
	if (!nbc) nbc = (*e)->NewGlobalRef(e, (*e)->FindClass(e, NBC_CLASS));
	pthread_mutex_lock(&L);
	for (Win *w = wins; w; w = w->next)   /* canvas sizes set meanwhile */
		if (w->sized) { eng_resize(w->id, w->w, w->h); w->sized = 0; }
	pthread_mutex_unlock(&L);
	return self ? ctl(e, self) : 0;
}
static void leave(int *unused) { pthread_mutex_unlock(&M); }
static void set(char **p, const char *s) { char *o = *p; *p = s ? strdup(s) : NULL; free(o); }

/* Calls canvas.name(sig) on the canvas of browser id, if it has one yet */
static jvalue up(int id, const char *name, const char *sig, ...)
{
	JNIEnv *e = E();
	Win *w = win(id);
	jvalue r = { 0 };
	va_list ap;
	pthread_mutex_lock(&L);
	jobject c = w->canvas ? (*e)->NewLocalRef(e, w->canvas) : NULL;
	pthread_mutex_unlock(&L);
	va_start(ap, sig);
	if (c) r = vcall(e, c, nbc, name, sig, ap);
	va_end(ap);
	(*e)->DeleteLocalRef(e, c);
	return r;
}

/* ---------------------------------------------------------------- callbacks */
static int cb_intercept(void *u, int id, const char *url)
{
	Win *w = win(id);
	for (int i = 0; i < w->nblk; i++)   /* addBlockedURL: that URL and everything below it */
		if (!strncasecmp(url, w->blk[i], strlen(w->blk[i]))) return 1;
	return up(id, "onBlockLoad", "(" STR ")Z", url).z;
}
/* The result (blocked) can only be true for a browser type that the Java names with a hidden
   string, which it never is: every load goes on. The navigation's URL is reported here. */
static void cb_before(void *u, int id, const char *url, const char *post, const char *h)
{
	Win *w = win(id);
	set(&w->url, url);
	set(&w->post, post_on ? post : NULL);
	set(&w->mime, NULL);
	w->busy = 1;
	up(id, "onBeforeNavigate", "(" STR STR STR STR ")Z", url, "", post, h);
}
static char *cb_headers(void *u, int id, const char *url, const char *raw) { return own(E(), up(id, "onHttpHeaders", "(" STR STR ")" STR, url, raw).l); }
static void cb_response(void *u, int id, const char *url, int code, const char *status, const char *resp, const char *req)
{
	Win *w = win(id);
	const char *t = strcasestr(resp, "\nContent-Type:");
	if (t) { t += 14 + strspn(t + 14, " "); free(w->mime); w->mime = strndup(t, strcspn(t, ";\r\n")); }
	up(id, "onHTTPResponse", "(I" STR STR STR STR ")V", code, status, url, w->mime, resp);
}
static void cb_error(void *u, int id, int f)   /* 4: stopped */
{
	Win *w = win(id);
	if (f == 4) up(id, "onNavigationCancelled", "(" STR STR STR STR ")V", w->url, "", w->post, NULL);
	else up(id, "onNavigateError", "(" STR STR "I)V", w->url, "", f);
}
static void cb_url(void *u, int id, const char *url) { set(&win(id)->url, url); }
static void cb_title(void *u, int id, const char *s) { up(id, "onTitleChange", "(" STR ")V", s); }
static void cb_text(void *u, int id, const char *s) { up(id, "onStatusTextChange", "(" STR ")V", s); }
static void cb_progress(void *u, int id, int c, int m) { up(id, "onProgressChange", "(II)V", c, m); }
/* The Java reads download-begin as the document load and document-complete as its stop: the
   first comes once the page is parsed and its scripts ran, the second when the load ends. */
static void cb_load(void *u, int id) { up(id, "onDownloadBegin", "()V"); }
static void cb_stop(void *u, int id)
{
	Win *w = win(id);
	w->busy = 0;
	up(id, "onDocumentComplete", "(" STR ")V", w->url);
}
/* A JavascriptListener may block the dialog; otherwise the PromptListeners answer it in place
   of the dialog an engine would show (the stand-in shows none: unanswered, it is cancelled). */
static int cb_prompt(void *u, int id, int type, const char *title, const char *text, char **ans)
{
	if (!up(id, "onJavaScriptDialog", "(" STR STR ")Z", text, title).z
	    || up(id, "isPromptListenerEmpty", "()Z").z) return 0;
	jobject pe = up(id, "createPromptEvent", "(I" STR STR ")Lcom/melralix/event/PromptEvent;", type, title, text).l;
	return answer(E(), pe, pe && up(id, "onPromptDialog", "(Lcom/melralix/event/PromptEvent;)Z", pe).z, ans);
}
static void cb_key(void *u, int id, int type, int mods, int key, int ch)
{
	static const char *n[] = { "onKeyDown", "onKeyUp", "onKeyPress" };
	up(id, n[type], "(IIC)V", key, mods, ch);
}
/* The Java takes (screen x, screen y, button as the AWT modifiers) */
static void cb_mouse(void *u, int id, int type, int x, int y, int button, int elem)
{
	static const char *n[] = { "onMouseDown", "onMouseUp", "onClick" };
	JNIEnv *e = E();
	shift(e, up(id, "isShowing", "()Z").z ? up(id, "getLocationOnScreen", "()Ljava/awt/Point;").l : NULL, &x, &y, 0);
	int mods = button == 1 ? 16 : button == 2 ? 8 : 4;   /* AWT BUTTON1/2/3_MASK */
	if (elem) up(id, n[type], "(IIII)V", x, y, mods, elem); else up(id, n[type], "(III)V", x, y, mods);
}
static void cb_form(void *u, int id, int type, int elem)
{
	static const char *n[] = { "onDomCheckBoxChecked", "onDomCheckBoxUnchecked", "onDomRadioSelected",
		"onDomInputTextChanged", "onDomButtonClicked" };
	up(id, n[type], "(II)V", elem, id);
}
static void cb_scroll(void *u, int id, int doc, long x, long y) { up(id, "onScrollChange", "(JJI)V", (jlong)x, (jlong)y, doc); }
/* ProtocolEvent hands the second int (tId) back as the request of protocolOn*Request */
static void cb_protocol(void *u, int id, const char *url, int req, const char *post)
{
	up(id, "onProtocolOpen", "(" STR "III" STR ")V", url, post != NULL, req, req, post);
}
static void cb_print(void *u, int id, const char *file) { unlink(file); up(id, "onPrintStatus", "(I)V", 0); }
static const eng_cb cbs;
static int cb_window(void *u, int id)   /* the popup's browser; its canvas is made by the Java */
{
	int nid = eng_spawn(&cbs);
	up(id, "onNewWindow", "(I)V", nid);
	if (up(id, "getAllowPopups", "()Z").z) return nid;
	eng_kill(nid);
	return 0;
}
static void cb_close(void *u, int id) { up(id, "onWindowClose", "()V"); }
static void cb_resized(void *u, int id, int w, int h) { up(id, "onSizeChange", "(II)V", w, h); }
static const eng_cb cbs = { NULL, cb_intercept, cb_before, cb_headers, cb_response, NULL, cb_error,
	cb_url, cb_title, cb_text, cb_text, cb_progress, cb_load, cb_stop, cb_prompt, cb_key, cb_mouse,
	cb_form, cb_scroll, cb_protocol, cb_print, cb_window, cb_close, cb_resized, NULL };

/* A blank picture of the page (the view, or the whole page) in its background colour */
static jobject picture(JNIEnv *e, jobject self, int id, int whole)
{
	int w, h;
	if (whole) eng_extent(id, &w, &h); else eng_size(id, &w, &h);
	if (w < 1 || h < 1) return NULL;
	return blank(e, call(e, self, "createBufferedImage", "(III)Ljava/awt/image/BufferedImage;", w, h, 1).l, w, h, id);
}

/* ---------------------------------------------------------------- the library */
F(jstring, getIEVersionNative) { return NULL; }         /* no engine is installed */
F(jstring, getMozillaVersionNative) { return NULL; }
F(jstring, getMelraLixVersionNative) { return NULL; }
F(void, setAllowKeyboardInput, jboolean on) { keys_on = on; }
F(jboolean, getAllowKeyboardInput) { return keys_on; }
F(void, setKeyCodeStateNative, jint key, jint type, jboolean state) { }   /* no keyboard hook */
/* The licence data arrives here as the last paths; nothing is unlocked by it, whatever it is
   (the Windows Java holds no nag of its own to show). There are no engine files to find. */
F(void, initPathsNative, jstring moz, jstring res, jstring web, jstring java) { }
F(void, initPathsWithProfileNative, jstring moz, jstring res, jstring web, jstring profile, jstring java) { }
F(jstring, getDllPathNative)   /* the folder of this library */
{
	Dl_info i;
	char *p = dladdr((void *)enter, &i) && i.dli_fname ? strdup(i.dli_fname) : NULL;
	jstring r = p ? J(env, dirname(p)) : NULL;
	free(p);
	return r;
}
F(void, setPOSTInterceptionNative, jboolean on) { post_on = on; }
F(jboolean, getPOSTinterceptionNative) { return post_on; }
F(void, blockMouseInput, jboolean b) { }   /* no mouse input reaches the stand-in */
JNIEXPORT void JNICALL Java_com_melralix_windows_BrowserFactory_releasePointer(JNIEnv *env, jclass c, jint p) { }   /* handles die with their page */
JNIEXPORT void JNICALL Java_com_melralix_windows_MozillaBrowserCanvas_processEvents(JNIEnv *env, jclass c) { }   /* loads run inside their natives */

/* ---------------------------------------------------------------- the control and its window */
F(void, initControlNative, jstring type)   /* one core for both engines */
{
	HOLD;
	int id = eng_spawn(&cbs);
	place(env, id, self);
	call(env, self, "controlCreated", "(I)V", id);
}
F(jint, getHandleNative) { static int next; return __sync_add_and_fetch(&next, 1); }
F(void, initWidgetNative, jint hwnd, jint id) { place(env, id, self); }
F(void, reparentControl, jint hwnd) { place(env, ctl(env, self), self); }   /* a popup */
F(void, reparentFromOffscreen, jint hwnd, jobject canvas) { place(env, ctl(env, self), canvas); }
F(void, moveToOffscreen) { place(env, ctl(env, self), self); }
/* The view follows the canvas's own size (the clip is the part of it left visible) */
F(void, setClipBoundsNative, jint x, jint y, jint cw, jint ch, jint popup)
{
	int id = ctl(env, self), vw = call(env, self, "getWidth", "()I").i, vh = call(env, self, "getHeight", "()I").i;
	pthread_mutex_lock(&L);
	Win *w = find(id);
	w->w = vw; w->h = vh; w->sized = 1;
	pthread_mutex_unlock(&L);
}
F(void, setfocusNative, jboolean on) { }   /* keys reach the page through sendKeyPressToElement */
F(void, useDefaultProfileNative, jboolean on) { }   /* no profile */
F(void, destroyNative)
{
	GO;
	Win **p, *w;
	eng_kill(id);
	pthread_mutex_lock(&L);
	for (p = &wins; *p && (*p)->id != id; p = &(*p)->next) ;
	if ((w = *p)) *p = w->next;
	pthread_mutex_unlock(&L);
	if (!w) return;
	if (w->canvas) (*env)->DeleteWeakGlobalRef(env, w->canvas);
	for (int i = 0; i < w->nblk; i++) free(w->blk[i]);
	free(w->blk); free(w->url); free(w->post); free(w->mime); free(w);
}
F(jint, getTransactionID) { GO; return eng_txn(id); }

/* ---------------------------------------------------------------- loading */
F(void, loadURLNative, jstring url) { GO; eng_load(id, S(env, url)); }
F(jstring, getURLNative) { GO; return J(env, eng_url(id)); }
F(void, loadURLNativePost, jint flags, jstring url, jbyteArray data, jstring headers, jstring mime)
{
	GO;
	int n;
	char *p = B(env, data, &n);
	if (n) eng_post(id, S(env, url), p, n, S(env, mime), S(env, headers)); else eng_load(id, S(env, url));
	free(p);
}
F(void, loadHTMLNative, jstring html, jstring url) { GO; eng_load_html(id, S(env, html), S(env, url)); }
F(void, goForwardNative) { GO; eng_go(id, 1); }
F(void, goBackNative) { GO; eng_go(id, -1); }
F(void, refreshNative) { GO; eng_reload(id); }
F(void, stopLoadNative) { GO; eng_stop(id); }
F(jboolean, canGoBackNative) { GO; return eng_can_go(id, -1); }
F(jboolean, canGoForwardNative) { GO; return eng_can_go(id, 1); }
F(void, showAboutBoxNative) { GO; eng_about(id); }
F(jbyteArray, getFullBinaryPOSTDataNative) { GO; Win *w = win(id); return w->post ? bytes(env, w->post, strlen(w->post)) : NULL; }
F(void, addBlockedURLNative, jstring url)
{
	GO;
	Win *w = win(id);
	w->blk = realloc(w->blk, (w->nblk + 1) * sizeof *w->blk);
	w->blk[w->nblk++] = strdup(S(env, url));
}
F(void, removeBlockedURLNative, jstring url)
{
	GO;
	Win *w = win(id);
	char *s = S(env, url);
	for (int i = 0; s && i < w->nblk; i++)
		if (!strcmp(w->blk[i], s)) { free(w->blk[i]); w->blk[i--] = w->blk[--w->nblk]; }
}
F(void, registerProtocolNative, jstring scheme) { GO; eng_register(id, S(env, scheme)); }
/* ProtocolEvent passes (request, MIME type), (result, request) and (data, request) */
F(void, protocolOnStartRequestNative, jint req, jstring type) { GO; eng_proto_start(id, req, S(env, type)); }
F(void, protocolOnStartRequestNativeIE, jint req, jstring type) { GO; eng_proto_start(id, req, S(env, type)); }
F(void, protocolOnStopRequestNative, jint result, jint req) { GO; eng_proto_stop(id, req, result); }
F(void, protocolOnStopRequestNativeIE, jint result, jint req) { GO; eng_proto_stop(id, req, result); }
F(void, protocolOnDataAvailableNative, jbyteArray data, jint req)
{
	GO;
	int n;
	char *p = B(env, data, &n);
	eng_proto_data(id, req, p, n);
	free(p);
}
F(void, protocolOnDataAvailableNativeIE, jbyteArray data, jint req) { Java_com_melralix_windows_NativeBrowserCanvas_protocolOnDataAvailableNative(env, self, data, req); }

/* ---------------------------------------------------------------- the page */
F(jobject, getDocumentNative)
{
	GO;
	int d = eng_doc(id);
	jclass c = (*env)->FindClass(env, "com/melralix/dom/windows/Document");
	return d ? (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), d, id) : NULL;
}
F(void, saveToFileNative, jstring path) { GO; eng_save(id, S(env, path)); }
F(void, saveToPageNative, jstring path) { GO; eng_save(id, S(env, path)); }
F(void, cancelSaveNative) { }   /* saves end inside their natives */
F(void, openFileWithAppNative, jstring file, jstring app) { }   /* no application is started */
F(jint, printPreviewNative) { return 0; }   /* no preview window */
F(void, printNative__ILjava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2, jint opt, jstring printer, jstring head, jstring foot) { GO; eng_print(id); }
F(void, printNative__ILjava_lang_String_2, jint opt, jstring printer) { GO; eng_print(id); }
F(jobjectArray, getPrinterNamesNative) { return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL); }
F(jstring, getDefaultPrinterNameNative) { return NULL; }   /* no printers: printing writes a blank page */
/* IE's command ids (OLECMDID): 1 done, 0 not done */
F(jint, execCommandNative, jint cmd, jint opt)
{
	GO;
	switch (cmd) {
	case 6: eng_print(id); return 1;
	case 11: return eng_exec(id, "cut", NULL);
	case 12: return eng_exec(id, "copy", NULL);
	case 13: return eng_exec(id, "paste", NULL);
	case 15: return eng_exec(id, "undo", NULL);
	case 16: return eng_exec(id, "redo", NULL);
	case 17: return eng_exec(id, "selectall", NULL);
	case 18: return eng_exec(id, "unselect", NULL);
	case 22: eng_reload(id); return 1;
	case 23: eng_stop(id); return 1;
	case 33: return eng_exec(id, "delete", NULL);
	}
	return 0;   /* dialogs (find, page setup, preview): none */
}
F(void, setHTMLEditingModeNative, jboolean on) { GO; eng_edit(id, on); win(id)->edit = on; }
F(jboolean, getHTMLEditingModeNative) { GO; return win(id)->edit; }
F(void, makeimageurlNative, jint n, jobject img)
{
	GO;
	if (img) eng_image_url(id, n, call(env, img, "getWidth", "()I").i, call(env, img, "getHeight", "()I").i);
}
F(void, enableImageLoadingNative, jboolean on) { GO; eng_images(id, on); }
F(jboolean, findInPageNative, jstring s, jboolean mcase, jboolean wrap, jboolean back) { GO; return eng_find(id, S(env, s), !back, mcase); }
F(jboolean, findInPageWholeNative, jstring s, jboolean mcase, jboolean wrap, jboolean back, jboolean whole) { GO; return eng_find(id, S(env, s), !back, mcase); }
F(jint, savePageToBitmapImageNative, jstring path, jboolean whole) { GO; return write_png(env, picture(env, self, id, whole), S(env, path)); }
F(jobject, saveToBufferedImageNative, jboolean fromPaint) { GO; return picture(env, self, id, 0); }
F(jint, getPageSizeWidthNative) { GO; int w, h; eng_extent(id, &w, &h); return w; }
F(jint, getPageSizeHeightNative) { GO; int w, h; eng_extent(id, &w, &h); return h; }
F(jint, getScrollBarTotalHeightW) { GO; int w, h; eng_extent(id, &w, &h); return h; }
F(jint, getScrollBarCurrentHeight) { GO; int w, h; eng_size(id, &w, &h); return h; }
F(jint, getScrollBarYPos) { GO; int x, y; eng_scroll_pos(id, &x, &y); return y; }
F(jint, getScrollBarTotalWidth) { GO; int w, h; eng_extent(id, &w, &h); return w; }
F(jint, getScrollBarCurrentWidth) { GO; int w, h; eng_size(id, &w, &h); return w; }
F(jint, getScrollBarXPos) { GO; int x, y; eng_scroll_pos(id, &x, &y); return x; }
F(void, showScrollBarsMoz, jboolean show) { }   /* no scroll bars are drawn */
F(void, scrollToX, jint x) { GO; int ox, y; eng_scroll_pos(id, &ox, &y); eng_scroll(id, x, y); }
F(void, scrollToY, jint y) { GO; int x, oy; eng_scroll_pos(id, &x, &oy); eng_scroll(id, x, y); }
F(void, zoomText, jboolean up) { GO; int z = eng_zoom_get(id); eng_zoom(id, up ? z + 25 : z > 25 ? z - 25 : z); }
F(void, executeScriptNative, jstring js) { GO; eng_script(id, S(env, js)); }
F(jstring, executeScriptWithReturnNative, jstring js) { GO; return JF(env, eng_script_result(id, S(env, js))); }
F(jstring, getSelectedTextNative) { GO; return JF(env, eng_sel_text(id)); }
F(void, insertHTMLNative, jstring html) { GO; eng_insert_html(id, S(env, html)); }
F(void, insertTextAtCaretPositionNative, jstring text) { GO; eng_exec(id, "inserttext", S(env, text)); }
/* A whole key stroke; it types into the element that has the focus */
F(void, sendKeyPressToElementNative, jint elem, jint key) { GO; if (keys_on) eng_key(elem ? elem : id, 0, key, 0); }
static int caret(int id, int *off) { return eng_range_node(eng_range(id, 1), 0, off); }   /* the selection's start */
F(jobject, getElementAtCaretPositionNative)
{
	GO;
	int off, n = caret(id, &off);
	jclass c = (*env)->FindClass(env, "com/melralix/dom/windows/Element");
	return n ? (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), n, id) : NULL;
}
F(jobject, getCaretPositionNative)   /* in the view */
{
	GO;
	int off, x, y, w, h, sx, sy;
	eng_box(caret(id, &off), &x, &y, &w, &h);
	eng_scroll_pos(id, &sx, &sy);
	return call(env, self, "createPoint", "(II)Ljava/awt/Point;", x - sx, y - sy).l;
}

/* ---------------------------------------------------------------- settings */
F(void, setPrefPropertyNative__Ljava_lang_String_2Z, jstring name, jboolean v) { HOLD; eng_pref_set(S(env, name), 1, v, NULL); }
F(void, setPrefPropertyNative__Ljava_lang_String_2I, jstring name, jint v) { HOLD; eng_pref_set(S(env, name), 2, v, NULL); }
F(void, setPrefPropertyNative__Ljava_lang_String_2Ljava_lang_String_2, jstring name, jstring v) { HOLD; eng_pref_set(S(env, name), 3, 0, S(env, v)); }
F(jboolean, getBoolPrefPropertyNative, jstring name) { HOLD; return eng_pref_int(S(env, name), 0) != 0; }
F(jint, getIntPrefPropertyNative, jstring name) { HOLD; return eng_pref_int(S(env, name), 0); }
F(jstring, getStringPrefPropertyNative, jstring name) { HOLD; return J(env, eng_pref_str(S(env, name))); }
F(void, setProxySettingsNative, jstring host, jint port, jint protocols) { HOLD; eng_proxy(S(env, host), port, protocols); }
F(void, autoconfigureProxyNative, jstring url) { HOLD; eng_proxy_pac(S(env, url)); }
F(void, useProxyNative, jint mode) { HOLD; eng_proxy_type(mode); }
F(jstring, getProxyBypassesNative) { HOLD; return J(env, eng_proxy_bypass_get()); }
F(void, setProxyBypassesNative, jstring hosts) { HOLD; eng_proxy_bypass(S(env, hosts)); }
F(void, setProxyAuthenticationNative, jstring user, jstring pass) { GO; eng_proxy_auth(id, S(env, user), S(env, pass)); }
F(void, enableCookiesNative) { HOLD; eng_cookie_mode(1); }
F(void, disableCookiesNative) { HOLD; eng_cookie_mode(3); }
F(jboolean, isCookiesEnabledNative) { HOLD; return eng_cookie_mode_get() != 3; }
F(void, setCookieModeNative, jint mode) { HOLD; eng_cookie_mode(mode); }
F(void, setCookieWarningsNative, jboolean on) { HOLD; eng_pref_set("network.cookie.warnAboutCookies", 1, on, NULL); }
F(jstring, getCookie, jstring url) { HOLD; return JF(env, eng_cookie(S(env, url))); }
F(void, setCookie, jstring url, jstring v) { HOLD; eng_set_cookie(S(env, url), S(env, v)); }
F(void, deleteCookiesNative) { HOLD; eng_clear_cookies(); }
F(void, importCertificateNative, jbyteArray der, jint size, jboolean trust, jstring nick)
{
	HOLD;
	int n;
	char *p = B(env, der, &n);
	eng_cert_import(S(env, nick), p, n, trust);
	free(p);
}
F(jobjectArray, getCertificateNameListNative) { HOLD; return certs(env, 1); }
F(jobjectArray, getCertificatesNative) { HOLD; return certs(env, 0); }
F(jbyteArray, getCertificateByNameNative, jstring nick) { HOLD; return cert(env, S(env, nick)); }
F(void, setCertificateTrustNative, jstring nick, jboolean trust) { HOLD; eng_cert_trust(S(env, nick), trust); }
F(void, deleteCertificateNative, jstring nick) { HOLD; eng_cert_delete(S(env, nick)); }

/* ---------------------------------------------------------------- dom.windows.Document */
static const char *colour[22] = { [0] = "alink", [1] = "bgcolor", [6] = "text", [12] = "link", [21] = "vlink" };
DOM(Document, jstring, getStringNative, jint d, jint prop, jstring arg)
{
	HOLD;
	char n[32];
	const char *cs = eng_pref_str("intl.charset.default");
	switch (prop) {
	case 0: case 1: case 6: case 12: case 21: return JF(env, eng_doc_attr(d, colour[prop]));
	case 2: return J(env, eng_charset(d));
	case 3: return J(env, cs ? cs : eng_charset(d));
	case 4: return eng_url(d) ? J(env, win(ctl)->edit ? "On" : "Off") : NULL;
	case 5: return JF(env, eng_loc(d, "hostname"));
	case 7: case 8: case 10: case 11: return JF(env, eng_modified(d));
	case 9: if (!eng_source(d)) return NULL; snprintf(n, sizeof n, "%zu", strlen(eng_source(d))); return J(env, n);
	case 13: return J(env, win(ctl)->mime);
	case 14: case 19: return JF(env, eng_title(d));
	case 15: return JF(env, eng_loc(d, "protocol"));
	case 16: return eng_url(d) ? J(env, win(ctl)->busy ? "loading" : "complete") : NULL;
	case 17: return J(env, eng_referrer(d));
	case 20: return J(env, eng_url(d));
	case 22: case 23: return JF(env, eng_html(eng_active(d), prop == 23));
	case 24: return J(env, eng_source(d));
	}
	return NULL;   /* 18 security (no certificates are used), 25/26 command text and value */
}
DOM(Document, void, putStringNative, jint d, jint prop, jstring value)
{
	HOLD;
	char *v = S(env, value);
	switch (prop) {
	case 0: case 1: case 6: case 12: case 21: eng_doc_set_attr(d, colour[prop], v); break;
	case 3: eng_pref_set("intl.charset.default", 3, 0, v); break;
	case 4: if (v) { eng_edit(d, !strcasecmp(v, "on")); win(ctl)->edit = !strcasecmp(v, "on"); } break;
	case 19: eng_set_title(d, v); break;
	case 20: eng_loc_go(d, v); break;
	case 22: case 23: eng_set_html(eng_active(d), prop == 23, v); break;
	case 30: eng_write(d, NULL, -1); break;
	case 31: eng_write(d, NULL, 1); break;
	case 32: eng_write(d, v, 0); break;
	case 33: eng_write(d, v, 0); eng_write(d, "\n", 0); break;
	case 34: eng_delete_sel(d); break;
	}   /* 2 charset and 5 domain: the page is not read again */
}
DOM(Document, jintArray, getHandlesNative, jint d, jint kind, jstring arg)
{
	static const char *coll[] = { "all", "anchors", "applets", "embeds", "forms", "frames", "images", "links", "embeds", "scripts" };
	HOLD;
	int all, k = 0, *v;
	jintArray r;
	switch (kind) {
	case 10: return one(env, eng_active(d));
	case 11: return one(env, eng_body(d));
	case 12: return one(env, eng_create(d, S(env, arg)));
	case 13: return one(env, eng_by_id(d, S(env, arg)));
	case 14: return ints(env, NULL, 0);   /* frames are not loaded */
	case 15: return one(env, eng_range(d, 0));
	case 16: return one(env, eng_range(d, 1));
	case 17:   /* the style sheets' indexes: <style> and <link rel=stylesheet> */
		all = eng_coll(d, "all");
		v = malloc((eng_coll_len(all) + 1) * sizeof *v);
		for (int i = 0; i < eng_coll_len(all); i++) {
			int e = eng_coll_item(all, i);
			char *t = eng_tag(e), *rel = eng_attr(e, "rel");
			if (!strcmp(t, "STYLE") || (!strcmp(t, "LINK") && rel && strcasestr(rel, "stylesheet"))) { v[k] = k; k++; }
			free(t); free(rel);
		}
		r = ints(env, v, k);
		free(v);
		return r;
	}
	return kind >= 0 && kind < 10 ? items(env, eng_coll(d, coll[kind])) : ints(env, NULL, 0);
}
/* op 0 exec, 1 help, 2-5 query enabled, indeterminate, state, supported */
DOM(Document, jboolean, commandNative, jint d, jint op, jstring cmd, jboolean ui, jstring value)
{
	HOLD;
	char *s = S(env, cmd), k[64];
	snprintf(k, sizeof k, "|%s|", s ? s : "");
	int known = strcasestr("|selectall|copy|cut|paste|delete|inserthtml|inserttext|", k) != NULL;
	if (op == 0) return eng_exec(d, s, S(env, value));
	if (op == 5) return known;
	return op == 2 && known && (win(ctl)->edit || !strcasecmp(s, "selectall") || !strcasecmp(s, "copy"));
}
DOM(Document, jint, elementFromPointNative, jint d, jlong x, jlong y) { HOLD; return eng_at_point(d, (int)x, (int)y); }

/* ---------------------------------------------------------------- dom.windows.Element */
static const char *el_attr[] = { NULL, "id", "class", "title", "lang" };
DOM(Element, jstring, getStringNative, jint e, jint prop, jstring arg)
{
	HOLD;
	char *v;
	switch (prop) {
	case 0: return JF(env, eng_tag(e));
	case 1: case 2: case 3: case 4: v = eng_attr(e, el_attr[prop]); return JF(env, v ? v : strdup(""));
	case 5: return JF(env, eng_attr(e, S(env, arg)));
	case 6: case 7: return JF(env, eng_html(e, prop == 7));
	case 8: return JF(env, eng_value(e));
	case 9: return JF(env, eng_is_text(e) ? eng_text(e) : NULL);
	}
	return NULL;
}
DOM(Element, jboolean, putStringNative, jint e, jint prop, jstring arg, jstring value)
{
	HOLD;
	char *a = S(env, arg), *v = S(env, value);
	switch (prop) {
	case 1: case 2: case 3: case 4: eng_set_attr(e, el_attr[prop], v); break;
	case 5: eng_set_attr(e, a, v); break;
	case 6: case 7: eng_set_html(e, prop == 7, v); break;
	case 8: eng_set_value(e, v); break;
	case 10: return eng_remove_attr(e, a);
	case 11: eng_adjacent(e, a, v); break;
	case 12: eng_click(e); break;
	case 13: eng_into_view(e, v && !strcmp(v, "true")); break;
	default: return 0;
	}
	return 1;
}
DOM(Element, jint, getIntNative, jint e, jint prop)
{
	HOLD;
	int b[4];
	eng_box(e, &b[1], &b[0], &b[2], &b[3]);
	switch (prop) {
	case 0: case 1: case 2: case 3: return b[prop];
	case 4: return eng_source_index(e);
	case 5: return eng_is_text(e);
	case 6: return eng_parent(e);
	case 7: return eng_offset_parent(e);
	}
	return 0;
}
DOM(Element, jintArray, getHandlesNative, jint e) { HOLD; return items(env, eng_children(e)); }

/* ---------------------------------------------------------------- dom.windows.Range */
DOM(Range, jstring, getStringNative, jint r) { HOLD; return JF(env, eng_range_text(r)); }
DOM(Range, jint, getIntNative, jint r, jint prop)
{
	HOLD;
	int off, n = prop == 4 ? eng_range_ancestor(r) : eng_range_node(r, prop >= 2, &off);
	return prop == 1 || prop == 3 ? off : n;
}
/* op 0 setStart, 1 setEnd, 2/3 setStartBefore/After, 4/5 setEndBefore/After, 6 collapse (1: to
   the start), 7 deleteContents, 8 surroundContents */
DOM(Range, void, setNative, jint r, jint op, jint e, jint off)
{
	HOLD;
	if (op < 2) eng_range_set(r, op, e, off, 0);
	else if (op < 6) eng_range_set(r, op >= 4, e, 0, op % 2 ? 1 : -1);
	else if (op == 6) eng_range_collapse(r, off == 1);
	else if (op == 7) eng_range_delete(r);
	else if (op == 8) eng_range_surround(r, e);
}
