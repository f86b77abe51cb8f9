/*
 * engine.h - the plain stand-in for the native browser engines (Gecko on Linux, WebKit on
 * OS X, Internet Explorer on Windows) and the product's native glue. It renders nothing.
 *
 * One engine core, shared by the JNI bindings (linux.c, osx.c, windows.c). It has no JNI in
 * it: a binding maps its natives to these calls and turns the callbacks below into calls of
 * its Java methods. libcurl fetches (file: and http:), libxml2's HTML parser holds each page,
 * duktape runs the scripts.
 *
 * Ids: every browser, document, element, collection and range is an int id from one table
 * (0 = none). A handle of a page dies when its browser loads another page;
 * calls on a dead id do nothing and return 0 / NULL. Wherever a browser id is asked for, any
 * handle that belongs to the browser will do too (a document id, say).
 * Strings: UTF-8. Strings handed in are copied. A returned `char *` is malloc'd and the
 * caller frees it; a returned `const char *` belongs to the core.
 * Threads: none of its own. Every callback runs inside a call into the core, on the caller's
 * thread; a load runs to its end inside eng_load() (a custom protocol load waits for
 * eng_proto_stop()). The core is not thread-safe: call it from one thread (the Java queue).
 * Calls from inside a callback are allowed (a listener may start another load; the first
 * one then stops where it is).
 * JNI_OnLoad lives in jni.c: it stores the VM in `stub_vm` (a JavaVM *), for every binding.
 */
#ifndef ENGINE_H
#define ENGINE_H

#include <stddef.h>

/* The binding's callbacks. Any may be NULL. `u` is eng_cb.u; `id` is the browser id. */
typedef struct eng_cb {
	void *u;
	/* before anything else happens for a load: nonzero blocks it */
	int (*intercept)(void *u, int id, const char *url);
	void (*before_nav)(void *u, int id, const char *url, const char *post, const char *headers);
	/* raw request headers "Name: value\r\n..."; return malloc'd changed/added lines or NULL */
	char *(*req_headers)(void *u, int id, const char *url, const char *raw);
	/* code 0 for file:; status = reason phrase ("OK") */
	void (*response)(void *u, int id, const char *url, int code, const char *status,
	                 const char *resp_headers, const char *req_headers);
	void (*net_status)(void *u, int id, int status);  /* 1 redirecting, 2 transferring */
	void (*net_error)(void *u, int id, int failure);  /* 1 dns, 2 connect, 3 timeout, 4 cancelled */
	void (*url)(void *u, int id, const char *url);
	void (*title)(void *u, int id, const char *title);
	void (*link)(void *u, int id, const char *url);     /* the link a click follows */
	void (*status)(void *u, int id, const char *text);  /* script set window.status */
	void (*progress)(void *u, int id, int cur, int max);
	void (*doc_load)(void *u, int id);
	void (*doc_stop)(void *u, int id);
	/* script dialog. type: 0 alert, 2 confirm, 7 prompt. Return the button: 0 nobody
	   answered, 1 OK, 2 cancel, 3 yes, 4 no; a prompt's text goes to *answer (malloc'd) */
	int (*prompt)(void *u, int id, int type, const char *title, const char *text, char **answer);
	/* type 0 down, 1 up, 2 press; ch 0xFFFF when the key makes no character */
	void (*key)(void *u, int id, int type, int mods, int key, int ch);
	/* type 0 down, 1 up, 2 click; elem = element id (0: none); x, y in the view */
	void (*mouse)(void *u, int id, int type, int x, int y, int button, int elem);
	/* type 0 check box checked, 1 unchecked, 2 radio selected, 3 text changed, 4 button */
	void (*form)(void *u, int id, int type, int elem);
	void (*scroll)(void *u, int id, int doc, long x, long y);
	/* a registered scheme: answer with eng_proto_start/data/stop(id, req, ...) */
	void (*protocol)(void *u, int id, const char *url, int req, const char *post);
	void (*print)(void *u, int id, const char *file);   /* a PostScript file of the page */
	int (*new_window)(void *u, int id);                  /* script window.open: new id or 0 */
	void (*close)(void *u, int id);                      /* script window.close */
	void (*resized)(void *u, int id, int w, int h);      /* script resizeTo */
	void (*visible)(void *u, int id, int v);
} eng_cb;

/* Browsers */
int eng_spawn(const eng_cb *cb);        /* a new browser showing about:blank; its id */
void eng_kill(int id);
void eng_show(int id, int visible);     /* visible callback */
void eng_resize(int id, int w, int h);  /* the view size in pixels */
void eng_size(int id, int *w, int *h);
int eng_txn(int id);                    /* transaction id: counts the loads */

/* Loading. Each runs the whole load with its callbacks. url may lack a scheme ("host/x" is
   http:, "/x" is file:); "javascript:..." runs the script. */
void eng_load(int id, const char *url);
void eng_post(int id, const char *url, const void *data, int n, const char *type, const char *headers);
void eng_load_html(int id, const char *html, const char *base);  /* base "" = about:blank */
void eng_stop(int id);
void eng_reload(int id);
int eng_can_go(int id, int step);       /* step -1 back, 1 forward */
void eng_go(int id, int step);
const char *eng_url(int id);
const char *eng_source(int id);         /* the page as fetched */
const char *eng_charset(int id);
char *eng_title(int id);
char *eng_modified(int id);             /* document.lastModified, "MM/DD/YYYY hh:mm:ss" */
const char *eng_referrer(int id);
void eng_register(int id, const char *scheme);
void eng_proto_start(int id, int req, const char *type);  /* the data is parsed as HTML */
void eng_proto_data(int id, int req, const void *data, int n);
void eng_proto_stop(int id, int req, int code);  /* code 0 = ok: the data becomes the page */
void eng_proxy_auth(int id, const char *user, const char *pass);
void eng_images(int id, int on);        /* off: host images are not used; an <img> without
                                           width/height is laid out as its alt text */
void eng_image_url(int id, int n, int w, int h);  /* <img src="n"> is a w x h host image */
void eng_about(int id);
int eng_save(int id, const char *path); /* writes the page's HTML; 0 on failure */
void eng_print(int id);                 /* writes a blank PostScript page, print callback */
unsigned eng_bgcolor(int id);           /* 0xAARRGGBB of the blank page picture */

/* View: a plain layout model stands in for rendering. The view is the size set by
   eng_resize (800 x 600 until then); text is 8 x 16 px a character at zoom 100; blocks start
   new lines; images and form controls take their width/height (or size, cols, rows). */
void eng_zoom(int id, int percent);
int eng_zoom_get(int id);
void eng_extent(int id, int *w, int *h);      /* size of the laid-out page */
void eng_scroll_pos(int id, int *x, int *y);
void eng_scroll(int id, int x, int y);        /* clamped; scroll callback */
void eng_edit(int id, int on);                /* editing mode: typing, paste and cut change the page */
void eng_key(int id, int type, int key, int mods);  /* type 401 pressed, 402 released,
                                                       400 typed, 0 a whole key stroke */
/* selects the next match (wrapping round); 1 if there is one */
int eng_find(int id, const char *text, int forward, int match_case);
char *eng_sel_text(int id);
void eng_select_all(int id);
void eng_copy(int id);
void eng_cut(int id);
void eng_paste(int id);
void eng_delete_sel(int id);
void eng_insert_html(int id, const char *html);  /* replaces the selection (or appends) */
/* execCommand; 1 done. Also "unselect", and "undo" / "redo" of the editing changes above */
int eng_exec(int id, const char *cmd, const char *value);

/* Scripts */
void eng_script(int id, const char *code);
char *eng_script_result(int id, const char *code);  /* String(result); "" for undefined; NULL on error or when off */

/* Document (id: the browser or any of its handles) */
int eng_doc(int id);
int eng_body(int id);
int eng_active(int id);                 /* the focused element, or the body */
int eng_by_id(int id, const char *eid);
int eng_create(int id, const char *tag);
/* collections of the page: "all", "anchors", "applets", "embeds", "forms", "frames",
   "images", "links", "scripts" */
int eng_coll(int id, const char *what);
int eng_at_point(int id, int x, int y); /* x, y in the view */
char *eng_doc_attr(int id, const char *name);    /* an attribute of <body> ("bgcolor", "text", ...) */
void eng_doc_set_attr(int id, const char *name, const char *v);
void eng_set_title(int id, const char *title);
void eng_write(int id, const char *html, int open_close);  /* -1 open, 0 write, 1 close */
int eng_range(int id, int selection);   /* a new range: empty, or a copy of the selection */

/* Collections */
int eng_coll_len(int cid);
int eng_coll_item(int cid, int i);
int eng_children(int eid);

/* Elements */
char *eng_tag(int eid);                 /* upper case; "#text" for a text node */
int eng_is_text(int eid);
char *eng_text(int eid);
char *eng_html(int eid, int outer);
void eng_set_html(int eid, int outer, const char *html);
void eng_adjacent(int eid, const char *where, const char *html);
char *eng_attr(int eid, const char *name);       /* NULL when not set */
void eng_set_attr(int eid, const char *name, const char *v);
int eng_remove_attr(int eid, const char *name);
char *eng_value(int eid);
void eng_set_value(int eid, const char *v);
void eng_box(int eid, int *x, int *y, int *w, int *h);  /* in the page */
int eng_parent(int eid);
int eng_offset_parent(int eid);
int eng_source_index(int eid);
int eng_contains(int a, int b);
int eng_same(int a, int b);
void eng_click(int eid);                /* mouse and form callbacks, follows links, submits */
void eng_into_view(int eid, int top);

/* The page's location. part: "protocol" or "hostname" */
char *eng_loc(int id, const char *part);
void eng_loc_go(int id, const char *url);   /* a url relative to the page's */

/* Ranges. end: 0 start, 1 end. rel: 0 at (node, off), -1 before node, 1 after node */
char *eng_range_text(int rid);
int eng_range_node(int rid, int end, int *off);
void eng_range_set(int rid, int end, int node, int off, int rel);
void eng_range_collapse(int rid, int to_start);
void eng_range_delete(int rid);
void eng_range_surround(int rid, int eid);
int eng_range_ancestor(int rid);

/* Settings, for all browsers. Prefs are the store: setters below write Gecko's pref names. */
int eng_pref_set(const char *name, int type, int i, const char *s);  /* type 1 bool, 2 int, 3 string */
int eng_pref_int(const char *name, int def);                          /* bool or int */
const char *eng_pref_str(const char *name);
void eng_js(int on);
int eng_js_on(void);
void eng_cookie_mode(int mode);         /* 1 accept all, 2 only for the server that sets them, 3 none */
int eng_cookie_mode_get(void);
char *eng_cookie(const char *url);      /* "a=1; b=2" for the url */
void eng_set_cookie(const char *url, const char *cookie); /* a Set-Cookie value */
void eng_clear_cookies(void);
/* protocols: bits 1 ftp, 2 http, 4 https, 8 socks, 16 gopher */
void eng_proxy(const char *host, int port, int protocols);
void eng_proxy_type(int type);          /* 0/3 direct, 1 manual, 2 autoconfig url (not run: direct) */
void eng_proxy_pac(const char *url);
void eng_proxy_bypass(const char *hosts);
const char *eng_proxy_bypass_get(void);

/* Certificates: DER bytes by nickname, with a trust flag */
void eng_cert_import(const char *nick, const void *der, int n, int trust);
int eng_cert_get(int i, const char **nick, const void **der, int *n, int *trust);  /* 0 past the end */
int eng_cert_find(const char *nick);    /* index or -1 */
void eng_cert_trust(const char *nick, int trust);
void eng_cert_delete(const char *nick);

#endif
