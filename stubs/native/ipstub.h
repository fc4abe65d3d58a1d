/*
 * Stand-in for the missing native image library (libIPMain): shared declarations.
 * A plain C/JNI stand-in that lets the Java side run; it is not the original library.
 * Pixels are 32-bit ARGB ints, the same as android.graphics.Color.
 */
#ifndef IPSTUB_H
#define IPSTUB_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

#define JN(cls, name) JNIEXPORT JNICALL Java_imageprocessing_##cls##_##name
#define NI(name) JN(IPFilters_Native2JavaInterface, name)

#define CA(c) ((int)(((c) >> 24) & 255))
#define CR(c) ((int)(((c) >> 16) & 255))
#define CG(c) ((int)(((c) >> 8) & 255))
#define CB(c) ((int)((c) & 255))
#define LUM(c) ((g_LumR[CR(c)] + g_LumG[CG(c)] + g_LumB[CB(c)]) >> 8)
#define CLAMP(v) ((v) < 0 ? 0 : (v) > 255 ? 255 : (v))

/* a native object: w x h pixels, s pixels a row (s >= w; padded LM-HDR objects have s > w) */
typedef struct { int w, h, s; uint32_t *p; } NObj;
/* an image read from an HTBitmap: w x h packed pixels */
typedef struct { int w, h; uint32_t *p; } Img;

extern int g_LumR[256], g_LumG[256], g_LumB[256];
extern uint32_t g_Thermal[256];

NObj *GetObj(int id);
int NewObj(int w, int h, int s);
int GetImg(JNIEnv *e, jobject hb, Img *m);
void PutImg(JNIEnv *e, jobject hb, Img *m);
void FreeImg(Img *m);
int Progress(JNIEnv *e, jobject Obj2, int Percent);
int JavaInt(JNIEnv *e, jobject o, const char *name);
void Resample(const uint32_t *s, int sw, int sh, int ss, uint32_t *d, int dw, int dh, int ds, int interp);
uint32_t Sample(const Img *m, float x, float y);
uint32_t Pack(int a, int r, int g, int b);
uint32_t Mix(uint32_t a, uint32_t b, int t);
void Box1(const uint32_t *s, uint32_t *d, int n, int step, int r);
int BoxBlur(JNIEnv *e, jobject Obj2, uint32_t *p, int w, int h, int r, int p0, int p1);
void NV21ToARGB(const uint8_t *yuv, uint32_t *out, int w, int h);

#endif
