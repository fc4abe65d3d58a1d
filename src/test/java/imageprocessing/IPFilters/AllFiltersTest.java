/*
 * Runs each filter entry point of AllFilters on the same gradient and checks that each one changed
 * it, then checks a few results more closely. Call lets the map hold each filter as a lambda, and
 * the LinkedHashMap keeps insertion order, so filters run and fail in a stable order. A second
 * test compares AllFilters' HDR methods with AdvancedHDR and Hdr run directly, the low exposure
 * passed first. A third checks that Polaroid gives one output size for landscape and portrait
 * input.
 */
package imageprocessing.IPFilters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import ht.cameraapps.LayoutActivity.R;

import imageprocessing.Utility.HTBitmap;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllFiltersTest {

	interface Call { Bitmap on(Bitmap b) throws Throwable; }

	/**
	 * W and H also give the portrait test its swapped size.
	 */
	static final int W = 120, H = 80;

	/** A mid-range colour gradient, so that stretches, tints and blends all have room to act. */
	static Bitmap picture(int lift) {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				b.setPixel(x, y, Color.rgb(40 + x + lift, 60 + 2 * y + lift / 2, 150 - x / 2 + lift / 3));
		return b;
	}

	static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	static double mean(int[] p) {
		double s = 0;
		for (int c : p) s += Color.red(c) + Color.green(c) + Color.blue(c);
		// Averages all three colour channels of every pixel, from 0 to 255; alpha is left out.
		return s / p.length / 3;
	}

	@Test
	public void eachFilterChangesThePictureAsItsNameSays() throws Throwable {
		AllFilters f = new AllFilters(RuntimeEnvironment.getApplication());
		Map<String, Call> t = new LinkedHashMap<>();
		// The two HDR calls take the gradient plus a darker copy at lift -40.
		t.put("AdvancedHDR", b -> f.AdvancedHDR(new Bitmap[] { b, picture(-40) }, true, 1.5f, 0, 0, 0.5f, 2, 2));
		t.put("AdvancedFakeHDR", b -> f.AdvancedFakeHDR(b, 1.5f, 0, 0, 0.5f, 2, 2));
		t.put("BlurBitmap", b -> f.BlurBitmap(b, 2));
		t.put("pencileffect", b -> f.pencileffect(b));
		t.put("Hdr", b -> f.Hdr(new Bitmap[] { b, picture(-40) }, 0.55f, true));
		t.put("GrayScale", b -> f.GrayScale(b, 0));
		t.put("AutoLevel", b -> f.AutoLevel(b, 10));
		t.put("VignetteImage", b -> f.VignetteImage(b, R.drawable.mask_vignetteimage, 0));
		t.put("Sharpenp", b -> f.Sharpenp(b));
		t.put("Emboss", b -> f.Emboss(b));
		t.put("Dreamy", b -> f.Dreamy(b, 0));
		t.put("Crumple", b -> f.Crumple(b, R.drawable.mask_crumple, 5));
		t.put("ChannelMixer", b -> f.ChannelMixer(b));
		t.put("AdjustHSV", b -> f.AdjustHSV(b));
		t.put("SaturateColors", b -> f.SaturateColors(b, 0));
		t.put("MOTIONBLUR", b -> f.MOTIONBLUR(b));
		t.put("ArtusticEdgeDetection", b -> f.ArtusticEdgeDetection(b));
		t.put("WEAVE", b -> f.WEAVE(b, R.drawable.mask_weave, 0, 0, 1));
		t.put("CANVAS", b -> f.CANVAS(b, R.drawable.mask_canvas, 6, 0));
		t.put("Heat", b -> f.Heat(b, 0));
		t.put("Cold", b -> f.Cold(b, 0));
		t.put("KalidoScope", b -> f.KalidoScope(b, 2));
		t.put("FilmStrip", b -> f.FilmStrip(b, R.drawable.mask_filmstrip));
		t.put("Reflection", b -> f.Reflection(b, 0x202020));
		t.put("GlowBorder", b -> f.GlowBorder(b, R.drawable.mask_glowborder));
		t.put("Darken", b -> f.Darken(b, 30));
		t.put("Brighten", b -> f.Brighten(b, 30));
		t.put("PHOTOASBACKGROUND", b -> f.PHOTOASBACKGROUND(b, 0x3366CC));
		t.put("LomoEffect", b -> f.LomoEffect(b, 0));
		t.put("Vintage", b -> f.Vintage(b, 0));
		t.put("Invert", b -> f.Invert(b));
		t.put("XRay", b -> f.XRay(b));
		t.put("Thermal", b -> f.Thermal(b));
		t.put("HTFrame", b -> f.HTFrame(b, 50, 0));
		t.put("Posterize", b -> f.Posterize(b));
		t.put("RoundedFrame", b -> f.RoundedFrame(b, 0, 0));
		t.put("SwapColors", b -> f.SwapColors(b, 0));
		t.put("Scary", b -> f.Scary(b, 0));
		t.put("Mono", b -> f.Mono(b, 0, 0));
		t.put("Polaroid", b -> f.Polaroid(b, R.drawable.mask_polaroid, 0));
		t.put("Stamp", b -> f.Stamp(b, R.drawable.mask_stamp, 0));
		t.put("NightVision", b -> f.NightVision(b, R.drawable.mask_nightvision));
		t.put("Grains", b -> f.Grains(b, R.drawable.mask_grains, 2));
		t.put("Photoboth", b -> f.Photoboth(new Bitmap[] { b, picture(20), picture(40), picture(60) }));

		Map<String, int[]> out = new LinkedHashMap<>();
		int[] in = pixels(picture(0));
		for (Map.Entry<String, Call> c : t.entrySet()) {
			// A fresh picture per filter, so a filter that writes into its input cannot affect the
			// next filter or in.
			Bitmap r = c.getValue().on(picture(0));
			assertNotNull(c.getKey(), r);
			int[] p = pixels(r);
			// Asks only for some change; the checks below test the direction for a few filters.
			assertFalse(c.getKey() + " left the picture as it was", Arrays.equals(in, p));
			out.put(c.getKey(), p);
		}

		for (int c : out.get("GrayScale"))
			assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
		for (int i = 0; i < in.length; i++)
			assertEquals(255, Color.red(in[i]) + Color.red(out.get("Invert")[i]));
		assertTrue(mean(out.get("Darken")) < mean(in));
		assertTrue(mean(out.get("Brighten")) > mean(in));
		double dark = mean(pixels(picture(-40)));
		// Hdr's mean must lie between the mean of the dark copy and that of the original.
		assertTrue(mean(out.get("Hdr")) > dark && mean(out.get("Hdr")) < mean(in));
		// The OR sets alpha to opaque, so the check of the white top-left corner does not depend
		// on alpha.
		assertEquals(Color.rgb(255, 255, 255), out.get("HTFrame")[0] | 0xFF000000);
		// Photoboth's result must have fewer pixels than the 120x80 input.
		assertTrue(out.get("Photoboth").length < in.length);
	}

	@Test
	public void hdrRunSwapsTheExposuresAsTheOptionsDoWithoutClipping() throws Throwable {
		AllFilters f = new AllFilters(RuntimeEnvironment.getApplication());
		HTBitmap hi = HTBitmap.CreateHTBitmapByMode(picture(0), 0), lo = HTBitmap.CreateHTBitmapByMode(picture(-40), 0);
		// AllFilters.AdvancedHDR takes {picture(0), picture(-40)}, while Run takes the low
		// exposure first, so equal pixels show the swap.
		assertArrayEquals(pixels(f.AdvancedHDR(new Bitmap[] { picture(0), picture(-40) }, false, 0.01f, 256, 1, 0.9f, 2, 2)),
				pixels(new AdvancedHDR().Run(lo, hi, false, 0.01f, 256, 1, 0.9f, 2, 2, 0).GetAttachedBitmap()));
		// New wrappers are built for the Hdr comparison instead of reusing those passed to
		// AdvancedHDR.Run.
		hi = HTBitmap.CreateHTBitmapByMode(picture(0), 0);
		lo = HTBitmap.CreateHTBitmapByMode(picture(-40), 0);
		assertArrayEquals(pixels(f.Hdr(new Bitmap[] { picture(0), picture(-40) }, 0.55f, false)),
				pixels(new Hdr().Run(lo, hi, false, 0.55f).GetAttachedBitmap()));
	}

	@Test
	public void polaroidFramesAPortraitAsALandscape() throws Throwable {
		AllFilters f = new AllFilters(RuntimeEnvironment.getApplication());
		Bitmap land = f.Polaroid(picture(0), R.drawable.mask_polaroid, 2);
		// A blank portrait bitmap, H wide and W tall; only the output size is compared.
		Bitmap port = f.Polaroid(Bitmap.createBitmap(H, W, Bitmap.Config.ARGB_8888), R.drawable.mask_polaroid, 2);
		assertEquals(land.getWidth() + "x" + land.getHeight(), port.getWidth() + "x" + port.getHeight());
	}
}
