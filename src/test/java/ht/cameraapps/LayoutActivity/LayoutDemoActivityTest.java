/*
 * Robolectric tests of the main activity, each starting it through AppStart in start(). Picture
 * and import tests wait, through AppStart.RunUntil, until the save folder holds the expected
 * number of files and the preview shows a new bitmap, then decode the saved JPEG. Colours are
 * compared per channel with a tolerance, because JPEG shifts them. The JPEG quality is read back
 * from the first quantization table and the GPS position from EXIF. Other tests cover the effects
 * grid and its thumbnails, view recycling in the grid adapters, and the HDR mode that merges two
 * exposures.
 */
package ht.cameraapps.LayoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.AppStart;
import stubs.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class LayoutDemoActivityTest {
	/** The stand-in camera's sky, as it draws it at exposure 0 */
	private static final int SKY = 0x6090d0;

	/**
	 * A new controller and activity are made for each test by start().
	 */
	private ActivityController<LayoutDemoActivity> m_Controller;
	private LayoutDemoActivity m_Activity;

	@Before
	public void start() {
		m_Controller = AppStart.Start();
		m_Activity = m_Controller.get();
	}

	/**
	 * listFiles returns null when the folder is missing or unreadable; an empty array lets callers
	 * count zero instead.
	 */
	private File[] Pictures() {
		File[] files = new File(MyApp.m_SaveFolder.Parameter.get(0)).listFiles();
		return files == null ? new File[0] : files;
	}

	/** Waits for the service to save the count-th picture and the activity to show it */
	private Bitmap WaitForPicture(final int count) throws Exception {
		// The bitmap shown before the shot; a different Bitmap object, not different pixels, marks
		// the new picture, and the file count must reach exactly count.
		final ImageView preview = (ImageView) m_Activity.findViewById(R.id.previewWindow);
		final Bitmap before = PreviewBitmap(preview);
		assertTrue(AppStart.RunUntil(new Callable<Boolean>() {
			public Boolean call() {
				return Pictures().length == count && PreviewBitmap(preview) != before;
			}
		}));
		return BitmapFactory.decodeFile(Pictures()[count - 1].getPath());
	}

	private static Bitmap PreviewBitmap(ImageView view) {
		// Null when the preview shows nothing; otherwise the drawable is cast to BitmapDrawable.
		return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static void assertColor(int expected, int actual) {
		// Each channel must be within 23 of the expected one, and the failure message is the
		// actual colour in hex. For an expected 0x9f6f2f, red may be 0x88 to 0xb6.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}

	/** The first value of the JPEG's first quantization table, which its quality sets */
	private static int FirstQuantizer(File jpeg) throws Exception {
		// Looks for the JPEG DQT marker FF DB, followed by two length bytes and a precision and
		// table id byte, so offset 5 is the table's first value; the bound keeps i + 5 inside the
		// array, and -1 means no table was found.
		byte[] data = Files.readAllBytes(jpeg.toPath());
		for (int i = 0; i < data.length - 5; i++)
			if ((data[i] & 0xff) == 0xff && (data[i + 1] & 0xff) == 0xdb)
				return data[i + 5] & 0xff;
		return -1;
	}

	/** Picks the filter in the effects grid, which then shows the filter's parameters if it has any */
	private GridView PickEffect(String filterID) {
		m_Activity.findViewById(R.id.effects).performClick();
		// The effects dialog holds its grid as the first child of its content view.
		GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		IPFilterAdapter filters = (IPFilterAdapter) grid.getAdapter();
		int position = 0;
		// A linear search by FilterID; a filter that is not listed runs past the list's end.
		while (!filters.m_Filter.get(position).FilterID.equals(filterID))
			position++;
		// A filter with parameters keeps the dialog open and turns the same grid over to its
		// ParametersAdapter, which is why the grid is returned.
		grid.performItemClick(filters.getView(position, null, grid), position, position);
		return grid;
	}

	/** Picks the filter in the effects grid and the parameter's first cell */
	private void ChooseEffect(String filterID) {
		GridView grid = PickEffect(filterID);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog still showing means the picked filter has parameters to choose from.
		if (dialog.isShowing()) {
			// The parameters' cells are laid out
			shadowOf(Looper.getMainLooper()).idle();
			long now = SystemClock.uptimeMillis();
			// A touch down at (1, 1) on the first laid-out cell picks the first parameter.
			grid.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		}
		// With or without parameters, the dialog must be closed once the choice is made.
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void startOpensTheCameraWithItsPreviewZoomAndTheLastPicture() throws Exception {
		// The Camera last opened through CameraStandIn must be the one the activity holds, already
		// previewing.
		Camera camera = CameraStandIn.getLastCamera();
		assertSame(camera, m_Activity.m_CameraDevice);
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(10, ((ZoomControl) m_Activity.findViewById(R.id.zoomHandler)).GetMaxZoom());

		// A picture the service saved before: the activity shows it when it comes back
		File picture = new File(m_Activity.getCacheDir(), "last.jpg");
		FileOutputStream stream = new FileOutputStream(picture);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		stream.close();
		// The path goes into thunbmailFile.txt in the TempBitmap folder, the record the activity
		// reads back on resume to show the last picture.
		Files.write(new File(m_Activity.getDir("TempBitmap", Activity.MODE_PRIVATE), "thunbmailFile.txt").toPath(), picture.getPath().getBytes());
		m_Controller.pause();
		// Pausing must release the camera; resuming reopens it, restarts the preview and loads the
		// recorded picture.
		assertTrue(shadowOf(camera).isReleased());
		m_Controller.resume();
		assertNotNull(PreviewBitmap((ImageView) m_Activity.findViewById(R.id.previewWindow)));
		assertTrue(shadowOf(m_Activity.m_CameraDevice).isPreviewing());
		m_Activity.findViewById(R.id.previewWindow).performClick();
		// A click on the preview opens the recorded file with ACTION_VIEW.
		Intent view = shadowOf(m_Activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(picture.getPath(), view.getData().getPath());
		// A deleted picture is not opened
		picture.delete();
		m_Activity.findViewById(R.id.previewWindow).performClick();
		// Once the file is gone, the same click starts no activity.
		assertNull(shadowOf(m_Activity).getNextStartedActivity());
	}

	@Test
	public void takePictureSavesTheCamerasPictureThroughTheChosenEffectWithTheChosenQuality() throws Exception {
		// Both preferences are committed before the shot, so the save uses quality JPEG_LOW and
		// stores the network location.
		m_Activity.getSharedPreferences(Utility.CAMERA_STUDIO_PERFERENCES, Activity.MODE_PRIVATE).edit().putInt(Utility.PRE_JPEGQUALITY, Utility.JPEG_LOW).putInt(Utility.PRE_STOREGPS, 1).commit();
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(-33.5);
		location.setLongitude(151.25);
		// Latitude -33.5 must come out in EXIF as reference S with 33 degrees and 30 minutes.
		shadowOf((LocationManager) m_Activity.getSystemService(Activity.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		ChooseEffect("imageprocessing.IPFilters.Invert");

		m_Activity.findViewById(R.id.takePicture).performClick();
		Bitmap picture = WaitForPicture(1);
		// Invert flips every colour bit, so the sky 0x6090d0 becomes 0x9f6f2f.
		assertColor(0xffffff ^ SKY, picture.getPixel(10, 10));
		// Quality 60 (JPEG_LOW) scales the first quantizer 16 to 13
		assertEquals(13, FirstQuantizer(Pictures()[0]));
		// PRE_STOREGPS 1: the network provider's location
		ExifInterface exif = new ExifInterface(Pictures()[0].getPath());
		assertEquals("S", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
		// The EXIF rationals are degrees, minutes and seconds: 33/1, 30/1 and 0/1000 for 33.5.
		assertEquals("33/1,30/1,0/1000", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
		assertTrue(shadowOf(m_Activity.m_CameraDevice).isPreviewing());
		// The started service showed its progress notification, and takes it away when done
		assertTrue(shadowOf(AppStart.getService()).getLastForegroundNotificationId() != 0);
		NotificationManager notifications = (NotificationManager) m_Activity.getSystemService(Activity.NOTIFICATION_SERVICE);
		// The wait ends only once every notification has been removed.
		assertTrue(AppStart.RunUntil(() -> shadowOf(notifications).size() == 0));
	}

	@Test
	public void importPhotoSavesThePickedPictureAsANewJpegAndKeepsIt() throws Exception {
		File source = new File(m_Activity.getCacheDir(), "picked.jpg");
		Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream stream = new FileOutputStream(source);
		red.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		stream.close();

		m_Activity.findViewById(R.id.importPhoto).performClick();
		ShadowActivity.IntentForResult request = shadowOf(m_Activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/*", request.intent.getType());
		// The picked file comes back as a file Uri in the result intent's data.
		shadowOf(m_Activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

		Bitmap picture = WaitForPicture(1);
		// The width stays 64, so the imported picture is saved at its own size.
		assertEquals(64, picture.getWidth());
		assertColor(Color.RED, picture.getPixel(32, 24));
		// The picked source file must still exist after the import.
		assertTrue(source.exists());

		// A file that is no picture stays where it was too
		File text = new File(m_Activity.getCacheDir(), "notapicture.jpg");
		Files.write(text.toPath(), "not a picture".getBytes());
		m_Activity.findViewById(R.id.importPhoto).performClick();
		shadowOf(m_Activity).receiveResult(shadowOf(m_Activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		NotificationManager notifications = (NotificationManager) m_Activity.getSystemService(Activity.NOTIFICATION_SERVICE);
		// The wait needs a second file in the folder and no notification left before checking the
		// text file.
		assertTrue(AppStart.RunUntil(() -> Pictures().length == 2 && shadowOf(notifications).size() == 0));
		assertTrue(text.exists());
	}

	@Test
	public void effectsGridShowsEachFilterOnItsThumbnailAndNoneClearsTheEffect() throws Exception {
		ChooseEffect("imageprocessing.IPFilters.Invert");
		m_Activity.findViewById(R.id.effects).performClick();
		GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		IPFilterAdapter filters = (IPFilterAdapter) grid.getAdapter();
		// GetSelected returns the position of the filter chosen before, which must be Invert.
		int invert = filters.GetSelected();
		assertEquals("imageprocessing.IPFilters.Invert", filters.m_Filter.get(invert).FilterID);
		Bitmap none = filters.GetImage(0);
		int x = none.getWidth() / 2, y = none.getHeight() / 2;
		// At the centre pixel, the Invert thumbnail must be the bitwise inverse of the thumbnail
		// at position 0.
		assertColor(0xffffff ^ none.getPixel(x, y), filters.GetImage(invert).getPixel(x, y));

		// Choosing None clears the effect, so the next picture keeps the sky colour.
		ChooseEffect("None");
		m_Activity.findViewById(R.id.takePicture).performClick();
		assertColor(SKY, WaitForPicture(1).getPixel(10, 10));
	}

	@Test
	public void cellsRecycledOrScrolledShowAndSelectTheirPositionsItem() {
		GridView grid = PickEffect("imageprocessing.IPFilters.AutoLevel");
		ParametersAdapter parameters = (ParametersAdapter) grid.getAdapter();
		// A view made for position 0 and passed back for position 1 must be retagged with position
		// 1's item.
		assertSame(parameters.getItem(1), parameters.getView(1, parameters.getView(0, null, grid), grid).getTag());
		// Selecting a position in a grid scrolled down
		for (int i = 0; i < 30; i++)
			parameters.m_FilterParameterItem.add(new FilterParameterItem());
		// The 30 items added above push position 20 below the rows that fit; notifying makes the
		// grid reload its count.
		parameters.notifyDataSetChanged();
		grid.setSelection(20);
		// Measuring and laying out at 200 x 200 creates the child views that SelectItem works on
		// after setSelection.
		grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 200, 200);
		ParameterIcon.SelectItem(grid, 20);
		// SelectItem stores the selected cell in the grid's tag, and that cell's tag must be item
		// 20.
		assertSame(parameters.getItem(20), ((View) grid.getTag()).getTag());

		// ListAdapter and IconAdapter must retag recycled views the same way, with the item's
		// Value as the tag.
		ListAdapter list = new ListAdapter(m_Activity, R.xml.mainsettingscategories, 12);
		assertEquals(list.m_IconItems.get(1).Value, list.getView(1, list.getView(0, null, grid), grid).getTag());
		IconAdapter icons = new IconAdapter(m_Activity, R.xml.mainsettingscategories, 10, 10);
		assertEquals(icons.m_IconItems.get(1).Value, icons.getView(1, icons.getView(0, null, grid), grid).getTag());
	}

	@Test
	public void realHdrTakesALowAndAHighExposureAndSavesOneMergedPicture() throws Exception {
		m_Activity.findViewById(R.id.hdr).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) dialog.findViewById(R.id.gridview);
		// The HDR dialog offers three modes.
		assertEquals(3, grid.getAdapter().getCount());
		// Item click with a null view, at the position equal to HDRMODE_REAL.
		grid.performItemClick(null, Utility.HDRMODE_REAL, Utility.HDRMODE_REAL);
		assertTrue(!dialog.isShowing());
		// The HDR button's background must switch to ic_hdr_real.
		assertEquals(R.drawable.ic_hdr_real, shadowOf(m_Activity.findViewById(R.id.hdr).getBackground()).getCreatedFromResId());

		m_Activity.findViewById(R.id.takePicture).performClick();
		// The stand-in's sky is 0x304868 at the lowest exposure and 0xc0ffff at the highest
		int sky = WaitForPicture(1).getPixel(10, 10);
		// A merged sky has red strictly between 0x40 and 0xb0, 16 away from both exposures, so it
		// is neither exposure taken alone.
		assertTrue(Integer.toHexString(sky), Color.red(sky) > 0x30 + 16 && Color.red(sky) < 0xc0 - 16);
		// Exposure compensation must be back at 0 after the two exposures.
		assertEquals(0, m_Activity.m_CameraDevice.getParameters().getExposureCompensation());
	}
}
