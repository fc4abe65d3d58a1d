/*
 * Stand-in for the missing native image library (libIPMain): the filters of Native2JavaInterface.
 * A plain C/JNI stand-in that lets the Java side run; it is not the original library. Each filter
 * computes a simple transform its name describes, from its input and its parameters.
 */
#include "ipstub.h"

#define PF(fn) static uint32_t fn(uint32_t c, int x, int y, int w, int h, int m, int m2)
typedef uint32_t (*PixFn)(uint32_t c, int x, int y, int w, int h, int m, int m2);
#define NB(fn) static uint32_t fn(const Img *s, int x, int y, int m)
typedef uint32_t (*NbFn)(const Img *s, int x, int y, int m);
#define PIX(i, x, y) ((i)->p[(long)(y) * (i)->w + (x)])

/* per-pixel filter in place */
static void Each(JNIEnv *e, jobject b, PixFn f, int m, int m2)
{
	Img i;
	int x, y;
	if (!GetImg(e, b, &i))
		return;
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++)
			PIX(&i, x, y) = f(PIX(&i, x, y), x, y, i.w, i.h, m, m2);
	PutImg(e, b, &i);
}
#define EACH1(name, fn) void NI(name)(JNIEnv *e, jclass c, jobject b, jint m) { Each(e, b, fn, m, 0); }
#define EACH2(name, fn) void NI(name)(JNIEnv *e, jclass c, jobject b, jint m, jint m2) { Each(e, b, fn, m, m2); }

static uint32_t At(const Img *s, int x, int y)
{
	x = x < 0 ? 0 : x >= s->w ? s->w - 1 : x;
	y = y < 0 ? 0 : y >= s->h ? s->h - 1 : y;
	return PIX(s, x, y);
}

/* neighbourhood filter: reads a copy, writes the result; progress per band of rows */
static void Neigh(JNIEnv *e, jobject b, NbFn f, int m, jobject Obj2)
{
	Img s, d;
	int x, y;
	if (!GetImg(e, b, &s))
		return;
	d = s;
	d.p = malloc((size_t)s.w * s.h * 4);
	for (y = 0; y < s.h; y++) {
		if (y % 32 == 0 && !Progress(e, Obj2, 1 + 98 * y / s.h)) {
			FreeImg(&s);
			FreeImg(&d);
			return;
		}
		for (x = 0; x < s.w; x++)
			PIX(&d, x, y) = f(&s, x, y, m);
	}
	FreeImg(&s);
	PutImg(e, b, &d);
}

/* channel k of c: 0 red, 1 green, 2 blue, 3 luminance */
static int Ch(uint32_t c, int k)
{
	return k == 3 ? LUM(c) : (int)((c >> (16 - 8 * k)) & 255);
}

static int Sobel(const Img *s, int x, int y, int k)
{
#define P(dx, dy) Ch(At(s, x + (dx), y + (dy)), k)
	int gx = P(1, -1) + 2 * P(1, 0) + P(1, 1) - P(-1, -1) - 2 * P(-1, 0) - P(-1, 1);
	int gy = P(-1, 1) + 2 * P(0, 1) + P(1, 1) - P(-1, -1) - 2 * P(0, -1) - P(1, -1);
#undef P
	return abs(gx) + abs(gy) > 255 ? 255 : abs(gx) + abs(gy);
}

/* mask weight: luminance of the mask pixel laid over white */
static int MaskVal(uint32_t c)
{
	return (LUM(c) * CA(c) + 255 * (255 - CA(c))) / 255;
}

/* the mask pixel for (x,y) of a w x h image, the mask scaled to that size */
static uint32_t MaskAt(const Img *k, int x, int y, int w, int h)
{
	return PIX(k, (int)((long)x * k->w / w), (int)((long)y * k->h / h));
}

/* copies s into d at (x0,y0); with Alpha the source alpha blends it in */
static void Paste(Img *d, const Img *s, int x0, int y0, int Alpha)
{
	int x, y;
	for (y = 0; y < s->h; y++)
		for (x = 0; x < s->w; x++)
			if (x + x0 >= 0 && y + y0 >= 0 && x + x0 < d->w && y + y0 < d->h) {
				uint32_t *q = &PIX(d, x + x0, y + y0), c = PIX(s, x, y);
				*q = Alpha ? (Mix(*q, c, CA(c)) & 0xFFFFFF) | (*q & 0xFF000000) : c;
			}
}

static void Fill(Img *d, uint32_t c)
{
	long i;
	for (i = 0; i < (long)d->w * d->h; i++)
		d->p[i] = c;
}

/* ---------------------------------------------------------------- colour filters */
PF(fGray) { int l = LUM(c); return (c & 0xFF000000) | l << 16 | l << 8 | l; }
PF(fInvert) { return (c & 0xFF000000) | (~c & 0xFFFFFF); }
#define PCT(m) ((m) > 0 && (m) <= 100 ? (m) : 20)
PF(fDarken) { int p = 100 - PCT(m); return Pack(CA(c), CR(c) * p / 100, CG(c) * p / 100, CB(c) * p / 100); }
PF(fBrighten)
{
	int p = PCT(m);
	return Pack(CA(c), CR(c) + (255 - CR(c)) * p / 100, CG(c) + (255 - CG(c)) * p / 100, CB(c) + (255 - CB(c)) * p / 100);
}
PF(fPosterize)
{
	int n = m > 1 && m < 256 ? m : 4;
#define Q(v) ((int)(v) * n / 256 * 255 / (n - 1))
	return Pack(CA(c), Q(CR(c)), Q(CG(c)), Q(CB(c)));
#undef Q
}
PF(fSwap)
{
	int k = abs(m) % 3;
	return k == 0 ? Pack(CA(c), CB(c), CR(c), CG(c)) : k == 1 ? Pack(CA(c), CG(c), CB(c), CR(c)) : Pack(CA(c), CB(c), CG(c), CR(c));
}
PF(fMixer)
{
	int j = 1 + abs(m) % 3;
	return Pack(CA(c), (CR(c) * (4 - j) + CG(c) * j) / 4, (CG(c) * (4 - j) + CB(c) * j) / 4, (CB(c) * (4 - j) + CR(c) * j) / 4);
}
PF(fSaturate)
{
	int f = m > 0 ? m : 2, l = LUM(c);
	return Pack(CA(c), l + (CR(c) - l) * f, l + (CG(c) - l) * f, l + (CB(c) - l) * f);
}
PF(fHeat) { int s = m ? m : 256; return Pack(CA(c), CR(c) + 48 * s / 256, CG(c) + 8 * s / 256, CB(c) - 48 * s / 256); }
PF(fCold) { int s = m ? m : 256; return Pack(CA(c), CR(c) - 48 * s / 256, CG(c) + 8 * s / 256, CB(c) + 48 * s / 256); }
PF(fLomo)
{
	float dx = (x - w / 2.f) / (w / 2.f), dy = (y - h / 2.f) / (h / 2.f);
	int v = (int)(256 * (1 - 0.35f * (dx * dx + dy * dy))), l = LUM(c);
#define L(ch) ((l + (((int)(ch) - 128) * 13 / 10 + 128 - l) * 13 / 10) * v / 256)
	return Pack(CA(c), L(CR(c)), L(CG(c)), L(CB(c)));
#undef L
}
PF(fVintage)
{
	int r = CR(c), g = CG(c), b = CB(c);
	return Pack(CA(c), (393 * r + 769 * g + 189 * b) / 1000 * 85 / 100 + 30,
		(349 * r + 686 * g + 168 * b) / 1000 * 85 / 100 + 30, (272 * r + 534 * g + 131 * b) / 1000 * 85 / 100 + 30);
}
PF(fXray) { int l = 255 - LUM(c); return Pack(CA(c), l * 200 / 255, l * 225 / 255, l); }
PF(fThermal) { return (c & 0xFF000000) | (g_Thermal[LUM(c)] & 0xFFFFFF); }
PF(fScary) { int l = CLAMP((LUM(c) - 128) * 3 / 2 + 108); return Pack(CA(c), l * 5 / 8, l, l / 2); }
PF(fMono) { return (c & 0xFF000000) | (Mix(0xFF000000 | m, 0xFF000000 | m2, LUM(c)) & 0xFFFFFF); }
PF(fFrame)
{
	int bw = (w < h ? w : h) * (m > 0 ? m : 20) / 1000;
	return x < bw || y < bw || x >= w - bw || y >= h - bw ? 0xFF000000 | m2 : c;
}
PF(fRounded)
{
	int bw = (w < h ? w : h) * (m > 0 ? m : 35) / 1000, r = 3 * bw + 1;
	int dx = x < bw + r ? bw + r - x : x > w - 1 - bw - r ? x - (w - 1 - bw - r) : 0;
	int dy = y < bw + r ? bw + r - y : y > h - 1 - bw - r ? y - (h - 1 - bw - r) : 0;
	return x < bw || y < bw || x >= w - bw || y >= h - bw || dx * dx + dy * dy > r * r ? 0xFF000000 | m2 : c;
}

void NI(grayscale)(JNIEnv *e, jclass c, jobject b, jboolean AsInt, jint m) { Each(e, b, fGray, m, 0); }
EACH1(INVERT, fInvert)
EACH1(DARKEN, fDarken)
EACH1(BRIGHTEN, fBrighten)
EACH1(POSTERIZE, fPosterize)
EACH1(SWAPCOLORS, fSwap)
EACH1(CHANNELMIXER, fMixer)
EACH1(SATURATECOLORS, fSaturate)
EACH1(HEAT, fHeat)
EACH1(COLD, fCold)
EACH1(LOMOEFFECT, fLomo)
EACH1(VINTAGE, fVintage)
EACH1(XRAY, fXray)
EACH1(THERMAL, fThermal)
EACH1(SCARY, fScary)
EACH2(MONO, fMono)
EACH2(HTFRAME, fFrame)
EACH2(ROUNDEDFRAME, fRounded)

/* ---------------------------------------------------------------- neighbourhood filters */
NB(fSharpen)
{
	uint32_t c = At(s, x, y), n = At(s, x, y - 1), so = At(s, x, y + 1), we = At(s, x - 1, y), ea = At(s, x + 1, y);
#define S(k) (5 * Ch(c, k) - Ch(n, k) - Ch(so, k) - Ch(we, k) - Ch(ea, k))
	return Pack(CA(c), S(0), S(1), S(2));
#undef S
}
NB(fEmboss)
{
	int l = 128 + (LUM(At(s, x + 1, y + 1)) - LUM(At(s, x - 1, y - 1))) * (m > 0 ? m : 2);
	return Pack(CA(At(s, x, y)), l, l, l);
}
NB(fEdges) { return Pack(CA(At(s, x, y)), 255 - Sobel(s, x, y, 0), 255 - Sobel(s, x, y, 1), 255 - Sobel(s, x, y, 2)); }
NB(fPencil) { int l = 255 - Sobel(s, x, y, 3); return Pack(CA(At(s, x, y)), l, l, l); }

void NI(Sharpenp)(JNIEnv *e, jclass c, jobject b, jint m) { Neigh(e, b, fSharpen, m, NULL); }
void NI(Emboss)(JNIEnv *e, jclass c, jobject b, jint m) { Neigh(e, b, fEmboss, m, NULL); }
void NI(ARTISTICEDGEDETECTION)(JNIEnv *e, jclass c, jobject b, jint m, jobject o2) { Neigh(e, b, fEdges, m, o2); }
jint NI(pencileffect)(JNIEnv *e, jclass c, jobject b, jint m, jobject o2)
{
	Neigh(e, b, fPencil, m, o2);
	return !(*e)->ExceptionCheck(e);
}

/* ---------------------------------------------------------------- blurs */
void NI(BlurBitmap)(JNIEnv *e, jclass c, jobject b, jint m, jobject o2)
{
	Img i;
	if (!GetImg(e, b, &i))
		return;
	if (BoxBlur(e, o2, i.p, i.w, i.h, m > 0 ? m : 3, 1, 99))
		PutImg(e, b, &i);
	else
		FreeImg(&i);
}

void NI(MOTIONBLUR)(JNIEnv *e, jclass c, jobject b, jint m)
{
	Img i;
	int y;
	uint32_t *row;
	if (!GetImg(e, b, &i))
		return;
	row = malloc((size_t)i.w * 4);
	for (y = 0; y < i.h; y++) {
		Box1(i.p + (long)y * i.w, row, i.w, 1, m > 0 ? m : (i.w / 50 > 2 ? i.w / 50 : 2));
		memcpy(i.p + (long)y * i.w, row, (size_t)i.w * 4);
	}
	free(row);
	PutImg(e, b, &i);
}

/* soft glow: a blur of the picture laid over it in screen mode */
void NI(DREAMY)(JNIEnv *e, jclass c, jobject b, jint block)
{
	Img i;
	long k;
	uint32_t *g;
	int r;
	if (!GetImg(e, b, &i))
		return;
	r = block / 2 < (i.w < i.h ? i.w : i.h) / 4 ? block / 2 : (i.w < i.h ? i.w : i.h) / 4;
	g = malloc((size_t)i.w * i.h * 4);
	memcpy(g, i.p, (size_t)i.w * i.h * 4);
	BoxBlur(e, NULL, g, i.w, i.h, r > 0 ? r : 1, 0, 0);
	for (k = 0; k < (long)i.w * i.h; k++) {
		uint32_t a = i.p[k], s = g[k];
#define SC(u, v) (255 - (255 - (int)(u)) * (255 - (int)(v)) / 255)
		i.p[k] = Pack(CA(a), SC(CR(a), CR(s)), SC(CG(a), CG(s)), SC(CB(a), CB(s)));
#undef SC
	}
	free(g);
	PutImg(e, b, &i);
}

/* ---------------------------------------------------------------- levels and HSV */
void NI(AutoLevel)(JNIEnv *e, jclass c, jobject b, jint m)
{
	Img i;
	long k, n, hist[3][256] = {{0}}, clip;
	int ch, lo[3], hi[3];
	if (!GetImg(e, b, &i))
		return;
	n = (long)i.w * i.h;
	clip = n * m / 1000;
	for (k = 0; k < n; k++)
		for (ch = 0; ch < 3; ch++)
			hist[ch][Ch(i.p[k], ch)]++;
	for (ch = 0; ch < 3; ch++) {
		long s = 0;
		for (lo[ch] = 0; lo[ch] < 255 && (s += hist[ch][lo[ch]]) <= clip; lo[ch]++)
			;
		for (s = 0, hi[ch] = 255; hi[ch] > lo[ch] && (s += hist[ch][hi[ch]]) <= clip; hi[ch]--)
			;
		if (hi[ch] == lo[ch])
			hi[ch] = lo[ch] + 1;
	}
#define LV(ch) ((Ch(i.p[k], ch) - lo[ch]) * 255 / (hi[ch] - lo[ch]))
	for (k = 0; k < n; k++)
		i.p[k] = Pack(CA(i.p[k]), LV(0), LV(1), LV(2));
#undef LV
	PutImg(e, b, &i);
}

static void ToHSV(uint32_t c, float *h, float *s, float *v)
{
	float r = CR(c) / 255.f, g = CG(c) / 255.f, b = CB(c) / 255.f;
	float mx = fmaxf(r, fmaxf(g, b)), mn = fminf(r, fminf(g, b)), d = mx - mn;
	*v = mx;
	*s = mx > 0 ? d / mx : 0;
	*h = d == 0 ? 0 : 60 * (mx == r ? fmodf((g - b) / d + 6, 6) : mx == g ? (b - r) / d + 2 : (r - g) / d + 4);
}

static uint32_t FromHSV(int a, float h, float s, float v)
{
	float C = v * s, X = C * (1 - fabsf(fmodf(h / 60, 2) - 1)), m = v - C, r, g, b;
	int i = (int)(h / 60) % 6;
	r = i == 0 || i == 5 ? C : i == 1 || i == 4 ? X : 0;
	g = i == 1 || i == 2 ? C : i == 0 || i == 3 ? X : 0;
	b = i == 3 || i == 4 ? C : i == 2 || i == 5 ? X : 0;
	return Pack(a, (int)((r + m) * 255 + .5f), (int)((g + m) * 255 + .5f), (int)((b + m) * 255 + .5f));
}

/* hue turned by Hue degrees, saturation and value stretched to their full range */
void NI(ADJUSTHSV)(JNIEnv *e, jclass c, jobject b, jint Hue, jobject o2)
{
	Img i;
	long k, n;
	float h, s, v, vmin = 1, vmax = 0, smax = 0;
	if (!GetImg(e, b, &i))
		return;
	n = (long)i.w * i.h;
	for (k = 0; k < n; k++) {
		ToHSV(i.p[k], &h, &s, &v);
		vmin = fminf(vmin, v); vmax = fmaxf(vmax, v); smax = fmaxf(smax, s);
	}
	for (k = 0; k < n; k++) {
		if (k % (i.w * 32) == 0 && !Progress(e, o2, 1 + (int)(98 * k / n))) {
			FreeImg(&i);
			return;
		}
		ToHSV(i.p[k], &h, &s, &v);
		i.p[k] = FromHSV(CA(i.p[k]), fmodf(h + Hue % 360 + 360, 360), smax > 0 ? s / smax : 0,
			vmax > vmin ? (v - vmin) / (vmax - vmin) : v);
	}
	PutImg(e, b, &i);
}

/* ---------------------------------------------------------------- geometry */
void NI(KALIDOSCOPE)(JNIEnv *e, jclass c, jobject b, jint m)
{
	Img s, d;
	int x, y;
	float wedge = (float)M_PI / (abs(m) % 8 + 2), cx, cy;
	if (!GetImg(e, b, &s))
		return;
	d = s;
	d.p = malloc((size_t)s.w * s.h * 4);
	cx = s.w / 2.f; cy = s.h / 2.f;
	for (y = 0; y < s.h; y++)
		for (x = 0; x < s.w; x++) {
			float dx = x - cx, dy = y - cy, r = sqrtf(dx * dx + dy * dy), a = fmodf(atan2f(dy, dx) + 2 * (float)M_PI, 2 * wedge);
			if (a > wedge)
				a = 2 * wedge - a;
			PIX(&d, x, y) = Sample(&s, cx + r * cosf(a), cy + r * sinf(a));
		}
	FreeImg(&s);
	PutImg(e, b, &d);
}

/* the 5/9 picture above its fading mirror image, on the colour Flages */
void NI(REFLECTION)(JNIEnv *e, jclass c, jobject src, jobject dst, jint InColor, jint Flages)
{
	Img s, d;
	int x, y, x0, y0, rh;
	if (!GetImg(e, src, &s))
		return;
	if (!GetImg(e, dst, &d)) {
		FreeImg(&s);
		return;
	}
	Fill(&d, Flages);
	x0 = (d.w - s.w) / 2;
	y0 = d.h / 9;
	Paste(&d, &s, x0, y0, 0);
	rh = d.h - y0 - s.h < s.h ? d.h - y0 - s.h : s.h;
	for (y = 0; y < rh; y++)
		for (x = 0; x < s.w && x + x0 < d.w; x++)
			if (x + x0 >= 0)
				PIX(&d, x + x0, y0 + s.h + y) = Mix(PIX(&s, x, s.h - 1 - y), Flages, 96 + 159 * y / rh);
	FreeImg(&s);
	PutImg(e, dst, &d);
}

/* ---------------------------------------------------------------- masks and textures */
/* the picture and its mask or texture, both or neither */
static int GetTwo(JNIEnv *e, jobject b, Img *i, jobject mask, Img *k)
{
	if (!GetImg(e, b, i))
		return 0;
	if (!GetImg(e, mask, k)) {
		FreeImg(i);
		return 0;
	}
	return 1;
}

void NI(VignetteImage)(JNIEnv *e, jclass c, jobject b, jobject mask, jint m)
{
	Img i, k;
	int x, y;
	if (!GetTwo(e, b, &i, mask, &k))
		return;
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++) {
			uint32_t p = PIX(&i, x, y);
			int v = MaskVal(MaskAt(&k, x, y, i.w, i.h));
			PIX(&i, x, y) = Pack(CA(p), CR(p) * v / 255, CG(p) * v / 255, CB(p) * v / 255);
		}
	FreeImg(&k);
	PutImg(e, b, &i);
}

/* the paper texture laid over the picture (overlay blend), Flages 1..10 its strength */
void NI(CRUMPLE)(JNIEnv *e, jclass c, jobject b, jobject mask, jint m)
{
	Img i, k;
	int x, y;
	if (!GetTwo(e, b, &i, mask, &k))
		return;
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++) {
			uint32_t p = PIX(&i, x, y);
			int l = MaskVal(MaskAt(&k, x, y, i.w, i.h));
#define OV(v) (l < 128 ? 2 * (int)(v) * l / 255 : 255 - 2 * (255 - (int)(v)) * (255 - l) / 255)
			PIX(&i, x, y) = Mix(p, Pack(CA(p), OV(CR(p)), OV(CG(p)), OV(CB(p))), m > 0 && m <= 10 ? m * 25 : 200);
#undef OV
		}
	FreeImg(&k);
	PutImg(e, b, &i);
}

/* the canvas multiplied in, Flag1 its strength, Flag2 non-zero makes the picture grey first */
void NI(CANVAS)(JNIEnv *e, jclass c, jobject b, jobject mask, jint Mixing, jint Bw, jobject o2)
{
	Img i, k;
	int x, y;
	if (!GetTwo(e, b, &i, mask, &k))
		return;
	for (y = 0; y < i.h; y++) {
		if (y % 32 == 0 && !Progress(e, o2, 1 + 98 * y / i.h)) {
			FreeImg(&i);
			FreeImg(&k);
			return;
		}
		for (x = 0; x < i.w; x++) {
			uint32_t p = Bw ? fGray(PIX(&i, x, y), x, y, 0, 0, 0, 0) : PIX(&i, x, y);
			int l = MaskVal(MaskAt(&k, x, y, i.w, i.h));
			PIX(&i, x, y) = Mix(p, Pack(CA(p), CR(p) * l / 255, CG(p) * l / 255, CB(p) * l / 255), Mixing > 0 && Mixing < 9 ? Mixing * 30 : 150);
		}
	}
	FreeImg(&k);
	PutImg(e, b, &i);
}

/* threads of width ThreadW over and under each other, holes between them */
void NI(WEAVE)(JNIEnv *e, jclass c, jobject b, jobject tex, jint ThreadW, jint Hole, jint Texture)
{
	Img i, k;
	int x, y, per = ThreadW + Hole, hasTex;
	if (ThreadW <= 0 || !GetImg(e, b, &i))
		return;
	hasTex = Texture && GetImg(e, tex, &k);
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++) {
			int cx = x % per, cy = y % per, vert = cx < ThreadW, hor = cy < ThreadW, shade;
			uint32_t p = PIX(&i, x, y);
			if (!vert && !hor)
				p = hasTex ? PIX(&k, x % k.w, y % k.h) : 0xFF202020;
			else {
				/* at a crossing the thread on top alternates from cell to cell */
				int top = vert && hor ? ((x / per + y / per) & 1) : vert;
				shade = 160 + (int)(95 * sinf((float)M_PI * ((top ? cx : cy) + 0.5f) / ThreadW));
				if (hasTex)
					shade = shade * (128 + LUM(PIX(&k, x % k.w, y % k.h)) / 2) / 255;
				p = Pack(CA(p), CR(p) * shade / 255, CG(p) * shade / 255, CB(p) * shade / 255);
			}
			PIX(&i, x, y) = p;
		}
	if (hasTex)
		FreeImg(&k);
	PutImg(e, b, &i);
}

/* the grain texture tiled and added to the picture */
void NI(GRAINS)(JNIEnv *e, jclass c, jobject b, jobject tex, jint Size)
{
	Img i, k;
	int x, y;
	if (!GetTwo(e, b, &i, tex, &k))
		return;
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++) {
			uint32_t p = PIX(&i, x, y);
			int d = (LUM(PIX(&k, x % k.w, y % k.h)) - 128) * (Size == 2 ? 2 : 1) / 3;
			PIX(&i, x, y) = Pack(CA(p), CR(p) + d, CG(p) + d, CB(p) + d);
		}
	FreeImg(&k);
	PutImg(e, b, &i);
}

/* green amplified picture seen through the overlay (half size, scaled up) */
void NI(NIGHTVISION)(JNIEnv *e, jclass c, jobject b, jobject ov, jint m)
{
	Img i, k;
	int x, y;
	if (!GetTwo(e, b, &i, ov, &k))
		return;
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++) {
			uint32_t p = PIX(&i, x, y);
			int l = CLAMP(LUM(p) * 3 / 2 + 20) * MaskVal(MaskAt(&k, x, y, i.w, i.h)) / 255;
			PIX(&i, x, y) = Pack(CA(p), l / 5, l, l / 5);
		}
	FreeImg(&k);
	PutImg(e, b, &i);
}

/* a perforated stamp edge in the colour Back, the postmark at the top right */
void NI(STAMP)(JNIEnv *e, jclass c, jobject b, jobject stamp, jint Back)
{
	Img i, k;
	int x, y, bv, r;
	if (!GetImg(e, b, &i))
		return;
	bv = (i.w < i.h ? i.w : i.h) / 52;
	bv = bv > 0 ? bv : 1;
	r = bv;
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++) {
			int hx = bv + (x - bv + 3 * r / 2) / (3 * r) * 3 * r, hy = bv + (y - bv + 3 * r / 2) / (3 * r) * 3 * r;
			int dt = y - bv, db = i.h - 1 - bv - y, dl = x - bv, dr = i.w - 1 - bv - x;
			if (x < bv || y < bv || x >= i.w - bv || y >= i.h - bv || (x - hx) * (x - hx) + dt * dt < r * r
				|| (x - hx) * (x - hx) + db * db < r * r || (y - hy) * (y - hy) + dl * dl < r * r || (y - hy) * (y - hy) + dr * dr < r * r)
				PIX(&i, x, y) = 0xFF000000 | Back;
		}
	if (GetImg(e, stamp, &k)) {
		Paste(&i, &k, i.w - 3 * bv - k.w, 3 * bv, 1);
		FreeImg(&k);
	}
	PutImg(e, b, &i);
}

/* ---------------------------------------------------------------- frames */
/* the picture between two black strips StripW high, the holes along them */
void NI(FILMSTRIP)(JNIEnv *e, jclass c, jobject b, jobject hole, jint StripW, jint m)
{
	Img i, s, k;
	int x, nh, nw;
	if (!GetImg(e, b, &s))
		return;
	i = s;
	nh = s.h - 2 * StripW;
	nw = nh > 0 ? (int)((long)s.w * nh / s.h) : 0;
	i.p = calloc((size_t)s.w * s.h, 4);
	Fill(&i, 0xFF000000);
	if (nw > 0)
		Resample(s.p, s.w, s.h, s.w, i.p + (long)StripW * i.w + (i.w - nw) / 2, nw, nh, i.w, 1);
	FreeImg(&s);
	if (GetImg(e, hole, &k)) {
		for (x = k.w / 2; x + k.w <= i.w; x += 2 * k.w) {
			Paste(&i, &k, x, (StripW - k.h) / 2, 1);
			Paste(&i, &k, x, i.h - StripW + (StripW - k.h) / 2, 1);
		}
		FreeImg(&k);
	}
	PutImg(e, b, &i);
}

/* the frame picture with the window at (X0,Y0) holding the picture, a white glow around it */
void NI(GLOWBORDER)(JNIEnv *e, jclass c, jobject b, jobject border, jint X0, jint Y0, jint m, jobject o2)
{
	Img i, d;
	int x, y, g;
	if (!GetImg(e, b, &i))
		return;
	if (!GetImg(e, border, &d)) {
		FreeImg(&i);
		return;
	}
	g = (d.w < d.h ? d.w : d.h) / 60 + 2;
	for (y = 0; y < d.h; y++) {
		if (y % 32 == 0 && !Progress(e, o2, 1 + 98 * y / d.h)) {
			FreeImg(&i);
			FreeImg(&d);
			return;
		}
		for (x = 0; x < d.w; x++) {
			int dx = x < X0 ? X0 - x : x >= X0 + i.w ? x - (X0 + i.w - 1) : 0;
			int dy = y < Y0 ? Y0 - y : y >= Y0 + i.h ? y - (Y0 + i.h - 1) : 0, dd = dx > dy ? dx : dy;
			if (dd > 0 && dd < g)
				PIX(&d, x, y) = Mix(PIX(&d, x, y), 0xFFFFFFFF, 255 * (g - dd) / g);
		}
	}
	Paste(&d, &i, X0, Y0, 0);
	FreeImg(&i);
	PutImg(e, border, &d);
}

/* the cropped picture on paper-white, the noise texture giving the paper its grain */
void NI(POLAROID)(JNIEnv *e, jclass c, jobject dst, jobject noise, jobject crop, jint Edge, jint BorderFill)
{
	Img d, k, s;
	int x, y;
	if (!GetImg(e, dst, &d))
		return;
	Fill(&d, 0xFFF4F1EA);
	if (BorderFill && GetImg(e, noise, &k)) {
		for (y = 0; y < d.h; y++)
			for (x = 0; x < d.w; x++) {
				int n = (255 - LUM(PIX(&k, x % k.w, y % k.h))) / 8;
				PIX(&d, x, y) = Pack(255, 0xF4 - n, 0xF1 - n, 0xEA - n);
			}
		FreeImg(&k);
	}
	if (GetImg(e, crop, &s)) {
		Paste(&d, &s, Edge, Edge, 0);
		FreeImg(&s);
	}
	PutImg(e, dst, &d);
}

/* ---------------------------------------------------------------- compositions */
/* four pictures one above the other, Space apart, on white (or the colour Flages) */
void NI(PHOTOBOTTH)(JNIEnv *e, jclass c, jint Space, jint PicH, jint PicW, jint TotH, jobject res,
	jobject b0, jobject b1, jobject b2, jobject b3, jint m, jobject o2)
{
	Img d, s;
	jobject in[4] = {b0, b1, b2, b3};
	int k;
	if (!GetImg(e, res, &d))
		return;
	Fill(&d, m ? 0xFF000000 | m : 0xFFFFFFFF);
	for (k = 0; k < 4; k++) {
		if (!Progress(e, o2, 1 + 24 * k)) {
			FreeImg(&d);
			return;
		}
		if (GetImg(e, in[k], &s)) {
			Paste(&d, &s, Space, Space + k * (PicH + Space), 0);
			FreeImg(&s);
		}
	}
	PutImg(e, res, &d);
}

/* the background tone table: grey level i gives the colour washed towards white */
void NI(PHOTOASBACKGROUNDA)(JNIEnv *e, jclass c, jintArray Lut, jint InColor, jint m)
{
	jint t[256];
	int i;
	for (i = 0; i < 256; i++)
		t[i] = Pack(255, CR(InColor) + (255 - CR(InColor)) * i / 255, CG(InColor) + (255 - CG(InColor)) * i / 255,
			CB(InColor) + (255 - CB(InColor)) * i / 255);
	(*e)->SetIntArrayRegion(e, Lut, 0, 256, t);
}

static void ToneWith(JNIEnv *e, jintArray Lut, Img *i)
{
	jint t[256];
	long k;
	(*e)->GetIntArrayRegion(e, Lut, 0, 256, t);
	for (k = 0; k < (long)i->w * i->h; k++)
		i->p[k] = t[LUM(i->p[k])];
}

void NI(PHOTOASBACKGROUNDB)(JNIEnv *e, jclass c, jobject b, jintArray Lut, jint BgY, jint BgX, jint m)
{
	Img i;
	if (!GetImg(e, b, &i))
		return;
	ToneWith(e, Lut, &i);
	PutImg(e, b, &i);
}

void NI(PHOTOASBACKGROUNDC)(JNIEnv *e, jclass c, jobject crop, jobject resized, jint PosY, jint PosX, jint m)
{
	Img d, s;
	if (!GetImg(e, crop, &d))
		return;
	if (GetImg(e, resized, &s)) {
		Paste(&d, &s, PosX, PosY, 0);
		FreeImg(&s);
	}
	PutImg(e, crop, &d);
}

/* a new W x H object: the crop toned by the table as background, the small picture on it */
jobject NI(PHOTOASBACKGROUNDD)(JNIEnv *e, jclass c, jint W, jint H, jobject crop, jobject resized, jint PosY, jint PosX,
	jintArray Lut, jint BgY, jint BgX, jint m)
{
	Img bg, s, d;
	int id, bw = W / 200 + 1;
	jclass hc;
	jobject r;
	if (!GetImg(e, crop, &bg))
		return NULL;
	if ((id = NewObj(W, H, W)) == -1) {
		FreeImg(&bg);
		return NULL;
	}
	d.w = W; d.h = H; d.p = GetObj(id)->p;
	Resample(bg.p, bg.w, bg.h, bg.w, d.p, W, H, W, 1);
	FreeImg(&bg);
	ToneWith(e, Lut, &d);
	if (GetImg(e, resized, &s)) {
		Img frame = {s.w + 2 * bw, s.h + 2 * bw, malloc((size_t)(s.w + 2 * bw) * (s.h + 2 * bw) * 4)};
		Fill(&frame, 0xFFFFFFFF);
		Paste(&d, &frame, PosX - bw, PosY - bw, 0);
		Paste(&d, &s, PosX, PosY, 0);
		FreeImg(&frame);
		FreeImg(&s);
	}
	hc = (*e)->GetObjectClass(e, crop);
	r = (*e)->NewObject(e, hc, (*e)->GetMethodID(e, hc, "<init>", "()V"));
	(*e)->CallObjectMethod(e, r, (*e)->GetMethodID(e, hc, "AttachNativeBitmap", "(III)Limageprocessing/Utility/RetVal;"), id, W, H);
	return r;
}
