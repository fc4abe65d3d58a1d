/*
 * Holds process-wide static settings and a bit-flag register of busy states. Each STATE constant
 * is a distinct power of two, so several can be combined in m_CurrentState.
 */
package ht.cameraapps.LayoutActivity;

import java.util.List;

public final class MyApp {
	public static int ImpressivnessFactor;
	public static int AnimationSpeed;
	public static List<CameraSupportedModes> Cameras;
	public static int PreviewWidth;
	public static int PreviewHeight;
	
	public static LayoutDemoActivity m_ParentContext;
	
	public static final int STATE_TAKINGPICTURE = 1;
	public static final int STATE_FOCUS = 2;
	public static final int STATE_OPENINGVIDEO = 4;
	public static final int STATE_IMPORT = 8;
	public static final int STATE_OPENING_ACTIVITY = 16;
	public static final int STATE_OPENING_READYMODE = 32;
	public static final int STATE_DETECT_ORIENTATION = 64;
	public static final int STATE_START_PREVIEW = 128;
	public static final int STATE_ANIMATION_RUNNING = 256;
	
	
	public static int m_CurrentState ;
	
	public static int GetState()			{	return m_CurrentState;	}
	public static void ClearState()			{	m_CurrentState = 0;	}
	public static void AddState( int state)	{   m_CurrentState |= state;	}
	public static void RemoveState( int state)	{   
		if ( ( m_CurrentState & state ) != 0 ) {
			// The overlap check keeps XOR from setting a flag that was absent. State 3 with
			// RemoveState(2) gives 1, while RemoveState(4) leaves 3.
			m_CurrentState ^= state; 
		}
	}
	public static Boolean		m_FrontCamera;
		
	public static String		m_CameraParameterName;

	public static CameraParameters 	m_SaveFolder;
	
	static {
		ImpressivnessFactor = 0;
		// Used as the flip animations' duration, which Animation takes in milliseconds.
		AnimationSpeed = 100;
		PreviewWidth = 640;
		PreviewHeight = 480;
        m_CurrentState = 0;
	}
}
