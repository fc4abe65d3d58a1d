/*
 * A stand-in for the camera device (android.hardware.Camera) under Robolectric.
 *
 * Robolectric's own ShadowCamera reports no cameras and hands takePicture an empty byte array.
 * This shadow extends it: two cameras (0 back, 1 front), parameters with exposure compensation,
 * zoom and the usual mode lists (read and set through the real Camera.Parameters), real JPEG
 * bytes of a picture it draws in takePicture, and real NV21 preview frames.
 *
 * Like the device, takePicture and autoFocus answer later, on the main looper. Preview frames
 * go to the preview callback when the host calls deliverPreviewFrame() while the preview runs.
 */
package stubs;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
	private static Camera s_LastCamera;

	@RealObject
	private Camera m_Camera;
	private Camera.PreviewCallback m_PreviewCallback;

	/** The camera that Camera.open opened last, or null. */
	public static Camera getLastCamera() {
		return s_LastCamera;
	}

	/**
	 * Sends one NV21 frame of the preview size to the last opened camera's preview callback.
	 * Returns false when there is no camera, no preview running or no callback.
	 */
	public static boolean deliverPreviewFrame() {
		if (s_LastCamera == null)
			return false;
		return ((CameraStandIn) Shadow.extract(s_LastCamera)).DeliverFrame();
	}

	@Implementation
	protected static Camera open() {
		return open(0);
	}

	@Implementation
	protected static Camera open(int cameraId) {
		if (cameraId < 0 || cameraId >= 2)
			throw new RuntimeException("Fail to connect to camera service");
		s_LastCamera = ShadowCamera.open(cameraId);
		// ShadowCamera hands a reopened camera the Parameters it had before; a device gives each
		// newly opened camera its defaults, which getParameters fills while its id is the last
		// opened one.
		CameraStandIn camera = Shadow.extract(s_LastCamera);
		camera.setParameters(null);
		camera.getParameters();
		return s_LastCamera;
	}

	@Implementation
	protected static int getNumberOfCameras() {
		return 2;
	}

	@Implementation
	protected static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
		cameraInfo.facing = cameraId == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		cameraInfo.orientation = cameraId == 1 ? 270 : 90;
		cameraInfo.canDisableShutterSound = true;
	}

	/** Fills the parameters of a camera the first time they are read. */
	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		if (parameters.get("zoom-supported") == null) {
			boolean front = getLastOpenedCameraId() == 1;
			parameters.set("picture-size-values", front ? "640x480,320x240" : "1280x960,1280x720,640x480,320x240");
			parameters.set("picture-size", "640x480");
			parameters.set("preview-size-values", "640x480,320x240");
			parameters.set("preview-size", "640x480");
			parameters.set("jpeg-quality", 90);
			parameters.set("min-exposure-compensation", -2);
			parameters.set("max-exposure-compensation", 2);
			parameters.set("exposure-compensation-step", "0.5");
			parameters.set("exposure-compensation", 0);
			parameters.set("zoom-supported", "true");
			parameters.set("max-zoom", 10);
			parameters.set("zoom-ratios", "100,120,140,160,180,200,220,240,260,280,300");
			parameters.set("zoom", 0);
			parameters.set("whitebalance-values", "auto,incandescent,fluorescent,daylight,cloudy-daylight");
			parameters.set("whitebalance", "auto");
			parameters.set("focus-mode-values", front ? "fixed" : "auto,infinity,macro");
			parameters.set("focus-mode", front ? "fixed" : "auto");
			parameters.set("flash-mode-values", front ? "off" : "off,auto,on,torch");
			parameters.set("flash-mode", "off");
			parameters.set("effect-values", "none,mono,negative,sepia,aqua");
			parameters.set("effect", "none");
			parameters.set("scene-mode-values", "auto,action,portrait,landscape,night,sunset");
			parameters.set("scene-mode", "auto");
			parameters.set("antibanding-values", "auto,50hz,60hz,off");
			parameters.set("antibanding", "auto");
		}
		return parameters;
	}

	@Implementation
	protected void setPreviewCallback(Camera.PreviewCallback cb) {
		m_PreviewCallback = cb;
	}

	@Implementation
	protected void autoFocus(final Camera.AutoFocusCallback cb) {
		super.autoFocus(cb);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				invokeAutoFocusCallback(true, m_Camera);
			}
		});
	}

	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
		// As on the device, a picture needs the preview running (it stops after each picture)
		if (!isPreviewing())
			throw new RuntimeException("takePicture failed");
		Camera.Parameters parameters = getParameters();
		Camera.Size size = parameters.getPictureSize();
		int[] pixels = DrawPicture(size.width, size.height, parameters.getExposureCompensation() * parameters.getExposureCompensationStep());
		Bitmap bitmap = Bitmap.createBitmap(pixels, size.width, size.height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, parameters.getJpegQuality(), stream);
		bitmap.recycle();
		final byte[] data = stream.toByteArray();

		// The device stops the preview to take the picture
		super.stopPreview();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (shutter != null)
					shutter.onShutter();
				// No raw buffer was given, so the raw callback gets null as on the device
				if (raw != null)
					raw.onPictureTaken(null, m_Camera);
				if (jpeg != null)
					jpeg.onPictureTaken(data, m_Camera);
			}
		});
	}

	private boolean DeliverFrame() {
		if (!isPreviewing() || isReleased() || m_PreviewCallback == null)
			return false;

		Camera.Parameters parameters = getParameters();
		Camera.Size size = parameters.getPreviewSize();
		byte[] frame = ToNV21(DrawPicture(size.width, size.height, parameters.getExposureCompensation() * parameters.getExposureCompensationStep()), size.width, size.height);
		m_PreviewCallback.onPreviewFrame(frame, m_Camera);
		return true;
	}

	/**
	 * The scene: sky over grass, a red house with a white window and a yellow sun. Each unit of
	 * ev (exposure compensation times its step) doubles or halves the light.
	 */
	private static int[] DrawPicture(int width, int height, float ev) {
		int[] pixels = new int[width * height];
		double gain = Math.pow(2.0, ev);
		int sky = Expose(0x6090d0, gain);
		int grass = Expose(0x30a040, gain);
		int house = Expose(0xc03020, gain);
		int window = Expose(0xe0e0e0, gain);
		int sun = Expose(0xf0d040, gain);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color = y < height * 3 / 5 ? sky : grass;
				if (x >= width / 5 && x < width / 2 && y >= height * 2 / 5 && y < height * 4 / 5)
					color = house;
				if (x >= width * 3 / 10 && x < width * 2 / 5 && y >= height / 2 && y < height * 13 / 20)
					color = window;
				int dx = x - width * 3 / 4, dy = y - height / 5, r = height / 8;
				if (dx * dx + dy * dy < r * r)
					color = sun;
				pixels[y * width + x] = color;
			}
		}
		return pixels;
	}

	private static int Expose(int rgb, double gain) {
		int r = Math.min(255, (int) (((rgb >> 16) & 0xff) * gain));
		int g = Math.min(255, (int) (((rgb >> 8) & 0xff) * gain));
		int b = Math.min(255, (int) ((rgb & 0xff) * gain));
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	/** ARGB pixels to NV21: the Y plane, then V and U interleaved for each 2x2 block. */
	private static byte[] ToNV21(int[] pixels, int width, int height) {
		byte[] frame = new byte[width * height * 3 / 2];
		int uv = width * height;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int color = pixels[y * width + x];
				int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
				frame[y * width + x] = (byte) Math.max(0, Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
				if ((y & 1) == 0 && (x & 1) == 0) {
					int index = uv + (y / 2) * width + x;
					frame[index] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
					frame[index + 1] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
				}
			}
		}
		return frame;
	}
}
