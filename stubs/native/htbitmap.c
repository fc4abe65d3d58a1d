/*
 * Stand-in for the missing native image library (libIPMain): native objects of HTBitmap,
 * the frame store of SaveVideoFrames, NV21 decoding and the helpers the filters share.
 * A plain C/JNI stand-in that lets the Java side run; it is not the original library.
 */
#include "ipstub.h"
#include <pthread.h>
#include <stdio.h>

#define MAXOBJ 4096
static NObj g_Obj[MAXOBJ];
static pthread_mutex_t g_Lock = PTHREAD_MUTEX_INITIALIZER;
int g_LumR[256], g_LumG[256], g_LumB[256];
uint32_t g_Thermal[256];

/* ---------------------------------------------------------------- native objects */
NObj *GetObj(int id)
{
	return (id >= 0 && id < MAXOBJ && g_Obj[id].p) ? &g_Obj[id] : NULL;
}

int NewObj(int w, int h, int s)
{
	int i;
	uint32_t *p;
	if (w <= 0 || h <= 0 || s < w || !(p = calloc((size_t)s * h, 4)))
		return -1;
	pthread_mutex_lock(&g_Lock);
	for (i = 0; i < MAXOBJ && g_Obj[i].p; i++)
		;
	if (i < MAXOBJ) {
		g_Obj[i].w = w; g_Obj[i].h = h; g_Obj[i].s = s; g_Obj[i].p = p;
	}
	pthread_mutex_unlock(&g_Lock);
	if (i == MAXOBJ) {
		free(p);
		return -1;
	}
	return i;
}

static void FreeObj(int id)
{
	pthread_mutex_lock(&g_Lock);
	if (GetObj(id)) {
		free(g_Obj[id].p);
		g_Obj[id].p = NULL;
	}
	pthread_mutex_unlock(&g_Lock);
}

/* ---------------------------------------------------------------- pixel helpers */
uint32_t Pack(int a, int r, int g, int b)
{
	return (uint32_t)CLAMP(a) << 24 | CLAMP(r) << 16 | CLAMP(g) << 8 | CLAMP(b);
}

uint32_t Mix(uint32_t a, uint32_t b, int t)
{
	return Pack(CA(a) + (CA(b) - CA(a)) * t / 255, CR(a) + (CR(b) - CR(a)) * t / 255,
		CG(a) + (CG(b) - CG(a)) * t / 255, CB(a) + (CB(b) - CB(a)) * t / 255);
}

static uint32_t Bilinear(const uint32_t *s, int sw, int sh, int ss, float x, float y)
{
	int x0, y0, x1, y1, i, v[4];
	float fx, fy;
	uint32_t c00, c10, c01, c11;
	if (x < 0) x = 0;
	if (y < 0) y = 0;
	if (x > sw - 1) x = sw - 1;
	if (y > sh - 1) y = sh - 1;
	x0 = (int)x; y0 = (int)y;
	x1 = x0 + 1 < sw ? x0 + 1 : x0;
	y1 = y0 + 1 < sh ? y0 + 1 : y0;
	fx = x - x0; fy = y - y0;
	c00 = s[y0 * ss + x0]; c10 = s[y0 * ss + x1]; c01 = s[y1 * ss + x0]; c11 = s[y1 * ss + x1];
	for (i = 0; i < 4; i++) {
		int sh8 = 24 - 8 * i;
		float t = ((c00 >> sh8) & 255) * (1 - fx) + ((c10 >> sh8) & 255) * fx;
		float b = ((c01 >> sh8) & 255) * (1 - fx) + ((c11 >> sh8) & 255) * fx;
		v[i] = (int)(t * (1 - fy) + b * fy + 0.5f);
	}
	return Pack(v[0], v[1], v[2], v[3]);
}

uint32_t Sample(const Img *m, float x, float y)
{
	return Bilinear(m->p, m->w, m->h, m->w, x, y);
}

/* interp 0 is nearest, anything else bilinear */
void Resample(const uint32_t *s, int sw, int sh, int ss, uint32_t *d, int dw, int dh, int ds, int interp)
{
	int x, y;
	for (y = 0; y < dh; y++)
		for (x = 0; x < dw; x++)
			d[y * ds + x] = interp ? Bilinear(s, sw, sh, ss, (x + 0.5f) * sw / dw - 0.5f, (y + 0.5f) * sh / dh - 0.5f)
				: s[(int)((long)y * sh / dh) * ss + (int)((long)x * sw / dw)];
}

/* one box pass of radius r over n pixels at the given step */
void Box1(const uint32_t *s, uint32_t *d, int n, int step, int r)
{
	int i, k, sum[4] = {0, 0, 0, 0}, c = 2 * r + 1;
#define AT(j) s[(long)((j) < 0 ? 0 : (j) >= n ? n - 1 : (j)) * step]
	for (k = -r; k <= r; k++) {
		uint32_t v = AT(k);
		sum[0] += CA(v); sum[1] += CR(v); sum[2] += CG(v); sum[3] += CB(v);
	}
	for (i = 0; i < n; i++) {
		uint32_t a = AT(i + r + 1), b = AT(i - r);
		d[(long)i * step] = Pack(sum[0] / c, sum[1] / c, sum[2] / c, sum[3] / c);
		sum[0] += CA(a) - CA(b); sum[1] += CR(a) - CR(b);
		sum[2] += CG(a) - CG(b); sum[3] += CB(a) - CB(b);
	}
#undef AT
}

/* box blur in place; progress runs from p0 to p1 percent; 0 when the caller stopped it */
int BoxBlur(JNIEnv *e, jobject Obj2, uint32_t *p, int w, int h, int r, int p0, int p1)
{
	int x, y;
	uint32_t *t = malloc((size_t)w * h * 4);
	if (!t)
		return 0;
	for (y = 0; y < h; y++) {
		if (y % 64 == 0 && !Progress(e, Obj2, p0 + (p1 - p0) * y / (2 * h))) {
			free(t);
			return 0;
		}
		Box1(p + (long)y * w, t + (long)y * w, w, 1, r);
	}
	for (x = 0; x < w; x++) {
		if (x % 64 == 0 && !Progress(e, Obj2, p0 + (p1 - p0) * (w + x) / (2 * w))) {
			free(t);
			return 0;
		}
		Box1(t + x, p + x, h, w, r);
	}
	free(t);
	return 1;
}

void NV21ToARGB(const uint8_t *yuv, uint32_t *out, int w, int h)
{
	int x, y;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			const uint8_t *vu = yuv + (long)w * h + (long)(y >> 1) * w + (x & ~1);
			int Y = yuv[(long)y * w + x], V = vu[0] - 128, U = vu[1] - 128;
			out[(long)y * w + x] = Pack(255, Y + ((359 * V) >> 8), Y - ((88 * U + 183 * V) >> 8), Y + ((454 * U) >> 8));
		}
}

/* ---------------------------------------------------------------- JNI helpers */
int JavaInt(JNIEnv *e, jobject o, const char *name)
{
	jclass c = (*e)->GetObjectClass(e, o);
	int v = (*e)->GetIntField(e, o, (*e)->GetFieldID(e, c, name, "I"));
	(*e)->DeleteLocalRef(e, c);
	return v;
}

static int BmpDim(JNIEnv *e, jobject b, const char *name)
{
	jclass c = (*e)->GetObjectClass(e, b);
	int v = (*e)->CallIntMethod(e, b, (*e)->GetMethodID(e, c, name, "()I"));
	(*e)->DeleteLocalRef(e, c);
	return v;
}

/* Bitmap.getPixels / setPixels of a w x h rectangle through an int[] with row stride ds */
static int BmpPixels(JNIEnv *e, jobject b, const char *name, uint32_t *d, int ds, int x, int y, int w, int h)
{
	jsize n = ds * (h - 1) + w;
	jintArray a = (*e)->NewIntArray(e, n);
	jclass c;
	int set = name[0] == 's';
	if (!a)
		return 0;
	c = (*e)->GetObjectClass(e, b);
	if (set)
		(*e)->SetIntArrayRegion(e, a, 0, n, (jint *)d);
	(*e)->CallVoidMethod(e, b, (*e)->GetMethodID(e, c, name, "([IIIIIII)V"), a, 0, ds, x, y, w, h);
	if (!(*e)->ExceptionCheck(e) && !set)
		(*e)->GetIntArrayRegion(e, a, 0, n, (jint *)d);
	(*e)->DeleteLocalRef(e, a);
	(*e)->DeleteLocalRef(e, c);
	return !(*e)->ExceptionCheck(e);
}

static jobject Attached(JNIEnv *e, jobject hb)
{
	jclass c = (*e)->GetObjectClass(e, hb);
	jobject b = (*e)->GetObjectField(e, hb, (*e)->GetFieldID(e, c, "AttachedBitmap", "Landroid/graphics/Bitmap;"));
	(*e)->DeleteLocalRef(e, c);
	return b;
}

/* reads the pixels an HTBitmap holds (native object or attached Bitmap); 0 on failure */
int GetImg(JNIEnv *e, jobject hb, Img *m)
{
	int t, y;
	NObj *o = NULL;
	m->p = NULL;
	if (!hb)
		return 0;
	t = JavaInt(e, hb, "ObjectType");
	m->w = JavaInt(e, hb, "Width");
	m->h = JavaInt(e, hb, "Hight");
	if (t == 0) {
		if (!(o = GetObj(JavaInt(e, hb, "NativeBitmapID"))))
			return 0;
		if (m->w > o->w) m->w = o->w;
		if (m->h > o->h) m->h = o->h;
	} else if (t != 1 && t != 2)
		return 0;
	if (m->w <= 0 || m->h <= 0 || !(m->p = malloc((size_t)m->w * m->h * 4)))
		return 0;
	if (o)
		for (y = 0; y < m->h; y++)
			memcpy(m->p + (long)y * m->w, o->p + (long)y * o->s, (size_t)m->w * 4);
	else {
		jobject b = Attached(e, hb);
		int r = BmpPixels(e, b, "getPixels", m->p, m->w, 0, 0, m->w, m->h);
		(*e)->DeleteLocalRef(e, b);
		if (!r) {
			FreeImg(m);
			return 0;
		}
	}
	return 1;
}

/* writes m back into the HTBitmap it came from (or one of the same size) and frees it */
void PutImg(JNIEnv *e, jobject hb, Img *m)
{
	int y;
	if (m->p && JavaInt(e, hb, "ObjectType") == 0) {
		NObj *o = GetObj(JavaInt(e, hb, "NativeBitmapID"));
		for (y = 0; o && y < m->h && y < o->h; y++)
			memcpy(o->p + (long)y * o->s, m->p + (long)y * m->w, (size_t)(m->w < o->w ? m->w : o->w) * 4);
	} else if (m->p) {
		jobject b = Attached(e, hb);
		BmpPixels(e, b, "setPixels", m->p, m->w, 0, 0, m->w, m->h);
		(*e)->DeleteLocalRef(e, b);
	}
	FreeImg(m);
}

void FreeImg(Img *m)
{
	free(m->p);
	m->p = NULL;
}

/* calls BaseIPFilter.NativeSetProgressBar; 0 means stop */
int Progress(JNIEnv *e, jobject Obj2, int Percent)
{
	jboolean r;
	jclass c;
	if (!Obj2)
		return 1;
	c = (*e)->GetObjectClass(e, Obj2);
	r = (*e)->CallBooleanMethod(e, Obj2, (*e)->GetMethodID(e, c, "NativeSetProgressBar", "(I)Z"), Percent);
	(*e)->DeleteLocalRef(e, c);
	return r && !(*e)->ExceptionCheck(e);
}

/* ---------------------------------------------------------------- HTBitmap */
#define HB(name) JN(Utility_HTBitmap, name)

jint HB(ConvToNativeBitmap)(JNIEnv *e, jobject thiz, jobject bmp)
{
	int w = BmpDim(e, bmp, "getWidth"), h = BmpDim(e, bmp, "getHeight"), id = NewObj(w, h, w);
	if (id != -1 && !BmpPixels(e, bmp, "getPixels", GetObj(id)->p, w, 0, 0, w, h)) {
		FreeObj(id);
		return -1;
	}
	return id;
}

jint HB(ConvToNativeBitmapHDRLM)(JNIEnv *e, jclass c, jobject bmp, jint oW, jint oH, jint oRB)
{
	int w = BmpDim(e, bmp, "getWidth"), h = BmpDim(e, bmp, "getHeight"), id = NewObj(oW, oH, oRB / 4);
	if (id != -1 && !BmpPixels(e, bmp, "getPixels", GetObj(id)->p, oRB / 4, 0, 0, w < oW ? w : oW, h < oH ? h : oH)) {
		FreeObj(id);
		return -1;
	}
	return id;
}

jint HB(FillObjectFromBitmapHDRLM)(JNIEnv *e, jclass c, jobject bmp, jint id, jint oWidth)
{
	NObj *o = GetObj(id);
	int w = BmpDim(e, bmp, "getWidth"), h = BmpDim(e, bmp, "getHeight");
	if (!o)
		return -1;
	if (oWidth > o->s)
		oWidth = o->s;
	return BmpPixels(e, bmp, "getPixels", o->p, oWidth, 0, 0, w < o->w ? w : o->w, h < o->h ? h : o->h) ? 1 : -1;
}

jint HB(FillObjectByColor)(JNIEnv *e, jobject thiz, jint id, jint color)
{
	NObj *o = GetObj(id);
	int x, y;
	for (y = 0; o && y < o->h; y++)
		for (x = 0; x < o->w; x++)
			o->p[(long)y * o->s + x] = color;
	return o ? 1 : -1;
}

jint HB(GetResized)(JNIEnv *e, jobject thiz, jint id, jint w, jint h, jint interp)
{
	NObj *o = GetObj(id);
	int n = o ? NewObj(w, h, w) : -1;
	if (n != -1)
		Resample(o->p, o->w, o->h, o->s, GetObj(n)->p, w, h, w, interp);
	return n;
}

jint HB(CreateFromObject)(JNIEnv *e, jobject thiz, jint id)
{
	NObj *o = GetObj(id);
	int n = o ? NewObj(o->w, o->h, o->s) : -1;
	if (n != -1)
		memcpy(GetObj(n)->p, o->p, (size_t)o->s * o->h * 4);
	return n;
}

jboolean HB(Resize)(JNIEnv *e, jobject thiz, jint id, jint w, jint h, jint interp)
{
	NObj *o = GetObj(id);
	uint32_t *p;
	if (!o || w <= 0 || h <= 0 || !(p = malloc((size_t)w * h * 4)))
		return JNI_FALSE;
	Resample(o->p, o->w, o->h, o->s, p, w, h, w, interp);
	free(o->p);
	o->p = p; o->w = w; o->h = h; o->s = w;
	return JNI_TRUE;
}

/* clockwise turn by 90, 180 or 270 degrees */
jboolean HB(RotateByMultipleOf90)(JNIEnv *e, jobject thiz, jint id, jint angle, jint flag)
{
	NObj *o = GetObj(id);
	int x, y, w, h;
	uint32_t *p;
	if (!o || (angle != 90 && angle != 180 && angle != 270) || !(p = malloc((size_t)o->w * o->h * 4)))
		return JNI_FALSE;
	w = o->w; h = o->h;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			uint32_t c = o->p[(long)y * o->s + x];
			if (angle == 90) p[(long)x * h + (h - 1 - y)] = c;
			else if (angle == 180) p[(long)(h - 1 - y) * w + (w - 1 - x)] = c;
			else p[(long)(w - 1 - x) * h + y] = c;
		}
	free(o->p);
	o->p = p;
	if (angle != 180) {
		o->w = h; o->h = w;
	}
	o->s = o->w;
	return JNI_TRUE;
}

jint HB(CreateEmptyObject)(JNIEnv *e, jclass c, jint w, jint h, jint rb)
{
	return NewObj(w, h, rb / 4);
}

jboolean HB(CopyObjectDataIntoBitmap)(JNIEnv *e, jobject thiz, jobject bmp, jint id)
{
	NObj *o = GetObj(id);
	int w = BmpDim(e, bmp, "getWidth"), h = BmpDim(e, bmp, "getHeight");
	return o && BmpPixels(e, bmp, "setPixels", o->p, o->s, 0, 0, w < o->w ? w : o->w, h < o->h ? h : o->h);
}

jint HB(FillObjectFromObject)(JNIEnv *e, jclass c, jint src, jint dst, jint x, jint y, jint w, jint h)
{
	NObj *s = GetObj(src), *d = GetObj(dst);
	int j;
	if (!s || !d || x < 0 || y < 0 || w <= 0 || h <= 0 || x + w > s->w || y + h > s->h || w > d->w || h > d->h)
		return -1;
	for (j = 0; j < h; j++)
		memcpy(d->p + (long)j * d->s, s->p + (long)(y + j) * s->s + x, (size_t)w * 4);
	return 1;
}

jint HB(FillObjectFromBitmap)(JNIEnv *e, jclass c, jobject bmp, jint dst, jint x, jint y, jint w, jint h)
{
	NObj *d = GetObj(dst);
	if (!d || x < 0 || y < 0 || w <= 0 || h <= 0 || w > d->w || h > d->h
		|| x + w > BmpDim(e, bmp, "getWidth") || y + h > BmpDim(e, bmp, "getHeight"))
		return -1;
	return BmpPixels(e, bmp, "getPixels", d->p, d->s, x, y, w, h) ? 1 : -1;
}

/* an alpha bitmap scaled to w x h; each pixel keeps the alpha, as grey with that alpha */
jint HB(FillObjectFromAlphaBitmapSU)(JNIEnv *e, jclass c, jobject bmp, jint w, jint h, jint rb)
{
	int bw = BmpDim(e, bmp, "getWidth"), bh = BmpDim(e, bmp, "getHeight"), id = NewObj(w, h, w);
	long i;
	uint32_t *t;
	if (id == -1)
		return -1;
	t = malloc((size_t)bw * bh * 4);
	if (!BmpPixels(e, bmp, "getPixels", t, bw, 0, 0, bw, bh)) {
		free(t);
		FreeObj(id);
		return -1;
	}
	Resample(t, bw, bh, bw, GetObj(id)->p, w, h, w, 0);
	free(t);
	for (i = 0; i < (long)w * h; i++) {
		uint32_t a = CA(GetObj(id)->p[i]);
		GetObj(id)->p[i] = a << 24 | a << 16 | a << 8 | a;
	}
	return id;
}

void HB(FreeNativeBitmap)(JNIEnv *e, jclass c, jint id)
{
	FreeObj(id);
}

/* ---------------------------------------------------------------- SaveVideoFrames */
#define SV(name) JN(Utility_SaveVideoFrames, name)
typedef struct { int w, h, n; char *dir; uint8_t **f; } VStore;
static VStore *g_VS[64];

jint SV(InitSaveVideoFramesObject)(JNIEnv *e, jclass c, jint w, jint h, jstring dir)
{
	int i;
	const char *d;
	pthread_mutex_lock(&g_Lock);
	for (i = 0; i < 64 && g_VS[i]; i++)
		;
	if (i < 64 && w > 0 && h > 0 && dir) {
		g_VS[i] = calloc(1, sizeof(VStore));
		g_VS[i]->w = w; g_VS[i]->h = h;
		d = (*e)->GetStringUTFChars(e, dir, NULL);
		g_VS[i]->dir = strdup(d);
		(*e)->ReleaseStringUTFChars(e, dir, d);
	} else
		i = -1;
	pthread_mutex_unlock(&g_Lock);
	return i;
}

static VStore *Store(int id)
{
	return id >= 0 && id < 64 ? g_VS[id] : NULL;
}

/* keeps a copy of a w x h x 1.5 YUV420SP frame; returns its index */
jint SV(AddFrame)(JNIEnv *e, jclass c, jint id, jbyteArray frame)
{
	VStore *v = Store(id);
	int n = v ? v->w * v->h * 3 / 2 : 0, len = frame ? (*e)->GetArrayLength(e, frame) : 0;
	uint8_t **f;
	if (!v || !(f = realloc(v->f, (v->n + 1) * sizeof(uint8_t *))))
		return -1;
	v->f = f;
	f[v->n] = calloc(n, 1);
	(*e)->GetByteArrayRegion(e, frame, 0, len < n ? len : n, (jbyte *)f[v->n]);
	return v->n++;
}

jint SV(GetFrame)(JNIEnv *e, jclass c, jint id, jbyteArray out, jint idx)
{
	VStore *v = Store(id);
	int n = v ? v->w * v->h * 3 / 2 : 0, len = out ? (*e)->GetArrayLength(e, out) : 0;
	if (!v || idx < 0 || idx >= v->n || !v->f[idx])
		return -1;
	(*e)->SetByteArrayRegion(e, out, 0, len < n ? len : n, (jbyte *)v->f[idx]);
	return len < n ? len : n;
}

/* writes frame idx raw to dir+idx and releases its memory */
void SV(SaveFrameToDisk)(JNIEnv *e, jclass c, jint id, jint idx)
{
	VStore *v = Store(id);
	char path[4096];
	FILE *f;
	if (!v || idx < 0 || idx >= v->n || !v->f[idx])
		return;
	snprintf(path, sizeof path, "%s%d", v->dir, idx);
	if ((f = fopen(path, "wb"))) {
		fwrite(v->f[idx], 1, (size_t)v->w * v->h * 3 / 2, f);
		fclose(f);
	}
	free(v->f[idx]);
	v->f[idx] = NULL;
}

void SV(FreeSaveVideoFramesObject)(JNIEnv *e, jclass c, jint id)
{
	VStore *v = Store(id);
	int i;
	if (!v)
		return;
	for (i = 0; i < v->n; i++)
		free(v->f[i]);
	free(v->f);
	free(v->dir);
	free(v);
	g_VS[id] = NULL;
}

/* ---------------------------------------------------------------- YUV and tables */
void NI(decodeYUV2)(JNIEnv *e, jclass c, jintArray out, jbyteArray yuv, jint w, jint h)
{
	long n = (long)w * h;
	uint8_t *y;
	uint32_t *p;
	if (w <= 0 || h <= 0 || (*e)->GetArrayLength(e, out) < n || (*e)->GetArrayLength(e, yuv) < n * 3 / 2)
		return;
	y = malloc(n * 3 / 2);
	p = malloc(n * 4);
	(*e)->GetByteArrayRegion(e, yuv, 0, n * 3 / 2, (jbyte *)y);
	NV21ToARGB(y, p, w, h);
	(*e)->SetIntArrayRegion(e, out, 0, n, (jint *)p);
	free(y);
	free(p);
}

void NI(FillBitmapFromYUVData)(JNIEnv *e, jclass c, jobject hb, jbyteArray yuv)
{
	Img m;
	uint8_t *y;
	long n;
	if (!GetImg(e, hb, &m))
		return;
	n = (long)m.w * m.h * 3 / 2;
	if ((*e)->GetArrayLength(e, yuv) < n) {
		FreeImg(&m);
		return;
	}
	y = malloc(n);
	(*e)->GetByteArrayRegion(e, yuv, 0, n, (jbyte *)y);
	NV21ToARGB(y, m.p, m.w, m.h);
	free(y);
	PutImg(e, hb, &m);
}

/* luminance weights (sum 256) and the thermal palette the filters use */
void NI(InitLookUpTables)(JNIEnv *e, jclass c)
{
	int i;
	for (i = 0; i < 256; i++) {
		g_LumR[i] = 77 * i;
		g_LumG[i] = 150 * i;
		g_LumB[i] = 29 * i;
		g_Thermal[i] = i < 64 ? Pack(255, 0, 0, 4 * i) : i < 128 ? Pack(255, 4 * (i - 64), 0, 255 - 4 * (i - 64))
			: i < 192 ? Pack(255, 255, 4 * (i - 128), 0) : Pack(255, 255, 255, 4 * (i - 192));
	}
}
