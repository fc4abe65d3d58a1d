package ht.cameraapps.LayoutActivity;

import android.hardware.Camera;

import java.util.List;

/*
* Camera class functionalities *
* 1. What picture size is supported
* 2. What scene mode is supported
* 3. What white balance mode is supported
* 4. What flash mode is supported
* 5. What focus mode is supported
* 6. What AntiBanding is supported
*/
public class CameraSupportedModes {
	/**
	 * Per-camera data that the dialogs read from MyApp.Cameras by m_ActiveCamera. Unset lists stay
	 * null, so each is filled before a dialog reads its size.
	 */
	public List<Camera.Size> m_PictureSizes;
	public int m_PictureWidth;
	public int m_PictureHeight;
	public CameraParameters m_SupportedSceneMode;
	public CameraParameters m_SupportedAntiBanding;
	public String m_SceneMode;
	public String m_AntiBanding;
	public List<IconItem> m_WhiteBalanceArray;
	public List<IconItem> m_FlashModeArray;

	public String m_WhiteBalance;
	public String m_FlashMode;
	public List<IconItem> m_FocusModeArray = null;
	public String m_FocusMode;
	public List<IconItem> m_EffectsModeArray = null;
	public String m_EffectMode;
	public int m_ZoomValue;
	public int m_MaxZoom;
}
