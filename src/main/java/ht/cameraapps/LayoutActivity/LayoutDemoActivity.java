/*
 * The camera app's main screen: onResume opens the camera named in the preferences and applies its
 * stored settings, and onPause releases it again, so the camera is held only while the screen is
 * in front. Buttons, keys, taps, long presses and flings are turned into Utility.SHORTCUT_*
 * actions through the preferences, and RunShortcut dispatches them. The shooting modes (steady,
 * timer, burst, timelapse, collage) end in TakePicture, which builds one IPOperations job and,
 * through m_PictureCallback, adds one, two or four JPEGs to it before handing it to the background
 * service. When the job finishes, the thumbnail of the last saved picture is refreshed.
 * MyApp.Cameras caches each camera's supported values and chosen modes, and the MyApp
 * STATE_TAKINGPICTURE flag keeps a second picture from starting while one is in progress.
 */
package ht.cameraapps.LayoutActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import imageprocessing.Base.BaseOptions;
import imageprocessing.IPFilters.AdjustHSV;
import imageprocessing.IPFilters.AdvancedFakeHDR;
import imageprocessing.IPFilters.AdvancedHDR;
import imageprocessing.IPFilters.AllFilters;
import imageprocessing.IPFilters.ArtusticEdgeDetection;
import imageprocessing.IPFilters.AutoLevel;
import imageprocessing.IPFilters.BlurBitmap;
import imageprocessing.IPFilters.Brighten;
import imageprocessing.IPFilters.CANVAS;
import imageprocessing.IPFilters.ChannelMixer;
import imageprocessing.IPFilters.Cold;
import imageprocessing.IPFilters.Crumple;
import imageprocessing.IPFilters.Darken;
import imageprocessing.IPFilters.Dreamy;
import imageprocessing.IPFilters.Emboss;
import imageprocessing.IPFilters.FilmStrip;
import imageprocessing.IPFilters.GlowBorder;
import imageprocessing.IPFilters.Grains;
import imageprocessing.IPFilters.GrayScale;
import imageprocessing.IPFilters.HTFrame;
import imageprocessing.IPFilters.Heat;
import imageprocessing.IPFilters.Invert;
import imageprocessing.IPFilters.KalidoScope;
import imageprocessing.IPFilters.LomoEffect;
import imageprocessing.IPFilters.MOTIONBLUR;
import imageprocessing.IPFilters.Mono;
import imageprocessing.IPFilters.NightVision;
import imageprocessing.IPFilters.Photoboth;
import imageprocessing.IPFilters.PHOTOASBACKGROUND;
import imageprocessing.IPFilters.Polaroid;
import imageprocessing.IPFilters.Posterize;
import imageprocessing.IPFilters.Reflection;
import imageprocessing.IPFilters.RoundedFrame;
import imageprocessing.IPFilters.SaturateColors;
import imageprocessing.IPFilters.Scary;
import imageprocessing.IPFilters.Sharpenp;
import imageprocessing.IPFilters.Stamp;
import imageprocessing.IPFilters.SwapColors;
import imageprocessing.IPFilters.Thermal;
import imageprocessing.IPFilters.Vintage;
import imageprocessing.IPFilters.VignetteImage;
import imageprocessing.IPFilters.WEAVE;
import imageprocessing.IPFilters.XRay;
import imageprocessing.IPFilters.pencileffect;
import imageprocessing.Utility.BackgroundOperationStatus;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.SaveVideoFrames;
import valvoria.appcomponent.service.IPOperations;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The main screen: camera preview, the side panels and the dialogs. Pictures and imported photos
 * go to the ApplyAndSaveIPFilters service with the chosen effect and HDR mode.
 */
public class LayoutDemoActivity extends Activity implements View.OnClickListener {

	/**
	 * Screen size in pixels. UpdateIconDimension and the column count of the effects grid are both
	 * derived from the width.
	 */
	public int m_ScreenWidth;
	public int m_ScreenHeight;
	/**
	 * Icon size in pixels, set by UpdateIconDimension. It also sets the size that thumbnails are
	 * decoded to.
	 */
	public int m_IconX;
	public int m_IconY;
	/**
	 * Index of the open camera, read from PRE_ACTIVECAMERA. It indexes both Camera.open and
	 * MyApp.Cameras, so it must be below the number of cameras.
	 */
	public int m_ActiveCamera;
	public AnimationManager m_AnimationManager = new AnimationManager();
	public ModalessDialog m_CurrentDialog;
	public ModalessDialog m_SubDialog;
	/**
	 * True while the torch shortcut has put the flash mode on torch. Choosing a flash mode and
	 * releasing the camera both reset it, so the next toggle turns the torch on again.
	 */
	public boolean m_TorchEnabled;
	/**
	 * Null from ReleaseCamera until the next OpenActiveCamera. TakePicture, RunShortcut,
	 * EnableShutter and SetCameraParameter check for null; the find*, Initialize*, HDR and Focus
	 * methods expect an open camera.
	 */
	public Camera m_CameraDevice;
	public CameraPreview m_CameraPreview;

	/**
	 * Request codes that tell the two results apart in onActivityResult.
	 */
	private static final int REQUEST_IMPORT = 1;
	private static final int REQUEST_SETTINGS = 2;
	/**
	 * Kept in the app's private TempBitmap folder, where GetLastImagePath reads it.
	 */
	private static final String LAST_SAVED_IMAGE_FILE = "thunbmailFile.txt";
	/**
	 * Saving quality for the four PRE_JPEGQUALITY levels, JPEG_LOW to JPEG_VERY_HIGH.
	 */
	private static final int[] JPEG_QUALITY = { 60, 75, 90, 100 };

	/**
	 * Read at each point a setting is used, so values changed on the settings screen take effect
	 * without any reload here.
	 */
	private SharedPreferences m_Preferences;
	/**
	 * Kept on the activity, not the camera, so OpenActiveCamera can apply it again after each
	 * reopen.
	 */
	private boolean m_ShutterEnabled = true;
	/**
	 * One of Utility.HDRMODE_*. Change it only through setHDRMode, so the HDR button's background
	 * stays in step with it.
	 */
	private int m_HDRMode = Utility.HDRMODE_OFF;
	/**
	 * Also an index into the shootingmode menu XML, from which PrepareShootingMode takes the
	 * button icon.
	 */
	private int m_ShootingMode = Utility.SHOOTING_MODE_NORMAL;
	/**
	 * The effect for the next shots and imports, null for none
	 */
	private Filter m_Effect;
	/**
	 * filterID is the chosen filter's position in the effects grid, which is preselected when the
	 * grid opens. parameterID is the parameter value that goes to the service.
	 */
	private UsedFilter m_UsedFilter = new UsedFilter();
	/**
	 * The job of the picture being taken; each picture joins it as it arrives (two for real HDR,
	 * four for the collage).
	 */
	private IPOperations m_Operations;

	private ImageView m_PreviewWindow;
	private Button m_HDRButton;
	private ZoomControl m_ZoomControl;
	private Dialog m_EffectsDialog;
	private FocusRectangle m_FocusRectangle;
	/**
	 * Found through the parent of the stableshotFrame view. Shown only while steady mode waits for
	 * the shot.
	 */
	private StableShotLayout m_StableShotLayout;
	/**
	 * Fed by onTouchEvent with the touches that no control takes.
	 */
	private GestureDetector m_GestureDetector;

	/**
	 * Queues animations and starts them all together.
	 */
	public class AnimationManager {
		/**
		 * m_Animations and m_Views are parallel lists: entry i of each forms one queued pair.
		 */
		private List<Animation> m_Animations = new ArrayList<Animation>();
		private List<View> m_Views = new ArrayList<View>();
		/**
		 * The views started by the last start(), so Clear can end their animations after the queue
		 * has been emptied.
		 */
		private List<View> m_RunningViews = new ArrayList<View>();

		/**
		 * Replaces any listener already set on the animation. Nothing moves until start().
		 */
		public void addAnimation(Animation animation, View view, AnimationListener listener) {
			animation.setAnimationListener(listener);
			m_Animations.add(animation);
			m_Views.add(view);
		}

		/**
		 * Starting every pair in one loop makes the queued animations begin together.
		 */
		public void start() {
			int size = m_Animations.size();
			m_RunningViews.clear();
			for (int i = 0; i < size; i++) {
				m_Views.get(i).startAnimation(m_Animations.get(i));
				m_RunningViews.add(m_Views.get(i));
			}
			// The queue is emptied right after starting, so the next addAnimation builds a new
			// batch while these animations keep running.
			ClearNoJump();
		}

		/**
		 * Ends the animations of the last start() at once, so their end listeners run, and drops
		 * the queue.
		 */
		public void Clear() {
			int size = m_RunningViews.size();
			for (int i = 0; i < size; i++) {
				// clearAnimation ends each animation at once, so its end listener still fires.
				m_RunningViews.get(i).clearAnimation();
			}
			m_RunningViews.clear();
			ClearNoJump();
		}

		/**
		 * Drops the queued animations; running ones go on.
		 */
		public void ClearNoJump() {
			m_Animations.clear();
			m_Views.clear();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// Made global through MyApp for code that needs this activity's context.
		MyApp.m_ParentContext = this;
		m_Preferences = getSharedPreferences(Utility.CAMERA_STUDIO_PERFERENCES, MODE_PRIVATE);

		// One CameraSupportedModes per camera
		MyApp.Cameras = new ArrayList<CameraSupportedModes>();
		// Set to true when any camera faces the front; it stays false on a device without one.
		MyApp.m_FrontCamera = false;
		int camerasCount = Camera.getNumberOfCameras();
		for (int index = 0; index < camerasCount; index++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(index, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				MyApp.m_FrontCamera = true;
		}
		// Grows the list to one entry per camera. With 2 cameras the index 1 gives a size of 2;
		// with no cameras the index -1 leaves the list empty.
		InitializeCamerasArray(camerasCount - 1);
		Utility.InitializeSaveFolder();

		// The preview registers itself for the surface callbacks. It starts once both the surface
		// and a camera are there, whichever comes first.
		m_CameraPreview = new CameraPreview((SurfaceView) findViewById(R.id.cameraPreview));

		m_PreviewWindow = (ImageView) findViewById(R.id.previewWindow);
		m_HDRButton = (Button) findViewById(R.id.hdr);
		m_ZoomControl = (ZoomControl) findViewById(R.id.zoomHandler);

		// Every one of these is handled by this activity's onClick.
		int[] buttons = { R.id.takePicture, R.id.shootingMode, R.id.effects, R.id.settings, R.id.importPhoto, R.id.hdr, R.id.previewWindow };
		for (int i = 0; i < buttons.length; i++)
			findViewById(buttons[i]).setOnClickListener(this);

		// Taps on the left panel reach onClick through the zoom control
		List<View> leftPanelControls = new ArrayList<View>();
		leftPanelControls.add(findViewById(R.id.effects));
		leftPanelControls.add(m_PreviewWindow);
		// These two are also in the click list above, so a tap reaches onClick either directly or
		// through the zoom control.
		m_ZoomControl.SetControls(leftPanelControls);

		// A long press on the settings button opens the settings screen
		findViewById(R.id.settings).setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				OpenSettings();
				return true;
			}
		});
		m_FocusRectangle = (FocusRectangle) findViewById(R.id.focus_rectangle);
		m_StableShotLayout = (StableShotLayout) findViewById(R.id.stableshotFrame).getParent();
		// m_GestureListener is assigned where it is declared, before this constructor body runs,
		// so it is not null here.
		m_GestureDetector = new GestureDetector(this, m_GestureListener);

		// Sets the button's background to match the starting mode.
		setHDRMode(Utility.HDRMODE_OFF);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utility.SetStayAwake(this, m_Preferences.getBoolean(Utility.PRE_STAYAWAKE, true));
		// onPause always releases the camera, so each resume opens it again.
		OpenActiveCamera();
		// Pictures saved by the service while the screen was away show up here.
		UpdateLastImagePreview();
	}

	@Override
	protected void onPause() {
		// Released before the activity pauses, so SettingsActivity and other apps can open the
		// camera. Any running shooting mode stops with it.
		ReleaseCamera();
		super.onPause();
	}

	/**
	 * Opens the camera PRE_ACTIVECAMERA names with its stored picture size, scene mode and
	 * anti-banding, and the options chosen on this screen, then starts the preview.
	 */
	private void OpenActiveCamera() {
		// Defaults to the first camera. The RunShortcut camera switch keeps this value within the
		// number of cameras.
		m_ActiveCamera = m_Preferences.getInt(Utility.PRE_ACTIVECAMERA, 0);
		m_CameraDevice = m_CameraPreview.OpenCamera(m_ActiveCamera);

		CameraSupportedModes modes = MyApp.Cameras.get(m_ActiveCamera);
		// The supported-value lists are read only the first time a camera is opened; they need
		// m_CameraDevice to be open already.
		InitializeSceneModeArray(m_ActiveCamera);
		InitializeAntiBandingArray(m_ActiveCamera);
		initializePictureSizesArray(m_ActiveCamera);

		// Per-camera settings are stored under keys prefixed with the camera index, for example
		// "1" + PRE_PICTURE_WIDTH for camera 1.
		String cameraIndexString = String.valueOf(m_ActiveCamera);
		Camera.Parameters params = m_CameraDevice.getParameters();
		int width = m_Preferences.getInt(cameraIndexString + Utility.PRE_PICTURE_WIDTH, 0);
		int height = m_Preferences.getInt(cameraIndexString + Utility.PRE_PICTURE_HEIGHT, 0);
		// A stored 0 means no size was chosen, so the camera's default picture size stays.
		if (width != 0 && height != 0)
			params.setPictureSize(width, height);
		String sceneMode = m_Preferences.getString(cameraIndexString + Utility.PRE_SCENEMODE, null);
		// Skips a value this camera does not list, and also a value that was never stored (null).
		if (Utility.isSupported(sceneMode, params.getSupportedSceneModes()))
			params.setSceneMode(sceneMode);
		String antiBanding = m_Preferences.getString(cameraIndexString + Utility.PRE_ANTIBANDING, null);
		if (Utility.isSupported(antiBanding, params.getSupportedAntibanding()))
			params.setAntibanding(antiBanding);
		// Modes chosen on this screen are kept per camera in MyApp.Cameras, not in the
		// preferences, and are applied again on every open.
		if (modes.m_WhiteBalance != null)
			params.setWhiteBalance(modes.m_WhiteBalance);
		if (modes.m_FocusMode != null)
			params.setFocusMode(modes.m_FocusMode);
		if (modes.m_FlashMode != null)
			params.setFlashMode(modes.m_FlashMode);
		if (modes.m_EffectMode != null)
			params.setColorEffect(modes.m_EffectMode);
		// The maximum zoom is set before the zoom is applied, so the current zoom level carries
		// over to the reopened camera within its range.
		m_ZoomControl.SetMaxZoom(params.getMaxZoom());
		m_ZoomControl.updateCameraZoom(params, m_ZoomControl.getActualZoom());
		// All the parameters above go to the camera in this one call.
		m_CameraDevice.setParameters(params);
		m_CameraDevice.enableShutterSound(m_ShutterEnabled);

		m_CameraPreview.StartPreview(m_CameraDevice);
	}

	/**
	 * A picture being taken is lost with the camera, so the next press of takePicture shoots again;
	 * the torch goes out with it.
	 */
	private void ReleaseCamera() {
		// Runs while m_CameraDevice is still set, so the burst preview callback is removed from
		// the camera before release.
		StopShootingMode();
		if (m_CameraDevice != null) {
			m_CameraPreview.StopPreview();
			m_CameraDevice.release();
			m_CameraDevice = null;
			// Without this, a picture that never arrived would leave the flag set and block
			// TakePicture and Focus for good.
			MyApp.RemoveState(MyApp.STATE_TAKINGPICTURE);
			m_TorchEnabled = false;
		}
	}

	public void onClick(View v) {
		// The zoom control passes null for a tap that hits no control
		if (v == null)
			return;
		switch (v.getId()) {
		case R.id.takePicture:
			ShootingModeTakePicture();
			break;
		case R.id.shootingMode:
			m_CurrentDialog = new ShootingModeDialog(this);
			m_CurrentDialog.show();
			break;
		case R.id.importPhoto:
			ImportPhoto();
			break;
		case R.id.effects:
			ShowEffects();
			break;
		case R.id.settings:
			m_CurrentDialog = new CameraOptionsDialog(this);
			m_CurrentDialog.show();
			break;
		case R.id.hdr:
			m_CurrentDialog = new HDRModeDialog(this);
			m_CurrentDialog.show();
			break;
		case R.id.previewWindow:
			OpenLastImage();
			break;
		}
	}

	/**
	 * The icons of the dialogs are a tenth of the screen width, as wide as the side panels.
	 */
	public void UpdateIconDimension() {
		// Rounds the tenth to the nearest pixel: a width of 800 gives 80, 854 gives 85 and 855
		// gives 86.
		m_IconX = (m_ScreenWidth + 5) / 10;
		m_IconY = m_IconX;
	}

	// ///////////////////////////////////////////////////////////////////////
	// Camera options
	// ///////////////////////////////////////////////////////////////////////
	public void EnableShutter(boolean enable) {
		m_ShutterEnabled = enable;
		if (m_CameraDevice != null)
			m_CameraDevice.enableShutterSound(enable);
	}

	public boolean isShutterEnabled() {
		return m_ShutterEnabled;
	}

	/**
	 * -1 gives the current setting, 0 off and 1 on. The item has no icon, so its caption shows.
	 */
	public IconItem findShutter(int value) {
		// For example, findShutter(-1) with the shutter on gives the item "On" with value 1, and
		// findShutter(0) gives "Off" with value 0.
		boolean enabled = value == -1 ? m_ShutterEnabled : value == 1;
		return new IconItem(0, enabled ? "On" : "Off", enabled ? 1 : 0);
	}

	/**
	 * The item of the given mode in the list, "" gives the current mode. A mode not in the list,
	 * or with the list not yet filled by its dialog, gets an item of its own, so the result is
	 * never null.
	 */
	private IconItem findItem(String text, List<IconItem> list, String current) {
		// The empty string stands for the camera's current value. A null current value is searched
		// as "" again.
		if (text.equals(""))
			text = current == null ? "" : current;
		int index = Utility.findInIconItem(text, list);
		if (index == -1)
			return new IconItem(0, Utility.UpcaseFirstLetters(text), -1, text);
		return list.get(index);
	}

	public IconItem findWhiteBalance(String text) {
		// The current value is read from the live camera parameters, so the camera must be open.
		return findItem(text, MyApp.Cameras.get(m_ActiveCamera).m_WhiteBalanceArray, m_CameraDevice.getParameters().getWhiteBalance());
	}

	public IconItem findFocusMode(String text) {
		return findItem(text, MyApp.Cameras.get(m_ActiveCamera).m_FocusModeArray, m_CameraDevice.getParameters().getFocusMode());
	}

	public IconItem findFlashMode(String text) {
		return findItem(text, MyApp.Cameras.get(m_ActiveCamera).m_FlashModeArray, m_CameraDevice.getParameters().getFlashMode());
	}

	public IconItem findEffectMode(String text) {
		return findItem(text, MyApp.Cameras.get(m_ActiveCamera).m_EffectsModeArray, m_CameraDevice.getParameters().getColorEffect());
	}

	/**
	 * Fresh items each time, since the grid adapters keep their views in them.
	 */
	private List<IconItem> CreateIconItems(List<String> supported) {
		// An empty list when the camera gives null for the parameter, so the dialogs get no items
		// instead of a null list.
		List<IconItem> items = new ArrayList<IconItem>();
		if (supported != null) {
			int size = supported.size();
			for (int i = 0; i < size; i++)
				items.add(new IconItem(0, Utility.UpcaseFirstLetters(supported.get(i)), i, supported.get(i)));
		}
		return items;
	}

	public void InitializeWhiteBalanceArray() {
		// Read again each time it is called, replacing the cached list with fresh items.
		MyApp.Cameras.get(m_ActiveCamera).m_WhiteBalanceArray = CreateIconItems(m_CameraDevice.getParameters().getSupportedWhiteBalance());
	}

	public void InitializeFocusModeArray() {
		MyApp.Cameras.get(m_ActiveCamera).m_FocusModeArray = CreateIconItems(m_CameraDevice.getParameters().getSupportedFocusModes());
	}

	public void InitializeFlashModeArray() {
		MyApp.Cameras.get(m_ActiveCamera).m_FlashModeArray = CreateIconItems(m_CameraDevice.getParameters().getSupportedFlashModes());
	}

	public void InitializeFilterArray() {
		MyApp.Cameras.get(m_ActiveCamera).m_EffectsModeArray = CreateIconItems(m_CameraDevice.getParameters().getSupportedColorEffects());
	}

	/**
	 * Uses the raw parameter keys ("whitebalance", "focus-mode", "flash-mode", "effect",
	 * "scene-mode"), the same keys that NextMode reads with "-values" added.
	 */
	private void SetCameraParameter(String key, String value) {
		if (m_CameraDevice != null) {
			Camera.Parameters params = m_CameraDevice.getParameters();
			params.set(key, value);
			m_CameraDevice.setParameters(params);
		}
	}

	public void SetWhiteBalance(String value) {
		// Stored even when no camera is open, so OpenActiveCamera applies it on the next open.
		MyApp.Cameras.get(m_ActiveCamera).m_WhiteBalance = value;
		SetCameraParameter("whitebalance", value);
	}

	public void SetFocus(String value) {
		MyApp.Cameras.get(m_ActiveCamera).m_FocusMode = value;
		SetCameraParameter("focus-mode", value);
	}

	public void SetFlashMode(String value) {
		MyApp.Cameras.get(m_ActiveCamera).m_FlashMode = value;
		SetCameraParameter("flash-mode", value);
	}

	public void SetFilterMode(String value) {
		MyApp.Cameras.get(m_ActiveCamera).m_EffectMode = value;
		SetCameraParameter("effect", value);
	}

	// ///////////////////////////////////////////////////////////////////////
	// The cameras' supported values, read once per camera
	// ///////////////////////////////////////////////////////////////////////
	public void InitializeCamerasArray(int cameraIndex) {
		// Existing entries are kept, so calling this again leaves every cached list in place.
		while (MyApp.Cameras.size() <= cameraIndex)
			MyApp.Cameras.add(new CameraSupportedModes());
	}

	private CameraParameters CreateCameraParameters(List<String> supported) {
		// Parameter holds the raw camera values and Caption their display text, at matching
		// indexes.
		CameraParameters parameters = new CameraParameters();
		if (supported != null) {
			int size = supported.size();
			for (int i = 0; i < size; i++) {
				parameters.Parameter.add(supported.get(i));
				parameters.Caption.add(Utility.UpcaseFirstLetters(supported.get(i)));
			}
		}
		return parameters;
	}

	public void InitializeSceneModeArray(int cameraIndex) {
		CameraSupportedModes modes = MyApp.Cameras.get(cameraIndex);
		// Null means not read yet. Once filled, the list is never read again for that camera while
		// MyApp.Cameras lives.
		if (modes.m_SupportedSceneMode == null)
			modes.m_SupportedSceneMode = CreateCameraParameters(m_CameraDevice.getParameters().getSupportedSceneModes());
	}

	public void InitializeAntiBandingArray(int cameraIndex) {
		CameraSupportedModes modes = MyApp.Cameras.get(cameraIndex);
		if (modes.m_SupportedAntiBanding == null)
			modes.m_SupportedAntiBanding = CreateCameraParameters(m_CameraDevice.getParameters().getSupportedAntibanding());
	}

	public void initializePictureSizesArray(int cameraIndex) {
		CameraSupportedModes modes = MyApp.Cameras.get(cameraIndex);
		if (modes.m_PictureSizes == null)
			modes.m_PictureSizes = m_CameraDevice.getParameters().getSupportedPictureSizes();
	}

	// ///////////////////////////////////////////////////////////////////////
	// Settings, focus and shortcuts
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * The settings screen saves into the preferences, which are read where they are used; the
	 * camera is released meanwhile and onResume opens the active camera again.
	 */
	private void OpenSettings() {
		// onActivityResult ignores this request code. The changed settings take effect because
		// onResume opens the camera again and the values are read where they are used.
		startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_SETTINGS);
	}

	/**
	 * The focus rectangle shows the focusing and its result. With shoot the picture follows, after
	 * a failed focus only with PRE_SHOOTEVENIFFAILED.
	 */
	private void Focus(final boolean shoot) {
		// Does nothing while a picture is being taken, so a tap cannot start a second shot on top
		// of it.
		if ((MyApp.GetState() & MyApp.STATE_TAKINGPICTURE) != 0)
			return;
		m_FocusRectangle.showStart();
		m_CameraDevice.autoFocus(new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				if (success)
					m_FocusRectangle.showSuccess();
				else
					m_FocusRectangle.showFail();
				// For example, with shoot set and the focus failing, the picture is taken only if
				// PRE_SHOOTEVENIFFAILED is true. A plain focus (shoot false) never takes one.
				if (shoot && (success || m_Preferences.getBoolean(Utility.PRE_SHOOTEVENIFFAILED, false)))
					ShootingModeTakePicture();
			}
		});
	}

	/**
	 * The camera parameter's next (or previous) supported value, going round; null when the
	 * camera has no list for it
	 */
	private String NextMode(String key, boolean next) {
		Camera.Parameters params = m_CameraDevice.getParameters();
		// The camera lists the supported values as a comma-separated string under the key plus
		// "-values".
		String values = params.get(key + "-values");
		if (values == null)
			return null;
		List<String> modes = Arrays.asList(values.split(","));
		int size = modes.size();
		// With "auto,incandescent,daylight" and current "daylight" (index 2), next gives
		// (2+1)%3=0, "auto", and previous gives (2+2)%3=1, "incandescent". A current value missing
		// from the list counts as index 0.
		return modes.get((Math.max(0, modes.indexOf(params.get(key))) + (next ? 1 : size - 1)) % size);
	}

	/**
	 * Runs the action of a key, tap or fling, one of Utility.SHORTCUT_*
	 */
	private void RunShortcut(int shortcut) {
		// Shortcuts do nothing while the camera is released.
		if (m_CameraDevice == null)
			return;
		String mode;
		switch (shortcut) {
		case Utility.SHORTCUT_TAKEPICTURE:
			Focus(true);
			break;
		case Utility.SHORTCUT_FOCUS:
			Focus(false);
			break;
		case Utility.SHORTCUT_TAKEPICTUREWITHOUTFOCUS:
			ShootingModeTakePicture();
			break;
		case Utility.SHORTCUT_NEXT_WHITEBALANCE:
		case Utility.SHORTCUT_PREVIOUS_WHITEBALANCE:
			mode = NextMode("whitebalance", shortcut == Utility.SHORTCUT_NEXT_WHITEBALANCE);
			if (mode != null)
				SetWhiteBalance(mode);
			break;
		case Utility.SHORTCUT_NEXT_SCENE:
		case Utility.SHORTCUT_PREVIOUS_SCENE:
			// Kept as the camera's scene mode setting, as the settings screen keeps it
			mode = NextMode("scene-mode", shortcut == Utility.SHORTCUT_NEXT_SCENE);
			if (mode != null) {
				// Stored under the per-camera key that OpenActiveCamera reads, so the scene
				// survives a reopen; it is not kept in MyApp.Cameras.
				m_Preferences.edit().putString(m_ActiveCamera + Utility.PRE_SCENEMODE, mode).commit();
				SetCameraParameter("scene-mode", mode);
			}
			break;
		case Utility.SHORTCUT_NEXT_FOCUS:
		case Utility.SHORTCUT_PREVIOUS_FOCUS:
			mode = NextMode("focus-mode", shortcut == Utility.SHORTCUT_NEXT_FOCUS);
			if (mode != null)
				SetFocus(mode);
			break;
		case Utility.SHORTCUT_NEXT_FLASH:
		case Utility.SHORTCUT_PREVIOUS_FLASH:
			mode = NextMode("flash-mode", shortcut == Utility.SHORTCUT_NEXT_FLASH);
			if (mode != null) {
				// A chosen flash mode replaces the torch, so the torch counts as off.
				m_TorchEnabled = false;
				SetFlashMode(mode);
			}
			break;
		case Utility.SHORTCUT_TOGGLE_SHUTTERSOUND:
			EnableShutter(!isShutterEnabled());
			break;
		case Utility.SHORTCUT_TOGGLE_TORCH:
			// The torch lights through the flash mode; off again gives back the chosen flash mode
			if (Utility.isSupported(Camera.Parameters.FLASH_MODE_TORCH, m_CameraDevice.getParameters().getSupportedFlashModes())) {
				m_TorchEnabled = !m_TorchEnabled;
				mode = MyApp.Cameras.get(m_ActiveCamera).m_FlashMode;
				// For example, with "auto" chosen earlier, turning the torch on sets "torch" and
				// turning it off sets "auto" again. With no mode chosen, off gives FLASH_MODE_OFF.
				// The torch never overwrites the stored m_FlashMode.
				SetCameraParameter("flash-mode", m_TorchEnabled ? Camera.Parameters.FLASH_MODE_TORCH : mode != null ? mode : Camera.Parameters.FLASH_MODE_OFF);
			}
			break;
		case Utility.SHORTCUT_TOGGLE_HDR:
			// Switches only between off and fake; from real HDR it goes to off.
			setHDRMode(m_HDRMode == Utility.HDRMODE_OFF ? Utility.HDRMODE_FAKE : Utility.HDRMODE_OFF);
			break;
		case Utility.SHORTCUT_NEXT_ACTIVECAMERA:
		case Utility.SHORTCUT_PREVIOUS_ACTIVECAMERA:
			int count = Camera.getNumberOfCameras();
			// Adding count-1 steps back without going negative: with 3 cameras and camera 0
			// active, previous gives (0+2)%3=2 and next gives 1.
			m_Preferences.edit().putInt(Utility.PRE_ACTIVECAMERA, (m_ActiveCamera + (shortcut == Utility.SHORTCUT_NEXT_ACTIVECAMERA ? 1 : count - 1)) % count).commit();
			// The camera is released and opened again so the new PRE_ACTIVECAMERA takes effect.
			ReleaseCamera();
			OpenActiveCamera();
			break;
		case Utility.SHORTCUT_NEXT_FILTER:
		case Utility.SHORTCUT_PREVIOUS_FILTER:
			mode = NextMode("effect", shortcut == Utility.SHORTCUT_NEXT_FILTER);
			if (mode != null)
				SetFilterMode(mode);
			break;
		}
	}

	/**
	 * The menu key opens the settings; the volume, camera and focus keys and the trackball (whose
	 * moves come as d-pad keys) run their shortcuts. Keys without one do what they do anyway.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String key = null;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			OpenSettings();
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			key = Utility.PRE_SHORTCUT_VOLUMEUP;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			key = Utility.PRE_SHORTCUT_VOLUMEDOWN;
			break;
		case KeyEvent.KEYCODE_CAMERA:
			key = Utility.PRE_SHORTCUT_TAKEPICTUREBUTTON;
			break;
		case KeyEvent.KEYCODE_FOCUS:
			key = Utility.PRE_SHORTCUT_FOCUSBUTTON;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			key = Utility.PRE_SHORTCUT_TRACKBALLLEFT;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			key = Utility.PRE_SHORTCUT_TRACKBALLRIGHT;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			key = Utility.PRE_SHORTCUT_TRACKBALLUP;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			key = Utility.PRE_SHORTCUT_TRACKBALLDOWN;
			break;
		}
		// A key with no entry above, or one whose preference is SHORTCUT_NONE, gets its default
		// handling (the volume keys change the volume, for example).
		int shortcut = key == null ? Utility.SHORTCUT_NONE : m_Preferences.getInt(key, Utility.SHORTCUT_NONE);
		if (shortcut == Utility.SHORTCUT_NONE)
			return super.onKeyDown(keyCode, event);
		RunShortcut(shortcut);
		return true;
	}

	/**
	 * Touches that no control takes, those on the preview, go to the gestures
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the detector does not use go on to the default handling.
		return m_GestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private GestureDetector.SimpleOnGestureListener m_GestureListener = new GestureDetector.SimpleOnGestureListener() {
		/**
		 * A tap focuses; with shoot-by-touch, or the tap set to Take Picture, the picture follows
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Shoot-by-touch overrides the tap preference. A tap set to SHORTCUT_NONE still
			// focuses, as the next line shows.
			int shortcut = m_Preferences.getBoolean(Utility.PRE_SHOOTBYTOUCH, false) ? Utility.SHORTCUT_TAKEPICTURE : m_Preferences.getInt(Utility.PRE_SHORTCUT_TAP, Utility.SHORTCUT_TAKEPICTURE);
			RunShortcut(shortcut == Utility.SHORTCUT_NONE ? Utility.SHORTCUT_FOCUS : shortcut);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			RunShortcut(m_Preferences.getInt(Utility.PRE_SHORTCUT_LONGPRESS, Utility.SHORTCUT_NONE));
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			String key;
			// The faster axis decides the direction. A negative x is leftward, and a negative y is
			// upward, since screen y grows downward.
			if (Math.abs(velocityX) > Math.abs(velocityY))
				key = velocityX < 0 ? Utility.PRE_SHORTCUT_FLICKLEFT : Utility.PRE_SHORTCUT_FLICKRIGHT;
			else
				key = velocityY < 0 ? Utility.PRE_SHORTCUT_FLICKUP : Utility.PRE_SHORTCUT_FLICKDOWN;
			RunShortcut(m_Preferences.getInt(key, Utility.SHORTCUT_NONE));
			return true;
		}
	};

	// ///////////////////////////////////////////////////////////////////////
	// Shooting mode
	// ///////////////////////////////////////////////////////////////////////
	private Handler m_ShootingHandler = new Handler();
	/**
	 * A mode that waits or repeats is running (steady, timer, burst, timelapse); the next press of
	 * takePicture stops it.
	 */
	private boolean m_ShootingRunning;
	/**
	 * Not null only while a burst is running; StopShootingMode closes it.
	 */
	private SaveVideoFrames m_SaveVideoFrames;
	/**
	 * Uptime of the last saved burst frame. Reset to 0 at the start, so the first frame is always
	 * saved.
	 */
	private long m_LastFrameTime;
	/**
	 * The previous accelerometer reading. It starts at zero, so the first reading counts as a
	 * large change and gives a steadiness of 0.
	 */
	private float[] m_LastAcceleration;
	/**
	 * A running value from 0 to 100, halved towards each new reading.
	 */
	private int m_Steadiness;

	/**
	 * The mode stays until another is chosen; the button shows its icon from the dialog's list.
	 */
	public void PrepareShootingMode(int shootingMode) {
		// Stops the old mode first, so a timer, burst or timelapse already running does not go on
		// under the new mode.
		StopShootingMode();
		m_ShootingMode = shootingMode;
		((ImageView) findViewById(R.id.shootingMode)).setImageResource(Utility.ParseMenuItemXml(this, R.xml.shootingmode).get(shootingMode).ResID);
	}

	/**
	 * takePicture shoots as the shooting mode says, or stops the running mode.
	 */
	private void ShootingModeTakePicture() {
		// The same button that starts a waiting or repeating mode also stops it.
		if (m_ShootingRunning) {
			StopShootingMode();
			return;
		}
		switch (m_ShootingMode) {
		case Utility.SHOOTING_MODE_STABLE:
			m_LastAcceleration = new float[3];
			m_Steadiness = 0;
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			// Readings arrive at the UI rate until StopShootingMode unregisters the listener.
			sensorManager.registerListener(m_SteadyListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
			m_StableShotLayout.Show(true);
			break;
		case Utility.SHOOTING_MODE_TIMER:
			// The delay is stored in seconds; the default of 5 gives 5000 ms.
			m_ShootingHandler.postDelayed(m_ShootingRunnable, m_Preferences.getInt(Utility.PRE_TIMERDELAY, 5) * 1000);
			break;
		case Utility.SHOOTING_MODE_BURST:
			// Burst frames are preview frames, so the saver is sized to the preview, not the
			// picture.
			Camera.Size size = m_CameraDevice.getParameters().getPreviewSize();
			// Each frame's file name begins with this picture name and an underscore.
			m_SaveVideoFrames = new SaveVideoFrames(this, size.width, size.height, GetOutputFileName() + "_", null);
			m_LastFrameTime = 0;
			m_CameraDevice.setPreviewCallback(m_BurstCallback);
			break;
		case Utility.SHOOTING_MODE_TIMELAPSE:
			// The first timelapse shot is taken at once; the runnable then schedules the next one
			// itself.
			m_ShootingRunnable.run();
			break;
		default:
			// normal, and collage whose four shots follow one another
			TakePicture();
			return;
		}
		// Set only for the modes that wait or repeat; normal and collage shots return earlier.
		m_ShootingRunning = true;
	}

	private void StopShootingMode() {
		// Every step applies whatever mode is running, so this is called from PrepareShootingMode,
		// ReleaseCamera, the steady listener and the takePicture button alike.
		m_ShootingRunning = false;
		m_ShootingHandler.removeCallbacks(m_ShootingRunnable);
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(m_SteadyListener);
		m_StableShotLayout.Show(false);
		if (m_SaveVideoFrames != null) {
			if (m_CameraDevice != null)
				m_CameraDevice.setPreviewCallback(null);
			// The frames already taken are still saved
			m_SaveVideoFrames.CloseWhenFinishTasks();
			m_SaveVideoFrames = null;
		}
	}

	/**
	 * The timer's shot, and each shot of the timelapse
	 */
	private Runnable m_ShootingRunnable = new Runnable() {
		public void run() {
			// TakePicture returns without shooting while a picture is still being taken. A
			// timelapse interval shorter than the shot skips that shot but keeps its schedule.
			TakePicture();
			if (m_ShootingMode == Utility.SHOOTING_MODE_TIMELAPSE)
				m_ShootingHandler.postDelayed(this, m_Preferences.getInt(Utility.PRE_TIMELAPSEDELAY, 5) * 1000);
			else
				m_ShootingRunning = false;
		}
	};

	/**
	 * Burst: a preview frame every PRE_BRUSTMODEDELAY milliseconds, each saved as a JPEG
	 */
	private Camera.PreviewCallback m_BurstCallback = new Camera.PreviewCallback() {
		public void onPreviewFrame(byte[] data, Camera camera) {
			long now = SystemClock.uptimeMillis();
			// With a delay of 500 ms and frames at 30 per second, about every 15th frame is saved.
			// The default of 0 saves every frame.
			if (now - m_LastFrameTime >= m_Preferences.getInt(Utility.PRE_BRUSTMODEDELAY, 0)) {
				m_LastFrameTime = now;
				m_SaveVideoFrames.AddVideoFrames(data);
			}
		}
	};

	/**
	 * Steady: the steadiness is 100 less the change of the acceleration since the last reading (1
	 * m/s2 or more is none at all), averaged with the readings before; the shot fires once it
	 * reaches 70, 80 or 90 for the low, medium or high PRE_STABLESHOTSENSITIVITY.
	 */
	private SensorEventListener m_SteadyListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			float change = 0;
			for (int i = 0; i < 3; i++) {
				// Sums the change on the three axes in m/s².
				change += Math.abs(event.values[i] - m_LastAcceleration[i]);
				m_LastAcceleration[i] = event.values[i];
			}
			// For example, a change of 0.2 gives 100-20=80, and with a previous steadiness of 60
			// the new value is (60+80)/2=70. A change of 1 or more gives 0.
			m_Steadiness = (m_Steadiness + Math.max(0, 100 - (int) (change * 100))) / 2;
			m_StableShotLayout.SetValue(m_Steadiness);
			// Sensitivity 0, 1 or 2 gives a threshold of 70, 80 or 90. The default of 1 needs 80.
			if (m_Steadiness >= 70 + 10 * m_Preferences.getInt(Utility.PRE_STABLESHOTSENSITIVITY, 1)) {
				// Stopping first unregisters the listener, so later readings cannot fire more
				// shots.
				StopShootingMode();
				TakePicture();
			}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	// ///////////////////////////////////////////////////////////////////////
	// HDR mode
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * Real HDR needs two pictures of different exposure.
	 */
	public boolean RealHdrSupported() {
		Camera.Parameters params = m_CameraDevice.getParameters();
		// Both limits being 0 means the camera cannot change its exposure, so it cannot take the
		// second, differently exposed picture.
		return params.getMinExposureCompensation() != 0 || params.getMaxExposureCompensation() != 0;
	}

	public void setHDRMode(int mode) {
		m_HDRMode = mode;
		switch (mode) {
		case Utility.HDRMODE_OFF:
			m_HDRButton.setBackgroundResource(R.drawable.ic_hdr_off);
			break;
		case Utility.HDRMODE_FAKE:
			m_HDRButton.setBackgroundResource(R.drawable.ic_hdr_fake);
			break;
		case Utility.HDRMODE_REAL:
			m_HDRButton.setBackgroundResource(R.drawable.ic_hdr_real);
			break;
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// Take a picture
	// ///////////////////////////////////////////////////////////////////////
	private void TakePicture() {
		// Only one picture at a time: the flag stays set until the last picture of the job has
		// arrived.
		if (m_CameraDevice == null || (MyApp.GetState() & MyApp.STATE_TAKINGPICTURE) != 0)
			return;
		MyApp.AddState(MyApp.STATE_TAKINGPICTURE);
		// A new job for each shot; earlier jobs already belong to the service.
		m_Operations = CreateOperations(m_ShootingMode == Utility.SHOOTING_MODE_COLLAGE);
		// Real HDR: the low exposure first, then the high one
		if (m_HDRMode == Utility.HDRMODE_REAL)
			SetExposure(m_CameraDevice.getParameters().getMinExposureCompensation());
		// Only the JPEG callback is given, so the callback receives compressed JPEG data.
		m_CameraDevice.takePicture(null, null, m_PictureCallback);
	}

	private void SetExposure(int value) {
		Camera.Parameters params = m_CameraDevice.getParameters();
		params.setExposureCompensation(value);
		m_CameraDevice.setParameters(params);
	}

	private Camera.PictureCallback m_PictureCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			// Each picture joins the job. The size of BitmapPath is then read as the number of
			// pictures collected so far.
			m_Operations.AddJPEGSourceBitmapBytes(data, LayoutDemoActivity.this);
			if (m_HDRMode == Utility.HDRMODE_REAL) {
				if (m_Operations.BitmapPath.size() == 1) {
					SetExposure(camera.getParameters().getMaxExposureCompensation());
					// The preview is restarted before the next takePicture, since taking a picture
					// stops the preview.
					camera.startPreview();
					camera.takePicture(null, null, m_PictureCallback);
					return;
				}
				// Exposure goes back to 0 after the high shot, so the preview and later shots are
				// not affected.
				SetExposure(0);
			}
			// Collage: four shots in one job
			if (m_ShootingMode == Utility.SHOOTING_MODE_COLLAGE && m_Operations.BitmapPath.size() < 4) {
				camera.startPreview();
				camera.takePicture(null, null, m_PictureCallback);
				return;
			}
			// The job goes to the service only once all its pictures are in.
			SendToBackground(m_Operations);

			camera.startPreview();
			// The flag is cleared here, after the last picture, so TakePicture and Focus work
			// again.
			MyApp.RemoveState(MyApp.STATE_TAKINGPICTURE);
		}
	};

	/**
	 * A job with the HDR filter, the effect and the save settings; its sources are added by the
	 * caller. A collage's four pictures are joined first.
	 */
	private IPOperations CreateOperations(boolean collage) {
		IPOperations operations = new IPOperations();

		if (collage)
			operations.SetIPFilterName(Photoboth.GetRemoteServiceOptions());
		if (m_HDRMode == Utility.HDRMODE_FAKE)
			operations.SetIPFilterName(AdvancedFakeHDR.GetRemoteServiceOptions(0.01f, 256, 1, 0.5f, 8, 8));
		else if (m_HDRMode == Utility.HDRMODE_REAL)
			operations.SetIPFilterName(AdvancedHDR.GetRemoteServiceOptions(false, 0.01f, 256, 1, 0.5f, 8, 8, 0));
		if (m_Effect != null)
			operations.SetIPFilterName(GetEffectOptions(m_Effect.FilterID, m_UsedFilter.parameterID));

		// The same base name serves both the result and the HDR original, so the two files sit
		// next to each other.
		String fileName = GetOutputFileName();
		operations.SetOutputFileName(fileName + ".jpg");
		// The stored level indexes JPEG_QUALITY, so it must be 0 to 3; for example, JPEG_HIGH
		// gives the quality for that level.
		operations.SaveQuality(JPEG_QUALITY[m_Preferences.getInt(Utility.PRE_JPEGQUALITY, Utility.JPEG_HIGH)]);
		operations.SetOutputRotationAngle(GetRotationAngle());
		// The unprocessed picture is saved only when an HDR filter is applied.
		if (m_HDRMode != Utility.HDRMODE_OFF && m_Preferences.getBoolean(Utility.PRE_SAVEORIGINAL, false))
			operations.SaveOriginalHDR(true, fileName + "_original.jpg");

		// PRE_STOREGPS: 0 off, 1 network, 2 satellite
		int storeGPS = m_Preferences.getInt(Utility.PRE_STOREGPS, 0);
		if (storeGPS != 0) {
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			// Uses the last known location without asking for a new fix. When the provider has
			// none (null), the picture gets no GPS data.
			Location location = locationManager.getLastKnownLocation(storeGPS == 1 ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
			if (location != null) {
				// The sign goes into the reference letter, and GPSToExif writes the magnitude
				// only.
				operations.SetGPSData(GPSToExif(location.getLatitude()), location.getLatitude() < 0 ? "S" : "N", GPSToExif(location.getLongitude()), location.getLongitude() < 0 ? "W" : "E");
			}
		}
		return operations;
	}

	/**
	 * Degrees as EXIF writes them: "12/1,34/1,56789/1000"
	 */
	private String GPSToExif(double value) {
		// FORMAT_SECONDS gives "degrees:minutes:seconds". For example, 48.8584 becomes 48°, 51'
		// and 30.24", and the method returns "48/1,51/1,30240/1000".
		String[] parts = Location.convert(Math.abs(value), Location.FORMAT_SECONDS).split(":");
		return parts[0] + "/1," + parts[1] + "/1," + (int) (Double.parseDouble(parts[2]) * 1000) + "/1000";
	}

	/**
	 * The picture's path in the PRE_DIRECTORYNAME folder, without the extension
	 */
	private String GetOutputFileName() {
		// The preference indexes the save-folder list; mkdirs creates the folder if it does not
		// exist yet.
		String folder = MyApp.m_SaveFolder.Parameter.get(m_Preferences.getInt(Utility.PRE_DIRECTORYNAME, 0));
		new File(folder).mkdirs();
		// The milliseconds in the pattern keep two shots within one second from getting the same
		// name.
		return folder + File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
	}

	/**
	 * The screen is landscape; the picture is turned as the camera sensor is mounted.
	 */
	private int GetRotationAngle() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(m_ActiveCamera, info);
		// For example, a back sensor mounted at 90 gives (90+270)%360=0, and a front sensor at 270
		// gives (270+90)%360=0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			return (info.orientation + 90) % 360;
		return (info.orientation + 270) % 360;
	}

	private void SendToBackground(final IPOperations operations) {
		operations.sendToBackground(this, new BackgroundOperationStatus() {
			public void OnProcessStarted(IPOperations op) {
			}

			public void OnProcessFinished(IPOperations op) {
				// Posted to the UI thread, because the thumbnail ImageView may only be touched
				// there.
				runOnUiThread(new Runnable() {
					public void run() {
						// Detaches the job before refreshing, so the thumbnail shows the file just
						// saved.
						operations.DeAttachFromBackgroundService();
						UpdateLastImagePreview();
					}
				});
			}
		});
	}

	// ///////////////////////////////////////////////////////////////////////
	// The last saved picture
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * The service writes the path of the picture it saved last into TempBitmap/thunbmailFile.txt.
	 */
	private String GetLastImagePath() {
		// getDir creates the private folder if it does not exist.
		File file = new File(getDir("TempBitmap", MODE_PRIVATE), LAST_SAVED_IMAGE_FILE);
		String path = null;
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				// Only the first line is read, and it is null for an empty file.
				path = reader.readLine();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}

	private Bitmap DecodeSmallBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height, without decoding any pixels.
		options.inJustDecodeBounds = true;
		Utility.DecodeFile(path, options);
		options.inJustDecodeBounds = false;
		// For example, 3264x2448 with a size of 80 gives 2448/80=30. The decoder rounds a sample
		// size down to a power of two, so the bitmap is decoded at 1/16 scale. A size of 0 is
		// treated as 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
		return Utility.DecodeFile(path, options);
	}

	private void UpdateLastImagePreview() {
		String path = GetLastImagePath();
		// With the preference off, or no saved picture, the window keeps whatever it showed
		// before.
		if (path != null && new File(path).exists() && m_Preferences.getBoolean(Utility.PRE_DISPLAYLASTIMAGEPREVIEW, true)) {
			m_PreviewWindow.setImageBitmap(DecodeSmallBitmap(path, m_IconX));
		}
	}

	private void OpenLastImage() {
		String path = GetLastImagePath();
		if (path != null && new File(path).exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The viewer is given the file's Uri and any image type.
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			startActivity(intent);
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// Import a photo
	// ///////////////////////////////////////////////////////////////////////
	private void ImportPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_IMPORT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only imports are handled here. A cancelled pick, or one with no data, sends nothing.
		if (requestCode == REQUEST_IMPORT && resultCode == RESULT_OK && data != null) {
			// An import gets the same HDR mode, effect and save settings as a shot, but never the
			// collage.
			IPOperations operations = CreateOperations(false);
			// The service gets a copy of the picked picture, which it may move or delete
			try {
				InputStream stream = getContentResolver().openInputStream(data.getData());
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				// Copies the whole picture into memory until read reports no more bytes.
				while ((len = stream.read(buf)) > 0) {
					bytes.write(buf, 0, len);
				}
				operations.AddJPEGSourceBitmapBytes(bytes.toByteArray(), this);
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing is sent when reading fails.
				return;
			}
			SendToBackground(operations);
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	// Effects
	// ///////////////////////////////////////////////////////////////////////
	/**
	 * The service's options for the effect with its parameter, null for "None"
	 */
	private BaseOptions GetEffectOptions(String filterID, int parameter) {
		// Only the part after the last dot is compared. "None" has no dot, matches no case and
		// gives null.
		switch (filterID.substring(filterID.lastIndexOf('.') + 1)) {
		case "BlurBitmap":				return BlurBitmap.GetRemoteServiceOptions(parameter);
		case "pencileffect":			return pencileffect.GetRemoteServiceOptions(parameter);
		case "GrayScale":				return GrayScale.GetRemoteServiceOptions(false, parameter);
		case "AutoLevel":				return AutoLevel.GetRemoteServiceOptions(parameter);
		case "VignetteImage":			return VignetteImage.GetRemoteServiceOptions(R.drawable.mask_vignetteimage, parameter);
		case "Sharpenp":				return Sharpenp.GetRemoteServiceOptions(parameter);
		case "Emboss":					return Emboss.GetRemoteServiceOptions(parameter);
		case "Dreamy":					return Dreamy.GetRemoteServiceOptions(parameter);
		case "Crumple":					return Crumple.GetRemoteServiceOptions(R.drawable.mask_crumple, parameter);
		case "ChannelMixer":			return ChannelMixer.GetRemoteServiceOptions(parameter);
		case "AdjustHSV":				return AdjustHSV.GetRemoteServiceOptions(parameter);
		case "SaturateColors":			return SaturateColors.GetRemoteServiceOptions(parameter);
		case "MOTIONBLUR":				return MOTIONBLUR.GetRemoteServiceOptions(parameter);
		case "ArtusticEdgeDetection":	return ArtusticEdgeDetection.GetRemoteServiceOptions(parameter);
		case "WEAVE":					return WEAVE.GetRemoteServiceOptions(R.drawable.mask_weave, parameter, parameter, 0);
		case "CANVAS":					return CANVAS.GetRemoteServiceOptions(R.drawable.mask_canvas, parameter, 1);
		case "Heat":					return Heat.GetRemoteServiceOptions(parameter);
		case "Cold":					return Cold.GetRemoteServiceOptions(parameter);
		case "KalidoScope":				return KalidoScope.GetRemoteServiceOptions(parameter);
		case "FilmStrip":				return FilmStrip.GetRemoteServiceOptions(R.drawable.mask_filmstrip, parameter);
		case "Reflection":				return Reflection.GetRemoteServiceOptions(parameter);
		case "GlowBorder":				return GlowBorder.GetRemoteServiceOptions(R.drawable.mask_glowborder, parameter);
		case "Brighten":				return Brighten.GetRemoteServiceOptions(parameter);
		case "Darken":					return Darken.GetRemoteServiceOptions(parameter);
		case "PHOTOASBACKGROUND":		return PHOTOASBACKGROUND.GetRemoteServiceOptions(parameter);
		case "LomoEffect":				return LomoEffect.GetRemoteServiceOptions(parameter);
		case "Vintage":					return Vintage.GetRemoteServiceOptions(parameter);
		case "Invert":					return Invert.GetRemoteServiceOptions(parameter);
		case "XRay":					return XRay.GetRemoteServiceOptions(parameter);
		case "Thermal":					return Thermal.GetRemoteServiceOptions(parameter);
		case "HTFrame":					return HTFrame.GetRemoteServiceOptions(parameter, 0);
		case "Posterize":				return Posterize.GetRemoteServiceOptions(parameter);
		case "RoundedFrame":			return RoundedFrame.GetRemoteServiceOptions(parameter, 0);
		case "SwapColors":				return SwapColors.GetRemoteServiceOptions(parameter);
		case "Scary":					return Scary.GetRemoteServiceOptions(parameter);
		case "Mono":					return Mono.GetRemoteServiceOptions(parameter, 0);
		case "Polaroid":				return Polaroid.GetRemoteServiceOptions(R.drawable.mask_polaroid, parameter);
		case "Stamp":					return Stamp.GetRemoteServiceOptions(R.drawable.mask_stamp, parameter);
		case "NightVision":				return NightVision.GetRemoteServiceOptions(R.drawable.mask_nightvision, parameter);
		case "Grains":					return Grains.GetRemoteServiceOptions(R.drawable.mask_grains, parameter);
		}
		return null;
	}

	/**
	 * A thumbnail of the effect with its parameter, made from a copy of the small picture
	 */
	private Bitmap GetEffectThumbnail(AllFilters filters, Bitmap picture, String filterID, int parameter) throws IPExceptions {
		// The thumbnail is made from a copy, so the shared small picture stays unchanged for the
		// next filter.
		Bitmap bitmap = Utility.CopyBitmap(picture, Bitmap.Config.ARGB_8888);
		switch (filterID.substring(filterID.lastIndexOf('.') + 1)) {
		case "BlurBitmap":				return filters.BlurBitmap(bitmap, parameter);
		case "pencileffect":			return filters.pencileffect(bitmap);
		case "GrayScale":				return filters.GrayScale(bitmap, parameter);
		case "AutoLevel":				return filters.AutoLevel(bitmap, parameter);
		case "VignetteImage":			return filters.VignetteImage(bitmap, R.drawable.mask_vignetteimage, parameter);
		case "Sharpenp":				return filters.Sharpenp(bitmap);
		case "Emboss":					return filters.Emboss(bitmap);
		case "Dreamy":					return filters.Dreamy(bitmap, parameter);
		case "Crumple":					return filters.Crumple(bitmap, R.drawable.mask_crumple, parameter);
		case "ChannelMixer":			return filters.ChannelMixer(bitmap);
		case "AdjustHSV":				return filters.AdjustHSV(bitmap);
		case "SaturateColors":			return filters.SaturateColors(bitmap, parameter);
		case "MOTIONBLUR":				return filters.MOTIONBLUR(bitmap);
		case "ArtusticEdgeDetection":	return filters.ArtusticEdgeDetection(bitmap);
		case "WEAVE":					return filters.WEAVE(bitmap, R.drawable.mask_weave, parameter, parameter, 0);
		case "CANVAS":					return filters.CANVAS(bitmap, R.drawable.mask_canvas, parameter, 1);
		case "Heat":					return filters.Heat(bitmap, parameter);
		case "Cold":					return filters.Cold(bitmap, parameter);
		case "KalidoScope":				return filters.KalidoScope(bitmap, parameter);
		case "FilmStrip":				return filters.FilmStrip(bitmap, R.drawable.mask_filmstrip);
		case "Reflection":				return filters.Reflection(bitmap, parameter);
		case "GlowBorder":				return filters.GlowBorder(bitmap, R.drawable.mask_glowborder);
		case "Brighten":				return filters.Brighten(bitmap, parameter);
		case "Darken":					return filters.Darken(bitmap, parameter);
		case "PHOTOASBACKGROUND":		return filters.PHOTOASBACKGROUND(bitmap, parameter);
		case "LomoEffect":				return filters.LomoEffect(bitmap, parameter);
		case "Vintage":					return filters.Vintage(bitmap, parameter);
		case "Invert":					return filters.Invert(bitmap);
		case "XRay":					return filters.XRay(bitmap);
		case "Thermal":					return filters.Thermal(bitmap);
		case "HTFrame":					return filters.HTFrame(bitmap, parameter, 0);
		case "Posterize":				return filters.Posterize(bitmap);
		case "RoundedFrame":			return filters.RoundedFrame(bitmap, parameter, 0);
		case "SwapColors":				return filters.SwapColors(bitmap, parameter);
		case "Scary":					return filters.Scary(bitmap, parameter);
		case "Mono":					return filters.Mono(bitmap, parameter, 0);
		case "Polaroid":				return filters.Polaroid(bitmap, R.drawable.mask_polaroid, parameter);
		case "Stamp":					return filters.Stamp(bitmap, R.drawable.mask_stamp, parameter);
		case "NightVision":				return filters.NightVision(bitmap, R.drawable.mask_nightvision);
		case "Grains":					return filters.Grains(bitmap, R.drawable.mask_grains, parameter);
		}
		// "None" shows the picture as it is
		return bitmap;
	}

	/**
	 * The small picture the thumbnails are made from: the last saved picture, or the effects
	 * icon when there is none yet.
	 */
	private Bitmap GetEffectsPicture() {
		String path = GetLastImagePath();
		if (path != null && new File(path).exists())
			return DecodeSmallBitmap(path, m_IconX);
		return Utility.DecodeResource(getResources(), R.drawable.ic_main_readymode, null);
	}

	/**
	 * The default parameter of the filter, 0 when it has none
	 */
	private int GetDefaultParameter(Filter filter) {
		// DefaultIndex picks the entry in Parameters whose value is used.
		return filter.Parameters.isEmpty() ? 0 : filter.Parameters.get(filter.DefaultIndex).m_ParameterValue;
	}

	/**
	 * A grid of the filters with their thumbnails; picking one shows its parameters.
	 */
	private void ShowEffects() {
		final IPFilterAdapter adapter = new IPFilterAdapter(this, R.xml.filters);
		final Bitmap picture = GetEffectsPicture();
		final AllFilters filters = new AllFilters(this);
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			Filter filter = adapter.m_Filter.get(i);
			try {
				// Every thumbnail is made here, one filter run per filter, before the dialog
				// shows.
				adapter.AddImage(GetEffectThumbnail(filters, picture, filter.FilterID, GetDefaultParameter(filter)));
			} catch (IPExceptions e) {
				e.printStackTrace();
				// A null image keeps the positions of the images matched with the filters.
				adapter.AddImage(null);
			}
		}
		// Each cell is one and a half icons wide, around an image one icon wide; an m_IconX of 80
		// gives 120-pixel cells.
		adapter.SetIconDimension(m_IconX * 3 / 2, m_IconY * 3 / 2);
		adapter.SetImageDimension(m_IconX, m_IconY);
		adapter.SetSelected(m_UsedFilter.filterID, true);

		final GridView gridview = new GridView(this);
		// For example, an 800-pixel screen width with 120-pixel cells gives 6 columns.
		gridview.setNumColumns(m_ScreenWidth / (m_IconX * 3 / 2));
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Filter filter = adapter.m_Filter.get(position);
				adapter.SetSelected(position, true);
				if (filter.Parameters.isEmpty()) {
					// A filter without parameters is chosen at once, with the parameter 0.
					SetEffect(filter, position, 0);
					return;
				}
				// The same grid and dialog switch to the parameter view.
				ShowEffectParameters(gridview, filters, picture, filter, position);
			}
		});

		m_EffectsDialog = new Dialog(this);
		m_EffectsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_EffectsDialog.setContentView(gridview);
		m_EffectsDialog.show();
	}

	/**
	 * The filter's parameters, each with its thumbnail, in place of the filters
	 */
	private void ShowEffectParameters(GridView gridview, AllFilters filters, Bitmap picture, final Filter filter, final int filterIndex) {
		List<FilterParameterItem> items = new ArrayList<FilterParameterItem>();
		int size = filter.Parameters.size();
		for (int i = 0; i < size; i++) {
			FilterParameterItem item = new FilterParameterItem();
			item.mText = filter.Parameters.get(i).m_ParameterName;
			item.mParameterValue = filter.Parameters.get(i).m_ParameterValue;
			// Holds the filter's position in the grid, not a parameter; SetEffect stores it as
			// m_UsedFilter.filterID.
			item.mFilterID = filterIndex;
			try {
				// When the filter fails, the item has no thumbnail (null) but is still listed.
				item.mBitmap = GetEffectThumbnail(filters, picture, filter.FilterID, item.mParameterValue);
			} catch (IPExceptions e) {
				e.printStackTrace();
			}
			items.add(item);
		}
		ParametersAdapter adapter = new ParametersAdapter(this, items, new View.OnClickListener() {
			public void onClick(View v) {
				// The item is read back from the tag of the clicked view.
				FilterParameterItem item = (FilterParameterItem) v.getTag();
				SetEffect(filter, item.mFilterID, item.mParameterValue);
			}
		});
		adapter.SetIconDimension(m_IconX * 3 / 2, m_IconY * 3 / 2);
		// The grid's listener is removed, since clicks on parameters go to the adapter's listener
		// instead.
		gridview.setOnItemClickListener(null);
		gridview.setAdapter(adapter);
	}

	/**
	 * The effect for the next shots and imports; "None" clears it.
	 */
	private void SetEffect(Filter filter, int filterIndex, int parameter) {
		// Only the filter whose FilterID is "None" clears the effect.
		m_Effect = "None".equals(filter.FilterID) ? null : filter;
		m_UsedFilter.filterID = filterIndex;
		m_UsedFilter.parameterID = parameter;
		// Closes the dialog in either stage, the filters or the parameters.
		m_EffectsDialog.dismiss();
	}
}
