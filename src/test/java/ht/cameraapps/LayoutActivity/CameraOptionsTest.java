/*
 * Robolectric tests of the main activity's camera options. A click on the settings button opens
 * CameraOptionsDialog, whose first cell toggles the shutter sound and whose next four cells each
 * open a sub-dialog of camera modes; a long press starts SettingsActivity for a result. The tests
 * drive the grids by position and give the main looper time so animations finish. They then check
 * the camera parameters and the captions, and, after the settings screen is left with Back, the
 * opened camera id and the size of a saved picture.
 */
package ht.cameraapps.LayoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import stubs.AppStart;

/**
 * Camera options (settings button) and the settings screen (long press) of the main activity.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraOptionsTest {

	/**
	 * Asks the adapter for a new cell view rather than a laid-out child, so this works before the
	 * grid has been measured or laid out.
	 */
	private static View Cell(ModalessDialog dialog, int position) {
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * The position is passed as the item id too.
	 */
	private static void Click(ModalessDialog dialog, int position) {
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(Cell(dialog, position), position, position);
		// The flips
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * The size of the newest picture in the folder, 0 x 0 while none decodes
	 */
	static BitmapFactory.Options Newest(File folder) throws IOException {
		// With inJustDecodeBounds only outWidth and outHeight are filled, and they stay 0 when
		// nothing decodes, which the polling below treats as not saved yet.
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		File[] pictures = folder.listFiles();
		if (pictures != null && pictures.length != 0) {
			// Sorting the paths puts the name that sorts last at the end, and that file is taken
			// as the newest.
			Arrays.sort(pictures);
			byte[] jpeg = Files.readAllBytes(pictures[pictures.length - 1].toPath());
			BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
		}
		return bounds;
	}

	@Test
	public void eachOptionPickedShowsInTheCameraAndTheGrid() {
		LayoutDemoActivity activity = AppStart.Start().get();
		activity.findViewById(R.id.settings).performClick();
		assertTrue(activity.m_CurrentDialog instanceof CameraOptionsDialog);

		// The shutter cell toggles the sound in place
		Click(activity.m_CurrentDialog, 0);
		// One click from the start state must leave the shutter sound off.
		assertFalse(shadowOf(activity.m_CameraDevice).isShutterSoundEnabled());

		// keys[cell - 1] pairs option cells 1 to 4 with the camera parameter each one sets, e.g.
		// cell 3 with flash-mode.
		String[] keys = { "whitebalance", "focus-mode", "flash-mode", "effect" };
		for (int cell = 1; cell <= 4; cell++) {
			// The options turn away through the AnimationManager, then the sub-dialog turns in
			ModalessDialog options = activity.m_CurrentDialog;
			Click(options, cell);
			ModalessDialog subDialog = activity.m_SubDialog;
			assertFalse(options.isShowing());
			assertEquals(View.VISIBLE, subDialog.m_Layout.getVisibility());

			// The last mode the camera offers
			GridView grid = (GridView) subDialog.findViewById(R.id.gridview);
			// The adapter's count minus one: with four modes offered, position 3.
			int last = grid.getAdapter().getCount() - 1;
			IconItem item = (IconItem) grid.getAdapter().getItem(last);
			Click(subDialog, last);

			// The picked item's StringID is the value that must land in the camera parameters
			// under that cell's key.
			assertEquals(item.StringID, activity.m_CameraDevice.getParameters().get(keys[cell - 1]));
			// After the pick the options dialog is current and showing again.
			assertTrue(activity.m_CurrentDialog.isShowing());
			TextView caption = (TextView) Cell(activity.m_CurrentDialog, cell).findViewById(R.id.thumbnailimageText);
			// The options cell's caption shows the picked item's caption through
			// UpcaseFirstLetters.
			assertEquals(Utility.UpcaseFirstLetters(item.Caption), caption.getText().toString());
		}
	}

	@Test
	public void settingsSavedWithBackAreInEffectOnTheMainScreen() throws Exception {
		ActivityController<LayoutDemoActivity> controller = AppStart.Start();
		LayoutDemoActivity activity = controller.get();
		// The long press starts the settings activity for a result; its intent is used both to
		// build SettingsActivity and to hand the result back.
		activity.findViewById(R.id.settings).performLongClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Pausing and stopping the main activity matches its state while the settings screen
		// covers it.
		controller.pause().stop();

		// The front camera at its second picture size
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		((ComboBoxLayout) settings.findViewById(R.id.cameraSpinnerAdvanced)).setSelection(1);
		// Each selection gets a second of looper time before the next spinner is set, so later
		// spinners see the effect of earlier ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((ComboBoxLayout) settings.findViewById(R.id.imageSizeSpinnerAdvanced)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Focus for the tap, in place of Take Picture, which ticked shoot-by-touch
		((ComboBoxLayout) settings.findViewById(R.id.tapSpinnerAdvanced)).setSelection(Utility.SHORTCUT_FOCUS);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Back is sent as a down and an up event, and by then the tap shortcut must be stored in
		// the shared preferences.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		assertEquals(Utility.SHORTCUT_FOCUS, settings.getSharedPreferences(Utility.CAMERA_STUDIO_PERFERENCES, Activity.MODE_PRIVATE).getInt(Utility.PRE_SHORTCUT_TAP, -1));

		// Restart, then the result, then resume: the same order as the platform, which delivers
		// onActivityResult before onResume.
		controller.restart();
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		controller.resume();
		// Camera id 1 is the camera picked by selection 1 above.
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		// A picture of that size lands
		final File folder = new File(MyApp.m_SaveFolder.Parameter.get(0));
		activity.findViewById(R.id.takePicture).performClick();
		// Polls until the newest file decodes with a nonzero width, so a half-written file does
		// not end the wait.
		assertTrue(AppStart.RunUntil(() -> Newest(folder).outWidth > 0));
		BitmapFactory.Options bounds = Newest(folder);
		// 320 x 240 must be the second picture size offered, the one selected above.
		assertEquals(320, bounds.outWidth);
		assertEquals(240, bounds.outHeight);
	}
}
