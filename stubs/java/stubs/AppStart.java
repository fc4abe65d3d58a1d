/*
 * A stand-in for the host (the Android system) that starts the app under Robolectric, with the
 * camera stand-in (CameraStandIn). It does the host's part only: it creates the filter service
 * when the activity binds it and hands it each intent the app starts it with, starts
 * LayoutDemoActivity in an 800x480 landscape window, calls the preview surface's callbacks and
 * runs the main looper. Its one test writes a picture of the main screen to
 * target/main-screen.png. The tests use Start() and RunUntil() for the same part.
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static ApplyAndSaveIPFilters s_Service;
	private static int s_StartId;

	/** The filter service of the last Start(). */
	public static ApplyAndSaveIPFilters getService() {
		return s_Service;
	}

	/**
	 * Starts the app as the system does; its main activity runs with the preview on.
	 */
	public static ActivityController<LayoutDemoActivity> Start() {
		Application application = RuntimeEnvironment.getApplication();
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");

		// The service the activity's jobs bind to
		s_Service = Robolectric.buildService(ApplyAndSaveIPFilters.class).create().get();
		s_StartId = 0;
		Intent intent = new Intent();
		intent.setClassName(application.getPackageName(), ApplyAndSaveIPFilters.class.getName());
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(application, ApplyAndSaveIPFilters.class), s_Service.onBind(intent));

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
		Idle();
		return controller;
	}

	/**
	 * Runs the main looper's tasks one at a time. After each, the service's onStartCommand gets
	 * the intents the app started it with, as the system does before it connects a bind that the
	 * app made after the start.
	 */
	private static void Idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		while (true) {
			for (Intent intent = application.getNextStartedService(); intent != null; intent = application.getNextStartedService())
				s_Service.onStartCommand(intent, 0, ++s_StartId);
			if (looper.isIdle())
				return;
			looper.runOneTask();
		}
	}

	/**
	 * Runs the main looper until the condition holds, for at most 60 s. The service works on its
	 * own thread meanwhile.
	 */
	public static boolean RunUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			Idle();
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
