/*
 * Loads the native library before each test, then drives native image effects through HTBitmap
 * wrappers around Android bitmaps. picture() draws the same 64x48 scene on every call, attach()
 * wraps a bitmap for the native side, and half() reads the left or right half as an int array so
 * results can be compared exactly. The tests check that masked effects change only one side of a
 * half-white mask, and that stabilisation, warp and the alpha calls change pixels where expected.
 * They also check that each effect's remote options carry its class name, and that a background
 * effect leaves the lowest free native handles as they were.
 */
package imageprocessing.IPFilters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import imageprocessing.Utility.HTBitmap;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeEffectsTest {

	/**
	 * One shape for calls that take different extra arguments, so they can sit in one map and run
	 * in one loop; throws Throwable lets each lambda pass on whatever its effect call throws.
	 */
	interface Effect { void on(HTBitmap b, HTBitmap result, HTBitmap mask) throws Throwable; }

	/**
	 * W is even so half() splits the picture exactly at column 32.
	 */
	static final int W = 64, H = 48;

	@Before
	public void load() throws Throwable {
		// Runs before every test so each native call finds the library loaded with the application
		// context.
		InitializeLibrary.InitLib(RuntimeEnvironment.getApplication());
	}

	/**
	 * Calling it twice gives equal bitmaps, so tests redraw a fresh copy as the reference instead
	 * of keeping one; shift moves the whole scene right by that many columns.
	 */
	static Bitmap picture(int shift) {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				// u is the column relative to the shifted scene; d is the squared distance from
				// the disc centre (20 + shift, 24), so d < 100 marks a red disc of radius 10.
				int u = x - shift, d = (u - 20) * (u - 20) + (y - 24) * (y - 24);
				// Outside the disc the colour is a gradient; for shift 0 at (10,10), u = 10 and d
				// = 296, giving rgb(60, 90, 150), and every channel stays within 0..255 for shifts
				// 0 to 3.
				b.setPixel(x, y, d < 100 ? Color.rgb(220, 30, 30) : Color.rgb(40 + 2 * u, 60 + 3 * y, 160 - u));
			}
		return b;
	}

	static HTBitmap attach(Bitmap b) {
		return HTBitmap.CreateHTBitmapByMode(b, 0);
	}

	/**
	 * Copies W/2 columns starting at column from, with stride W/2, so from 0 gives the left half
	 * and from W/2 the right half, 32x48 = 1536 pixels each.
	 */
	static int[] half(Bitmap b, int from) {
		int[] p = new int[W / 2 * H];
		b.getPixels(p, 0, W / 2, from, 0, W / 2, H);
		return p;
	}

	@Test
	public void maskEffectsWorkOnTheirSideOfTheMask() throws Throwable {
		// A new ARGB_8888 bitmap starts fully transparent, so only the 32 columns painted white
		// below carry the mask.
		Bitmap maskBmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < W / 2; x++)
			for (int y = 0; y < H; y++)
				maskBmp.setPixel(x, y, Color.WHITE);
		// the left half is marked; each effect names the half it changes
		Map<String, Effect> t = new LinkedHashMap<>();
		// LinkedHashMap keeps insertion order so failures report in a fixed sequence; the key's
		// first letter, L or R, names the half the effect must change.
		t.put("R GrayEffect", (b, r, m) -> new GrayEffect().runEffect(b, r, m, 0));
		t.put("L ColorizeEffect", (b, r, m) -> new ColorizeEffect().runEffect(b, r, m, 0xFF3060C0));
		t.put("R FocusEffect", (b, r, m) -> new FocusEffect().runEffect(b, r, m, 3));
		t.put("L ZoomRotateEffect", (b, r, m) -> new ZoomRotateEffect().runEffect(b, r, m, 0, 0, 20, 0.3f));
		t.put("R DeformEffect", (b, r, m) -> new DeformEffect().runEffect(b, r, m, 4, 6));
		t.put("L GlassyEffect", (b, r, m) -> new GlassyEffect().runEffect(b, r, m, 4, 6));
		for (Map.Entry<String, Effect> e : t.entrySet()) {
			// A fresh source and result for each effect, so no effect sees another's output.
			Bitmap src = picture(0), res = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
			e.getValue().on(attach(src), attach(res), attach(maskBmp));
			boolean left = e.getKey().startsWith("L");
			// in matches src as it was before the call, since the call may write into src.
			Bitmap in = picture(0);
			assertFalse(e.getKey(), Arrays.equals(half(in, left ? 0 : W / 2), half(res, left ? 0 : W / 2)));
			// The half the effect should leave alone must match the input pixel for pixel.
			assertArrayEquals(e.getKey(), half(in, left ? W / 2 : 0), half(res, left ? W / 2 : 0));
			// res's left half must equal src's left half as src stands after the call.
			assertArrayEquals(e.getKey(), half(res, 0), half(src, 0));
		}
	}

	@Test
	public void stabilisationWarpAndAlpha() {
		int[] valid = new int[1];
		Bitmap first = picture(0), moved = picture(3);
		// The returned value rises from 1 to 2 as the second frame goes in.
		assertEquals(1, Native2JavaInterface.J_StabilizeRGBFrames(attach(first), 1, valid));
		assertEquals(2, Native2JavaInterface.J_StabilizeRGBFrames(attach(moved), 1, valid));
		Native2JavaInterface.J_EndVS();
		assertEquals(1, valid[0]);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W - 3; x++)
				assertEquals(first.getPixel(x, y), moved.getPixel(x, y));

		Bitmap w = picture(0);
		Native2JavaInterface.iwrapinit(attach(w), 0);
		// 20 and 24 match the disc centre; the pixel 11 columns to its right must change while
		// (50, 5), far from that point, must not.
		Native2JavaInterface.iwrapprocess(attach(w), 20, 24, 12, 0.6f, 0, 0, 0);
		Native2JavaInterface.iwrapEnd();
		assertTrue(w.getPixel(20 + 11, 24) != picture(0).getPixel(20 + 11, 24));
		assertEquals(picture(0).getPixel(50, 5), w.getPixel(50, 5));

		Bitmap mask = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888), out = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < W; x++)
			for (int y = 0; y < H; y++)
				mask.setPixel(x, y, Color.argb(x * 4, 0, 0, 0));
		// The call must return H, and out takes the mask's alpha, e.g. column 10 gives 40.
		assertEquals(H, Native2JavaInterface.MakeItTransperant(attach(picture(0)), attach(mask), attach(out)));
		assertEquals(40, Color.alpha(out.getPixel(10, 10)));
		Native2JavaInterface.ThresholdAlfa(attach(out), 128);
		// Column 31 has alpha 124, below 128, and drops to 0; column 32 has exactly 128 and goes
		// to 255.
		assertEquals(0, Color.alpha(out.getPixel(31, 10)));
		assertEquals(255, Color.alpha(out.getPixel(32, 10)));
		// The pixel at (5, 5) had alpha 20, then 0 after the threshold; restoring must bring back
		// the original opaque colour.
		Native2JavaInterface.RestoreOriginalData(attach(out), attach(picture(0)));
		assertEquals(picture(0).getPixel(5, 5), out.getPixel(5, 5));
	}

	@Test
	public void remoteOptionsNameTheirOwnEffect() {
		// With all-zero arguments, each effect's options must still name the effect by its full
		// class name.
		assertEquals(GrayEffect.class.getName(), GrayEffect.GetRemoteServiceOptions(0, 0, 0, 0, 0, 0, 0).IPFilterName);
		assertEquals(ColorizeEffect.class.getName(), ColorizeEffect.GetRemoteServiceOptions(0, 0, 0, 0, 0, 0, 0).IPFilterName);
		assertEquals(FocusEffect.class.getName(), FocusEffect.GetRemoteServiceOptions(0, 0, 0, 0, 0, 0, 0).IPFilterName);
		assertEquals(ZoomRotateEffect.class.getName(), ZoomRotateEffect.GetRemoteServiceOptions(0, 0, 0, 0, 0, 0, 0).IPFilterName);
		assertEquals(DeformEffect.class.getName(), DeformEffect.GetRemoteServiceOptions(0, 0, 0, 0, 0, 0, 0).IPFilterName);
		assertEquals(GlassyEffect.class.getName(), GlassyEffect.GetRemoteServiceOptions(0, 0, 0, 0, 0, 0, 0).IPFilterName);
	}

	/** the handles that four new native objects get: the lowest free ones */
	static int[] freeHandles() {
		// Four probes rather than one, so a leaked object in any of the four lowest free slots
		// changes the returned array.
		HTBitmap[] b = new HTBitmap[4];
		int[] id = new int[4];
		for (int i = 0; i < 4; i++)
			id[i] = (b[i] = HTBitmap.CreateEmptyHTBitmap(1, 1, 0)).GetHTObject();
		for (HTBitmap o : b)
			o.FreeHTBitmap();
		return id;
	}

	@Test
	public void photoAsBackgroundLeavesNoNativeObjectBehind() throws Throwable {
		int[] before = freeHandles();
		// Mode 1 wrapper; the result is freed at once, so any object still held afterwards comes
		// from the effect itself.
		new PHOTOASBACKGROUND().run(HTBitmap.CreateHTBitmapByMode(picture(0), 1), 0x3366CC).FreeHTBitmap();
		assertArrayEquals(before, freeHandles());
	}
}
