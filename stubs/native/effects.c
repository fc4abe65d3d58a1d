/*
 * Stand-in for the missing native image library (libIPMain): the HDR merges, the mask effects,
 * video stabilisation, the warp session and the alpha helpers of Native2JavaInterface.
 * A plain C/JNI stand-in that lets the Java side run; it is not the original library.
 */
#include "ipstub.h"

#define PIX(i, x, y) ((i)->p[(long)(y) * (i)->w + (x)])

/* ---------------------------------------------------------------- HDR */
#define MAXHDR 16
static struct { int Used, W, H, Dx, Dy; } g_Hdr[MAXHDR];

static int NewHdr(int w, int h)
{
	int i;
	for (i = 0; i < MAXHDR; i++)
		if (!g_Hdr[i].Used) {
			g_Hdr[i].Used = 1; g_Hdr[i].W = w; g_Hdr[i].H = h; g_Hdr[i].Dx = g_Hdr[i].Dy = 0;
			return i;
		}
	return -1;
}

static int HdrOk(int i)
{
	return i >= 0 && i < MAXHDR && g_Hdr[i].Used;
}

/* how well exposed a pixel is: 1 at mid grey, near 0 at black and white */
static float Exposed(uint32_t c)
{
	return 1.02f - fabsf(LUM(c) - 127.5f) / 127.5f;
}

/* merges b into a, each pixel weighted by how well exposed it is (alpha favours a), then the
 * tone curve v^Gamma; b is read shifted by (Dx,Dy) and scaled to a's size. 0 when stopped. */
static int Merge(JNIEnv *e, jobject o2, Img *a, const Img *b, float Alpha, int Dx, int Dy, float Gamma)
{
	int x, y, k, t[256];
	for (k = 0; k < 256; k++)
		t[k] = (int)(255 * powf(k / 255.f, Gamma) + .5f);
	for (y = 0; y < a->h; y++) {
		if (y % 32 == 0 && !Progress(e, o2, 1 + 98 * y / a->h))
			return 0;
		for (x = 0; x < a->w; x++) {
			int bx = (int)((long)x * b->w / a->w) + Dx, by = (int)((long)y * b->h / a->h) + Dy;
			uint32_t p = PIX(a, x, y), q = PIX(b, bx < 0 ? 0 : bx >= b->w ? b->w - 1 : bx, by < 0 ? 0 : by >= b->h ? b->h - 1 : by);
			float wa = Alpha * Exposed(p), wb = (1 - Alpha) * Exposed(q), s = wa + wb > 0 ? wa + wb : 1;
#define M(ch) t[CLAMP((int)((ch(p) * wa + ch(q) * wb) / s + .5f))]
			PIX(a, x, y) = Pack(CA(p), M(CR), M(CG), M(CB));
#undef M
		}
	}
	return 1;
}

/* contrast stretched about the middle of each tile of a Rows x Cols grid, the gain limited by
 * Limit and at half strength, blended smoothly between the tile centres */
static void TileLevel(Img *m, int Rows, int Cols, float Limit)
{
	int t, x, y, th, tw;
	float *Mid, *G;
	Rows = Rows > 0 ? Rows : 1;
	Cols = Cols > 0 ? Cols : 1;
	th = (m->h + Rows - 1) / Rows;
	tw = (m->w + Cols - 1) / Cols;
	Mid = malloc(Rows * Cols * sizeof(float));
	G = malloc(Rows * Cols * sizeof(float));
	for (t = 0; t < Rows * Cols; t++) {
		int mn = 255, mx = 0, x0 = t % Cols * tw, y0 = t / Cols * th;
		for (y = y0; y < y0 + th && y < m->h; y++)
			for (x = x0; x < x0 + tw && x < m->w; x++) {
				int l = LUM(PIX(m, x, y));
				mn = l < mn ? l : mn;
				mx = l > mx ? l : mx;
			}
		Mid[t] = (mn + mx) / 2.f;
		G[t] = 1 + (fminf(mx > mn ? 255.f / (mx - mn) : 1, 1 + fmaxf(Limit, 0)) - 1) / 2;
	}
	for (y = 0; y < m->h; y++)
		for (x = 0; x < m->w; x++) {
			float fx = fminf(fmaxf((x + .5f) / tw - .5f, 0), Cols - 1), fy = fminf(fmaxf((y + .5f) / th - .5f, 0), Rows - 1), ax, ay, mid, g;
			int x0 = (int)fx, y0 = (int)fy, x1 = x0 + 1 < Cols ? x0 + 1 : x0, y1 = y0 + 1 < Rows ? y0 + 1 : y0;
			uint32_t p = PIX(m, x, y);
			ax = fx - x0; ay = fy - y0;
#define BL(a) (((a)[y0 * Cols + x0] * (1 - ax) + (a)[y0 * Cols + x1] * ax) * (1 - ay) + ((a)[y1 * Cols + x0] * (1 - ax) + (a)[y1 * Cols + x1] * ax) * ay)
			mid = BL(Mid);
			g = BL(G);
#undef BL
			PIX(m, x, y) = Pack(CA(p), (int)((CR(p) - mid) * g + mid), (int)((CG(p) - mid) * g + mid), (int)((CB(p) - mid) * g + mid));
		}
	free(Mid);
	free(G);
}

/* a second exposure made from the picture itself: its shadows lifted */
static void Brighter(const Img *s, Img *d)
{
	long k;
	*d = *s;
	d->p = malloc((size_t)s->w * s->h * 4);
	for (k = 0; k < (long)s->w * s->h; k++) {
		uint32_t c = s->p[k];
#define BR(v) (int)(255 * sqrtf((v) / 255.f))
		d->p[k] = Pack(CA(c), BR(CR(c)), BR(CG(c)), BR(CB(c)));
#undef BR
	}
}

jint NI(HTHDR)(JNIEnv *e, jclass c, jobject im0, jobject im1, jboolean Crop, jfloat Brit, jint m, jobject o2)
{
	Img a, b;
	int r;
	if (!GetImg(e, im0, &a))
		return 0;
	if (!GetImg(e, im1, &b)) {
		FreeImg(&a);
		return 0;
	}
	r = Merge(e, o2, &a, &b, 0.5f, 0, 0, 0.55f / (Brit > 0 ? Brit : 0.55f));
	FreeImg(&b);
	if (r && Crop)
		TileLevel(&a, 1, 1, 0.25f);
	if (r)
		PutImg(e, im0, &a);
	else
		FreeImg(&a);
	return r;
}

jint NI(FakeHTHDR)(JNIEnv *e, jclass c, jobject im, jfloat Brit, jint m)
{
	Img a, b;
	if (!GetImg(e, im, &a))
		return 0;
	Brighter(&a, &b);
	Merge(e, NULL, &a, &b, 0.5f, 0, 0, 0.55f / (Brit > 0 ? Brit : 0.55f));
	FreeImg(&b);
	PutImg(e, im, &a);
	return 1;
}

jint NI(InitHDR)(JNIEnv *e, jclass c, jint w, jint h, jint IsFake)
{
	return w > 0 && h > 0 ? NewHdr(w, h) : -1;
}

void NI(EndHDR)(JNIEnv *e, jclass c, jint i)
{
	if (HdrOk(i))
		g_Hdr[i].Used = 0;
}

jint NI(InitHDRLM)(JNIEnv *e, jclass c)
{
	return NewHdr(0, 0);
}

void NI(EndHDRLM)(JNIEnv *e, jclass c, jint i)
{
	if (HdrOk(i))
		g_Hdr[i].Used = 0;
}

static int Hdr2(JNIEnv *e, jobject im0, jobject im1, jboolean Clip, float Limit, float Alpha, int Rows, int Cols, int i, jobject o2)
{
	Img a, b;
	int r;
	if (!HdrOk(i) || !GetImg(e, im0, &a))
		return 0;
	if ((*e)->IsSameObject(e, im0, im1))
		Brighter(&a, &b);
	else if (!GetImg(e, im1, &b)) {
		FreeImg(&a);
		return 0;
	}
	r = Merge(e, o2, &a, &b, Alpha, g_Hdr[i].Dx, g_Hdr[i].Dy, 1);
	FreeImg(&b);
	if (r && Clip)
		TileLevel(&a, Rows, Cols, Limit);
	if (r)
		PutImg(e, im0, &a);
	else
		FreeImg(&a);
	return r;
}

jint NI(AdvancedHTHDR)(JNIEnv *e, jclass c, jobject hi, jobject lo, jboolean Clip, jfloat Limit, jint x, jint Dist,
	jfloat Alpha, jint Rows, jint Cols, jint m, jint i, jobject o2)
{
	return Hdr2(e, hi, lo, Clip, Limit, Alpha, Rows, Cols, i, o2);
}

/* im1 is read through its HTBitmap, so a padded object keeps its own row width */
jint NI(AdvancedHTHDRLM)(JNIEnv *e, jclass c, jobject im0, jobject im1, jboolean Clip, jfloat Limit, jint x, jint Dist,
	jfloat Alpha, jint Rows, jint Cols, jint m, jint i, jint TWidth)
{
	return Hdr2(e, im0, im1, Clip, Limit, Alpha, Rows, Cols, i, NULL);
}

/* mean luminance of each row and column */
static void Profiles(const uint8_t *Y, const uint32_t *P, int w, int h, float *Row, float *Col)
{
	int x, y;
	for (y = 0; y < h; y++) Row[y] = 0;
	for (x = 0; x < w; x++) Col[x] = 0;
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			int l = Y ? Y[(long)y * w + x] : LUM(P[(long)y * w + x]);
			Row[y] += l / (float)w; Col[x] += l / (float)h;
		}
}

/* the shift d of b against a (b[i+d] ~ a[i]) within +-n/8 that matches best, b scaled to a's
 * brightness over the compared span, so that two exposures compare too */
static int Shift(const float *a, const float *b, int n)
{
	int d, i, best = 0, r = n / 8 < 32 ? n / 8 : 32;
	float bs = 1e30f;
	for (d = -r; d <= r; d++) {
		float s = 0, sa = 0, sb = 0, k;
		for (i = r; i < n - r; i++) {
			sa += a[i];
			sb += b[i + d];
		}
		k = sb > 0 ? sa / sb : 1;
		for (i = r; i < n - r; i++)
			s += fabsf(a[i] - k * b[i + d]);
		if (s < bs) {
			bs = s;
			best = d;
		}
	}
	return best;
}

/* the offset of im1 against im0 (scaled to im0's size) is kept in the engine */
jint NI(GetXYOffsetLM)(JNIEnv *e, jclass c, jobject im0, jobject im1, jint i)
{
	Img a, b, bs;
	float *r0, *c0, *r1, *c1;
	if (!HdrOk(i) || !GetImg(e, im0, &a))
		return 0;
	if (!GetImg(e, im1, &b)) {
		FreeImg(&a);
		return 0;
	}
	bs = a;
	bs.p = malloc((size_t)a.w * a.h * 4);
	Resample(b.p, b.w, b.h, b.w, bs.p, a.w, a.h, a.w, 0);
	r0 = malloc(a.h * 4); c0 = malloc(a.w * 4); r1 = malloc(a.h * 4); c1 = malloc(a.w * 4);
	Profiles(NULL, a.p, a.w, a.h, r0, c0);
	Profiles(NULL, bs.p, a.w, a.h, r1, c1);
	g_Hdr[i].Dx = Shift(c0, c1, a.w);
	g_Hdr[i].Dy = Shift(r0, r1, a.h);
	free(r0); free(c0); free(r1); free(c1);
	FreeImg(&a); FreeImg(&b); FreeImg(&bs);
	return 1;
}

/* ---------------------------------------------------------------- mask effects */
/* the effect fx laid over the picture where the mask marks it (Invert: where it does not);
 * the result goes to the result bitmap and to the source */
static void MaskOut(JNIEnv *e, jobject src, jobject dst, jobject mask, int Invert, Img *orig, Img *fx)
{
	Img k;
	int x, y, hasMask = mask && GetImg(e, mask, &k);
	for (y = 0; y < orig->h; y++)
		for (x = 0; x < orig->w; x++) {
			int m = hasMask ? CA(PIX(&k, (int)((long)x * k.w / orig->w), (int)((long)y * k.h / orig->h))) : 255;
			PIX(fx, x, y) = Mix(PIX(orig, x, y), PIX(fx, x, y), Invert ? 255 - m : m);
		}
	if (hasMask)
		FreeImg(&k);
	FreeImg(orig);
	if (dst && !(*e)->IsSameObject(e, dst, src) && JavaInt(e, dst, "Width") == fx->w && JavaInt(e, dst, "Hight") == fx->h) {
		Img t = *fx;
		t.p = malloc((size_t)fx->w * fx->h * 4);
		memcpy(t.p, fx->p, (size_t)fx->w * fx->h * 4);
		PutImg(e, dst, &t);
	}
	PutImg(e, src, fx);
}

static int Copy(JNIEnv *e, jobject src, Img *orig, Img *fx)
{
	if (!GetImg(e, src, orig))
		return 0;
	*fx = *orig;
	fx->p = malloc((size_t)orig->w * orig->h * 4);
	memcpy(fx->p, orig->p, (size_t)orig->w * orig->h * 4);
	return 1;
}

void NI(MakeUnmarkedGray)(JNIEnv *e, jclass c, jobject src, jobject dst, jobject mask, jint Invert)
{
	Img o, f;
	long k;
	if (!Copy(e, src, &o, &f))
		return;
	for (k = 0; k < (long)f.w * f.h; k++) {
		int l = LUM(f.p[k]);
		f.p[k] = Pack(CA(f.p[k]), l, l, l);
	}
	MaskOut(e, src, dst, mask, !Invert, &o, &f);
}

void NI(ColorizeIt)(JNIEnv *e, jclass c, jobject src, jobject dst, jobject mask, jint Color)
{
	Img o, f;
	long k;
	if (!Copy(e, src, &o, &f))
		return;
	for (k = 0; k < (long)f.w * f.h; k++) {
		int l = LUM(f.p[k]);
		f.p[k] = Pack(CA(f.p[k]), CR(Color) * l / 255, CG(Color) * l / 255, CB(Color) * l / 255);
	}
	MaskOut(e, src, dst, mask, 0, &o, &f);
}

/* the unmarked part blurred and faded like a ghost, the marked part kept in focus */
void NI(ApplyGhostEffect)(JNIEnv *e, jclass c, jobject src, jobject dst, jobject mask, jint Amount, jobject o2)
{
	Img o, f;
	long k;
	if (!Copy(e, src, &o, &f))
		return;
	if (!BoxBlur(e, o2, f.p, f.w, f.h, Amount > 0 ? Amount : 6, 1, 99)) {
		FreeImg(&o);
		FreeImg(&f);
		return;
	}
	for (k = 0; k < (long)f.w * f.h; k++)
		f.p[k] = Mix(f.p[k], 0xFFFFFFFF | (f.p[k] & 0xFF000000), 64);
	MaskOut(e, src, dst, mask, 1, &o, &f);
}

/* oil paint: smoothed, then its levels gathered into broad strokes */
void NI(Oily)(JNIEnv *e, jclass c, jobject src, jobject dst, jobject mask, jint Gradient, jint Smooth, jint Resize)
{
	Img o, f;
	long k;
	int q = Gradient > 1 && Gradient < 256 ? Gradient : 32;
	if (!Copy(e, src, &o, &f))
		return;
	BoxBlur(e, NULL, f.p, f.w, f.h, Smooth > 0 ? Smooth : 2, 0, 0);
	for (k = 0; k < (long)f.w * f.h; k++) {
		uint32_t p = f.p[k];
		f.p[k] = Pack(CA(p), CR(p) / q * q + q / 2, CG(p) / q * q + q / 2, CB(p) / q * q + q / 2);
	}
	MaskOut(e, src, dst, mask, 0, &o, &f);
}

/* each pixel the mean of samples along its way to the centre, zoomed by up to Zoom and turned by
 * up to Rot degrees */
static int ZoomBlur(JNIEnv *e, jobject o2, const Img *s, Img *d, float cx, float cy, float Rot, float Zoom)
{
	int x, y, k, n = 8;
	for (y = 0; y < s->h; y++) {
		if (y % 32 == 0 && !Progress(e, o2, 1 + 98 * y / s->h))
			return 0;
		for (x = 0; x < s->w; x++) {
			int sum[4] = {0, 0, 0, 0};
			for (k = 0; k < n; k++) {
				float z = 1 - Zoom * k / n, a = Rot * (float)M_PI / 180 * k / n, dx = (x - cx) * z, dy = (y - cy) * z;
				uint32_t p = Sample(s, cx + dx * cosf(a) - dy * sinf(a), cy + dx * sinf(a) + dy * cosf(a));
				sum[0] += CA(p); sum[1] += CR(p); sum[2] += CG(p); sum[3] += CB(p);
			}
			PIX(d, x, y) = Pack(sum[0] / n, sum[1] / n, sum[2] / n, sum[3] / n);
		}
	}
	return 1;
}

void NI(BluredZoom)(JNIEnv *e, jclass c, jobject src, jobject dst, jfloat cx, jfloat cy, jfloat Rot, jfloat Zoom, jobject o2)
{
	Img o, f;
	if (!Copy(e, src, &o, &f))
		return;
	if (ZoomBlur(e, o2, &o, &f, cx, cy, Rot, Zoom))
		MaskOut(e, src, dst, NULL, 0, &o, &f);
	else {
		FreeImg(&o);
		FreeImg(&f);
	}
}

/* the zoom blur about the centre of the marked part */
void NI(BluredZoomMask)(JNIEnv *e, jclass c, jobject src, jobject dst, jobject mask, jfloat Rot, jfloat Zoom, jobject o2)
{
	Img o, f, k;
	double sx = 0, sy = 0, sw = 0;
	int x, y;
	if (!Copy(e, src, &o, &f))
		return;
	if (GetImg(e, mask, &k)) {
		for (y = 0; y < k.h; y++)
			for (x = 0; x < k.w; x++) {
				int a = CA(PIX(&k, x, y));
				sx += (double)a * x * o.w / k.w; sy += (double)a * y * o.h / k.h; sw += a;
			}
		FreeImg(&k);
	}
	if (ZoomBlur(e, o2, &o, &f, sw > 0 ? sx / sw : o.w / 2.f, sw > 0 ? sy / sw : o.h / 2.f, Rot, Zoom))
		MaskOut(e, src, dst, mask, 0, &o, &f);
	else {
		FreeImg(&o);
		FreeImg(&f);
	}
}

/* seen through rippled glass: pixels displaced by up to Turb pixels in waves Scale pixels long */
static int Ripple(JNIEnv *e, jobject o2, const Img *s, Img *d, float Turb, float Scale)
{
	int x, y;
	float sc = Scale > 1 ? Scale : 16;
	for (y = 0; y < s->h; y++) {
		if (y % 32 == 0 && !Progress(e, o2, 1 + 98 * y / s->h))
			return 0;
		for (x = 0; x < s->w; x++)
			PIX(d, x, y) = Sample(s, x + Turb * sinf(y / sc + 1.7f * sinf(x / (2 * sc))), y + Turb * cosf(x / sc + 1.3f * sinf(y / (2 * sc))));
	}
	return 1;
}

void NI(Glassy)(JNIEnv *e, jclass c, jobject src, jobject dst, jfloat Turb, jfloat Scale, jobject o2)
{
	Img o, f;
	if (!Copy(e, src, &o, &f))
		return;
	if (Ripple(e, o2, &o, &f, Turb, Scale))
		MaskOut(e, src, dst, NULL, 0, &o, &f);
	else {
		FreeImg(&o);
		FreeImg(&f);
	}
}

void NI(GlassyMask)(JNIEnv *e, jclass c, jobject src, jobject dst, jobject mask, jfloat Turb, jfloat Scale, jint Invert, jobject o2)
{
	Img o, f;
	if (!Copy(e, src, &o, &f))
		return;
	if (Ripple(e, o2, &o, &f, Turb, Scale))
		MaskOut(e, src, dst, mask, Invert, &o, &f);
	else {
		FreeImg(&o);
		FreeImg(&f);
	}
}

/* ---------------------------------------------------------------- alpha */
/* the picture's colours with the mask's alpha go to the result; returns the transparent count */
jint NI(MakeItTransperant)(JNIEnv *e, jclass c, jobject b, jobject mask, jobject res)
{
	Img i, k;
	int x, y, n = 0;
	if (!GetImg(e, b, &i))
		return -1;
	if (!GetImg(e, mask, &k)) {
		FreeImg(&i);
		return -1;
	}
	for (y = 0; y < i.h; y++)
		for (x = 0; x < i.w; x++) {
			uint32_t a = CA(PIX(&k, (int)((long)x * k.w / i.w), (int)((long)y * k.h / i.h)));
			PIX(&i, x, y) = (PIX(&i, x, y) & 0xFFFFFF) | a << 24;
			n += a == 0;
		}
	FreeImg(&k);
	PutImg(e, res, &i);
	return n;
}

void NI(ThresholdAlfa)(JNIEnv *e, jclass c, jobject b, jint Threshold)
{
	Img i;
	long k;
	if (!GetImg(e, b, &i))
		return;
	for (k = 0; k < (long)i.w * i.h; k++)
		i.p[k] = (i.p[k] & 0xFFFFFF) | (CA(i.p[k]) >= Threshold ? 0xFF000000u : 0);
	PutImg(e, b, &i);
}

void NI(RestoreOriginalData)(JNIEnv *e, jclass c, jobject b, jobject orig)
{
	Img i;
	if (GetImg(e, orig, &i))
		PutImg(e, b, &i);
}

/* ---------------------------------------------------------------- video stabilisation */
static float *g_VSRow, *g_VSCol;
static int g_VSW, g_VSH, g_VSN, g_VSX, g_VSY;

/* estimates the frame's offset against the last one and keeps the sum; IsValid[0] tells
 * whether the step was small enough to compensate; returns the frame number */
static int Track(const uint8_t *Y, const uint32_t *P, int w, int h, jint *IsValid)
{
	float *r = malloc(h * 4), *c = malloc(w * 4);
	int dx = 0, dy = 0;
	Profiles(Y, P, w, h, r, c);
	if (g_VSRow && g_VSW == w && g_VSH == h) {
		dx = Shift(g_VSCol, c, w);
		dy = Shift(g_VSRow, r, h);
	} else
		g_VSX = g_VSY = g_VSN = 0;
	free(g_VSRow); free(g_VSCol);
	g_VSRow = r; g_VSCol = c; g_VSW = w; g_VSH = h;
	g_VSX += dx; g_VSY += dy;
	IsValid[0] = abs(dx) < w / 16 + 1 && abs(dy) < h / 16 + 1;
	return ++g_VSN;
}

/* moves a plane of w x h elements of size n by (-dx,-dy), edges repeated */
static void Move(uint8_t *p, int w, int h, int n, int dx, int dy)
{
	uint8_t *t = malloc((size_t)w * h * n);
	int x, y;
	memcpy(t, p, (size_t)w * h * n);
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) {
			int sx = x + dx < 0 ? 0 : x + dx >= w ? w - 1 : x + dx, sy = y + dy < 0 ? 0 : y + dy >= h ? h - 1 : y + dy;
			memcpy(p + ((long)y * w + x) * n, t + ((long)sy * w + sx) * n, n);
		}
	free(t);
}

static jint StabRGB(JNIEnv *e, jobject b, jintArray Valid)
{
	Img i;
	jint v[1];
	int n;
	if (!GetImg(e, b, &i))
		return -1;
	n = Track(NULL, i.p, i.w, i.h, v);
	Move((uint8_t *)i.p, i.w, i.h, 4, g_VSX, g_VSY);
	PutImg(e, b, &i);
	(*e)->SetIntArrayRegion(e, Valid, 0, 1, v);
	return n;
}

jint NI(StabilizeRGBVideoFrames)(JNIEnv *e, jclass c, jobject b, jint Cpus, jintArray Valid)
{
	return StabRGB(e, b, Valid);
}

jint NI(FORTESTINGStabilizeRGBVideoFrames)(JNIEnv *e, jclass c, jobject b, jint Cpus, jintArray Valid)
{
	return StabRGB(e, b, Valid);
}

jint NI(StabilizeYUV42VideoFrames)(JNIEnv *e, jclass c, jbyteArray Frame, jint Cpus, jintArray Valid, jint w, jint h)
{
	long n = (long)w * h;
	uint8_t *f;
	jint v[1];
	int r;
	if (w <= 0 || h <= 0 || (*e)->GetArrayLength(e, Frame) < n * 3 / 2)
		return -1;
	f = malloc(n * 3 / 2);
	(*e)->GetByteArrayRegion(e, Frame, 0, n * 3 / 2, (jbyte *)f);
	r = Track(f, NULL, w, h, v);
	Move(f, w, h, 1, g_VSX, g_VSY);
	Move(f + n, w / 2, h / 2, 2, g_VSX / 2, g_VSY / 2);
	(*e)->SetByteArrayRegion(e, Frame, 0, n * 3 / 2, (jbyte *)f);
	(*e)->SetIntArrayRegion(e, Valid, 0, 1, v);
	free(f);
	return r;
}

void NI(EndVS)(JNIEnv *e, jclass c)
{
	free(g_VSRow); free(g_VSCol);
	g_VSRow = g_VSCol = NULL;
	g_VSN = 0;
}

/* ---------------------------------------------------------------- warp */
static Img g_Warp;
static int g_WarpMode;

/* keeps the picture the warp strokes are drawn from */
void NI(iwrapinit)(JNIEnv *e, jclass c, jobject b, jint Mode)
{
	FreeImg(&g_Warp);
	GetImg(e, b, &g_Warp);
	g_WarpMode = Mode;
}

/* a stroke at (X,Y) of radius Width: mode 0 bulges (Scale > 0) or pinches, other modes swirl */
void NI(iwrapprocess)(JNIEnv *e, jclass c, jobject b, jint X, jint Y, jint Width, jfloat Scale, jint f0, jint f1, jint f2)
{
	Img i;
	int x, y;
	if (!g_Warp.p || Width <= 0 || !GetImg(e, b, &i))
		return;
	for (y = Y - Width; y <= Y + Width; y++)
		for (x = X - Width; x <= X + Width; x++) {
			float dx = x - X, dy = y - Y, d = sqrtf(dx * dx + dy * dy) / Width, k = 1 - d * d, a;
			if (d >= 1 || x < 0 || y < 0 || x >= i.w || y >= i.h)
				continue;
			if (g_WarpMode == 0)
				PIX(&i, x, y) = Sample(&g_Warp, X + dx * (1 - Scale * k), Y + dy * (1 - Scale * k));
			else {
				a = Scale * k * k * (float)M_PI;
				PIX(&i, x, y) = Sample(&g_Warp, X + dx * cosf(a) - dy * sinf(a), Y + dx * sinf(a) + dy * cosf(a));
			}
		}
	PutImg(e, b, &i);
}

void NI(iwrapEnd)(JNIEnv *e, jclass c)
{
	FreeImg(&g_Warp);
}
