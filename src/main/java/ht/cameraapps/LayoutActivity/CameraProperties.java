/*
 * Holds three integer camera settings that all start at zero.
 */
package ht.cameraapps.LayoutActivity;

class CameraProperties {
	public int m_ImageSize = 0;
	public int m_SceneMode = 0;
	public int m_AntiBanding = 0;
}
