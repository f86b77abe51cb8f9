/*
 * engine.c - the plain stand-in for the native browser engines (Gecko, WebKit, Internet
 * Explorer) and the product's native glue: the engine core that the JNI bindings share.
 * It renders nothing. libcurl fetches, libxml2's HTML parser holds the page, duktape runs
 * scripts, and a plain layout model (see engine.h) stands in for rendering.
 */
#define _GNU_SOURCE
#include "engine.h"
#include <ctype.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <unistd.h>
#include <curl/curl.h>
#include <duktape.h>
#include <libxml/HTMLparser.h>
#include <libxml/HTMLtree.h>
#include <libxml/uri.h>

typedef xmlNodePtr N;
#define ELEM(n) ((n) && (n)->type == XML_ELEMENT_NODE)
#define TEXT(n) ((n) && ((n)->type == XML_TEXT_NODE || (n)->type == XML_CDATA_SECTION_NODE))
#define NAME(n) ((const char *)(n)->name)
#define IS(n, t) (ELEM(n) && !strcmp(NAME(n), t))
#define CALL(b, f, ...) do { if ((b)->cb->f) (b)->cb->f((b)->cb->u, __VA_ARGS__); } while (0)
#define CAT(o, s) grow((char *)(s), 1, strlen(s), (o))
#define NEW (-1)      /* history: a new entry */
#define REPLACE (-2)  /* history: replaces the current entry */

typedef struct { char *p; size_t n; } Buf;
typedef struct { N a, b; int ao, bo; } Rg;   /* a range: start (a, ao), end (b, bo) */
typedef struct { char *url, *html; } Entry;  /* history; html is set for given content */
typedef struct Sn { char *html; struct Sn *next; } Sn;  /* undo and redo: the body's HTML */
typedef struct {
	const eng_cb *cb;
	char *url, *src, *ref, *status, *wbuf, *schemes, *purl, *puser, *ppass;
	Buf pdata;                                /* data of a custom protocol load */
	htmlDocPtr doc;
	duk_context *js;
	N *dead, focus;                           /* nodes taken out of the page; focused element */
	int ndead, nhist, pos, w, h, sx, sy, zoom, edit, noimg, txn, req, reqat, *imgs, nimgs;
	Entry *hist;
	Rg sel;
	Sn *undo, *redo;
	time_t mod;
} Br;
enum { K_BR = 1, K_DOC, K_NODE, K_COLL, K_RANGE };
typedef struct { int kind, br, n; xmlDocPtr doc; Rg r; N *list; Br *p; } Obj;  /* node: r.a */
typedef struct Ck { char *dom, *path, *name, *val; int host; time_t exp; struct Ck *next; } Ck;
typedef struct Pf { char *name, *s; int i, t; struct Pf *next; } Pf;
typedef struct { char *nick; void *der; int n, trust; } Cert;

static Obj *objs;
static int nobjs = 1;
static Ck *jar;
static Pf *prefs;
static Cert *certs;
static int ncerts, js_id, js_depth, nzomb;
static duk_context **zomb;                    /* heaps to free once no script runs */
static char *clip;                            /* the clipboard */

static const char *BLOCK = "|html|body|div|p|h1|h2|h3|h4|h5|h6|ul|ol|li|dl|dt|dd|table|tr|form|pre"
	"|blockquote|center|hr|section|article|header|footer|nav|main|address|fieldset|";
static const char *HIDDEN = "|head|script|style|title|meta|link|noscript|template|";
static const char *EMPTY_PAGE = "<html><head></head><body></body></html>";

/* ---------------------------------------------------------------- small helpers */
static char *sdup(const char *s) { return s ? strdup(s) : NULL; }
static void set(char **p, const char *s) { char *o = *p; *p = sdup(s); free(o); }
static void push(Sn **s, char *html) { Sn *t = malloc(sizeof *t); t->html = html; t->next = *s; *s = t; }
static char *pop(Sn **s) { Sn *t = *s; char *h = t->html; *s = t->next; free(t); return h; }
static void forget(Sn **s) { while (*s) free(pop(s)); }
static int in(const char *list, const char *name)
{
	char k[64];
	snprintf(k, sizeof k, "|%s|", name);
	return strstr(list, k) != NULL;
}
static size_t grow(char *d, size_t s, size_t k, void *u)
{
	Buf *b = u;
	b->p = realloc(b->p, b->n + s * k + 1);
	memcpy(b->p + b->n, d, s * k);
	b->n += s * k;
	b->p[b->n] = 0;
	return s * k;
}
static char *lower(const char *s)
{
	char *r = sdup(s);
	for (char *p = r; p && *p; p++) *p = tolower((unsigned char)*p);
	return r;
}

/* ---------------------------------------------------------------- the id table */
static int mk(int kind, int br, xmlDocPtr doc)
{
	if (!(nobjs & (nobjs - 1))) objs = realloc(objs, 2 * nobjs * sizeof *objs);
	memset(&objs[nobjs], 0, sizeof *objs);
	objs[nobjs].kind = kind;
	objs[nobjs].br = br ? br : nobjs;
	objs[nobjs].doc = doc;
	return nobjs++;
}
static Obj *ob(int id, int kind)
{
	return id > 0 && id < nobjs && objs[id].kind && (!kind || objs[id].kind == kind) ? &objs[id] : NULL;
}
static Br *br(int id)
{
	Obj *o = ob(id, 0);
	return o && (o = ob(o->br, K_BR)) ? o->p : NULL;
}
static Br *live(int id, int txn)   /* the browser, if no other load began meanwhile */
{
	Br *b = br(id);
	return b && b->txn == txn ? b : NULL;
}
static int owner(int id) { Obj *o = ob(id, 0); return o ? o->br : 0; }
static N el(int id) { Obj *o = ob(id, K_NODE); return o ? o->r.a : NULL; }
static int nid(int id, N n)        /* the handle of a node (made on first use) */
{
	int kind = n && n->type == XML_HTML_DOCUMENT_NODE ? K_DOC : K_NODE;
	if (!n || !(id = owner(id))) return 0;
	intptr_t h = (intptr_t)n->_private;
	if (!ob(h, kind)) {
		h = mk(kind, id, n->doc);
		objs[h].r.a = n;
		n->_private = (void *)h;
	}
	return h;
}

/* ---------------------------------------------------------------- tree helpers */
static N next(N n, N root)         /* pre-order successor, not leaving root */
{
	if (n->children) return n->children;
	for (; n && n != root; n = n->parent)
		if (n->next) return n->next;
	return NULL;
}
static N find(N root, const char *tag)
{
	for (N n = root; n; n = next(n, root))
		if (IS(n, tag)) return n;
	return NULL;
}
static N body(Br *b) { return b && b->doc ? find((N)b->doc, "body") : NULL; }
static int idx(N n) { int i = 0; while ((n = n->prev)) i++; return i; }
static int nkids(N n) { int i = 0; for (n = n->children; n; n = n->next) i++; return i; }
static int within(N n, N a) { while (n && n != a) n = n->parent; return n != NULL; }
static char *attr(N n, const char *name)
{
	char *k = lower(name);
	xmlChar *v = ELEM(n) && k ? xmlGetProp(n, (xmlChar *)k) : NULL;
	char *r = sdup((char *)v);
	xmlFree(v);
	free(k);
	return r;
}
static int num(N n, const char *name, int def)
{
	char *v = attr(n, name);
	int r = v && *v ? atoi(v) : def;
	free(v);
	return r;
}
static int attr_is(N n, const char *name, const char *val)
{
	char *v = attr(n, name);
	int r = v ? !strcasecmp(v, val) : !*val;
	free(v);
	return r;
}
static int itype(N n, const char *list)  /* an <input> whose type is in list */
{
	char *t = IS(n, "input") ? attr(n, "type") : NULL, *l = lower(t && *t ? t : "text");
	int r = IS(n, "input") && in(list, l);
	free(t);
	free(l);
	return r;
}
static char *text(N n)
{
	xmlChar *c = n ? xmlNodeGetContent(n) : NULL;
	char *r = strdup(c ? (char *)c : "");
	xmlFree(c);
	return r;
}
static void set_text(N n, const char *s, size_t len)  /* content of a text node */
{
	char *c = strndup(s, len);
	xmlNodeSetContent(n, (xmlChar *)c);
	free(c);
}
static void ins(N parent, N before, N n)  /* links without libxml2's merging of text nodes */
{
	n->parent = parent;
	n->next = before;
	n->prev = before ? before->prev : parent->last;
	if (n->prev) n->prev->next = n; else parent->children = n;
	if (before) before->prev = n; else parent->last = n;
}
static void insl(N parent, N before, N list)
{
	while (list) {
		N nx = list->next;
		list->next = list->prev = NULL;
		ins(parent, before, list);
		list = nx;
	}
}
static void bury(Br *b, N n)      /* takes a node out of the page, keeping it for its handles */
{
	xmlUnlinkNode(n);
	for (int i = 0; i < b->ndead; i++)
		if (b->dead[i] == n) return;
	b->dead = realloc(b->dead, (b->ndead + 1) * sizeof(N));
	b->dead[b->ndead++] = n;
}
static N frag(Br *b, const char *html)  /* parsed HTML as an unlinked list of nodes of the page */
{
	char *s = malloc(strlen(html) + 32);
	sprintf(s, "<html><body>%s</body></html>", html);
	htmlDocPtr d = htmlReadMemory(s, strlen(s), NULL, "UTF-8",
		HTML_PARSE_RECOVER | HTML_PARSE_NOERROR | HTML_PARSE_NOWARNING | HTML_PARSE_NONET);
	N bd = d ? find((N)d, "body") : NULL;
	N r = bd && bd->children ? xmlDocCopyNodeList(b->doc, bd->children) : NULL;
	xmlFreeDoc(d);
	free(s);
	return r;
}
static char *dump(Br *b, N n, int outer)
{
	xmlBufferPtr buf = xmlBufferCreate();
	xmlOutputBufferPtr o = xmlOutputBufferCreateBuffer(buf, NULL);
	for (N c = outer ? n : n->children; c; c = outer ? NULL : c->next)
		htmlNodeDumpFormatOutput(o, b->doc, c, "UTF-8", 0);
	xmlOutputBufferClose(o);
	char *r = strdup((char *)xmlBufferContent(buf));
	xmlBufferFree(buf);
	return r;
}

/* ---------------------------------------------------------------- pages */
static void dropjs(Br *b)
{
	if (!b->js) return;
	if (js_depth) {
		zomb = realloc(zomb, (nzomb + 1) * sizeof *zomb);
		zomb[nzomb++] = b->js;
	} else duk_destroy_heap(b->js);
	b->js = NULL;
}
static void drop(Br *b)            /* frees the page and kills its handles */
{
	if (!b->doc) return;
	for (int i = 1; i < nobjs; i++)   /* (a later page may get the same address: dead ids stay dead) */
		if (objs[i].kind && objs[i].kind != K_BR && objs[i].doc == b->doc) {
			free(objs[i].list);
			objs[i].list = NULL;
			objs[i].kind = 0;
		}
	for (int i = 0; i < b->ndead; i++)
		if (!b->dead[i]->parent) xmlFreeNode(b->dead[i]);
	b->ndead = 0;
	xmlFreeDoc(b->doc);
	b->doc = NULL;
	b->focus = NULL;
	memset(&b->sel, 0, sizeof b->sel);
	forget(&b->undo);
	forget(&b->redo);
	dropjs(b);
}
static void parse(Br *b, const char *src, size_t n, const char *url, const char *cs)
{
	drop(b);
	b->doc = htmlReadMemory(n ? src : EMPTY_PAGE, n ? (int)n : (int)strlen(EMPTY_PAGE), url, cs,
		HTML_PARSE_RECOVER | HTML_PARSE_NOERROR | HTML_PARSE_NOWARNING | HTML_PARSE_NONET);
	if (!b->doc) b->doc = htmlReadMemory(EMPTY_PAGE, strlen(EMPTY_PAGE), url, NULL, 0);
}

int eng_spawn(const eng_cb *cb)
{
	static const eng_cb none;
	Br *b = calloc(1, sizeof *b);
	int id = mk(K_BR, 0, NULL);
	objs[id].p = b;
	b->cb = cb ? cb : &none;
	b->zoom = 100;
	b->pos = -1;
	b->url = strdup("about:blank");
	b->src = strdup("");
	b->mod = time(NULL);
	parse(b, "", 0, b->url, NULL);
	return id;
}
void eng_kill(int id)
{
	Br *b = br(id);
	if (!b || owner(id) != id) return;
	drop(b);
	for (int i = 1; i < nobjs; i++)
		if (objs[i].kind && objs[i].br == id) objs[i].kind = 0;
	for (int i = 0; i < b->nhist; i++) { free(b->hist[i].url); free(b->hist[i].html); }
	free(b->hist); free(b->dead); free(b->imgs); free(b->pdata.p);
	free(b->url); free(b->src); free(b->ref); free(b->status); free(b->wbuf);
	free(b->schemes); free(b->purl); free(b->puser); free(b->ppass);
	free(b);
}
void eng_show(int id, int v) { Br *b = br(id); if (b) CALL(b, visible, owner(id), v); }
void eng_resize(int id, int w, int h) { Br *b = br(id); if (b) { b->w = w; b->h = h; } }
int eng_txn(int id) { Br *b = br(id); return b ? b->txn : 0; }
static int vw(Br *b) { return b->w > 0 ? b->w : 800; }
static int vh(Br *b) { return b->h > 0 ? b->h : 600; }
void eng_size(int id, int *w, int *h) { Br *b = br(id); *w = b ? vw(b) : 0; *h = b ? vh(b) : 0; }

/* ---------------------------------------------------------------- prefs and settings */
static Pf *pf(const char *name, int make)
{
	Pf *p;
	for (p = prefs; p && strcmp(p->name, name); p = p->next) ;
	if (!p && make) {
		p = calloc(1, sizeof *p);
		p->name = strdup(name);
		p->next = prefs;
		prefs = p;
	}
	return p;
}
int eng_pref_set(const char *name, int type, int i, const char *s)
{
	if (!name) return 1;
	Pf *p = pf(name, 1);
	p->t = type;
	p->i = type == 1 ? i != 0 : i;
	set(&p->s, type == 3 ? s : NULL);
	return 0;
}
int eng_pref_int(const char *name, int def) { Pf *p = name ? pf(name, 0) : NULL; return p && p->t != 3 ? p->i : def; }
const char *eng_pref_str(const char *name) { Pf *p = name ? pf(name, 0) : NULL; return p && p->t == 3 ? p->s : NULL; }
void eng_js(int on) { eng_pref_set("javascript.enabled", 1, on, NULL); }
int eng_js_on(void) { return eng_pref_int("javascript.enabled", 1); }
void eng_cookie_mode(int mode) { if (mode >= 1 && mode <= 3) eng_pref_set("network.cookie.cookieBehavior", 2, mode - 1, NULL); }
int eng_cookie_mode_get(void) { return eng_pref_int("network.cookie.cookieBehavior", 0) + 1; }
static const char *PROXY[] = { "ftp", "http", "ssl", "socks", "gopher" };
void eng_proxy(const char *host, int port, int protocols)
{
	char k[64];
	for (int i = 0; i < 5; i++)
		if (protocols & 1 << i) {
			snprintf(k, sizeof k, "network.proxy.%s", PROXY[i]);
			eng_pref_set(k, 3, 0, host);
			strcat(k, "_port");
			eng_pref_set(k, 2, port, NULL);
		}
}
void eng_proxy_type(int type) { eng_pref_set("network.proxy.type", 2, type, NULL); }
void eng_proxy_pac(const char *url) { eng_pref_set("network.proxy.autoconfig_url", 3, 0, url); eng_proxy_type(2); }
void eng_proxy_bypass(const char *hosts) { eng_pref_set("network.proxy.no_proxies_on", 3, 0, hosts); }
const char *eng_proxy_bypass_get(void) { return eng_pref_str("network.proxy.no_proxies_on"); }
void eng_proxy_auth(int id, const char *user, const char *pass)
{
	Br *b = br(id);
	if (b) { set(&b->puser, user); set(&b->ppass, pass); }
}

/* ---------------------------------------------------------------- certificates */
int eng_cert_find(const char *nick)
{
	for (int i = 0; nick && i < ncerts; i++)
		if (!strcmp(certs[i].nick, nick)) return i;
	return -1;
}
void eng_cert_import(const char *nick, const void *der, int n, int trust)
{
	int i = eng_cert_find(nick);
	if (!nick || !der || n <= 0) return;
	if (i < 0) {
		certs = realloc(certs, (ncerts + 1) * sizeof *certs);
		i = ncerts++;
		certs[i].nick = strdup(nick);
	} else free(certs[i].der);
	certs[i].der = malloc(n);
	memcpy(certs[i].der, der, n);
	certs[i].n = n;
	certs[i].trust = trust;
}
int eng_cert_get(int i, const char **nick, const void **der, int *n, int *trust)
{
	if (i < 0 || i >= ncerts) return 0;
	*nick = certs[i].nick; *der = certs[i].der; *n = certs[i].n; *trust = certs[i].trust;
	return 1;
}
void eng_cert_trust(const char *nick, int trust) { int i = eng_cert_find(nick); if (i >= 0) certs[i].trust = trust; }
void eng_cert_delete(const char *nick)
{
	int i = eng_cert_find(nick);
	if (i < 0) return;
	free(certs[i].nick);
	free(certs[i].der);
	certs[i] = certs[--ncerts];
}

/* ---------------------------------------------------------------- cookies */
static char *part(const char *url, CURLUPart what)
{
	CURLU *h = curl_url();
	char *s = NULL, *r = NULL;
	if (url && !curl_url_set(h, CURLUPART_URL, url, CURLU_NON_SUPPORT_SCHEME)
	    && !curl_url_get(h, what, &s, 0)) r = strdup(s);
	curl_free(s);
	curl_url_cleanup(h);
	return r;
}
static int dmatch(const char *host, const char *dom)
{
	size_t h = strlen(host), d = strlen(dom);
	return !strcasecmp(host, dom) || (h > d && host[h - d - 1] == '.' && !strcasecmp(host + h - d, dom));
}
static void ckfree(Ck *c) { free(c->dom); free(c->path); free(c->name); free(c->val); free(c); }
static char *trim(char *s)
{
	while (isspace((unsigned char)*s)) s++;
	for (char *e = s + strlen(s); e > s && isspace((unsigned char)e[-1]); ) *--e = 0;
	return s;
}
void eng_set_cookie(const char *url, const char *cookie)
{
	char *host = part(url, CURLUPART_HOST), *path = part(url, CURLUPART_PATH), *line = sdup(cookie);
	char *sv, *p, *e;
	int mode = eng_cookie_mode_get(), gone = 0;
	if (mode == 3 || !host || !line || !(p = strtok_r(line, ";", &sv)) || !(e = strchr(p, '='))) goto out;
	*e = 0;
	if (!path) path = strdup("/");
	Ck c = { host, path, trim(p), trim(e + 1), 1, 0, NULL };
	if ((e = strrchr(c.path, '/'))) e[e == c.path] = 0;   /* default path: the directory */
	while ((p = strtok_r(NULL, ";", &sv))) {
		char *v = strchr(p, '=');
		if (v) *v++ = 0;
		p = trim(p);
		if (v && !strcasecmp(p, "domain")) {
			v = trim(v);
			v += *v == '.';
			if (!dmatch(host, v) && mode == 2) goto out;   /* for another server: blocked */
			c.dom = v;
			c.host = 0;
		} else if (v && !strcasecmp(p, "path")) c.path = strdup(trim(v)), free(path), path = c.path;
		else if (v && !strcasecmp(p, "max-age")) gone = atol(v) <= 0 || (c.exp = time(NULL) + atol(v), 0);
		else if (v && !strcasecmp(p, "expires")) c.exp = curl_getdate(v, NULL), gone = c.exp != -1 && c.exp <= time(NULL);
	}
	for (Ck **k = &jar; *k; k = &(*k)->next) {
		Ck *o = *k;
		if (!strcasecmp(o->dom, c.dom) && !strcmp(o->path, c.path) && !strcmp(o->name, c.name)) {
			*k = o->next;
			ckfree(o);
			break;
		}
	}
	if (!gone) {
		Ck *n = malloc(sizeof *n);
		*n = c;
		n->dom = strdup(c.dom); n->path = strdup(c.path); n->name = strdup(c.name); n->val = strdup(c.val);
		n->exp = c.exp == -1 ? 0 : c.exp;
		n->next = jar;
		jar = n;
	}
out:
	free(host); free(path); free(line);
}
char *eng_cookie(const char *url)
{
	char *host = part(url, CURLUPART_HOST), *path = part(url, CURLUPART_PATH);
	Buf o = { strdup(""), 0 };
	for (Ck *c = jar; c && host && eng_cookie_mode_get() != 3; c = c->next)
		if ((!c->exp || c->exp > time(NULL)) && (c->host ? !strcasecmp(host, c->dom) : dmatch(host, c->dom))
		    && !strncmp(path ? path : "/", c->path, strlen(c->path))) {
			if (o.n) CAT(&o, "; ");
			CAT(&o, c->name); CAT(&o, "="); CAT(&o, c->val);
		}
	free(host); free(path);
	return o.p;
}
void eng_clear_cookies(void)
{
	while (jar) {
		Ck *c = jar;
		jar = c->next;
		ckfree(c);
	}
}

/* ---------------------------------------------------------------- scripts */
static const char *arg(duk_context *c, int i) { return duk_is_undefined(c, i) ? "" : duk_safe_to_string(c, i); }
static int dialog(int type, const char *msg, char **ans)
{
	Br *b = br(js_id);
	return b && b->cb->prompt ? b->cb->prompt(b->cb->u, js_id, type, b->url, msg, ans) : 0;
}
static duk_ret_t js_alert(duk_context *c) { dialog(0, arg(c, 0), NULL); return 0; }
static duk_ret_t js_confirm(duk_context *c)
{
	int r = dialog(2, arg(c, 0), NULL);
	duk_push_boolean(c, r == 1 || r == 3);
	return 1;
}
static duk_ret_t js_prompt(duk_context *c)
{
	char *a = NULL;
	int r = dialog(7, arg(c, 0), &a);
	if (r == 1 || r == 3) duk_push_string(c, a ? a : arg(c, 1)); else duk_push_null(c);
	free(a);
	return 1;
}
static duk_ret_t js_open(duk_context *c)
{
	Br *b = br(js_id);
	int id = b && b->cb->new_window ? b->cb->new_window(b->cb->u, js_id) : 0;
	if ((b = br(js_id)) && id && !duk_is_undefined(c, 0)) {
		xmlChar *u = xmlBuildURI((xmlChar *)duk_safe_to_string(c, 0), (xmlChar *)b->url);
		eng_load(id, u ? (char *)u : duk_safe_to_string(c, 0));
		xmlFree(u);
	}
	duk_push_null(c);
	return 1;
}
static duk_ret_t js_close(duk_context *c) { Br *b = br(js_id); if (b) CALL(b, close, js_id); return 0; }
static duk_ret_t js_resize(duk_context *c)
{
	Br *b = br(js_id);
	if (b) CALL(b, resized, js_id, duk_to_int(c, 0), duk_to_int(c, 1));
	return 0;
}
static duk_ret_t js_status(duk_context *c)
{
	Br *b = br(js_id);
	if (!b) return 0;
	if (duk_get_top(c)) { set(&b->status, arg(c, 0)); CALL(b, status, js_id, b->status); return 0; }
	duk_push_string(c, b->status ? b->status : "");
	return 1;
}
static char *run(int id, const char *code, int want)
{
	Br *b = br(id);
	char *r = NULL;
	if (!b || !code || !eng_js_on()) return NULL;
	id = owner(id);
	if (!b->js) {
		static const duk_function_list_entry fns[] = { { "alert", js_alert, 1 },
			{ "confirm", js_confirm, 1 }, { "prompt", js_prompt, 2 }, { "open", js_open, 1 },
			{ "close", js_close, 0 }, { "resizeTo", js_resize, 2 }, { NULL, NULL, 0 } };
		duk_context *c = b->js = duk_create_heap_default();
		duk_push_global_object(c);
		duk_put_function_list(c, -1, fns);
		duk_push_string(c, "status");
		duk_push_c_function(c, js_status, 0);
		duk_push_c_function(c, js_status, 1);
		duk_def_prop(c, -4, DUK_DEFPROP_HAVE_GETTER | DUK_DEFPROP_HAVE_SETTER);
		duk_push_global_object(c);
		duk_put_prop_string(c, -2, "window");
		duk_pop(c);
	}
	duk_context *c = b->js;
	int old = js_id;
	js_id = id;
	js_depth++;
	if (!duk_peval_string(c, code) && want) r = strdup(duk_is_undefined(c, -1) ? "" : duk_safe_to_string(c, -1));
	duk_pop(c);
	js_id = old;
	if (!--js_depth) {
		while (nzomb) duk_destroy_heap(zomb[--nzomb]);
	}
	return r;
}
void eng_script(int id, const char *code) { free(run(id, code, 0)); }
char *eng_script_result(int id, const char *code) { return run(id, code, 1); }

/* ---------------------------------------------------------------- loading */
char *eng_title(int id)
{
	Br *b = br(id);
	char *t = text(b ? find((N)b->doc, "title") : NULL), *o = t;
	for (char *p = t, sp = 1; *p; p++) {   /* white space collapsed, as document.title */
		if (isspace((unsigned char)*p)) { if (!sp) *o++ = ' '; sp = 1; }
		else *o++ = *p, sp = 0;
	}
	while (o > t && o[-1] == ' ') o--;
	*o = 0;
	return t;
}
static void finish(int id, int txn, const char *url, char *src, size_t n, const char *cs, int given, int at)
{
	Br *b = br(id);
	parse(b, src, n, url, cs);
	free(b->src);
	b->src = src;
	set(&b->url, url);
	b->sx = b->sy = 0;
	free(b->wbuf);
	b->wbuf = NULL;
	if (at == NEW) {
		while (b->nhist > b->pos + 1) { b->nhist--; free(b->hist[b->nhist].url); free(b->hist[b->nhist].html); }
		b->hist = realloc(b->hist, (b->nhist + 1) * sizeof(Entry));
		memset(&b->hist[b->nhist], 0, sizeof(Entry));
		b->pos = b->nhist++;
	} else if (at >= 0) b->pos = at;
	if (b->pos >= 0) {
		set(&b->hist[b->pos].url, url);
		set(&b->hist[b->pos].html, given ? src : NULL);
	}
	char *t = eng_title(id);
	CALL(b, url, id, url);
	if ((b = live(id, txn))) CALL(b, title, id, t);
	free(t);
	b = live(id, txn);
	/* the page's own scripts, copied first: a script may start another load */
	int ns = 0;
	char **s = NULL;
	for (N k = b && eng_js_on() ? (N)b->doc : NULL; k; k = next(k, NULL))
		if (IS(k, "script") && !xmlHasProp(k, (xmlChar *)"src")) {
			char *ty = attr(k, "type");
			if (!ty || !*ty || strstr(ty, "javascript")) {
				s = realloc(s, (ns + 1) * sizeof *s);
				s[ns++] = text(k);
			}
			free(ty);
		}
	for (int i = 0; i < ns; i++) {
		if (live(id, txn)) eng_script(id, s[i]);
		free(s[i]);
	}
	free(s);
	if ((b = live(id, txn))) CALL(b, progress, id, (int)n, (int)n);
	if ((b = live(id, txn))) CALL(b, doc_load, id);
	if ((b = live(id, txn))) CALL(b, doc_stop, id);
}
static char *fix(const char *u)    /* a url with a scheme */
{
	char *r;
	size_t k;
	if (!u) u = "";
	while (isspace((unsigned char)*u)) u++;
	k = strcspn(u, ":/?#");
	if (u[k] == ':' && k > 1 && !isdigit((unsigned char)u[k + 1])) return strdup(u);
	r = malloc(strlen(u) + 8);
	sprintf(r, "%s%s", *u == '/' ? "file://" : "http://", u);
	return r;
}
static char *merge(const char *raw, const char *chg)  /* request headers with the changed ones */
{
	Buf o = { strdup(""), 0 };
	char *r = strdup(raw), *c = sdup(chg), *sv, *l, *sv2, *m;
	for (l = strtok_r(r, "\r\n", &sv); l; l = strtok_r(NULL, "\r\n", &sv)) {
		size_t k = strcspn(l, ":");
		int hit = 0;
		char *cc = sdup(chg);
		for (m = cc ? strtok_r(cc, "\r\n", &sv2) : NULL; m && !hit; m = strtok_r(NULL, "\r\n", &sv2))
			hit = strcspn(m, ":") == k && m[k] && !strncasecmp(m, l, k);
		free(cc);
		if (l[k] && !hit) { CAT(&o, l); CAT(&o, "\r\n"); }
	}
	for (l = c ? strtok_r(c, "\r\n", &sv) : NULL; l; l = strtok_r(NULL, "\r\n", &sv))
		if (strchr(l, ':')) { CAT(&o, l); CAT(&o, "\r\n"); }
	free(r);
	free(c);
	return o.p;
}
static void fetch(int id, int txn, const char *url, const char *post, int plen, const char *ptype,
                  const char *extra, int at)
{
	Br *b = br(id);
	Buf raw = { strdup(""), 0 }, hd = { strdup(""), 0 }, body = { strdup(""), 0 };
	char *ck = eng_cookie(url), *sch = lower(url), px[512] = "", *chg = NULL, *hs, *sv, *l;
	const char *ua = eng_pref_str("general.useragent.override");
	CAT(&raw, "User-Agent: ");
	CAT(&raw, ua ? ua : "Mozilla/5.0 (X11; Linux) melralix-stand-in");
	CAT(&raw, "\r\nAccept: text/html,application/xhtml+xml,*/*\r\n");
	if (*ck) { CAT(&raw, "Cookie: "); CAT(&raw, ck); CAT(&raw, "\r\n"); }
	if (b->ref) { CAT(&raw, "Referer: "); CAT(&raw, b->ref); CAT(&raw, "\r\n"); }
	if (post && ptype && *ptype) { CAT(&raw, "Content-Type: "); CAT(&raw, ptype); CAT(&raw, "\r\n"); }
	if (extra) { CAT(&raw, extra); if (raw.n && raw.p[raw.n - 1] != '\n') CAT(&raw, "\r\n"); }
	if (b->cb->req_headers) chg = b->cb->req_headers(b->cb->u, id, url, raw.p);
	hs = merge(raw.p, chg);
	free(chg);
	if (!(b = live(id, txn))) goto out;
	CURL *h = curl_easy_init();
	struct curl_slist *sl = NULL;
	char *hcopy = strdup(hs);
	for (l = strtok_r(hcopy, "\r\n", &sv); l; l = strtok_r(NULL, "\r\n", &sv)) sl = curl_slist_append(sl, l);
	free(hcopy);
	if (eng_pref_int("network.proxy.type", 0) == 1) {   /* the proxy of the scheme, or socks */
		const char *k = !strncmp(sch, "https:", 6) ? "ssl" : !strncmp(sch, "ftp:", 4) ? "ftp" : "http";
		char n[64];
		for (int i = 0; i < 2 && !*px; i++, k = "socks") {
			snprintf(n, sizeof n, "network.proxy.%s", k);
			const char *ph = eng_pref_str(n);
			strcat(n, "_port");
			if (ph && *ph) snprintf(px, sizeof px, "%s%s:%d", i ? "socks5://" : "", ph, eng_pref_int(n, 0));
		}
	}
	curl_easy_setopt(h, CURLOPT_URL, url);
	curl_easy_setopt(h, CURLOPT_HTTPHEADER, sl);
	curl_easy_setopt(h, CURLOPT_WRITEFUNCTION, grow);
	curl_easy_setopt(h, CURLOPT_WRITEDATA, &body);
	curl_easy_setopt(h, CURLOPT_HEADERFUNCTION, grow);
	curl_easy_setopt(h, CURLOPT_HEADERDATA, &hd);
	curl_easy_setopt(h, CURLOPT_FOLLOWLOCATION, 1L);
	curl_easy_setopt(h, CURLOPT_FILETIME, 1L);
	curl_easy_setopt(h, CURLOPT_CONNECTTIMEOUT, 30L);
	curl_easy_setopt(h, CURLOPT_TIMEOUT, 120L);
	curl_easy_setopt(h, CURLOPT_ACCEPT_ENCODING, "");
	curl_easy_setopt(h, CURLOPT_PROXY, px);
	if (eng_proxy_bypass_get()) curl_easy_setopt(h, CURLOPT_NOPROXY, eng_proxy_bypass_get());
	if (b->puser) curl_easy_setopt(h, CURLOPT_PROXYUSERNAME, b->puser);
	if (b->ppass) curl_easy_setopt(h, CURLOPT_PROXYPASSWORD, b->ppass);
	if (post) {
		curl_easy_setopt(h, CURLOPT_POSTFIELDSIZE, (long)plen);
		curl_easy_setopt(h, CURLOPT_COPYPOSTFIELDS, post);
	}
	CURLcode rc = curl_easy_perform(h);
	long code = 0, redirs = 0, ft = -1;
	char *eff = NULL, *ct = NULL, *cs = NULL;
	curl_easy_getinfo(h, CURLINFO_RESPONSE_CODE, &code);
	curl_easy_getinfo(h, CURLINFO_REDIRECT_COUNT, &redirs);
	curl_easy_getinfo(h, CURLINFO_FILETIME, &ft);
	curl_easy_getinfo(h, CURLINFO_EFFECTIVE_URL, &eff);
	curl_easy_getinfo(h, CURLINFO_CONTENT_TYPE, &ct);
	eff = strdup(eff ? eff : url);
	if (ct && (cs = strcasestr(ct, "charset="))) cs = strndup(cs + 8, strcspn(cs + 8, " ;\""));
	curl_slist_free_all(sl);
	curl_easy_cleanup(h);
	if (rc) {
		CALL(b, net_error, id, rc == CURLE_COULDNT_RESOLVE_HOST || rc == CURLE_COULDNT_RESOLVE_PROXY ? 1
			: rc == CURLE_OPERATION_TIMEDOUT ? 3 : 2);
		if ((b = live(id, txn))) CALL(b, doc_stop, id);
	} else {
		char *last = hd.p, *status = strdup("");
		for (char *p = hd.p; (p = strstr(p, "HTTP/")); p++)
			if (p == hd.p || p[-1] == '\n') last = p;
		if (!strncmp(last, "HTTP/", 5)) {   /* reason phrase: after version and code */
			char *r = strchr(last, ' ');
			r = r ? strchr(r + 1, ' ') : NULL;
			if (r) { free(status); status = strndup(r + 1, strcspn(r + 1, "\r\n")); }
		}
		for (l = hd.p; (l = strcasestr(l, "\nSet-Cookie:")); l++) {
			char *v = strndup(l + 12, strcspn(l + 12, "\r\n"));
			eng_set_cookie(eff, v);
			free(v);
		}
		if (redirs) CALL(b, net_status, id, 1);
		if ((b = live(id, txn))) CALL(b, response, id, eff, (int)code, status, last, hs);
		if ((b = live(id, txn))) CALL(b, net_status, id, 2);
		if ((b = live(id, txn))) {
			b->mod = ft > 0 ? (time_t)ft : time(NULL);
			finish(id, txn, eff, body.p, body.n, cs, 0, at);
			body.p = NULL;
		}
		free(status);
	}
	free(eff);
	free(cs);
out:
	free(raw.p); free(hd.p); free(body.p); free(ck); free(sch); free(hs);
}
/* every load: intercept, before-navigate, then given content, a custom protocol or a fetch */
static void go(int id, const char *u, const char *html, const char *post, int plen,
               const char *ptype, const char *extra, const char *ref, int at)
{
	Br *b = br(id);
	char *url = fix(u), *hc = sdup(html), *r = sdup(ref), *p = post ? malloc(plen + 1) : NULL, *sch;
	char *ty = sdup(ptype), *ex = sdup(extra);   /* copies: callbacks may run other calls */
	if (p) { memcpy(p, post, plen); p[plen] = 0; }
	id = owner(id);
	if (!b) goto out;
	if (!strncasecmp(url, "javascript:", 11)) { eng_script(id, url + 11); goto out; }
	if (b->cb->intercept && b->cb->intercept(b->cb->u, id, url)) goto out;
	if (!(b = br(id))) goto out;
	int txn = ++b->txn;
	b->req = 0;
	set(&b->ref, r);
	CALL(b, before_nav, id, url, p, ex);
	if (!(b = live(id, txn))) goto out;
	sch = lower(url);
	sch[strcspn(sch, ":")] = 0;
	if (hc || !strcmp(sch, "about")) {
		b->mod = time(NULL);
		finish(id, txn, url, hc ? hc : strdup(""), hc ? strlen(hc) : 0, "UTF-8", 1, at);
		hc = NULL;
	} else if (b->schemes && in(b->schemes, sch)) {
		b->req = txn;
		b->reqat = at;
		b->pdata.n = 0;
		set(&b->purl, url);
		CALL(b, protocol, id, url, txn, p);
	} else fetch(id, txn, url, p, plen, ty, ex, at);
	free(sch);
out:
	free(url); free(hc); free(r); free(p); free(ty); free(ex);
}
void eng_load(int id, const char *url) { go(id, url, NULL, NULL, 0, NULL, NULL, NULL, NEW); }
void eng_post(int id, const char *url, const void *data, int n, const char *type, const char *headers)
{
	go(id, url, NULL, data ? data : "", data ? n : 0, type, headers && *headers ? headers : NULL, NULL, NEW);
}
void eng_load_html(int id, const char *html, const char *base)
{
	go(id, base && *base ? base : "about:blank", html ? html : "", NULL, 0, NULL, NULL, NULL, NEW);
}
void eng_about(int id)
{
	eng_load_html(id, "<html><head><title>About</title></head><body><p>melralix: the plain "
		"stand-in for the native browser engine. It fetches, parses and runs scripts, and "
		"renders nothing.</p></body></html>", "about:");
}
static void revisit(int id, int at)
{
	Br *b = br(id);
	if (b && at >= 0 && at < b->nhist) {
		char *u = sdup(b->hist[at].url), *h = sdup(b->hist[at].html);
		go(id, u, h, NULL, 0, NULL, NULL, NULL, at);
		free(u); free(h);
	}
}
void eng_reload(int id) { Br *b = br(id); if (b) revisit(id, b->pos); }
int eng_can_go(int id, int step) { Br *b = br(id); return b && b->pos + step >= 0 && b->pos + step < b->nhist; }
void eng_go(int id, int step) { if (eng_can_go(id, step)) revisit(id, br(id)->pos + step); }
void eng_stop(int id)
{
	Br *b = br(id);
	if (!b || !b->req) return;   /* loads run to their end inside the call; only a protocol load waits */
	b->req = 0;
	id = owner(id);
	int txn = b->txn;
	CALL(b, net_error, id, 4);
	if ((b = live(id, txn))) CALL(b, doc_stop, id);
}
const char *eng_charset(int id)
{
	Br *b = br(id);
	return b ? (b->doc->encoding ? (const char *)b->doc->encoding : "UTF-8") : NULL;
}
const char *eng_url(int id) { Br *b = br(id); return b ? b->url : NULL; }
const char *eng_source(int id) { Br *b = br(id); return b ? b->src : NULL; }
const char *eng_referrer(int id) { Br *b = br(id); return b ? (b->ref ? b->ref : "") : NULL; }
char *eng_modified(int id)
{
	Br *b = br(id);
	char s[32];
	if (!b) return NULL;
	strftime(s, sizeof s, "%m/%d/%Y %H:%M:%S", localtime(&b->mod));
	return strdup(s);
}
void eng_register(int id, const char *scheme)
{
	Br *b = br(id);
	char *s = lower(scheme);
	if (b && s && *s && !(b->schemes && in(b->schemes, s))) {
		if (!b->schemes) b->schemes = strdup("|");
		b->schemes = realloc(b->schemes, strlen(b->schemes) + strlen(s) + 2);
		strcat(strcat(b->schemes, s), "|");
	}
	free(s);
}
void eng_proto_start(int id, int req, const char *type) { Br *b = br(id); if (b && b->req == req) b->pdata.n = 0; }
void eng_proto_data(int id, int req, const void *data, int n)
{
	Br *b = br(id);
	if (b && b->req == req && data && n > 0) grow((char *)data, 1, n, &b->pdata);
}
void eng_proto_stop(int id, int req, int code)
{
	Br *b = br(id);
	if (!b || !req || b->req != req) return;
	id = owner(id);
	b->req = 0;
	if (code) {
		CALL(b, net_error, id, 2);
		if ((b = live(id, req))) CALL(b, doc_stop, id);
		return;
	}
	char *src = malloc(b->pdata.n + 1), *url = sdup(b->purl);
	memcpy(src, b->pdata.p ? b->pdata.p : "", b->pdata.n);
	src[b->pdata.n] = 0;
	b->mod = time(NULL);
	finish(id, req, url, src, b->pdata.n, NULL, 0, b->reqat);
	free(url);
}
void eng_images(int id, int on) { Br *b = br(id); if (b) b->noimg = !on; }
void eng_image_url(int id, int n, int w, int h)
{
	Br *b = br(id);
	if (!b) return;
	b->imgs = realloc(b->imgs, (b->nimgs + 3) * sizeof(int));
	b->imgs[b->nimgs++] = n; b->imgs[b->nimgs++] = w; b->imgs[b->nimgs++] = h;
}
int eng_save(int id, const char *path)
{
	Br *b = br(id);
	xmlChar *mem = NULL;
	int n = 0, ok = 0;
	FILE *f;
	if (!b || !path) return 0;
	htmlDocDumpMemoryFormat(b->doc, &mem, &n, 0);
	if ((f = fopen(path, "wb"))) { ok = fwrite(mem, 1, n, f) == (size_t)n; ok &= !fclose(f); }
	xmlFree(mem);
	return ok;
}
void eng_print(int id)
{
	Br *b = br(id);
	const char *tmp = getenv("TMPDIR");
	char path[512], *t;
	int fd;
	FILE *f;
	if (!b) return;
	snprintf(path, sizeof path, "%s/melralix-print-XXXXXX.ps", tmp && *tmp ? tmp : "/tmp");
	if ((fd = mkstemps(path, 3)) < 0 || !(f = fdopen(fd, "w"))) return;
	t = eng_title(id);
	fprintf(f, "%%!PS-Adobe-3.0\n%%%%Title: %s\n%%%%Pages: 1\n%%%%EndComments\n%%%%Page: 1 1\nshowpage\n%%%%EOF\n", t);
	fclose(f);
	free(t);
	CALL(b, print, owner(id), path);
}
unsigned eng_bgcolor(int id)
{
	char *c = eng_doc_attr(id, "bgcolor");
	unsigned v = 0xFFFFFF;
	if (c && *c == '#' && strlen(c) == 7) v = strtoul(c + 1, NULL, 16);
	free(c);
	return 0xFF000000u | v;
}

/* ---------------------------------------------------------------- the layout model */
typedef struct { Br *b; N target, hit; int px, py, cx, cy, lh, lineh, cw, W, maxx, box[4]; } Lay;
static void nl(Lay *L) { L->cy += L->lineh; L->cx = 0; L->lineh = L->lh; }
static void lay(Lay *L, N n)
{
	int x0 = L->cx, y0 = L->cy, blk = 0;
	if (TEXT(n)) {
		int k = 0, sp = !L->cx;
		for (const unsigned char *s = n->content; *s; s++)
			if (isspace(*s)) { k += !sp; sp = 1; }
			else if ((*s & 0xC0) != 0x80) { k++; sp = 0; }
		while (k > 0) {
			int room = (L->W - L->cx) / L->cw, m;
			if (room <= 0 && L->cx) { nl(L); continue; }
			m = room < 1 ? 1 : k < room ? k : room;
			L->cx += m * L->cw;
			if ((k -= m)) nl(L);
		}
	} else if (ELEM(n) && !in(HIDDEN, NAME(n)) && !itype(n, "|hidden|")) {
		const char *t = NAME(n);
		if ((blk = in(BLOCK, t)) && L->cx) nl(L);
		x0 = L->cx; y0 = L->cy;
		if (!strcmp(t, "br")) nl(L);
		else if (in("|img|input|select|textarea|iframe|embed|object|applet|", t)) {
			int w = num(n, "width", -1), h = num(n, "height", -1);
			if (!strcmp(t, "img")) {
				char *src = attr(n, "src"), *alt = attr(n, "alt");
				for (int i = 0; i < L->b->nimgs && src && !L->b->noimg; i += 3)
					if (L->b->imgs[i] == atoi(src) && isdigit((unsigned char)*src)) {
						if (w < 0) w = L->b->imgs[i + 1];
						if (h < 0) h = L->b->imgs[i + 2];
					}
				if (w < 0) w = (alt ? (int)strlen(alt) : 0) * L->cw;
				free(src); free(alt);
			} else if (!strcmp(t, "textarea")) w = num(n, "cols", 20) * L->cw, h = num(n, "rows", 2) * L->lh;
			else if (itype(n, "|checkbox|radio|")) w = h = L->lh;
			else if (w < 0) w = num(n, "size", 20) * L->cw;
			if (h < 0) h = L->lh;
			if (L->cx && L->cx + w > L->W) nl(L);
			x0 = L->cx; y0 = L->cy;
			L->cx += w;
			if (h > L->lineh) L->lineh = h;
		} else for (N c = n->children; c; c = c->next) lay(L, c);
		if (blk && L->cx) nl(L);
	} else return;
	if (L->cx > L->maxx) L->maxx = L->cx;
	int w = blk ? L->W : L->cy == y0 ? L->cx - x0 : L->W, h = L->cy - y0 + (blk ? 0 : L->lineh);
	if (blk) x0 = 0;
	if (n == L->target) { L->box[0] = x0; L->box[1] = y0; L->box[2] = w; L->box[3] = h; }
	if (ELEM(n) && L->px >= x0 && L->px < x0 + w && L->py >= y0 && L->py < y0 + h && !(L->hit && within(L->hit, n)))
		L->hit = n;
}
static Lay layout(Br *b, N target, int px, int py)
{
	Lay L = { b, target, NULL, px, py, 0, 0, 0, 0, 0, vw(b), 0, { 0, 0, 0, 0 } };
	L.cw = b->zoom * 8 / 100 > 0 ? b->zoom * 8 / 100 : 1;
	L.lh = L.lineh = b->zoom * 16 / 100 > 0 ? b->zoom * 16 / 100 : 1;
	N bd = body(b);
	if (bd) lay(&L, bd);
	if (L.cx) nl(&L);
	return L;
}
void eng_zoom(int id, int percent) { Br *b = br(id); if (b && percent > 0) b->zoom = percent; }
int eng_zoom_get(int id) { Br *b = br(id); return b ? b->zoom : 0; }
void eng_extent(int id, int *w, int *h)
{
	Br *b = br(id);
	Lay L;
	if (!b) { *w = *h = 0; return; }
	L = layout(b, NULL, -1, -1);
	*w = L.maxx > vw(b) ? L.maxx : vw(b);
	*h = L.cy > vh(b) ? L.cy : vh(b);
}
void eng_scroll_pos(int id, int *x, int *y) { Br *b = br(id); *x = b ? b->sx : 0; *y = b ? b->sy : 0; }
void eng_scroll(int id, int x, int y)
{
	Br *b = br(id);
	int w, h;
	if (!b) return;
	eng_extent(id, &w, &h);
	b->sx = x < 0 ? 0 : x > w - vw(b) ? w - vw(b) : x;
	b->sy = y < 0 ? 0 : y > h - vh(b) ? h - vh(b) : y;
	CALL(b, scroll, owner(id), eng_doc(id), b->sx, b->sy);
}
void eng_box(int eid, int *x, int *y, int *w, int *h)
{
	Br *b = br(eid);
	N n = el(eid);
	Lay L = { 0 };
	if (b && n) L = layout(b, n, -1, -1);
	*x = L.box[0]; *y = L.box[1]; *w = L.box[2]; *h = L.box[3];
}
int eng_at_point(int id, int x, int y)
{
	Br *b = br(id);
	if (!b) return 0;
	Lay L = layout(b, NULL, x + b->sx, y + b->sy);
	return nid(id, L.hit ? L.hit : body(b));
}
void eng_into_view(int eid, int top)
{
	Br *b = br(eid);
	int x, y, w, h;
	if (!b || !el(eid)) return;
	eng_box(eid, &x, &y, &w, &h);
	eng_scroll(eid, b->sx, top ? y : y + h - vh(b));
}

/* ---------------------------------------------------------------- ranges and selection */
static N tpos(N c, int off, int *o)  /* a boundary as the first text node at or after it */
{
	N n;
	*o = 0;
	if (!c) return NULL;
	if (TEXT(c)) { *o = off; return c; }
	for (n = c->children; n && off-- > 0; n = n->next) ;
	if (!n) {
		for (n = c; n && !n->next; n = n->parent) ;
		n = n ? n->next : NULL;
	}
	while (n && !TEXT(n)) n = next(n, NULL);
	return n;
}
static char *rtext(Rg *r, int del)  /* the text of a range; del also takes it out of the page */
{
	Buf o = { strdup(""), 0 };
	int ao, bo;
	N a = tpos(r->a, r->ao, &ao), b = tpos(r->b, r->bo, &bo);
	for (N n = a; n && r->b; n = next(n, NULL)) {
		if (TEXT(n)) {
			char *s = (char *)n->content;
			int len = strlen(s), from = n == a ? (ao < len ? ao : len) : 0, to = n == b ? (bo < len ? bo : len) : len;
			if (to > from) {
				grow(s + from, 1, to - from, &o);
				if (del) {
					char *t = malloc(len + 1);
					memcpy(t, s, from);
					strcpy(t + from, s + to);
					set_text(n, t, strlen(t));
					free(t);
				}
			}
		}
		if (n == b) break;
	}
	if (del) { r->b = r->a; r->bo = r->ao; }
	return o.p;
}
static N cut(N c, int off, N *at)   /* a boundary as a parent and the child after it; splits text */
{
	if (!c) return *at = NULL;
	if (TEXT(c)) {
		int len = strlen((char *)c->content);
		if (off <= 0) *at = c;
		else if (off >= len) *at = c->next;
		else {
			N t = xmlNewDocText(c->doc, c->content + off);
			set_text(c, (char *)c->content, off);
			ins(c->parent, c->next, t);
			*at = t;
		}
		return c->parent;
	}
	for (*at = c->children; *at && off-- > 0; *at = (*at)->next) ;
	return c;
}
static char *page(Br *b) { N bd = body(b); return bd ? dump(b, bd, 0) : NULL; }
static void keep(Br *b, char *was)   /* after an editing change: the body as it was goes to undo */
{
	char *now = page(b);
	if (was && now && strcmp(was, now)) { push(&b->undo, was); forget(&b->redo); } else free(was);
	free(now);
}
static int revert(int id, Br *b, int undo)   /* undo or redo: the body as it was; no selection */
{
	Sn **from = undo ? &b->undo : &b->redo;
	char *h;
	if (!*from || !body(b)) return 0;
	push(undo ? &b->redo : &b->undo, page(b));
	eng_set_html(eng_body(id), 0, h = pop(from));
	free(h);
	memset(&b->sel, 0, sizeof b->sel);
	b->focus = NULL;
	return 1;
}
static void put(Br *b, const char *txt, const char *html)
{
	Rg *r = &b->sel;
	N at, p;
	if (!r->a) {
		if (!(r->a = r->b = body(b))) return;
		r->ao = r->bo = nkids(r->a);
	}
	free(rtext(r, 1));
	if (txt && TEXT(r->a)) {   /* typed text goes into the text node */
		char *s = (char *)r->a->content, *t = malloc(strlen(s) + strlen(txt) + 1);
		int o = r->ao < (int)strlen(s) ? r->ao : (int)strlen(s);
		sprintf(t, "%.*s%s%s", o, s, txt, s + o);
		set_text(r->a, t, strlen(t));
		free(t);
		r->ao = r->bo = o + strlen(txt);
		return;
	}
	p = cut(r->a, r->ao, &at);
	if (!p) return;
	insl(p, at, txt ? xmlNewDocText(b->doc, (xmlChar *)txt) : frag(b, html));
	r->a = r->b = p;
	r->ao = r->bo = at ? idx(at) : nkids(p);
}
static void put_at(Br *b, const char *txt, const char *html)  /* replaces the selection */
{
	char *was = page(b);
	put(b, txt, html);
	keep(b, was);
}
char *eng_sel_text(int id) { Br *b = br(id); return b ? rtext(&b->sel, 0) : NULL; }
void eng_select_all(int id)
{
	Br *b = br(id);
	N bd = body(b);
	if (bd) b->sel = (Rg){ bd, bd, 0, nkids(bd) };
}
void eng_copy(int id) { char *s = eng_sel_text(id); if (s && *s) { free(clip); clip = s; } else free(s); }
void eng_delete_sel(int id)
{
	Br *b = br(id);
	if (b) { char *was = page(b); free(rtext(&b->sel, 1)); keep(b, was); }
}
void eng_cut(int id) { Br *b = br(id); eng_copy(id); if (b && b->edit) eng_delete_sel(id); }
void eng_insert_html(int id, const char *html) { Br *b = br(id); if (b && html) put_at(b, NULL, html); }
static void input_text(Br *b, int id, N n, const char *add, int back)  /* typing into a text field */
{
	int area = IS(n, "textarea");
	char *v = area ? text(n) : attr(n, "value"), *t, *was = page(b);
	if (!v) v = strdup("");
	t = malloc(strlen(v) + (add ? strlen(add) : 0) + 1);
	strcpy(t, v);
	if (back && *t) { char *e = t + strlen(t); while (--e > t && (*e & 0xC0) == 0x80) ; *e = 0; }
	if (add) strcat(t, add);
	eng_set_value(nid(id, n), t);
	free(v); free(t);
	keep(b, was);
	CALL(b, form, owner(id), 3, nid(id, n));
}
static N text_field(N n)
{
	return IS(n, "textarea") || itype(n, "|text|password|search|email|url|tel|number|") ? n : NULL;
}
void eng_paste(int id)
{
	Br *b = br(id);
	if (!b || !clip) return;
	if (text_field(b->focus)) input_text(b, id, b->focus, clip, 0);
	else if (b->edit) put_at(b, clip, NULL);
}
void eng_edit(int id, int on) { Br *b = br(id); if (b) b->edit = on; }
int eng_exec(int id, const char *cmd, const char *value)
{
	Br *b = br(id);
	char *c = lower(cmd);
	int ok = b && c;
	if (!ok) ;
	else if (!strcmp(c, "selectall")) eng_select_all(id);
	else if (!strcmp(c, "copy")) eng_copy(id);
	else if (!strcmp(c, "unselect")) memset(&b->sel, 0, sizeof b->sel);
	else if (!strcmp(c, "undo") || !strcmp(c, "redo")) ok = revert(id, b, c[0] == 'u');
	else if (!b->edit || !in("|cut|paste|delete|inserthtml|inserttext|", c)) ok = 0;
	else if (!strcmp(c, "cut")) eng_cut(id);
	else if (!strcmp(c, "paste")) eng_paste(id);
	else if (!strcmp(c, "delete")) eng_delete_sel(id);
	else if (value) put_at(b, c[6] == 't' ? value : NULL, c[6] == 'h' ? value : NULL);
	free(c);
	return ok;
}
void eng_key(int id, int type, int key, int mods)
{
	Br *b = br(id);
	int ch = key >= 'A' && key <= 'Z' ? key + (mods & 65 ? 0 : 32)   /* shift: 1 or 64 */
		: (key >= '0' && key <= '9') || key == ' ' || key == '\n' ? key : 0xFFFF;
	int txn = b ? b->txn : 0;
	if (!b) return;
	id = owner(id);
	if (type != 402 && type != 400) CALL(b, key, id, 0, mods, key, ch);
	if (type != 402 && (b = live(id, txn))) {
		char s[2] = { (char)ch, 0 };
		if (ch != 0xFFFF) CALL(b, key, id, 2, mods, key, ch);
		if (!(b = live(id, txn))) return;
		if (text_field(b->focus) && (ch != 0xFFFF || key == 8)) input_text(b, id, b->focus, key == 8 ? NULL : s, key == 8);
		else if (b->edit && ch != 0xFFFF) put_at(b, s, NULL);
		else if (b->edit && key == 8 && b->sel.a) {   /* backspace: the character before the caret */
			if (b->sel.a == b->sel.b && b->sel.ao == b->sel.bo && TEXT(b->sel.a) && b->sel.ao > 0) b->sel.ao--;
			eng_delete_sel(id);
		}
	}
	if ((type == 402 || type == 0) && (b = live(id, txn))) CALL(b, key, id, 1, mods, key, ch);
}
int eng_find(int id, const char *what, int forward, int match_case)
{
	Br *b = br(id);
	int n = 0, cur = -1, len = what ? strlen(what) : 0;
	Rg *m = NULL;
	if (!b || !len) return 0;
	N bd = body(b);
	for (N k = bd; k; k = next(k, bd))
		if (TEXT(k) && !in(HIDDEN, NAME(k->parent)))
			for (char *s = (char *)k->content, *p = s; (p = match_case ? strstr(p, what) : strcasestr(p, what)); p += len) {
				m = realloc(m, (n + 1) * sizeof *m);
				if (b->sel.a == k && b->sel.ao == p - s) cur = n;
				m[n++] = (Rg){ k, k, p - s, p - s + len };
			}
	if (n)   /* the next match after the selected one, wrapping round */
		b->sel = m[cur < 0 ? (forward ? 0 : n - 1) : (cur + (forward ? 1 : n - 1)) % n];
	free(m);
	return n > 0;
}

/* ---------------------------------------------------------------- document */
int eng_doc(int id) { Br *b = br(id); return b ? nid(id, (N)b->doc) : 0; }
int eng_body(int id) { return nid(id, body(br(id))); }
int eng_active(int id) { Br *b = br(id); return b ? nid(id, b->focus ? b->focus : body(b)) : 0; }
int eng_by_id(int id, const char *eid)
{
	Br *b = br(id);
	for (N n = b && eid ? (N)b->doc : NULL; n; n = next(n, NULL))
		if (ELEM(n) && attr_is(n, "id", eid) && xmlHasProp(n, (xmlChar *)"id")) return nid(id, n);
	return 0;
}
int eng_create(int id, const char *tag)
{
	Br *b = br(id);
	char *t = lower(tag);
	N n = b && t && *t ? xmlNewDocNode(b->doc, NULL, (xmlChar *)t, NULL) : NULL;
	free(t);
	if (!n) return 0;
	bury(b, n);
	return nid(id, n);
}
static int coll(int id, N root, int deep, const char *tags, const char *need)
{
	Obj *o;
	int c = root ? mk(K_COLL, owner(id), root->doc) : 0;
	for (N n = root ? (deep ? next(root, root) : root->children) : NULL; n; n = deep ? next(n, root) : n->next)
		if ((ELEM(n) || (!tags && !deep && TEXT(n))) && (!tags || in(tags, NAME(n))) && (!need || xmlHasProp(n, (xmlChar *)need))) {
			o = &objs[c];
			o->list = realloc(o->list, (o->n + 1) * sizeof(N));
			o->list[o->n++] = n;
		}
	return c;
}
int eng_coll(int id, const char *what)
{
	static const char *t[][3] = { { "all", NULL, NULL }, { "anchors", "|a|", "name" },
		{ "applets", "|applet|", NULL }, { "embeds", "|embed|", NULL }, { "forms", "|form|", NULL },
		{ "frames", "|frame|iframe|", NULL }, { "images", "|img|", NULL }, { "links", "|a|area|", "href" },
		{ "scripts", "|script|", NULL } };
	Br *b = br(id);
	for (int i = 0; b && what && i < 9; i++)
		if (!strcmp(what, t[i][0])) return coll(id, (N)b->doc, 1, t[i][1], t[i][2]);
	return 0;
}
int eng_coll_len(int cid) { Obj *o = ob(cid, K_COLL); return o ? o->n : 0; }
int eng_coll_item(int cid, int i) { Obj *o = ob(cid, K_COLL); return o && i >= 0 && i < o->n ? nid(cid, o->list[i]) : 0; }
int eng_children(int eid) { N n = el(eid); return n ? coll(eid, n, 0, NULL, NULL) : 0; }
char *eng_doc_attr(int id, const char *name)
{
	char *v = attr(body(br(id)), name);
	return v ? v : br(id) ? strdup("") : NULL;
}
void eng_doc_set_attr(int id, const char *name, const char *v) { eng_set_attr(eng_body(id), name, v); }
void eng_set_title(int id, const char *title)
{
	Br *b = br(id);
	N t, h;
	if (!b || !title) return;
	if (!(t = find((N)b->doc, "title"))) {
		if (!(h = find((N)b->doc, "head")) && !(h = xmlDocGetRootElement(b->doc))) return;
		ins(h, NULL, t = xmlNewDocNode(b->doc, NULL, (xmlChar *)"title", NULL));
	}
	while (t->children) bury(b, t->children);
	ins(t, NULL, xmlNewDocText(b->doc, (xmlChar *)title));
	char *s = eng_title(id);
	CALL(b, title, owner(id), s);
	free(s);
}
void eng_write(int id, const char *html, int open_close)
{
	Br *b = br(id);
	if (!b) return;
	if (open_close < 0 || !b->wbuf) set(&b->wbuf, "");
	if (html) {
		b->wbuf = realloc(b->wbuf, strlen(b->wbuf) + strlen(html) + 1);
		strcat(b->wbuf, html);
	}
	if (open_close > 0) {
		char *h = b->wbuf, *u = sdup(b->url);
		b->wbuf = NULL;
		go(id, u, h, NULL, 0, NULL, NULL, NULL, REPLACE);
		free(h);
		free(u);
	}
}

/* ---------------------------------------------------------------- elements */
char *eng_tag(int eid)
{
	N n = el(eid);
	char *t = n ? strdup(ELEM(n) ? NAME(n) : TEXT(n) ? "#text" : "#comment") : NULL;
	for (char *p = t; ELEM(n) && *p; p++) *p = toupper((unsigned char)*p);
	return t;
}
int eng_is_text(int eid) { return TEXT(el(eid)); }
char *eng_text(int eid) { N n = el(eid); return n ? text(n) : NULL; }
char *eng_html(int eid, int outer) { N n = el(eid); return n ? dump(br(eid), n, outer) : NULL; }
void eng_set_html(int eid, int outer, const char *html)
{
	N n = el(eid);
	Br *b = br(eid);
	if (!ELEM(n) || !html || (outer && !n->parent)) return;
	N list = frag(b, html);
	if (outer) {
		insl(n->parent, n, list);
		bury(b, n);
		return;
	}
	while (n->children) bury(b, n->children);
	insl(n, NULL, list);
}
void eng_adjacent(int eid, const char *where, const char *html)
{
	N n = el(eid);
	Br *b = br(eid);
	if (!n || !where || !html) return;
	int w = !strcasecmp(where, "beforeBegin") ? 0 : !strcasecmp(where, "afterBegin") ? 1
		: !strcasecmp(where, "beforeEnd") ? 2 : !strcasecmp(where, "afterEnd") ? 3 : -1;
	if (w < 0 || (!(w % 3) && !n->parent)) return;
	N list = frag(b, html);
	if (w == 0) insl(n->parent, n, list);
	else if (w == 1) insl(n, n->children, list);
	else if (w == 2) insl(n, NULL, list);
	else insl(n->parent, n->next, list);
}
char *eng_attr(int eid, const char *name) { return name ? attr(el(eid), name) : NULL; }
void eng_set_attr(int eid, const char *name, const char *v)
{
	N n = el(eid);
	char *k = lower(name);
	if (ELEM(n) && k && *k) xmlSetProp(n, (xmlChar *)k, (xmlChar *)(v ? v : ""));
	free(k);
}
int eng_remove_attr(int eid, const char *name)
{
	N n = el(eid);
	char *k = lower(name);
	int r = ELEM(n) && k && !xmlUnsetProp(n, (xmlChar *)k);
	free(k);
	return r;
}
static N option(N sel)   /* the selected option of a select, else the first */
{
	N first = NULL;
	for (N o = sel; o; o = next(o, sel))
		if (IS(o, "option")) {
			if (xmlHasProp(o, (xmlChar *)"selected")) return o;
			if (!first) first = o;
		}
	return first;
}
char *eng_value(int eid)
{
	N n = el(eid);
	char *v;
	if (IS(n, "textarea")) return text(n);
	if (IS(n, "select")) n = option(n);
	if ((v = attr(n, "value"))) return v;
	if (IS(n, "option")) return text(n);
	return n ? strdup(itype(n, "|checkbox|radio|") ? "on" : "") : NULL;
}
void eng_set_value(int eid, const char *v)
{
	N n = el(eid);
	Br *b = br(eid);
	if (!n || !v) return;
	if (IS(n, "textarea")) {
		while (n->children) bury(b, n->children);
		ins(n, NULL, xmlNewDocText(b->doc, (xmlChar *)v));
	} else if (IS(n, "select")) {
		for (N o = n; o; o = next(o, n))
			if (IS(o, "option")) {
				char *ov = eng_value(nid(eid, o));
				if (!strcmp(ov, v)) xmlSetProp(o, (xmlChar *)"selected", (xmlChar *)"selected");
				else xmlUnsetProp(o, (xmlChar *)"selected");
				free(ov);
			}
	} else eng_set_attr(eid, "value", v);
}
int eng_parent(int eid) { N n = el(eid); return n && ELEM(n->parent) ? nid(eid, n->parent) : 0; }
int eng_offset_parent(int eid)  /* offsets are in the page, so the body */
{
	N n = el(eid);
	return n && n->parent && !IS(n, "body") && !IS(n, "html") ? eng_body(eid) : 0;
}
int eng_source_index(int eid)
{
	N n = el(eid), k;
	int i = 0;
	if (!n) return -1;
	for (k = (N)n->doc; k && k != n; k = next(k, NULL)) i += ELEM(k);
	return k ? i : -1;
}
int eng_contains(int a, int b) { N x = el(a), y = el(b); return x && y && within(y, x); }
int eng_same(int a, int b) { N x = el(a); return x && x == el(b); }
static void submit(int id, N form)
{
	Br *b = br(id);
	Buf q = { strdup(""), 0 };
	char *act = attr(form, "action"), *m = attr(form, "method");
	xmlChar *url = xmlBuildURI((xmlChar *)(act ? act : ""), (xmlChar *)b->url);
	if (!url) url = xmlStrdup((xmlChar *)b->url);
	for (N n = form; n; n = next(n, form)) {
		char *name = attr(n, "name"), *v, *e1, *e2;
		if (name && (IS(n, "textarea") || IS(n, "select") || (IS(n, "input") && !itype(n, "|submit|button|reset|image|file|")
		    && (!itype(n, "|checkbox|radio|") || xmlHasProp(n, (xmlChar *)"checked"))))) {
			v = eng_value(nid(id, n));
			e1 = curl_easy_escape(NULL, name, 0);
			e2 = curl_easy_escape(NULL, v, 0);
			if (q.n) CAT(&q, "&");
			CAT(&q, e1); CAT(&q, "="); CAT(&q, e2);
			curl_free(e1); curl_free(e2); free(v);
		}
		free(name);
	}
	char *ref = sdup(b->url);
	if (m && !strcasecmp(m, "post"))
		go(id, (char *)url, NULL, q.p, q.n, "application/x-www-form-urlencoded", NULL, ref, NEW);
	else {
		char *u = malloc(strlen((char *)url) + q.n + 2);
		sprintf(u, "%.*s?%s", (int)strcspn((char *)url, "?#"), url, q.p);
		go(id, u, NULL, NULL, 0, NULL, NULL, ref, NEW);
		free(u);
	}
	free(ref); free(q.p); free(act); free(m); xmlFree(url);
}
void eng_click(int eid)
{
	Br *b = br(eid);
	N n = el(eid), f;
	int id = owner(eid), txn = b ? b->txn : 0, x, y, w, h;
	if (!b || !n) return;
	eng_box(eid, &x, &y, &w, &h);
	x += w / 2 - b->sx;
	y += h / 2 - b->sy;
	for (int t = 0; t < 3; t++)
		if ((b = live(id, txn))) CALL(b, mouse, id, t, x, y, 1, eid);
	if (!(b = live(id, txn)) || !(n = el(eid))) return;
	N a = n;
	while (a && !IS(a, "a")) a = a->parent;
	if (text_field(n) || IS(n, "select") || IS(n, "button") || IS(n, "input") || a) b->focus = n;
	if (itype(n, "|checkbox|")) {
		int on = !xmlHasProp(n, (xmlChar *)"checked");
		if (on) xmlSetProp(n, (xmlChar *)"checked", (xmlChar *)"checked"); else xmlUnsetProp(n, (xmlChar *)"checked");
		CALL(b, form, id, on ? 0 : 1, eid);
	} else if (itype(n, "|radio|")) {
		char *g = attr(n, "name");
		for (N k = (N)b->doc; k && g; k = next(k, NULL))
			if (itype(k, "|radio|") && attr_is(k, "name", g)) xmlUnsetProp(k, (xmlChar *)"checked");
		free(g);
		xmlSetProp(n, (xmlChar *)"checked", (xmlChar *)"checked");
		CALL(b, form, id, 2, eid);
	} else if (IS(n, "button") || itype(n, "|submit|button|reset|image|")) {
		CALL(b, form, id, 4, eid);
		for (f = n; f && !IS(f, "form"); f = f->parent) ;
		if ((b = live(id, txn)) && (n = el(eid)) && f && (itype(n, "|submit|image|") || (IS(n, "button") && (attr_is(n, "type", "") || attr_is(n, "type", "submit")))))
			submit(id, f);
	} else if (a) {
		char *href = attr(a, "href"), *target = attr(a, "target");
		xmlChar *u = href ? xmlBuildURI((xmlChar *)href, (xmlChar *)b->url) : NULL;
		if (u) {
			CALL(b, link, id, (char *)u);
			int to = target && !strcasecmp(target, "_blank") && (b = live(id, txn)) && b->cb->new_window
				? b->cb->new_window(b->cb->u, id) : 0;
			char *ref = (b = br(id)) ? sdup(b->url) : NULL;
			go(to ? to : id, (char *)u, NULL, NULL, 0, NULL, NULL, ref, NEW);
			free(ref);
		}
		free(href); free(target); xmlFree(u);
	}
}

/* ---------------------------------------------------------------- locations */
char *eng_loc(int id, const char *what)
{
	Br *b = br(id);
	char *r;
	if (!b || !what) return NULL;
	if (!strcmp(what, "protocol")) return strndup(b->url, strcspn(b->url, ":") + 1);
	return (r = part(b->url, CURLUPART_HOST)) ? r : strdup("");
}
void eng_loc_go(int id, const char *url)
{
	Br *b = br(id);
	if (!b || !url) return;
	xmlChar *u = xmlBuildURI((xmlChar *)url, (xmlChar *)b->url);
	char *ref = sdup(b->url);
	go(id, u ? (char *)u : url, NULL, NULL, 0, NULL, NULL, ref, NEW);
	xmlFree(u);
	free(ref);
}

/* ---------------------------------------------------------------- ranges */
int eng_range(int id, int selection)
{
	Br *b = br(id);
	N bd = body(b);
	int r = bd ? mk(K_RANGE, owner(id), b->doc) : 0;
	if (r) objs[r].r = selection && b->sel.a ? b->sel : (Rg){ bd, bd, 0, 0 };
	return r;
}
char *eng_range_text(int rid) { Obj *o = ob(rid, K_RANGE); return o ? rtext(&o->r, 0) : NULL; }
int eng_range_node(int rid, int end, int *off)
{
	Obj *o = ob(rid, K_RANGE);
	*off = o ? (end ? o->r.bo : o->r.ao) : 0;
	return o ? nid(rid, end ? o->r.b : o->r.a) : 0;
}
void eng_range_set(int rid, int end, int node, int off, int rel)
{
	Obj *o = ob(rid, K_RANGE);
	N n = el(node);
	if (!o || !n || n->doc != o->doc || (rel && !n->parent)) return;
	if (rel) { off = idx(n) + (rel > 0); n = n->parent; }
	if (end) { o->r.b = n; o->r.bo = off; } else { o->r.a = n; o->r.ao = off; }
}
void eng_range_collapse(int rid, int to_start)
{
	Obj *o = ob(rid, K_RANGE);
	if (o && to_start) { o->r.b = o->r.a; o->r.bo = o->r.ao; }
	else if (o) { o->r.a = o->r.b; o->r.ao = o->r.bo; }
}
void eng_range_delete(int rid) { Obj *o = ob(rid, K_RANGE); if (o) free(rtext(&o->r, 1)); }
void eng_range_surround(int rid, int eid)
{
	Obj *o = ob(rid, K_RANGE);
	N e = el(eid), end, start, p, q;
	if (!o || !e || !ELEM(e) || e->doc != o->doc || within(o->r.a, e)) return;
	Rg r = o->r;
	q = cut(r.b, r.bo, &end);          /* the end first: splitting it leaves the start in place */
	p = cut(r.a, r.ao, &start);
	if (!p || p != q) return;          /* only a range within one parent */
	xmlUnlinkNode(e);
	for (N n = start, nx; n && n != end; n = nx) {
		nx = n->next;
		xmlUnlinkNode(n);
		ins(e, NULL, n);
	}
	ins(p, end, e);
	o->r = (Rg){ p, p, idx(e), idx(e) + 1 };
}
int eng_range_ancestor(int rid)
{
	Obj *o = ob(rid, K_RANGE);
	N a = o ? o->r.a : NULL;
	while (a && !within(o->r.b, a)) a = a->parent;
	return a ? nid(rid, a) : 0;
}
