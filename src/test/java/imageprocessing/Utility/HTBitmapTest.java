/*
 * Loads the native library before each test, then checks HTBitmap against a 12x8 bitmap whose five
 * colours repeat in a diagonal pattern. The first test runs for ARGB_8888 and for RGB_565: a
 * wrapped bitmap must give back the same pixels, crop a region, scale up and down, and fill with a
 * colour. The second checks that SaveVideoFrames writes a frame to disk byte for byte and that
 * LoadYUVDataFromDisk turns its Y plane into grey pixels. The last checks that MoveDatato leaves
 * the source's pixels in place and that a zero-width crop returns null.
 */
package imageprocessing.Utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import imageprocessing.IPFilters.InitializeLibrary;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HTBitmapTest {

	static final int W = 12, H = 8;
	/**
	 * Each channel is 0 or 255, which RGB_565 stores without loss, so comparisons can be exact in
	 * both configs.
	 */
	static final int[] COLOURS = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE };

	@Before
	public void load() throws Throwable {
		InitializeLibrary.InitLib(RuntimeEnvironment.getApplication());
	}

	static Bitmap pattern(Bitmap.Config conf) {
		Bitmap b = Bitmap.createBitmap(W, H, conf);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				b.setPixel(x, y, COLOURS[(x + 2 * y) % COLOURS.length]);
		return b;
	}

	static int[] pixels(Bitmap b, int x, int y, int w, int h) {
		int[] p = new int[w * h];
		b.getPixels(p, 0, w, x, y, w, h);
		return p;
	}

	@Test
	public void nativeObjectsHoldABitmapsPixels() {
		for (Bitmap.Config conf : new Bitmap.Config[] { Bitmap.Config.ARGB_8888, Bitmap.Config.RGB_565 }) {
			Bitmap b = pattern(conf);
			HTBitmap h = HTBitmap.CreateHTBitmapByMode(b, 1);
			assertEquals(0, h.GetHtBitmapObjectType());
			assertArrayEquals(conf.name(), pixels(b, 0, 0, W, H), pixels(h.GetAndroidBitmap(conf), 0, 0, W, H));

			// Crops 5x4 starting at column 3, row 2, so it must equal that block of the source.
			HTBitmap sub = HTBitmap.CreateSubHTBitmap(h, 3, 2, 5, 4, 0);
			assertArrayEquals(pixels(b, 3, 2, 5, 4), pixels(sub.GetAndroidBitmap(Bitmap.Config.ARGB_8888), 0, 0, 5, 4));

			HTBitmap big = h.GetResized(2 * W, 2 * H, 0);
			Bitmap bb = big.GetAndroidBitmap(Bitmap.Config.ARGB_8888);
			for (int y = 0; y < H; y++)
				for (int x = 0; x < W; x++)
					assertEquals(b.getPixel(x, y), bb.getPixel(2 * x + 1, 2 * y + 1));
			assertEquals(RetVal.Success, h.Resize(W / 2, H / 2, 0));
			// Halving to 6x4 must keep source pixel (2, 2) at (1, 1).
			assertEquals(b.getPixel(2, 2), h.GetAndroidBitmap(conf).getPixel(1, 1));

			h.FillColor(Color.CYAN);
			for (int c : pixels(h.GetAndroidBitmap(conf), 0, 0, W / 2, H / 2))
				assertEquals(Color.CYAN, c);
		}
	}

	@Test
	public void videoFramesAreStoredAndSavedWhereTheServiceReadsThem() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		SaveVideoFrames s = new SaveVideoFrames(ctx, 4, 2, ctx.getCacheDir() + "/", null);
		// Eight Y bytes for the 4x2 frame, then four chroma bytes of 128, 12 = 4 * 2 * 3 / 2 in
		// all.
		byte[] frame = { 10, 50, 90, (byte) 130, (byte) 170, (byte) 210, (byte) 250, 30, (byte) 128, (byte) 128, (byte) 128, (byte) 128 };
		s.AddVideoFrames(frame);
		s.FreeVideoFrames();
		File saved = new File(s.InternalOutPath + "0");
		// The file is written off the test thread, so this polls up to 5 s (250 x 20 ms) until it
		// holds the whole frame.
		for (int i = 0; i < 250 && saved.length() < frame.length; i++)
			Thread.sleep(20);
		assertArrayEquals(frame, Files.readAllBytes(saved.toPath()));

		Bitmap b = AndroidBitmapUtility.LoadYUVDataFromDisk(saved.getPath(), Bitmap.Config.ARGB_8888, 4, 2);
		for (int i = 0; i < 8; i++)
			assertEquals(Color.rgb(frame[i] & 255, frame[i] & 255, frame[i] & 255), b.getPixel(i % 4, i / 4));
	}

	@Test
	public void aTakenTargetLeavesTheSourceWholeAndAnEmptyCropGivesNull() {
		HTBitmap a = HTBitmap.CreateEmptyHTBitmap(W, H, 0), b = HTBitmap.CreateEmptyHTBitmap(W, H, 0);
		a.FillColor(Color.RED);
		a.MoveDatato(b);
		assertEquals(Color.RED, a.GetAndroidBitmap(Bitmap.Config.ARGB_8888).getPixel(1, 1));
		// A width of 0 must give null instead of an object.
		assertNull(HTBitmap.CreateSubHTBitmap(a, 0, 0, 0, H, 0));
	}
}
