/*
 * A stand-in for the host (the Android system) that starts the app under Robolectric, with the
 * camera stand-in (CameraStandIn). It does the host's part only: it creates the filter service
 * when the activity binds it, starts LayoutDemoActivity in an 800x480 landscape window, calls the
 * preview surface's callbacks and runs the main looper. Its one test writes a picture of the main
 * screen to target/main-screen.png. The tests use Start() and RunUntil() for the same part.
 *
 * Run it with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import ht.cameraapps.LayoutActivity.LayoutDemoActivity;
import ht.cameraapps.LayoutActivity.MyApp;
import ht.cameraapps.LayoutActivity.R;
import valvoria.appcomponent.service.ApplyAndSaveIPFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * Starts the app as the system does; its main activity runs with the preview on.
	 */
	public static ActivityController<LayoutDemoActivity> Start() {
		Application application = RuntimeEnvironment.getApplication();
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");

		// The service the activity's jobs bind to
		ApplyAndSaveIPFilters service = Robolectric.buildService(ApplyAndSaveIPFilters.class).create().get();
		Intent intent = new Intent();
		intent.setClassName(application.getPackageName(), ApplyAndSaveIPFilters.class.getName());
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(application, ApplyAndSaveIPFilters.class), service.onBind(intent));

		// A new process: the app's statics start empty
		MyApp.m_SaveFolder = null;
		MyApp.ClearState();
		ActivityController<LayoutDemoActivity> controller = Robolectric.buildActivity(LayoutDemoActivity.class).setup().visible();
		LayoutDemoActivity activity = controller.get();

		// The preview surface comes up
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.cameraPreview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, preview.getWidth(), preview.getHeight());
		}
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Runs the main looper until the condition holds, for at most 60 s. The service works on its
	 * own thread meanwhile.
	 */
	public static boolean RunUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	@Test
	public void writesThePictureOfTheMainScreen() throws Exception {
		LayoutDemoActivity activity = Start().get();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));

		File file = new File("target/main-screen.png");
		FileOutputStream stream = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		assertTrue(file.length() > 0);
	}
}
