/*
 * Drives the main activity through each shooting mode the way a user would. setUp stores the
 * timer, time-lapse and burst delays in the shared preferences and registers an accelerometer,
 * both before AppStart.Start creates the activity. Each test then picks a mode from the
 * shooting-mode dialog's grid and presses the take-picture button. It moves the main looper's
 * clock and counts the JPEG files in the save folder, or checks which service starts were queued.
 */
package ht.cameraapps.LayoutActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;

import stubs.AppStart;
import stubs.CameraStandIn;

/**
 * Each shooting mode picked in its dialog and started with takePicture, the app started by the
 * host stand-in AppStart with the camera stand-in and the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ShootingModesTest {
	private Application m_App;
	private LayoutDemoActivity m_Activity;
	/**
	 * The directory named by the first value of MyApp.m_SaveFolder; jpegs counts the .jpg files in
	 * it.
	 */
	private File m_Folder;
	/**
	 * The steady test sends its readings as events of this sensor, so it must be the one
	 * registered in setUp.
	 */
	private Sensor m_Accelerometer;

	@Before
	public void setUp() {
		m_App = RuntimeEnvironment.getApplication();
		// Delays of 3 for the timer, 2 for time-lapse and 100 for burst, which the tests' clock
		// steps follow: the timer must not shoot by 2900 ms but must by 3000, time-lapse adds a
		// picture every 2000 ms, and burst keeps frames 100 ms apart; commit writes them before
		// the app starts.
		m_App.getSharedPreferences(Utility.CAMERA_STUDIO_PERFERENCES, Context.MODE_PRIVATE).edit().putInt(Utility.PRE_TIMERDELAY, 3)
				.putInt(Utility.PRE_TIMELAPSEDELAY, 2).putInt(Utility.PRE_BRUSTMODEDELAY, 100).commit();
		m_Accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Adds the accelerometer to Robolectric's sensor manager before the app starts, so the app
		// can find it.
		shadowOf((SensorManager) m_App.getSystemService(Context.SENSOR_SERVICE)).addSensor(m_Accelerometer);
		m_Activity = AppStart.Start().get();
		m_Folder = new File(MyApp.m_SaveFolder.Parameter.get(0));
	}

	private void pickMode(int position) {
		m_Activity.findViewById(R.id.shootingMode).performClick();
		GridView grid = (GridView) m_Activity.m_CurrentDialog.findViewById(R.id.gridview);
		// The adapter's view is built just for this click, and the id passed is the position; the
		// position is one of Utility's SHOOTING_MODE constants, so those constants must follow the
		// grid's order.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private void press() {
		m_Activity.findViewById(R.id.takePicture).performClick();
		// Runs the tasks already due on the paused main looper, so work posted by the click
		// happens before the test goes on; delayed tasks wait for advance.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void advance(int milliseconds) {
		// Moves the main looper's clock forward and runs every task that falls due in that span,
		// such as timer and time-lapse shots.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	/**
	 * The JPEGs in the save folder once there are at least this many and no more came for a second
	 */
	private File[] jpegs(int expected) throws InterruptedException {
		File[] files = new File[0];
		// At most 300 rounds of 50 ms, about 15 s; it stops once the count has reached expected
		// and stayed the same for 20 rounds, about a second. With expected 0 it still waits for
		// that quiet second. It can return more files than expected, or fewer if the rounds run
		// out.
		for (int i = 0, same = 0; i < 300 && (files.length < expected || same < 20); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			File[] now = m_Folder.listFiles((dir, name) -> name.endsWith(".jpg"));
			// listFiles gives null while the folder does not exist yet.
			now = now == null ? new File[0] : now;
			same = now.length == files.length ? same + 1 : 0;
			files = now;
		}
		return files;
	}

	/** No job went to the service since the last call */
	private void assertNoJob() {
		// getNextStartedService takes the intent off Robolectric's queue, so a start seen here is
		// not seen again.
		assertNull(shadowOf(m_App).getNextStartedService());
	}

	private void takeJobs() {
		// Empties the queue of started services, so a later assertNoJob sees only starts made
		// after this call.
		while (shadowOf(m_App).getNextStartedService() != null)
			;
	}

	@Test
	public void normalAfterAnotherModeTakesOnePicture() throws Exception {
		// After time-lapse, normal mode must take a single shot; 5000 ms would leave room for two
		// more time-lapse pictures at the 2000 ms delay.
		pickMode(Utility.SHOOTING_MODE_TIMELAPSE);
		pickMode(Utility.SHOOTING_MODE_NORMAL);
		press();
		advance(5000);
		assertEquals(1, jpegs(1).length);
	}

	@Test
	public void collageJoinsFourShotsInOnePicture() throws Exception {
		pickMode(Utility.SHOOTING_MODE_COLLAGE);
		press();
		File[] files = jpegs(1);
		assertEquals(1, files.length);
		// Four copies of the scene stacked: sky above grass in each quarter
		Bitmap bitmap = BitmapFactory.decodeFile(files[0].getPath());
		// Four frames stacked one above another make the picture more than twice as tall as it is
		// wide.
		assertTrue(bitmap.getWidth() * 2 < bitmap.getHeight());
		// Samples one column a tenth of the way across, at a fifth and at four fifths of each
		// quarter; for a height of 1920 the quarter is 480, giving rows 96 and 384 in the first
		// quarter and 1536 and 1824 in the last.
		int x = bitmap.getWidth() / 10, quarter = bitmap.getHeight() / 4;
		for (int i = 0; i < 4; i++) {
			int sky = bitmap.getPixel(x, i * quarter + quarter / 5), grass = bitmap.getPixel(x, i * quarter + quarter * 4 / 5);
			assertTrue(Color.blue(sky) > Color.green(sky) && Color.green(grass) > Color.blue(grass));
		}
	}

	@Test
	public void timerShootsAfterItsDelay() throws Exception {
		pickMode(Utility.SHOOTING_MODE_TIMER);
		press();
		// With the 3 s timer, nothing has reached the service or the folder at 2900 ms; the next
		// 100 ms reaches 3000 and the shot follows.
		advance(2900);
		assertNoJob();
		assertEquals(0, jpegs(0).length);
		advance(100);
		assertEquals(1, jpegs(1).length);
	}

	@Test
	public void steadyShootsOnceTheReadingsSettle() throws Exception {
		pickMode(Utility.SHOOTING_MODE_STABLE);
		press();
		SensorManager sensorManager = (SensorManager) m_App.getSystemService(Context.SENSOR_SERVICE);
		// Ten readings that jump by 1 on x and 0.5 on z each time never settle, so no job may be
		// sent.
		for (int i = 0; i < 10; i++)
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(m_Accelerometer, new float[] { i % 2, 9.8f, 0.5f * (i % 2) }).setTimestamp(i).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertNoJob();
		// Five nearly equal readings count as settled, and exactly one picture is taken.
		for (int i = 0; i < 5; i++)
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(m_Accelerometer, new float[] { 0.1f, 9.8f, 0 }).setTimestamp(10 + i).build());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, jpegs(1).length);
		// After shooting, the mode must have unregistered its sensor listener.
		assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
	}

	@Test
	public void burstSavesPreviewFramesUntilPressedAgain() throws Exception {
		pickMode(Utility.SHOOTING_MODE_BURST);
		press();
		// Eight frames 50 ms apart span 400 ms; with the 100 ms burst delay every second one is
		// kept, so 3 frames, or 4 when the first is kept too.
		for (int i = 0; i < 8; i++) {
			assertTrue(CameraStandIn.deliverPreviewFrame());
			advance(50);
		}
		press();
		// Frames 100 ms apart out of eight 50 ms apart; the first may come before the saver runs
		int saved = jpegs(3).length;
		assertTrue(saved == 3 || saved == 4);
		// After the second press a frame delivery must fail, and half a second later the file
		// count must not have grown.
		assertFalse(CameraStandIn.deliverPreviewFrame());
		advance(500);
		assertEquals(saved, jpegs(saved).length);
	}

	@Test
	public void timelapseShootsEveryDelayUntilPressedAgain() throws Exception {
		pickMode(Utility.SHOOTING_MODE_TIMELAPSE);
		press();
		// The first picture comes at once, then one more after each 2000 ms step from the
		// time-lapse delay of 2.
		jpegs(1);
		advance(2000);
		jpegs(2);
		advance(2000);
		assertEquals(3, jpegs(3).length);
		press();
		// Drops the service starts made while shooting, so assertNoJob after three more delays
		// sees only starts after the second press.
		takeJobs();
		advance(6000);
		assertNoJob();
		assertEquals(3, jpegs(3).length);
	}
}
