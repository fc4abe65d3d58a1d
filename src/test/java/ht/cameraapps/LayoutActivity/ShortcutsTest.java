/*
 * Starts the app through AppStart and checks input paths on the main activity: a drag on the zoom
 * control, key shortcuts chosen in the shared preferences, and a tap that focuses. The tap and
 * volume-up tests store their shortcut before Start. The torch test stores it on a running
 * activity, so its key press must see a value written after start. A pause and resume in between
 * checks that the reopened camera gets the slider's zoom and agrees with the torch toggle.
 */
package ht.cameraapps.LayoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubs.AppStart;

/**
 * Zoom, tap to focus and the shortcuts of the main activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

	private static void Touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void SetPreference(String key, int value) {
		// commit writes synchronously, so the value is there for the next read.
		RuntimeEnvironment.getApplication().getSharedPreferences(Utility.CAMERA_STUDIO_PERFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * The colour of the focus frame's left edge
	 */
	private static int FocusColor(LayoutDemoActivity activity) {
		View rectangle = activity.findViewById(R.id.focus_rectangle);
		int width = rectangle.getWidth(), height = rectangle.getHeight();
		// createBitmap throws on a zero width or height, so the focus view must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		rectangle.draw(new Canvas(bitmap));
		// Samples the middle row an eighth of the shorter side left of centre; for a 200x100 view
		// that is x = 100 - 12 = 88, y = 50.
		return bitmap.getPixel(width / 2 - Math.min(width, height) / 8, height / 2);
	}

	@Test
	public void draggingOnTheLeftPanelZoomsAndTheReopenedCameraKeepsZoomAndTorchInStep() {
		ActivityController<LayoutDemoActivity> controller = AppStart.Start();
		LayoutDemoActivity activity = controller.get();
		ZoomControl zoom = (ZoomControl) activity.findViewById(R.id.zoomHandler);
		float x = zoom.getWidth() / 2;
		// Drags up the middle of the control from three quarters down to a quarter down, which
		// must raise the camera's zoom above 0.
		Touch(zoom, MotionEvent.ACTION_DOWN, x, zoom.getHeight() * 3 / 4);
		Touch(zoom, MotionEvent.ACTION_MOVE, x, zoom.getHeight() / 4);
		Touch(zoom, MotionEvent.ACTION_UP, x, zoom.getHeight() / 4);
		assertTrue(activity.m_CameraDevice.getParameters().getZoom() > 0);

		// With the torch on, a pause: the camera comes back at the slider's zoom and one torch
		// shortcut lights the torch
		SetPreference(Utility.PRE_SHORTCUT_VOLUMEDOWN, Utility.SHORTCUT_TOGGLE_TORCH);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		controller.pause().resume();
		// The reopened camera must carry the slider's zoom.
		assertEquals(zoom.getActualZoom(), activity.m_CameraDevice.getParameters().getZoom());
		// After the reopen a single press must select torch mode, so the toggle state and the new
		// camera's flash mode must agree.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.m_CameraDevice.getParameters().getFlashMode());
	}

	@Test
	public void aTapFocuses() {
		SetPreference(Utility.PRE_SHORTCUT_TAP, Utility.SHORTCUT_FOCUS);
		LayoutDemoActivity activity = AppStart.Start().get();
		View screen = activity.getWindow().getDecorView();
		Touch(screen, MotionEvent.ACTION_DOWN, screen.getWidth() / 2, screen.getHeight() / 2);
		Touch(screen, MotionEvent.ACTION_UP, screen.getWidth() / 2, screen.getHeight() / 2);
		// Robolectric's shadow camera records the autoFocus request; the frame is white until the
		// answer arrives.
		assertTrue(shadowOf(activity.m_CameraDevice).hasRequestedAutoFocus());
		assertEquals(Color.WHITE, FocusColor(activity));

		// The camera answers
		shadowOf(Looper.getMainLooper()).idle();
		// Once the queued answer has run, the frame is drawn green.
		assertEquals(Color.GREEN, FocusColor(activity));
	}

	@Test
	public void theVolumeUpKeyTakesAPicture() throws Exception {
		SetPreference(Utility.PRE_SHORTCUT_VOLUMEUP, Utility.SHORTCUT_TAKEPICTURE);
		LayoutDemoActivity activity = AppStart.Start().get();
		final File folder = new File(MyApp.m_SaveFolder.Parameter.get(0));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// Polls through RunUntil until the newest file in the folder decodes with a width above 0,
		// that is, a picture that reads as an image.
		assertTrue(AppStart.RunUntil(() -> CameraOptionsTest.Newest(folder).outWidth > 0));
	}
}
