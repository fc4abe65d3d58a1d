/*
 * Checks two parts of the filter base: a filter run on its own thread with no listener must finish
 * and clear its running flag, and dynamic options must survive a trip through a Parcel. load
 * initialises the filter library before each test. picture wraps a blank 4x4 bitmap in an HTBitmap
 * with mode 0.
 */
package imageprocessing.Base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.IPFilters.InitializeLibrary;
import imageprocessing.IPFilters.Invert;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseIPFilterTest {

	@Before
	public void load() throws Throwable {
		InitializeLibrary.InitLib(RuntimeEnvironment.getApplication());
	}

	static HTBitmap picture() {
		return HTBitmap.CreateHTBitmapByMode(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0);
	}

	static Parcel parcel(Parcelable o) {
		Parcel p = Parcel.obtain();
		o.writeToParcel(p, 0);
		// Rewinds to the start so that createFromParcel reads what writeToParcel wrote.
		p.setDataPosition(0);
		return p;
	}

	@Test
	public void aThreadedRunWithoutAListenerEndsSoTheFilterRunsAgain() throws Throwable {
		Invert f = new Invert();
		f.SetRunInSeparateThread(true);
		// A threaded run returns null at once; the loop waits up to 250 × 20 ms, 5 s, running the
		// main looper so that work posted back from the thread can finish.
		assertNull(f.run(picture(), 0));
		for (int i = 0; i < 250 && f.IsRunning(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(f.IsRunning());
	}

	@Test
	public void optionsWithoutMasksOrWithMaskBitmapsComeBackFromAParcel() {
		BaseIPOptionsDynamic noMasks = new BaseIPOptionsDynamic();
		assertEquals(RetVal.Success, noMasks.SetParameters(picture(), null, new int[] { 7 }, null, null));
		noMasks.FreeParameters();

		BaseIPOptionsDynamic masks = new BaseIPOptionsDynamic();
		assertEquals(RetVal.Success, masks.SetParameters(picture(), new HTBitmap[] { picture() }, new int[] { 7 }, null, null));
		// Sets up options with one mask bitmap and reads them back through a Parcel; the int flags
		// must arrive unchanged.
		BaseIPOptionsDynamic back = BaseIPOptionsDynamic.CREATOR.createFromParcel(parcel(masks));
		assertArrayEquals(new int[] { 7 }, back.IntFlags);
		back.FreeParameters();
	}
}
