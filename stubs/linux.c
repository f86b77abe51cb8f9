/*
 * linux.c - the plain stand-in for the native engine (Gecko in GTK) and the product's native
 * glue behind com.melralix.linux.NativeMozillaLibrary: binds the natives its Java calls to the engine
 * core (engine.h) and calls its Java callbacks back. It renders nothing; there is no GTK and
 * no X window: widgets are plain ids. Every native and callback runs on the calling thread.
 */
#define _GNU_SOURCE
#include <stdlib.h>
#include <string.h>
#include "engine.h"
#include "jni.h"

#define F(ret, name, ...) JNIEXPORT ret JNICALL \
	Java_com_melralix_linux_NativeMozillaLibrary_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)

/* Calls the static method NativeMozillaLibrary.name(sig); arguments as jargs takes them */
static jvalue up(const char *name, const char *sig, ...)
{
	JNIEnv *e = E();
	jclass c = (*e)->FindClass(e, "com/melralix/linux/NativeMozillaLibrary");
	va_list ap;
	va_start(ap, sig);
	jvalue r = vcall(e, NULL, c, name, sig, ap);
	va_end(ap);
	(*e)->DeleteLocalRef(e, c);
	return r;
}

/* The canvas of each browser, for the screen position of mouse events */
static struct { int id; jobject canvas; } *cvs;
static int ncvs;
static void keep(JNIEnv *e, int id, jobject canvas)
{
	int i;
	if (!canvas || !id) return;
	for (i = 0; i < ncvs && cvs[i].id != id; i++) ;
	if (i == ncvs) cvs = realloc(cvs, ++ncvs * sizeof *cvs);
	else (*e)->DeleteGlobalRef(e, cvs[i].canvas);
	cvs[i].id = id;
	cvs[i].canvas = (*e)->NewGlobalRef(e, canvas);
}
static void forget(JNIEnv *e, int id)
{
	for (int i = 0; i < ncvs; i++)
		if (cvs[i].id == id) {
			(*e)->DeleteGlobalRef(e, cvs[i].canvas);
			cvs[i] = cvs[--ncvs];
		}
}

/* ---------------------------------------------------------------- callbacks */
static int cb_intercept(void *u, int id, const char *url) { return up("onLoadIntercept", "(I" STR ")Z", id, url).z; }
static void cb_before(void *u, int id, const char *url, const char *post, const char *h)
{
	const char *mark = strchr(url, '#');   /* the bookmark: the named anchor */
	up("onBeforeNavigate", "(I" STR STR STR STR ")Z", id, url, mark ? mark + 1 : "", post, h);
}
static char *cb_headers(void *u, int id, const char *url, const char *raw) { return own(E(), up("onHttpHeaders", "(I" STR STR ")" STR, id, url, raw).l); }
static void cb_response(void *u, int id, const char *url, int code, const char *status, const char *resp, const char *req)
{
	up("onHttpResponse", "(I" STR "I" STR STR ")V", id, resp, code, status, req);
}
static void cb_net(void *u, int id, int s) { up("onNetworkStatus", "(II)V", id, s); }
static void cb_error(void *u, int id, int f) { up("onNetworkError", "(II)V", id, f); }
static void cb_url(void *u, int id, const char *s) { up("onURLChange", "(I" STR ")V", id, s); }
static void cb_title(void *u, int id, const char *s) { up("onTitleChange", "(I" STR ")V", id, s); }
static void cb_link(void *u, int id, const char *s) { up("onLinkChange", "(I" STR ")V", id, s); }
static void cb_status(void *u, int id, const char *s) { up("onJavascriptStatusChange", "(I" STR ")V", id, s); }
static void cb_progress(void *u, int id, int c, int m) { up("onProgressChange", "(III)V", id, c, m); }
static void cb_load(void *u, int id) { up("onDocumentLoad", "(I)V", id); }
static void cb_stop(void *u, int id) { up("onDocumentStop", "(I)V", id); }
static int cb_prompt(void *u, int id, int type, const char *title, const char *text, char **ans)
{
	jobject pe = up("createPromptEvent", "(II" STR STR ")Lcom/melralix/event/PromptEvent;", id, type, title, text).l;
	return answer(E(), pe, pe && up("onPromptDialog", "(ILcom/melralix/event/PromptEvent;)Z", id, pe).z, ans);
}
static void cb_key(void *u, int id, int type, int mods, int key, int ch)
{
	static const char *n[] = { "onKeyDown", "onKeyUp", "onKeyPress" };
	up(n[type], "(IIIC)V", id, mods, key, ch);
}
/* The mouse callbacks take the modifiers and the screen x and y */
static void cb_mouse(void *u, int id, int type, int x, int y, int button, int elem)
{
	static const char *n[] = { "onMouseDown", "onMouseUp", "onClick" };
	JNIEnv *e = E();
	for (int i = 0; i < ncvs; i++)
		if (cvs[i].id == id && call(e, cvs[i].canvas, "isShowing", "()Z").z)
			shift(e, call(e, cvs[i].canvas, "getLocationOnScreen", "()Ljava/awt/Point;").l, &x, &y, 1);
	int mods = button == 1 ? 16 : button == 2 ? 8 : 4;   /* AWT BUTTON1/2/3_MASK */
	if (elem) up(n[type], "(IIIII)V", id, mods, x, y, elem); else up(n[type], "(IIII)V", id, mods, x, y);
}
static void cb_form(void *u, int id, int type, int elem)
{
	if (type < 2) up("onCheckBoxChange", "(III)V", id, type == 0, elem);
	else up(type == 2 ? "onRadioSelected" : type == 3 ? "onInputTextChanged" : "onButtonClicked", "(II)V", id, elem);
}
static void cb_scroll(void *u, int id, int doc, long x, long y) { up("onScrollChange", "(IIJJ)V", id, doc, (jlong)x, (jlong)y); }
static void cb_protocol(void *u, int id, const char *url, int req, const char *post)
{
	if (post) up("onProtocolOpen", "(I" STR "II" STR ")V", id, url, 0, req, post);
	else up("onProtocolOpen", "(I" STR "II)V", id, url, 0, req);
}
static void cb_print(void *u, int id, const char *file) { up("onOpenPDF", "(" STR ")V", file); }
static int cb_window(void *u, int id) { return up("onNewWindow", "(II)I", id, 0).i; }
static void cb_close(void *u, int id) { up("onBrowserDestruction", "(I)V", id); }
static void cb_resized(void *u, int id, int w, int h) { up("onWindowResize", "(III)V", id, w, h); }
static void cb_visible(void *u, int id, int v) { up("onVisibilityChange", "(II)V", id, v); }
static const eng_cb cbs = { NULL, cb_intercept, cb_before, cb_headers, cb_response, cb_net, cb_error,
	cb_url, cb_title, cb_link, cb_status, cb_progress, cb_load, cb_stop, cb_prompt, cb_key, cb_mouse,
	cb_form, cb_scroll, cb_protocol, cb_print, cb_window, cb_close, cb_resized, cb_visible };

/* A blank picture of the page at the view's size, in the page's background colour */
static jobject picture(JNIEnv *e, int id, int alpha)
{
	int w, h;
	eng_size(id, &w, &h);
	if (w < 1 || h < 1) return NULL;
	return blank(e, up("createBufferedImage", "(III)Ljava/awt/image/BufferedImage;", w, h, alpha ? 2 : 1).l, w, h, id);
}

/* ---------------------------------------------------------------- library, widgets */
F(void, setMozPath, jstring path, jboolean mod) { }      /* no engine files to find */
F(void, setEnvPath, jstring path) { }
F(void, initPaths) { }
F(void, processGtkEvents) { }    /* nothing queued: loads run inside their natives */
F(jint, spawnTheBeast, jobject canvas, jboolean proxy, jboolean aa, jstring profile)
{
	int id = eng_spawn(&cbs);
	keep(env, id, canvas);
	return id;
}
F(jint, spawnOffscreen) { return eng_spawn(&cbs); }
F(void, killGtkWidget, jint id) { forget(env, id); eng_kill(id); }
F(void, reparentOffscreen, jobject canvas, jint id) { keep(env, id, canvas); eng_show(id, 1); }
F(void, moveToOffscreen, jint id) { eng_show(id, 0); }
/* the canvas's widget and the Mozilla view are the browser itself */
F(jint, getCanvasID, jobject canvas, jint id) { keep(env, id, canvas); return eng_url(id) ? id : 0; }
F(jint, getMozillaID, jint id) { return eng_url(id) ? id : 0; }
F(void, putMozillaInCanvas, jint id, jint fix, jint moz) { eng_show(id, 1); }
F(void, setFocus, jint id, jint wid) { }   /* keys reach the browser through forwardKeyEvent */
F(void, blockMouseInput, jint id) { }      /* no mouse input reaches the stand-in */
F(void, setClipBounds, jint id, jint h, jint w, jint type, jint win) { }
F(void, resize, jint id, jint w, jint h) { eng_resize(id, w, h); }
F(void, forwardKeyEvent, jint id, jint event, jint key, jlong when, jint mods) { eng_key(id, event, key, mods); }
F(void, sendKeyToFocused, jint id, jint type, jint key) { eng_key(id, type >= 400 && type <= 402 ? type : 0, key, 0); }
F(void, generateWebPageImageOffscreen, jstring url, jstring file)
{
	char *f = S(env, file);
	int id = eng_spawn(NULL);
	eng_load(id, S(env, url));
	jobject img = picture(env, id, 0);
	if (img && f) write_png(env, img, f);
	(*env)->DeleteLocalRef(env, img);
	eng_kill(id);
}

/* ---------------------------------------------------------------- browser */
F(void, loadURL, jint id, jstring url) { eng_load(id, S(env, url)); }
F(void, stopLoad, jint id) { eng_stop(id); }
F(jboolean, canGoBack, jint id) { return eng_can_go(id, -1); }
F(jboolean, canGoForward, jint id) { return eng_can_go(id, 1); }
F(void, goBack, jint id) { eng_go(id, -1); }
F(void, goForward, jint id) { eng_go(id, 1); }
F(void, reload, jint id, jint flag) { eng_reload(id); }
F(jstring, getTitle, jint id) { return JF(env, eng_title(id)); }
F(jstring, getURL, jint id) { return J(env, eng_url(id)); }
F(void, loadHTML, jint id, jstring html, jstring base, jstring type) { eng_load_html(id, S(env, html), S(env, base)); }
F(void, loadURLWithPost, jint id, jint index, jstring url, jbyteArray post, jstring type, jstring headers)
{
	int n;
	char *p = B(env, post, &n);
	eng_post(id, S(env, url), p, n, S(env, type), S(env, headers));
	free(p);
}
F(jint, getTransactionID, jint id) { return eng_txn(id); }
F(jstring, getPageSource, jint id, jint frame) { return J(env, eng_source(id)); }
F(void, saveToFile, jint id, jstring title, jstring path, jboolean complete) { eng_save(id, S(env, path)); }
F(jint, findInPage, jint id, jstring s, jboolean fwd, jboolean mcase, jboolean all, jboolean count) { return eng_find(id, S(env, s), fwd, mcase); }
F(void, switchEditingMode, jint id, jboolean on) { eng_edit(id, on); }
F(void, print, jint id, jint type) { eng_print(id); }
F(void, copy, jint id) { eng_copy(id); }
F(void, cut, jint id) { eng_cut(id); }
F(void, paste, jint id) { eng_paste(id); }
F(void, selectAll, jint id) { eng_select_all(id); }
F(jint, savePageToBitmapImage, jstring path, jboolean alpha, jint id)
{
	char *p = S(env, path);
	jobject img = p ? picture(env, id, alpha) : NULL;
	int ok = img && write_png(env, img, p);
	(*env)->DeleteLocalRef(env, img);
	return ok;
}
F(jobject, savePageToBufferedImage, jint id, jboolean alpha) { return picture(env, id, alpha); }
F(void, makeImageUrl, jint id, jint n, jobject img)
{
	if (img) eng_image_url(id, n, call(env, img, "getWidth", "()I").i, call(env, img, "getHeight", "()I").i);
}
F(jint, getScrollBarTotalHeight, jint id) { int w, h; eng_extent(id, &w, &h); return h; }
F(jint, getScrollBarCurrentHeight, jint id) { int w, h; eng_size(id, &w, &h); return h; }
F(jint, getScrollBarYPos, jint id) { int x, y; eng_scroll_pos(id, &x, &y); return y; }
F(jint, getScrollBarTotalWidth, jint id) { int w, h; eng_extent(id, &w, &h); return w; }
F(jint, getScrollBarCurrentWidth, jint id) { int w, h; eng_size(id, &w, &h); return w; }
F(jint, getScrollBarXPos, jint id) { int x, y; eng_scroll_pos(id, &x, &y); return x; }
F(void, scrollToY, jint id, jint y) { int x, oy; eng_scroll_pos(id, &x, &oy); eng_scroll(id, x, y); }
F(void, scrollToX, jint id, jint x) { int ox, y; eng_scroll_pos(id, &ox, &y); eng_scroll(id, x, y); }
F(void, setShowScrollBars, jint id, jboolean show) { }   /* no scroll bars are drawn */
F(void, executeScript, jint id, jstring js) { eng_script(id, S(env, js)); }
F(jstring, executeScriptWithResult, jint id, jstring js) { return JF(env, eng_script_result(id, S(env, js))); }
F(void, setProxyAuth, jint id, jstring user, jstring pass) { eng_proxy_auth(id, S(env, user), S(env, pass)); }
F(jstring, getSelectedText, jint id) { return JF(env, eng_sel_text(id)); }
F(void, registerProtocol, jint id, jstring scheme) { eng_register(id, S(env, scheme)); }
F(void, protocolOnStart, jint id, jint req, jstring type) { eng_proto_start(id, req, S(env, type)); }
F(void, protocolOnStop, jint id, jint req, jint code) { eng_proto_stop(id, req, code); }
F(void, protocolOnData, jint id, jint req, jbyteArray data)
{
	int n;
	char *p = B(env, data, &n);
	eng_proto_data(id, req, p, n);
	free(p);
}
F(void, textZoom, jint id, jint zoom) { eng_zoom(id, eng_zoom_get(id) + 10 * zoom); }   /* zoom: steps of 10 %, as the zoom tasks give them */
F(void, insertHTML, jint id, jstring html) { eng_insert_html(id, S(env, html)); }
F(void, enableLoadImages, jint id, jboolean on) { eng_images(id, on); }
F(void, showAbout, jint id) { eng_about(id); }

/* ---------------------------------------------------------------- settings */
F(jstring, getCookie__Ljava_lang_String_2, jstring url) { return JF(env, eng_cookie(S(env, url))); }
F(void, setCookie, jstring cookie, jstring url) { eng_set_cookie(S(env, url), S(env, cookie)); }
F(void, deleteAllCookies) { eng_clear_cookies(); }
F(void, setCookieMode, jint mode) { eng_cookie_mode(mode); }
F(jint, getCookieMode) { return eng_cookie_mode_get(); }
F(jint, setProxySettings, jstring host, jint port, jint protocols) { eng_proxy(S(env, host), port, protocols); return 0; }
F(jint, useProxy, jint type) { eng_proxy_type(type); return 0; }
F(jint, autoconfigureProxy, jstring url) { eng_proxy_pac(S(env, url)); return 0; }
F(jint, setProxyBypasses, jstring hosts) { eng_proxy_bypass(S(env, hosts)); return 0; }
F(jstring, getProxyBypasses) { return J(env, eng_proxy_bypass_get()); }
F(void, setJavascriptEnabled, jboolean on) { eng_js(on); }
F(void, setHttpsDialog, jboolean on) { eng_pref_set("security.warn_entering_secure", 1, on, NULL); }
F(jint, setPrefProperty__Ljava_lang_String_2Z, jstring name, jboolean v) { return eng_pref_set(S(env, name), 1, v, NULL); }
F(jint, setPrefProperty__Ljava_lang_String_2I, jstring name, jint v) { return eng_pref_set(S(env, name), 2, v, NULL); }
F(jint, setPrefProperty__Ljava_lang_String_2Ljava_lang_String_2, jstring name, jstring v) { return eng_pref_set(S(env, name), 3, 0, S(env, v)); }
F(jstring, getStringPref, jstring name) { return J(env, eng_pref_str(S(env, name))); }
F(jint, getIntPref, jstring name) { return eng_pref_int(S(env, name), 0); }
F(jint, getBoolPref, jstring name) { return eng_pref_int(S(env, name), 0) != 0; }
F(void, setRegistration, jstring name, jstring key) { refuse(env, cls, "com.melralix.linux.Registration"); }

/* ---------------------------------------------------------------- certificates */
F(void, importCertificate, jbyteArray der, jint type, jboolean trust, jstring nick)
{
	int n;
	char *p = B(env, der, &n);
	eng_cert_import(S(env, nick), p, n, trust);
	free(p);
}
F(jobjectArray, getCertificateNameList) { return certs(env, 1); }
F(jobjectArray, getCertificates) { return certs(env, 0); }
F(jbyteArray, getCertificateByName, jstring nick) { return cert(env, S(env, nick)); }
F(void, setCertificateTrust, jstring nick, jboolean trust) { eng_cert_trust(S(env, nick), trust); }
F(void, deleteCertificate, jstring nick) { eng_cert_delete(S(env, nick)); }

/* ---------------------------------------------------------------- document */
static jstring or_blank(JNIEnv *e, char *s) { return JF(e, s ? s : strdup("")); }
F(jint, getDocument, jint id) { return eng_doc(id); }
F(jstring, getDocTitle, jint d) { return JF(env, eng_title(d)); }
F(void, putDocTitle, jint d, jstring v) { eng_set_title(d, S(env, v)); }
F(jstring, getBGColor, jint d) { return JF(env, eng_doc_attr(d, "bgcolor")); }
F(jstring, getAlinkColor, jint d) { return JF(env, eng_doc_attr(d, "alink")); }
F(jstring, getFgColour, jint d) { return JF(env, eng_doc_attr(d, "text")); }
F(jstring, getLinkColour, jint d) { return JF(env, eng_doc_attr(d, "link")); }
F(jstring, getVLinkColour, jint d) { return JF(env, eng_doc_attr(d, "vlink")); }
F(void, putBgColor, jint d, jstring v) { eng_doc_set_attr(d, "bgcolor", S(env, v)); }
F(void, putAlinkColor, jint d, jstring v) { eng_doc_set_attr(d, "alink", S(env, v)); }
F(void, putFgColour, jint d, jstring v) { eng_doc_set_attr(d, "text", S(env, v)); }
F(void, putLinkColour, jint d, jstring v) { eng_doc_set_attr(d, "link", S(env, v)); }
F(void, putVLinkColour, jint d, jstring v) { eng_doc_set_attr(d, "vlink", S(env, v)); }
F(jstring, getCharSet, jint d) { return J(env, eng_charset(d)); }
F(jstring, getCookie__I, jint d) { return eng_url(d) ? JF(env, eng_cookie(eng_url(d))) : NULL; }
F(void, putCookie, jint d, jstring v) { if (eng_url(d)) eng_set_cookie(eng_url(d), S(env, v)); }
F(jstring, getDomain, jint d) { return JF(env, eng_loc(d, "hostname")); }
F(jstring, getFileModifiedDate, jint d) { return JF(env, eng_modified(d)); }
F(jstring, getReferrer, jint d) { return J(env, eng_referrer(d)); }
F(jstring, getDocURL, jint d) { return J(env, eng_url(d)); }
F(jint, getAll, jint d) { return eng_coll(d, "all"); }
F(jint, getAnchors, jint d) { return eng_coll(d, "anchors"); }
F(jint, getApplets, jint d) { return eng_coll(d, "applets"); }
F(jint, getEmbeds, jint d) { return eng_coll(d, "embeds"); }
F(jint, getForms, jint d) { return eng_coll(d, "forms"); }
F(jint, getFrames, jint d) { return eng_coll(d, "frames"); }
F(jint, getImages, jint d) { return eng_coll(d, "images"); }
F(jint, getLinks, jint d) { return eng_coll(d, "links"); }
F(jint, getActiveElement, jint d) { return eng_active(d); }
F(jint, getBody, jint d) { return eng_body(d); }
F(jint, createElement, jint d, jstring tag) { return eng_create(d, S(env, tag)); }
F(jint, getElementById, jint d, jstring v) { return eng_by_id(d, S(env, v)); }
F(void, docOpen, jint d) { eng_write(d, NULL, -1); }
F(void, docWrite, jint d, jstring v) { eng_write(d, S(env, v), 0); }
F(void, docWriteln, jint d, jstring v) { eng_write(d, S(env, v), 0); eng_write(d, "\n", 0); }
F(void, docClose, jint d) { eng_write(d, NULL, 1); }
F(jint, getElementFromPoint, jint d, jint x, jlong y, jlong unused) { return eng_at_point(d, x, (int)y); }
F(jstring, getDocSelectedText, jint d, jint frames) { return JF(env, eng_sel_text(d)); }
F(jint, createRange, jint d) { return eng_range(d, 0); }
F(jint, getSelectionAsRange, jint d, jint frames) { return eng_range(d, 1); }
F(jintArray, getChildFrames, jint d) { return (*env)->NewIntArray(env, 0); }   /* frames are not loaded */
F(void, addScrollBarListener, jint id, jint d) { }   /* scroll callbacks are always made */
F(void, documentScrollTo, jint d, jlong x, jlong y) { eng_scroll(d, (int)x, (int)y); }
F(void, deleteSelectedText, jint d) { eng_delete_sel(d); }
F(jboolean, execCommand, jint d, jstring cmd, jboolean ui, jstring v) { return eng_exec(d, S(env, cmd), S(env, v)); }

/* ---------------------------------------------------------------- collections, elements */
F(jint, getElementCollectionLength, jint c) { return eng_coll_len(c); }
F(jint, getElementCollectionItem, jint c, jint i) { return eng_coll_item(c, i); }
F(jint, getElementChildren, jint e) { return eng_children(e); }
F(jstring, getElementTag, jint e) { return JF(env, eng_tag(e)); }
F(jstring, getElementInnerHTML, jint e) { return JF(env, eng_html(e, 0)); }
F(jstring, getElementOuterHTML, jint e) { return JF(env, eng_html(e, 1)); }
F(void, putElementInnerHTML, jint e, jstring v) { eng_set_html(e, 0, S(env, v)); }
F(void, putElementOuterHTML, jint e, jstring v) { eng_set_html(e, 1, S(env, v)); }
F(void, insertElementAdjHTML, jint e, jstring where, jstring html) { eng_adjacent(e, S(env, where), S(env, html)); }
F(jstring, getElementClassName, jint e) { return or_blank(env, eng_attr(e, "class")); }
F(void, putElementClassName, jint e, jstring v) { eng_set_attr(e, "class", S(env, v)); }
F(jstring, getElementID, jint e) { return or_blank(env, eng_attr(e, "id")); }
F(void, putElementID, jint e, jstring v) { eng_set_attr(e, "id", S(env, v)); }
F(jstring, getElementTitle, jint e) { return or_blank(env, eng_attr(e, "title")); }
F(void, putElementTitle, jint e, jstring v) { eng_set_attr(e, "title", S(env, v)); }
F(jstring, getElementLang, jint e) { return or_blank(env, eng_attr(e, "lang")); }
F(void, putElementLang, jint e, jstring v) { eng_set_attr(e, "lang", S(env, v)); }
F(jstring, getElementAttribute, jint e, jstring a) { return JF(env, eng_attr(e, S(env, a))); }
F(void, setElementAttribute, jint e, jstring a, jstring v) { eng_set_attr(e, S(env, a), S(env, v)); }
F(jint, removeElementAttribute, jint e, jstring a) { return eng_remove_attr(e, S(env, a)); }
F(void, scrollElementIntoView, jint e, jboolean top) { eng_into_view(e, top); }
F(void, ElementClick, jint e) { eng_click(e); }
F(jint, ElementContains, jint a, jint b) { return eng_contains(a, b); }
F(jint, ElementEquals, jint a, jint b) { return eng_same(a, b); }
F(jint, getElementParentElement, jint e) { return eng_parent(e); }
F(jint, getElementOffsetTop, jint e) { int x, y, w, h; eng_box(e, &x, &y, &w, &h); return y; }
F(jint, getElementOffsetLeft, jint e) { int x, y, w, h; eng_box(e, &x, &y, &w, &h); return x; }
F(jint, getElementOffsetWidth, jint e) { int x, y, w, h; eng_box(e, &x, &y, &w, &h); return w; }
F(jint, getElementOffsetHeight, jint e) { int x, y, w, h; eng_box(e, &x, &y, &w, &h); return h; }
F(jint, getElementSourceIndex, jint e) { return eng_source_index(e); }
F(jint, getElementOffsetParent, jint e) { return eng_offset_parent(e); }
F(jboolean, isElementTextNode, jint e) { return eng_is_text(e); }
F(jstring, getElementTextNodeText, jint e) { return JF(env, eng_is_text(e) ? eng_text(e) : NULL); }
F(jstring, getElementValue, jint e) { return JF(env, eng_value(e)); }
F(void, setElementValue, jint e, jstring v) { eng_set_value(e, S(env, v)); }

/* ---------------------------------------------------------------- ranges */
F(jstring, rangeToString, jint r) { return JF(env, eng_range_text(r)); }
F(jint, getRangeStartContainer, jint r) { int o; return eng_range_node(r, 0, &o); }
F(jint, getRangeStartOffset, jint r) { int o; eng_range_node(r, 0, &o); return o; }
F(jint, getRangeEndContainer, jint r) { int o; return eng_range_node(r, 1, &o); }
F(jint, getRangeEndOffset, jint r) { int o; eng_range_node(r, 1, &o); return o; }
F(void, setRangeStart, jint r, jint n, jint off) { eng_range_set(r, 0, n, off, 0); }
F(void, setRangeEnd, jint r, jint n, jint off) { eng_range_set(r, 1, n, off, 0); }
F(void, setRangeStartBefore, jint r, jint n) { eng_range_set(r, 0, n, 0, -1); }
F(void, setRangeStartAfter, jint r, jint n) { eng_range_set(r, 0, n, 0, 1); }
F(void, setRangeEndBefore, jint r, jint n) { eng_range_set(r, 1, n, 0, -1); }
F(void, setRangeEndAfter, jint r, jint n) { eng_range_set(r, 1, n, 0, 1); }
F(void, collapseRange, jint r, jboolean start) { eng_range_collapse(r, start); }
F(void, deleteRangeContents, jint r) { eng_range_delete(r); }
F(void, surroundRangeContents, jint r, jint e) { eng_range_surround(r, e); }
F(jint, getRangeAncestorContainer, jint r) { return eng_range_ancestor(r); }
