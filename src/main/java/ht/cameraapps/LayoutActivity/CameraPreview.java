package ht.cameraapps.LayoutActivity;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview surface of the main screen. It opens cameras and shows the open camera's
 * preview on the SurfaceView once the surface exists.
 */
public class CameraPreview implements SurfaceHolder.Callback {
	private SurfaceHolder m_Holder;
	private boolean m_SurfaceReady = false;
	private Camera m_Camera;

	public CameraPreview(SurfaceView view) {
		m_Holder = view.getHolder();
		m_Holder.addCallback(this);
	}

	/**
	 * Opens the camera with the given index. SettingsActivity also calls this to read a camera's
	 * supported values while the main activity has released its camera.
	 */
	public Camera OpenCamera(int index) {
		return Camera.open(index);
	}

	/**
	 * Shows the camera's preview now, or as soon as the surface is created.
	 */
	public void StartPreview(Camera camera) {
		m_Camera = camera;
		if (m_SurfaceReady && m_Camera != null) {
			try {
				m_Camera.setPreviewDisplay(m_Holder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			m_Camera.startPreview();
		}
	}

	/**
	 * The camera is released by its owner; the preview only forgets it.
	 */
	public void StopPreview() {
		if (m_Camera != null) {
			m_Camera.stopPreview();
			m_Camera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		m_SurfaceReady = true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		StartPreview(m_Camera);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		m_SurfaceReady = false;
		if (m_Camera != null) {
			m_Camera.stopPreview();
		}
	}
}
