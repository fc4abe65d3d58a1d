/*
 * Runs the filter service end to end under Robolectric. bind() creates and starts the service and
 * registers its binder so bindService reaches that instance. jpeg() writes gradient JPEGs raised
 * or lowered by a brightness lift, and run() sends an IPOperations job the way the app does, waits
 * for the finish callback and decodes the saved output. The tests cover single filters and chains
 * with GPS in EXIF, filters over several sources, a YUV frame conversion, stopping once the client
 * detaches, output when a filter fails, freeing native images, and detaching before the connection
 * arrives.
 */
package valvoria.appcomponent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;

import imageprocessing.Base.BaseIPOptionsTwo;
import imageprocessing.IPFilters.AdvancedFakeHDR;
import imageprocessing.IPFilters.AdvancedHDR;
import imageprocessing.IPFilters.GrayScale;
import imageprocessing.IPFilters.Invert;
import imageprocessing.IPFilters.Photoboth;
import imageprocessing.IPFilters.VignetteImage;
import imageprocessing.Utility.BackgroundOperationStatus;
import imageprocessing.Utility.HTBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ApplyAndSaveIPFiltersTest {

	static final int W = 64, H = 48;
	Application app;
	ServiceController<ApplyAndSaveIPFilters> service;
	/**
	 * Synchronized because the status callbacks that fill it need not run on the test thread.
	 */
	final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void bind() {
		app = RuntimeEnvironment.getApplication();
		// startCommand(0, 1) gives the service a start as well as a bind; the test that watches
		// the service stop itself relies on this instance.
		service = Robolectric.buildService(ApplyAndSaveIPFilters.class).create().startCommand(0, 1);
		// Without this, Robolectric has no binder to hand IPOperations when it binds the service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApplyAndSaveIPFilters.class), service.get().onBind(new Intent()));
	}

	String jpeg(String name, int lift) throws Exception {
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				b.setPixel(x, y, Color.rgb(Math.min(255, 40 + 2 * x + lift), Math.min(255, 60 + 2 * y + lift), 120 + lift / 2));
		File f = new File(app.getCacheDir(), name + ".jpg");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, o);
		}
		return f.getPath();
	}

	/**
	 * Mean of the red, green and blue channels over every pixel, on a 0..255 scale.
	 */
	static double mean(Bitmap b) {
		double s = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++) {
				int c = b.getPixel(x, y);
				s += Color.red(c) + Color.green(c) + Color.blue(c);
			}
		return s / b.getWidth() / b.getHeight() / 3;
	}

	/** Sends the job the way the app does and waits for the service's ProcessDone. */
	Bitmap run(IPOperations ops, String out) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The output goes to the cache dir; the service reports the final path in OutputPath,
		// which is what gets decoded below.
		ops.SetOutputFileName(new File(app.getCacheDir(), out + ".jpg").getPath());
		ops.sendToBackground(app, new BackgroundOperationStatus() {
			public void OnProcessStarted(IPOperations op) { calls.add("started"); }
			public void OnProcessFinished(IPOperations op) { calls.add("done"); done.countDown(); }
		});
		// Runs the main looper so the bind connects and posted callbacks run; the latch then waits
		// for the finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		Bitmap b = BitmapFactory.decodeFile(ops.OutputPath);
		assertNotNull(out, b);
		return b;
	}

	@Test
	public void aFilterAndAChainSaveFilteredJpegsWithGps() throws Exception {
		String src = jpeg("src", 0);
		double in = mean(BitmapFactory.decodeFile(src));
		IPOperations one = new IPOperations();
		one.AddSourceBitmapPath(src);
		one.SetIPFilterName(Invert.GetRemoteServiceOptions(0));
		one.SetGPSData("52/1,30/1,0/1", "N", "13/1,24/1,0/1", "E");
		Bitmap b = run(one, "invert");
		// Inverting maps each channel c to 255 - c, so the mean flips; 4 allows for JPEG loss on
		// both saves.
		assertEquals(255 - in, mean(b), 4);
		assertEquals("N", new ExifInterface(one.OutputPath).getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
		// Exactly one start and one finish, in that order.
		assertEquals(Arrays.asList("started", "done"), calls);

		IPOperations chain = new IPOperations();
		// Same lift as src, so in is still the right reference.
		chain.AddSourceBitmapPath(jpeg("src2", 0));
		chain.SetIPFilterName(GrayScale.GetRemoteServiceOptions(false, 0));
		chain.SetIPFilterName(Invert.GetRemoteServiceOptions(0));
		b = run(chain, "chain");
		int c = b.getPixel(W / 2, H / 2);
		assertEquals(Color.red(c), Color.green(c), 4);
		assertEquals(Color.green(c), Color.blue(c), 4);
		// The tolerance is wider because grey conversion shifts the mean before inversion.
		assertEquals(255 - in, mean(b), 8);
	}

	@Test
	public void twoExposuresFourSourcesAndAYuvFrame() throws Exception {
		IPOperations hdr = new IPOperations();
		String dark = jpeg("dark", -40), bright = jpeg("bright", 80);
		hdr.AddSourceBitmapsPath(new String[] { dark, bright });
		hdr.SetIPFilterName(AdvancedHDR.GetRemoteServiceOptions(true, 1.5f, 0, 0, 0.5f, 5, 3, 0));
		Bitmap b = run(hdr, "hdr");
		assertEquals(W, b.getWidth());
		// The merged exposure must keep the width and land between the dark and bright means.
		assertTrue(mean(b) > mean(BitmapFactory.decodeFile(dark)) && mean(b) < mean(BitmapFactory.decodeFile(bright)));

		IPOperations strip = new IPOperations();
		strip.AddSourceBitmapsPath(new String[] { jpeg("a", 0), jpeg("b", 20), jpeg("c", 40), jpeg("d", 60) });
		strip.SetIPFilterName(Photoboth.GetRemoteServiceOptions());
		b = run(strip, "strip");
		assertEquals(H, b.getHeight());
		// Four sources give an output as tall as one source and at most a third as wide as it is
		// tall.
		assertTrue(3 * b.getWidth() <= b.getHeight());

		byte[] nv21 = new byte[W * H * 3 / 2];
		for (int i = 0; i < nv21.length; i++)
			nv21[i] = (byte) (i < W * H ? 30 + i % W * 3 : 128);
		File yuv = new File(app.getCacheDir(), "frame0");
		try (FileOutputStream o = new FileOutputStream(yuv)) {
			o.write(nv21);
		}
		IPOperations conv = new IPOperations();
		conv.AddYUVBitmapPath(yuv.getPath());
		BaseIPOptionsTwo size = new BaseIPOptionsTwo();
		size.SetRemoteServiceParam(W, H);
		size.IPFilterName = "Conver_and_Save_Only";
		// A plain size-only option set: width and height plus a filter name instead of an effect
		// class.
		conv.SetIPFilterName(size);
		b = run(conv, "yuv");
		assertEquals(30 + 40 * 3, Color.green(b.getPixel(40, 10)), 4);
		// The job must delete the YUV input file once it has converted it.
		assertFalse(yuv.exists());
	}

	@Test(timeout = 40000)
	public void stopsItselfOnceTheJobIsDoneAndItsClientDetached() throws Exception {
		// Starting the service put it in the foreground with a notification.
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		IPOperations one = new IPOperations();
		one.AddSourceBitmapPath(jpeg("src", 0));
		one.SetIPFilterName(Invert.GetRemoteServiceOptions(0));
		run(one, "out");
		// A finished job alone does not stop the service while its client is still attached.
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		one.DeAttachFromBackgroundService();
		// The test timeout of 40 s bounds this wait for the self-stop.
		while (!shadowOf(service.get()).isStoppedBySelf())
			Thread.sleep(100);
	}

	@Test
	public void aFailingFilterLeavesTheFirstSourceAtTheOutput() throws Exception {
		// mask 0 is no resource, so the vignette gives no result
		IPOperations two = new IPOperations();
		two.AddSourceBitmapsPath(new String[] { jpeg("a", 0), jpeg("b", 20) });
		two.SetIPFilterName(VignetteImage.GetRemoteServiceOptions(0, 0));
		// Even though the vignette fails, the output exists with the first source's width.
		assertEquals(W, run(two, "two").getWidth());

		IPOperations hdr = new IPOperations();
		hdr.AddSourceBitmapPath(jpeg("c", 0));
		hdr.SetIPFilterName(AdvancedFakeHDR.GetRemoteServiceOptions(0.01f, 256, 1, 0.5f, 8, 8));
		hdr.SetIPFilterName(VignetteImage.GetRemoteServiceOptions(0, 0));
		hdr.SaveOriginalHDR(true, new File(app.getCacheDir(), "orig.jpg").getPath());
		run(hdr, "hdrchain");
		// The pre-vignette HDR image is saved to its own path although the chain's last filter
		// fails.
		assertTrue(new File(hdr.OutputOriginalHDR).exists());
	}

	@Test
	public void aTaskFreesItsNativeImages() throws Exception {
		HTBitmap probe = HTBitmap.CreateEmptyHTBitmap(1, 1, 0);
		// The handle a new object gets shows the lowest free slot; after the job it must be the
		// same, so nothing the job made is still held.
		int lowestFree = probe.GetHTObject();
		probe.FreeHTBitmap();
		IPOperations one = new IPOperations();
		one.AddSourceBitmapPath(jpeg("src", 0));
		one.SetIPFilterName(Invert.GetRemoteServiceOptions(0));
		run(one, "out");
		probe = HTBitmap.CreateEmptyHTBitmap(1, 1, 0);
		assertEquals(lowestFree, probe.GetHTObject());
		probe.FreeHTBitmap();
	}

	@Test
	public void detachingBeforeTheServiceConnectsUnbinds() throws Exception {
		IPOperations one = new IPOperations();
		one.AddSourceBitmapPath(jpeg("src", 0));
		one.sendToBackground(app, null);
		// Detaching before the looper runs means the connection never arrives, yet no bound
		// connection may be left behind.
		one.DeAttachFromBackgroundService();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
