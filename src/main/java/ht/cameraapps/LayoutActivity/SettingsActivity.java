/*
 * Runs the settings screen: a column of category tabs switches which FrameLayout panel is visible,
 * with a slide-in and fade-out of the tab images. onCreate builds every spinner, pads the panels
 * to the screen size, then fills the widgets from a private SharedPreferences store; the Back key
 * writes the widgets back and hides the panels. Per-camera scene mode, anti-banding and picture
 * size are kept as list positions in CameraPs, stored under keys prefixed with the camera index,
 * and swapped in and out when the camera spinner changes. State shared with the parent activity
 * (active camera, screen size, animation manager, camera preview) is reached through
 * MyApp.m_ParentContext.
 */
package ht.cameraapps.LayoutActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own item-selected listener for every spinner it fills and as the checked-change
 * listener for the shoot-by-touch and stay-awake boxes.
 */
public class SettingsActivity extends Activity implements OnItemSelectedListener, OnCheckedChangeListener {
	/**
	 * Set to this activity in onCreate; used to parse the XML menus and to build the tabs.
	 */
	private Context m_Context;
	/**
	 * Refers to the same list as the active camera's m_PictureSizes, assigned in
	 * FillImageSizeSpinner; the spinner positions index into it.
	 */
	private List<Size> m_PictureSizeList;
	/**
	 * Supported modes of the camera whose settings are on screen, replaced whenever the active
	 * camera changes.
	 */
	private CameraSupportedModes m_CameraSupportedMode;
	/**
	 * Parent activity taken from MyApp; read for screen size, animations and camera preview, and
	 * written for m_ActiveCamera and m_CameraDevice.
	 */
	private LayoutDemoActivity m_Parent;
	/**
	 * Resource id of the panel now visible, starting at generalLayout in InitializeViews.
	 */
	private int m_CurrentDisplayedID;

	/**
	 * Tap shortcut as stored in preferences, kept so that unchecking shoot-by-touch can put the
	 * tap spinner back.
	 */
	private int m_TapSpinnerIndex;
	/**
	 * Tab whose image is shown; the tabs are compared with equals in ActivateTab to ignore
	 * repeated taps.
	 */
	private SettingsTab m_CurrentView;
	/**
	 * Tab whose image is fading out in the running animation.
	 */
	private SettingsTab m_PreviousView;
	/**
	 * One entry per camera, in the same order as the camera spinner and MyApp.Cameras; each holds
	 * positions in that camera's supported lists, not the values themselves.
	 */
	private List<CameraProperties> CameraPs;

	/**
	 * Attached to every category tab in CreateSettingsList.
	 */
	OnClickListener MainCategoryClickListener = new OnClickListener() {
		public void onClick(View v) {
			SettingsActivity.this.ActivateTab(v);
		}
	};

	/**
	 * Called just before the chosen panel is made visible; only the about panel needs work, and
	 * its text is linkified again each time it is shown.
	 */
	private void OnLayoutDisplayed(FrameLayout layoutToDisplay, int layoutID) {
		switch (layoutID) {
		case R.id.aboutLayout:
			Utility.LinkifyTextInside((TextView) findViewById(R.id.aboutText));
			break;
		}
	}

	/**
	 * Records the new and previous tabs, then runs two 200 ms animations at once through the
	 * parent's animation manager: the new image slides in from one image-width to the right, and
	 * the old image fades out.
	 */
	private void AnimateTab(SettingsTab v, SettingsTab currentView) {
		m_CurrentView = v;
		m_PreviousView = currentView;

		LayoutDemoActivity.AnimationManager animationManager = m_Parent.m_AnimationManager;

		// Fade out
		AlphaAnimation fadeOut = new AlphaAnimation(1.00f, 0.00f);
		fadeOut.setDuration(200);
		// With fill turned off the faded view is not held at zero opacity after the animation, so
		// the end listener hides it instead.
		fadeOut.setFillEnabled(false);
		fadeOut.setFillBefore(false);
		AnimationListener fadeOutListener = new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Hides the image this fade faded, even if another tab is activated within the 200 ms.
			public void onAnimationEnd(Animation animation) {
				// Hides the previous image
				currentView.Image.setVisibility(View.INVISIBLE);
			}
		};

		// Slide tab
		TranslateAnimation slideSettingsTab = new TranslateAnimation(m_CurrentView.Image.getWidth(), 0, 0, 0);
		// Fill before is enabled so the start offset is applied from the first frame, and the
		// image does not flash at its final place.
		slideSettingsTab.setDuration(200);
		slideSettingsTab.setFillEnabled(true);
		slideSettingsTab.setFillBefore(true);
		AnimationListener slideSettingsTabListener = new AnimationListener() {
			// An image hidden by an earlier fade must be shown again before it slides.
			public void onAnimationStart(Animation animation) {
				// New Image is shown first
				m_CurrentView.Image.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {

			}
		};

		// The manager is emptied first so only these two animations are started.
		animationManager.Clear();
		animationManager.addAnimation(slideSettingsTab, m_CurrentView.Image, slideSettingsTabListener);
		animationManager.addAnimation(fadeOut, m_PreviousView.Image, fadeOutListener);
		animationManager.start();
	}

	/**
	 * The tag on each tab is the resource id of its panel, set from the category item's Value in
	 * CreateSettingsList.
	 */
	private void ActivateTab(View v) {
		int layoutID = (Integer) v.getTag();

		// A tap on the tab already shown does nothing.
		if (!v.equals(m_CurrentView)) {
			// Animates the tab; the previous image stays visible while it fades out
			AnimateTab((SettingsTab) v, m_CurrentView);

			m_CurrentView = ((SettingsTab) v);
			// Shown at once rather than only when the slide's start callback runs.
			m_CurrentView.Image.setVisibility(View.VISIBLE);

			// The panels are swapped only when the tab leads to a different id, so two tabs tagged
			// with the same panel switch the highlight alone.
			if (m_CurrentDisplayedID != layoutID) {
				FrameLayout currentLayout = (FrameLayout) findViewById(m_CurrentDisplayedID);
				FrameLayout layoutToDisplay = (FrameLayout) findViewById(layoutID);

				// Runs before the visibility swap so the panel is ready when it appears.
				OnLayoutDisplayed(layoutToDisplay, layoutID);

				currentLayout.setVisibility(View.INVISIBLE);
				layoutToDisplay.setVisibility(View.VISIBLE);

				m_CurrentDisplayedID = layoutID;
			}
		}
	}

	/**
	 * Boxes the primitive isChecked result, so the value is never null.
	 */
	private Boolean GetCheckValue(int id) {
		CheckBox check = (CheckBox) findViewById(id);
		return check.isChecked();
	}

	private String GetTextValue(int id) {
		EditText text = (EditText) findViewById(id);
		return text.getText().toString();
	}

	/**
	 * Text that Utility.isNumeric rejects, such as an empty box, reads as 0; SavePreferences then
	 * clamps that value.
	 */
	private int GetTextIntegerValue(int id) {
		EditText text = (EditText) findViewById(id);
		String str = text.getText().toString();

		return Utility.isNumeric(str) ? Integer.parseInt(str) : 0;
	}

	/**
	 * Returns the selected position, not the caption; preferences store these positions.
	 */
	private int GetSpinnerIntegerValue(int id) {
		ComboBoxLayout spinner = (ComboBoxLayout) findViewById(id);
		return spinner.getSelectedItemPosition();
	}
	
	/**
	 * Reads the position the same way as GetSpinnerIntegerValue.
	 */
	private int GetComboBoxIntegerValue(int id) {
		ComboBoxLayout cmbBox = (ComboBoxLayout) findViewById(id);
		return cmbBox.getSelectedItemPosition();
	}	

	private int GetSeekValue(int id) {
		SeekBar seekBar = (SeekBar) findViewById(id);
		return seekBar.getProgress();
	}

	private void SetCheckValue(int id, Boolean value) {
		CheckBox check = (CheckBox) findViewById(id);
		check.setChecked(value);
	}

	private void SetTextValue(int id, String value) {
		EditText text = (EditText) findViewById(id);
		text.setText(value);
	}

	private void SetTextIntegerValue(int id, int value) {
		EditText text = (EditText) findViewById(id);
		text.setText(String.valueOf(value));
	}

	private void SetSpinnerIntegerValue(int id, int value) {
		ComboBoxLayout spinner = (ComboBoxLayout) findViewById(id);
		spinner.setSelection(value);
	}
	
	private void setComboBoxIntegerValue(int id, int value) {
		ComboBoxLayout cmbBox = (ComboBoxLayout) findViewById(id);
		cmbBox.setSelection(value);
	}

	private void SetSeekValue(int id, int value) {
		SeekBar seekBar = (SeekBar) findViewById(id);
		seekBar.setProgress(value);
	}

	/**
	 * Turns one camera's stored values into positions in its supported lists. Keys carry the
	 * camera index as a prefix, so camera 1 reads "1PRE_SCENEMODE". A stored mode string is looked
	 * up in the supported list; when that list is null or empty the old position stays.
	 */
	private void GetCameraParameters(int cameraIndex, SharedPreferences perferences) {
		m_Parent.InitializeCamerasArray(cameraIndex);

		CameraSupportedModes modes = MyApp.Cameras.get(cameraIndex);
		CameraProperties cameraProp = CameraPs.get(cameraIndex);
		String cameraIndexString = String.valueOf(cameraIndex);

		// Scene Modes
		String sceneMode = perferences.getString(cameraIndexString + "PRE_SCENEMODE", Camera.Parameters.SCENE_MODE_AUTO);
		if (modes.m_SupportedSceneMode != null && modes.m_SupportedSceneMode.Parameter.size() != 0) {
			cameraProp.m_SceneMode = Utility.findStringInList(sceneMode, modes.m_SupportedSceneMode.Parameter);
		}

		// AntiBanding Mode
		String antiBanding = perferences.getString(cameraIndexString + "PRE_ANTIBANDING", Camera.Parameters.ANTIBANDING_AUTO);
		if (modes.m_SupportedAntiBanding != null && modes.m_SupportedAntiBanding.Parameter.size() != 0) {
			cameraProp.m_AntiBanding = Utility.findStringInList(antiBanding, modes.m_SupportedAntiBanding.Parameter);
		}

		// PictureSize
		if (modes.m_PictureSizes != null) {
			// Both sizes default to 0, so with nothing stored findPictureSizeIndex finds no match
			// and gives -1.
			int width = perferences.getInt(cameraIndexString + "PICTURE_WIDTH", 0);
			int height = perferences.getInt(cameraIndexString + "PICTURE_HEIGHT", 0);

			cameraProp.m_ImageSize = findPictureSizeIndex(modes.m_PictureSizes, width, height);
		}

		// Only the active camera's spinners are refreshed; other cameras just keep their positions
		// in CameraPs.
		if (cameraIndex == m_Parent.m_ActiveCamera)
			UpdateCameraSettings(cameraIndex);
	}

	/**
	 * Reverse of GetCameraParameters: each stored position is turned back into a value from the
	 * supported list and written under the camera-prefixed key.
	 */
	private void SetCameraParameters(int cameraIndex, SharedPreferences.Editor preferencesEditor) {
		String cameraIndexString = String.valueOf(cameraIndex);
		if (cameraIndex <= MyApp.Cameras.size()) {
			CameraSupportedModes modes = MyApp.Cameras.get(cameraIndex);
			CameraProperties cameraProp = CameraPs.get(cameraIndex);

			// Picture Size
			if (modes.m_PictureSizes != null && modes.m_PictureSizes.size() != 0) {
				// Width and height are written as two keys, so loading can match a size on both.
				Size pictureSize = modes.m_PictureSizes.get(cameraProp.m_ImageSize);
				preferencesEditor.putInt(cameraIndexString + "PICTURE_WIDTH", pictureSize.width);
				preferencesEditor.putInt(cameraIndexString + "PICTURE_HEIGHT", pictureSize.height);
			}

			// Scene Mode
			if (modes.m_SupportedSceneMode != null && modes.m_SupportedSceneMode.Parameter.size() != 0) {
				preferencesEditor.putString(cameraIndexString + "PRE_SCENEMODE", modes.m_SupportedSceneMode.Parameter.get(cameraProp.m_SceneMode));
			}

			// AntiBanding Mode
			if (modes.m_SupportedAntiBanding != null && modes.m_SupportedAntiBanding.Parameter.size() != 0) {
				preferencesEditor.putString(cameraIndexString + "PRE_ANTIBANDING", modes.m_SupportedAntiBanding.Parameter.get(cameraProp.m_AntiBanding));
			}

		}
	}

	/**
	 * The two checkbox listeners are attached before any box is set, so setting them below fires
	 * onCheckedChanged; a stored shoot-by-touch of true therefore also moves the tap spinner.
	 */
	private void LoadPreferences() {
		// The same store name is used by SavePreferences.
		SharedPreferences mCameraStudioPerferences = getSharedPreferences("CAMERAART_AAA_PREFERENCES", MODE_PRIVATE);

		
		CheckBox shootByTouch = (CheckBox) findViewById(R.id.shootByTouchCheckBox);
		shootByTouch.setOnCheckedChangeListener(this);
		
		CheckBox stayAwakeCheckBox = (CheckBox) findViewById(R.id.stayAwakeCheckBox);
		stayAwakeCheckBox.setOnCheckedChangeListener(this);
		
		ComboBoxLayout layout = (ComboBoxLayout) findViewById(R.id.tapSpinnerAdvanced);
		// Read before the shoot-by-touch box is set, because onCheckedChanged reads this field.
		m_TapSpinnerIndex = mCameraStudioPerferences.getInt("PRE_SHORTCUT_TAP", Utility.SHORTCUT_TAKEPICTURE);
		
		boolean shootByTouchB = mCameraStudioPerferences.getBoolean("PRE_SHOOTBYTOUCH", false);
		// With shoot-by-touch on, the tap spinner shows take-picture instead of the stored tap,
		// which stays in m_TapSpinnerIndex for a later uncheck; when it is off, the box is left as
		// it is.
		if (shootByTouchB){
			SetCheckValue(R.id.shootByTouchCheckBox, shootByTouchB);
			SetSpinnerIntegerValue(R.id.tapSpinnerAdvanced, Utility.SHORTCUT_TAKEPICTURE);
		}
		else
		{
			SetSpinnerIntegerValue(R.id.tapSpinnerAdvanced, m_TapSpinnerIndex);
		}
		
		SetCheckValue(R.id.shootEvenIfFailedCheckBox, mCameraStudioPerferences.getBoolean("PRE_SHOOTEVENIFFAILED", false));
		Boolean stayAwake = mCameraStudioPerferences.getBoolean("PRE_STAYAWAKE", true);
		SetCheckValue(R.id.stayAwakeCheckBox, stayAwake);
		// Applied directly as well, since the listener runs only if setting the box changes its
		// state.
		Utility.SetStayAwake(this, stayAwake);
		SetCheckValue(R.id.saveOriginalCheckBox, mCameraStudioPerferences.getBoolean("PRE_SAVEORIGINAL", false));
		SetCheckValue(R.id.autoSaveCheckBox, mCameraStudioPerferences.getBoolean("PRE_AUTOSAVE", false));
		
		SetSpinnerIntegerValue(R.id.jpegQualitySpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_JPEGQUALITY", Utility.JPEG_HIGH));
		SetTextValue(R.id.titleOfTheSendedPictureEdit, mCameraStudioPerferences.getString("PRE_TITLEOFTHESENDEDPICTURE", ""));

		SetCheckValue(R.id.enableBlindShotCheck, mCameraStudioPerferences.getBoolean("PRE_ENABLEBLINDSHOT", false));
		// The three vibration seek bars default to 1 when nothing is stored.
		SetSeekValue(R.id.cameraReadySeek, mCameraStudioPerferences.getInt("PRE_VIBRATIONPERIOD_CAMERAREADY", 1));
		SetSeekValue(R.id.focusShotSeek, mCameraStudioPerferences.getInt("PRE_VIBRATIONPERIOD_FOCUSSHOTSEEK", 1));
		SetSeekValue(R.id.takingPicureSeek, mCameraStudioPerferences.getInt("PRE_VIBRATIONPERIOD_TAKINGPICURESEEK", 1));

		SetSpinnerIntegerValue(R.id.directoryNameSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_DIRECTORYNAME", 0));
		SetSpinnerIntegerValue(R.id.StoreGPSAdvanced, mCameraStudioPerferences.getInt("PRE_STOREGPS", 0));


		// Camera
		int camerasCount = CameraPs.size();
		// CameraPs is created in InitializeCameraSpinner, so this loop needs InitializeViews to
		// have run first, as onCreate does.
		for (int index = 0; index < camerasCount; index++) {
			GetCameraParameters(index, mCameraStudioPerferences);
		}
		// The camera spinner is set only after every camera's positions are loaded.
		SetSpinnerIntegerValue(R.id.cameraSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_ACTIVECAMERA", 0));

		SetSpinnerIntegerValue(R.id.longPressSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_LONGPRESS", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.trackballLeftSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_TRACKBALLLEFT", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.trackballRightSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_TRACKBALLRIGHT", Utility.SHORTCUT_NONE));		
		SetSpinnerIntegerValue(R.id.trackballUpSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_TRACKBALLUP", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.trackballDownSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_TRACKBALLDOWN", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.volumeUpSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_VOLUMEUP", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.volumeDownSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_VOLUMEDOWN", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.flingLeftSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_FLICKLEFT", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.flingRightSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_FLICKRIGHT", Utility.SHORTCUT_NONE));		
		SetSpinnerIntegerValue(R.id.flingUpSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_FLICKUP", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.flingDownSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_FLICKDOWN", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.focusButtonSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_FOCUSBUTTON", Utility.SHORTCUT_NONE));
		SetSpinnerIntegerValue(R.id.takePictureSpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_SHORTCUT_TAKEPICTUREBUTTON", Utility.SHORTCUT_NONE));

		// Defaults: burst delay 0, timer 5, time lapse 5.
		SetTextIntegerValue(R.id.brustModeDelayEdit, mCameraStudioPerferences.getInt("PRE_BRUSTMODEDELAY", 0));
		SetTextIntegerValue(R.id.timerDelayEdit, mCameraStudioPerferences.getInt("PRE_TIMERDELAY", 5));
		SetTextIntegerValue(R.id.timeLapseDelayEdit, mCameraStudioPerferences.getInt("PRE_TIMELAPSEDELAY", 5));

		SetSpinnerIntegerValue(R.id.stableShotSensitivitySpinnerAdvanced, mCameraStudioPerferences.getInt("PRE_STABLESHOTSENSITIVITY", 1));

		SetCheckValue(R.id.displayLastImagePreviewCheckBox, mCameraStudioPerferences.getBoolean("PRE_DISPLAYLASTIMAGEPREVIEW", true));
		SetCheckValue(R.id.displayVideoIconCheckBox, mCameraStudioPerferences.getBoolean("PRE_DISPLAYVIDEOICON", true));
		SetCheckValue(R.id.doublebackExitCheckBox, mCameraStudioPerferences.getBoolean("PRE_DOUBLEBACKEXIT", false));
	}

	/**
	 * Collects every widget into one editor, so nothing is written until commit at the end.
	 */
	private void SavePreferences() {
		SharedPreferences mCameraStudioPerferences = getSharedPreferences("CAMERAART_AAA_PREFERENCES", MODE_PRIVATE);
		Editor preferencesEditor = mCameraStudioPerferences.edit();

		preferencesEditor.putBoolean("PRE_SHOOTEVENIFFAILED", GetCheckValue(R.id.shootEvenIfFailedCheckBox));
		preferencesEditor.putBoolean("PRE_STAYAWAKE", GetCheckValue(R.id.stayAwakeCheckBox));
		preferencesEditor.putBoolean("PRE_SHOOTBYTOUCH", GetCheckValue(R.id.shootByTouchCheckBox));
		preferencesEditor.putBoolean("PRE_AUTOSAVE", GetCheckValue(R.id.autoSaveCheckBox));
		preferencesEditor.putInt("PRE_JPEGQUALITY", GetSpinnerIntegerValue(R.id.jpegQualitySpinnerAdvanced));
		
		preferencesEditor.putString("PRE_TITLEOFTHESENDEDPICTURE", GetTextValue(R.id.titleOfTheSendedPictureEdit));
		
		preferencesEditor.putInt("PRE_DIRECTORYNAME", GetSpinnerIntegerValue(R.id.directoryNameSpinnerAdvanced));
		preferencesEditor.putBoolean("PRE_SAVEORIGINAL", GetCheckValue(R.id.saveOriginalCheckBox));
		preferencesEditor.putInt("PRE_STOREGPS", GetSpinnerIntegerValue(R.id.StoreGPSAdvanced));

		// Camera
		SaveCameraSetting(m_Parent.m_ActiveCamera);

		// SaveCameraSetting above first copies the on-screen camera spinners into CameraPs, so
		// this loop writes current positions for every camera.
		int camerasCount = CameraPs.size();
		for (int index = 0; index < camerasCount; index++) {
			SetCameraParameters(index, preferencesEditor);
		}
		
		preferencesEditor.putInt("PRE_ACTIVECAMERA", GetSpinnerIntegerValue(R.id.cameraSpinnerAdvanced));
		preferencesEditor.putBoolean("PRE_ENABLEBLINDSHOT", GetCheckValue(R.id.enableBlindShotCheck));

		preferencesEditor.putInt("PRE_VIBRATIONPERIOD_CAMERAREADY", GetSeekValue(R.id.cameraReadySeek));
		preferencesEditor.putInt("PRE_VIBRATIONPERIOD_FOCUSSHOTSEEK", GetSeekValue(R.id.focusShotSeek));
		preferencesEditor.putInt("PRE_VIBRATIONPERIOD_TAKINGPICURESEEK", GetSeekValue(R.id.takingPicureSeek));

		preferencesEditor.putInt("PRE_SHORTCUT_TAP", GetSpinnerIntegerValue(R.id.tapSpinnerAdvanced));
		
		preferencesEditor.putInt("PRE_SHORTCUT_LONGPRESS", GetSpinnerIntegerValue(R.id.longPressSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_TRACKBALLLEFT", GetSpinnerIntegerValue(R.id.trackballLeftSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_TRACKBALLRIGHT", GetSpinnerIntegerValue(R.id.trackballRightSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_TRACKBALLUP", GetSpinnerIntegerValue(R.id.trackballUpSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_TRACKBALLDOWN", GetSpinnerIntegerValue(R.id.trackballDownSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_VOLUMEUP", GetSpinnerIntegerValue(R.id.volumeUpSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_VOLUMEDOWN", GetSpinnerIntegerValue(R.id.volumeDownSpinnerAdvanced));
		
		preferencesEditor.putInt("PRE_SHORTCUT_FLICKLEFT", GetSpinnerIntegerValue(R.id.flingLeftSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_FLICKRIGHT", GetSpinnerIntegerValue(R.id.flingRightSpinnerAdvanced));		
		preferencesEditor.putInt("PRE_SHORTCUT_FLICKUP", GetSpinnerIntegerValue(R.id.flingUpSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_FLICKDOWN", GetSpinnerIntegerValue(R.id.flingDownSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_FOCUSBUTTON", GetSpinnerIntegerValue(R.id.focusButtonSpinnerAdvanced));
		preferencesEditor.putInt("PRE_SHORTCUT_TAKEPICTUREBUTTON", GetSpinnerIntegerValue(R.id.takePictureSpinnerAdvanced));

		// The timer and time-lapse delays are kept at 1 or more and the burst delay at 0 or more;
		// an empty timer box reads as 0 and is saved as 1.
		preferencesEditor.putInt("PRE_TIMERDELAY", Math.max(1, GetTextIntegerValue(R.id.timerDelayEdit)));
		preferencesEditor.putInt("PRE_TIMELAPSEDELAY", Math.max(1, GetTextIntegerValue(R.id.timeLapseDelayEdit)));
		preferencesEditor.putInt("PRE_BRUSTMODEDELAY", Math.max(0, GetTextIntegerValue(R.id.brustModeDelayEdit)));

		preferencesEditor.putInt("PRE_STABLESHOTSENSITIVITY", GetSpinnerIntegerValue(R.id.stableShotSensitivitySpinnerAdvanced));

		preferencesEditor.putBoolean("PRE_DISPLAYLASTIMAGEPREVIEW", GetCheckValue(R.id.displayLastImagePreviewCheckBox));
		preferencesEditor.putBoolean("PRE_DISPLAYVIDEOICON", GetCheckValue(R.id.displayVideoIconCheckBox));
		preferencesEditor.putBoolean("PRE_DOUBLEBACKEXIT", GetCheckValue(R.id.doublebackExitCheckBox));
		
		// commit writes synchronously, so the values are stored before the panels are hidden
		// below.
		preferencesEditor.commit();
	}

	/**
	 * The result of the superclass is returned for every key; Back also saves and clears the
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SavePreferences();

			// Backgrounds are dropped and the panels hidden so nothing of the settings screen
			// stays drawn.
			FrameLayout frame = (FrameLayout) findViewById(R.id.mainFrame);
			frame.setBackgroundColor(Color.TRANSPARENT);

			ScrollView scroll = (ScrollView) findViewById(R.id.categoryListScroll);
			scroll.setBackgroundResource(0);
			scroll.setVisibility(View.INVISIBLE);

			// Hides the options layout
			FrameLayout optionsLayout = (FrameLayout) findViewById(R.id.optionsLayout);
			optionsLayout.setBackgroundResource(0);
			optionsLayout.setVisibility(View.INVISIBLE);

			return returnValue;
		}
		return returnValue;

	}

	/**
	 * Any result that carries an Intent closes this screen; a null Intent leaves it open.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			finish();
		}
	}

	/**
	 * Appends picture sizes parsed from the "picture-size-values" parameter to the caller's list.
	 * Tokens are comma separated, either "WxH" or a named size; unknown tokens are skipped. For
	 * example "2048x1536,vga,foo" adds 2048x1536 and 640x480. If no size ends up in the list, or
	 * the parameter is absent, the camera's current picture size is added; a null list does
	 * nothing.
	 */
	public void createPictureSizesList(Camera camera,
			Camera.Parameters cameraParameters,
			List<Camera.Size> pictureSizeList) {
		String strPictureSizes = cameraParameters.get("picture-size-values");

		if (pictureSizeList != null) {
			if (strPictureSizes != null) {
				Size size;

				String[] tokens = strPictureSizes.split(",");

				// Insert each one of resolutions to the array list
				for (int counter = 0; counter < tokens.length; counter++) {
					// Size is an inner class of Camera, so a camera instance is required to create
					// one.
					size = camera.new Size(1, 1);

					String[] sizeParts = tokens[counter].split("x");

					// For a named size such as "vga" the first part is not numeric, so the &&
					// stops before sizeParts[1] is read.
					if (Utility.tryParse(sizeParts[0])
							&& Utility.tryParse(sizeParts[1])) {
						// Standard size setting
						int sizeWidth = Integer.parseInt(sizeParts[0]);
						int sizeHeight = Integer.parseInt(sizeParts[1]);

						size.width = sizeWidth;
						size.height = sizeHeight;
					}
					else if (tokens[counter].equalsIgnoreCase("qvga")) {
						size.width = 320;
						size.height = 240;
					} else if (tokens[counter].equalsIgnoreCase("vga")) {
						size.width = 640;
						size.height = 480;
					} else if (tokens[counter].equalsIgnoreCase("wvga")) {
						size.width = 800;
						size.height = 480;
					} else if (tokens[counter].equalsIgnoreCase("svga")) {
						size.width = 800;
						size.height = 600;
					} else if (tokens[counter].equalsIgnoreCase("xga")) {
						size.width = 1024;
						size.height = 768;
					} else if (tokens[counter].equalsIgnoreCase("wxga")) {
						size.width = 1280;
						size.height = 768;
					} else if (tokens[counter].equalsIgnoreCase("qxga")) {
						size.width = 2048;
						size.height = 1536;
					} else if (tokens[counter].equalsIgnoreCase("uxga")) {
						size.width = 1600;
						size.height = 1200;
					} else {
						continue;
					}

					// A recognized resolution is added to array list
					pictureSizeList.add(size);
				}

				// If array list is empty, add one picture size
				if (pictureSizeList.isEmpty()) {
					// The empty check covers the whole list, so entries the caller already put in
					// also suppress this fallback.
					pictureSizeList.add(cameraParameters.getPictureSize());
				}
			}
			// Add current resolution of selected camera to array list
			else {
				pictureSizeList.add(cameraParameters.getPictureSize());
			}
		}
	}

	/**
	 * Adds the suffix only when width over height is above the 5/3 constant: 1280x720 gives 1.78
	 * and is marked, while 800x480 gives exactly that constant and is not.
	 */
	private String widescreenText(Size imageResolution) {
		double aspectRatio = (double) imageResolution.width
				/ (double) imageResolution.height;

		return aspectRatio > 1.6666666666666667 ? "  Widescreen" : "";
	}

	/**
	 * Makes sure the camera's scene, anti-banding and picture-size lists exist, then refills the
	 * three spinners and selects the positions kept in CameraPs. The camera is opened only when
	 * any of the three lists is null.
	 */
	private void UpdateCameraSettings(int cameraIndex) {
		m_CameraSupportedMode = MyApp.Cameras.get(cameraIndex);
		CameraProperties cameraProp = CameraPs.get(cameraIndex);
		Camera camera = null;

		boolean cameraOpenNeeded = m_CameraSupportedMode.m_SupportedSceneMode == null || m_CameraSupportedMode.m_SupportedAntiBanding == null
				|| m_CameraSupportedMode.m_PictureSizes == null;

		if (cameraOpenNeeded) {
			// Open and initialize camera
			camera = m_Parent.m_CameraPreview.OpenCamera(cameraIndex);
			// The parent holds the opened camera only until it is released below.
			m_Parent.m_CameraDevice = camera;
		}

		// These run on every refresh, whether or not the camera was opened.
		m_Parent.InitializeSceneModeArray(cameraIndex);
		m_Parent.InitializeAntiBandingArray(cameraIndex);
		m_Parent.initializePictureSizesArray(cameraIndex);

		if (cameraOpenNeeded) {
			// Release the camera
			camera.release();
			m_Parent.m_CameraDevice = null;
		}

		InitializeSpinner(R.id.sceneModeSpinnerAdvanced, m_CameraSupportedMode.m_SupportedSceneMode.Caption);
		SetSpinnerIntegerValue(R.id.sceneModeSpinnerAdvanced, cameraProp.m_SceneMode);

		InitializeSpinner(R.id.antiBandingSpinnerAdvanced, m_CameraSupportedMode.m_SupportedAntiBanding.Caption);
		SetSpinnerIntegerValue(R.id.antiBandingSpinnerAdvanced, cameraProp.m_AntiBanding);

		// FillImageSizeSpinner reads m_Parent.m_ActiveCamera rather than cameraIndex, so callers
		// set the active camera first; onItemSelected does, and GetCameraParameters calls here
		// only for the active camera.
		FillImageSizeSpinner(); // We must change the resolutions array
		setComboBoxIntegerValue(R.id.imageSizeSpinnerAdvanced, cameraProp.m_ImageSize);
	}

	private void CameraSpinnerChanged() {
		int cameraIndex = GetSpinnerIntegerValue(R.id.cameraSpinnerAdvanced);
		UpdateCameraSettings(cameraIndex);
	}

	/**
	 * Linear search for a size equal in both width and height; returns the first matching
	 * position, or -1 when none matches or the list is empty.
	 */
	private int findPictureSizeIndex(List<Size> PictureSizeList, int pictureWidth, int pictureHeight) {
		Size imageResolution;
		int size = PictureSizeList.size();

		for (int counter = 0; counter < size; counter++) {
			imageResolution = PictureSizeList.get(counter);

			if (pictureWidth == imageResolution.width && pictureHeight == imageResolution.height) {
				return counter;
			}
		}

		return -1;
	}

	/**
	 * Builds one label per size, such as "1280 X 720  Widescreen", in the same order as the list,
	 * so a spinner position is also a list index.
	 */
	private void FillImageSizeSpinner() {
		Size imageResolution;

		CameraSupportedModes modes = MyApp.Cameras.get(m_Parent.m_ActiveCamera);
		m_PictureSizeList = modes.m_PictureSizes;

		// Fill spinner adapter
		List<String> items = new ArrayList<String>();
		int size = m_PictureSizeList.size();

		for (int counter = 0; counter < size; counter++) {
			imageResolution = m_PictureSizeList.get(counter);

			items.add(String.format(imageResolution.width + " X " + imageResolution.height + widescreenText(imageResolution)));
		}

		InitializeAdvancedSpinner(R.id.imageSizeSpinnerAdvanced, items);
	}

	/**
	 * Fills a box from an array resource and makes this activity its listener.
	 */
	private void FillSpinnerWithArray(int spinnerId, int arrayID) {
		ComboBoxLayout comboBox = (ComboBoxLayout) findViewById(spinnerId);
		comboBox.setEntries(arrayID);
		comboBox.setOnItemSelectedListener(this);
	}

	private void InitializeGeneralDialog() {
		FillImageSizeSpinner();

		FillSpinnerWithArray(R.id.jpegQualitySpinnerAdvanced, R.array.jpeg_Quality_Options);
		FillSpinnerWithArray(R.id.stableShotSensitivitySpinnerAdvanced, R.array.antishake_Sensitivity_Options);
	}

	/**
	 * Adds one SettingsTab per category in mainsettingscategories. Tabs are a quarter of the
	 * screen width wide and a third of that high: an 800 pixel screen gives 200 by 66. Each tab's
	 * tag is the item's Value, which ActivateTab uses as a panel id.
	 */
	private LinearLayout CreateSettingsList(int layoutID, int xml, OnClickListener clickListener) {
		LinearLayout layout = (LinearLayout) findViewById(layoutID);

		List<IconItem> items = Utility.ParseMenuItemXml(m_Context, R.xml.mainsettingscategories);
		int length = items.size();

		int tabWidth = m_Parent.m_ScreenWidth / 4;
		int tabHeight = tabWidth / 3;

		for (int index = 0; index < length; index++) {
			SettingsTab tab = new SettingsTab(m_Context, tabWidth, tabHeight);
			tab.Text.setText(items.get(index).Caption);
			tab.setOnClickListener(clickListener);
			tab.setTag(items.get(index).Value);
			tab.Text.setShadowLayer(1, 2, 2, 0xaf000000);
			layout.addView(tab);
		}

		// The list is narrowed to one tab width so it matches the scroll view sized in
		// InitializeMainList.
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.width = tabWidth;
		layout.setLayoutParams(params);

		return layout;
	}

	/**
	 * Sets only the width; the height keeps its layout value.
	 */
	private void FitBackgroundToLayout(int id, int size) {
		View view = findViewById(id);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = size;
		view.setLayoutParams(layoutParams);
	}

	private void InitializeMainList() {
		CreateSettingsList(R.id.categoriesList, R.xml.mainsettingscategories, MainCategoryClickListener);

		// Uses the same quarter of the screen as the tab width.
		FitBackgroundToLayout(R.id.categoryListScroll, m_Parent.m_ScreenWidth / 4);
	}

	private void InitializeSpinner(int id, List<String> items) {
		InitializeAdvancedSpinner(id, items);
	}

	/**
	 * An empty list disables the box and shows a single "N/A" entry; that placeholder is a new
	 * list, so the caller's list is not changed.
	 */
	private void InitializeAdvancedSpinner(int id, List<String> items) {
		ComboBoxLayout comboBox = (ComboBoxLayout) findViewById(id);

		if (items.size() == 0) {
			comboBox.setEnabled(false);

			items = new ArrayList<String>();
			items.add("N/A");
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		comboBox.setAdapter(adapter);
		comboBox.setOnItemSelectedListener(this);
		adapter.notifyDataSetChanged();
	}

	private void InitializeShortcutSpinner(int id, List<String> items) {
		InitializeSpinner(id, items);
	}

	/**
	 * One parsed list backs all fourteen shortcut boxes, so every box offers the same choices in
	 * the same order.
	 */
	private void InitializeShortcuts() {
		List<String> items = Utility.ParseXmlToString(m_Context, R.xml.shortcuts);

		InitializeShortcutSpinner(R.id.tapSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.longPressSpinnerAdvanced, items);
		
		InitializeShortcutSpinner(R.id.trackballLeftSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.trackballRightSpinnerAdvanced, items);		
		InitializeShortcutSpinner(R.id.trackballUpSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.trackballDownSpinnerAdvanced, items);
		
		InitializeShortcutSpinner(R.id.volumeUpSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.volumeDownSpinnerAdvanced, items);
		
		InitializeShortcutSpinner(R.id.focusButtonSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.takePictureSpinnerAdvanced, items);
		
		InitializeShortcutSpinner(R.id.flingLeftSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.flingRightSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.flingUpSpinnerAdvanced, items);
		InitializeShortcutSpinner(R.id.flingDownSpinnerAdvanced, items);
	}

	/**
	 * CameraPs always gets one entry and a second only when a front camera exists; only then are
	 * captions added, so with one camera the spinner shows "N/A" and is disabled.
	 */
	private void InitializeCameraSpinner() {
		List<String> cameras = new ArrayList<String>();

		CameraPs = new ArrayList<CameraProperties>();

		CameraPs.add(new CameraProperties());
		if (MyApp.m_FrontCamera == true) {
			CameraPs.add(new CameraProperties());

			cameras.add(getString(R.string.primaryCamera));
			cameras.add(getString(R.string.frontCamera));
		}

		InitializeSpinner(R.id.cameraSpinnerAdvanced, cameras);
	}

	private void InitializeCameraDialog() {
		// The active camera's scene and anti-banding lists are read directly, so they must already
		// be filled when this runs.
		CameraSupportedModes modes = MyApp.Cameras.get(m_Parent.m_ActiveCamera);

		// Creates CameraPs, which LoadPreferences and SavePreferences both loop over.
		InitializeCameraSpinner();

		InitializeSpinner(R.id.sceneModeSpinnerAdvanced, modes.m_SupportedSceneMode.Caption);
		InitializeSpinner(R.id.antiBandingSpinnerAdvanced, modes.m_SupportedAntiBanding.Caption);
	}

	/**
	 * The save folder is set up first so MyApp.m_SaveFolder has captions to show; the GPS box has
	 * three fixed entries at positions 0 to 2.
	 */
	private void InitializeSaveDialog() {
		Utility.InitializeSaveFolder();
		InitializeSpinner(R.id.directoryNameSpinnerAdvanced, MyApp.m_SaveFolder.Caption);
		List<String> items = new ArrayList<String>();
		items.add(getString(R.string.GPSOff));
		items.add(getString(R.string.GPSNetwork));
		items.add(getString(R.string.GPSSat));
		InitializeSpinner(R.id.StoreGPSAdvanced, items);
	}

	/**
	 * Scales fixed reference numbers to this screen with integer division. For an 800 by 480
	 * screen the content width is 600, side padding is 600 - 600*1214/1249 = 600 - 583 = 17, top
	 * is 480*43/876 = 23 and bottom is 480 - 480*836/876 = 480 - 458 = 22.
	 */
	private void InitializePadding() {
		List<IconItem> items = Utility.ParseMenuItemXml(m_Context, R.xml.mainsettingscategories);
		int length = items.size();

		int screenWidth = m_Parent.m_ScreenWidth * 3 / 4;
		int screenHeight = m_Parent.m_ScreenHeight;

		int dataBaseFullImageWidth = 1214;

		int dataBaseFullImageHeight = 43;
		int dataBaseBottomPadding = 40;

		int sidePadding = screenWidth - (screenWidth * dataBaseFullImageWidth / 1249);
		int left = sidePadding;
		int right = sidePadding;
		int top = screenHeight * dataBaseFullImageHeight / 876;
		int bottom = screenHeight - (screenHeight * (876 - dataBaseBottomPadding) / 876);

		// Each category Value is also the id of a FrameLayout panel, so every panel gets the same
		// padding.
		for (int index = 0; index < length; index++) {
			FrameLayout layout = (FrameLayout) findViewById(items.get(index).Value);
			layout.setPadding(left, top, right, bottom);
		}

		ScrollView listScroll = (ScrollView) findViewById(R.id.categoryListScroll);
		// The tab list gets the same top and bottom padding so it lines up with the panels.
		listScroll.setPadding(0, top, 0, bottom);
	}

	/**
	 * Builds the whole screen before LoadPreferences fills it, then marks the first tab as shown.
	 */
	private void InitializeViews() {
		m_CurrentDisplayedID = R.id.generalLayout;

		InitializeMainList();
		InitializeGeneralDialog();
		InitializeShortcuts();
		InitializeCameraDialog();
		InitializeSaveDialog();
		InitializePadding();

		LinearLayout layout = (LinearLayout) findViewById(R.id.categoriesList);
		m_CurrentView = (SettingsTab) layout.getChildAt(0);
		m_CurrentView.Image.setVisibility(View.VISIBLE);
	}

	/**
	 * The fullscreen flag and no-title feature are set before setContentView, since window
	 * features must be requested before content is added.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		m_Context = this;
		m_Parent = MyApp.m_ParentContext;
		m_CameraSupportedMode = MyApp.Cameras.get(m_Parent.m_ActiveCamera);

		try
		{
			// If inflating the layout throws anything, garbage collection is requested and
			// inflation tried once more; a second failure is not caught.
			this.setContentView(R.layout.settings);
		}
		catch (Throwable e)
		{
			// Call the garbage collector.
			System.gc();
			this.setContentView(R.layout.settings);
		}

		InitializeViews();

		// Runs after InitializeViews so every spinner has its entries and CameraPs exists.
		LoadPreferences();

		// RESULT_OK is set here, so the caller receives it however the screen is closed.
		this.setResult(Activity.RESULT_OK);
	}

	/**
	 * Copies the three camera spinner positions into that camera's CameraPs entry; called before
	 * the active camera changes and before saving.
	 */
	private void SaveCameraSetting(int activeIndex) {
		CameraProperties cameraProp = CameraPs.get(activeIndex);

		cameraProp.m_SceneMode =  GetComboBoxIntegerValue(R.id.sceneModeSpinnerAdvanced);
		cameraProp.m_AntiBanding = GetSpinnerIntegerValue(R.id.antiBandingSpinnerAdvanced);
		cameraProp.m_ImageSize = GetComboBoxIntegerValue(R.id.imageSizeSpinnerAdvanced);
	}

	/**
	 * Camera case: keeps the old camera's positions, makes the picked camera active on the parent,
	 * then refills the camera spinners. Tap case: keeps the shoot-by-touch box equal to whether
	 * the tap spinner is on take-picture.
	 */
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {

		switch (position) {
		case R.id.cameraSpinnerAdvanced:
			int cameraIndex = GetSpinnerIntegerValue(R.id.cameraSpinnerAdvanced);
			// Picking the already active camera again does nothing.
			if (m_Parent.m_ActiveCamera != cameraIndex) {
				SaveCameraSetting(m_Parent.m_ActiveCamera);

				// Set before CameraSpinnerChanged, which relies on the active camera to choose the
				// picture sizes.
				m_Parent.m_ActiveCamera = cameraIndex;
				m_CameraSupportedMode = MyApp.Cameras.get(m_Parent.m_ActiveCamera);

				CameraSpinnerChanged();
			}
			break;
			
		case R.id.tapSpinnerAdvanced:
			List<String> items = Utility.ParseXmlToString(m_Context, R.xml.shortcuts);
			// The take-picture position is found by caption in the shortcut list rather than
			// assumed.
			int index = Utility.findStringInList("Take Picture", items);
			boolean isTakePicture = false;
			
			if (index == GetSpinnerIntegerValue(R.id.tapSpinnerAdvanced))
				isTakePicture = true;
			else
				isTakePicture = false;
						
			// The box follows the pick without onCheckedChanged, which would move the tap spinner
			// again; only a click on the box restores the stored tap index.
			if (GetCheckValue(R.id.shootByTouchCheckBox) != isTakePicture)
			{
				CheckBox shootByTouch = (CheckBox) findViewById(R.id.shootByTouchCheckBox);
				shootByTouch.setOnCheckedChangeListener(null);
				SetCheckValue(R.id.shootByTouchCheckBox, isTakePicture);
				shootByTouch.setOnCheckedChangeListener(this);
			}
			
			break;
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Checking shoot-by-touch moves the tap spinner to take-picture. Unchecking restores the
	 * stored tap, except that a stored take-picture becomes SHORTCUT_NONE, so the tap does not
	 * stay on take-picture once the box is off.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		
		if (id == R.id.shootByTouchCheckBox)
		{
			if (isChecked)
			{
				List<String> items = Utility.ParseXmlToString(m_Context, R.xml.shortcuts);
				int index = Utility.findStringInList("Take Picture", items);
				// If the caption is not in the shortcut list, the tap spinner is left as it is.
				if (index != -1)
				{
					SetSpinnerIntegerValue(R.id.tapSpinnerAdvanced, index);
				}
			}
			else
			{
				// Restore the previous setting
				if (Utility.SHORTCUT_TAKEPICTURE == m_TapSpinnerIndex)
				{
					SetSpinnerIntegerValue(R.id.tapSpinnerAdvanced, Utility.SHORTCUT_NONE);
				}
				else
				{
					SetSpinnerIntegerValue(R.id.tapSpinnerAdvanced, m_TapSpinnerIndex);					
				}
			}
		}
		else if (id == R.id.stayAwakeCheckBox)
		{
			// Applied at once rather than waiting for the settings to be saved.
			Utility.SetStayAwake(this,isChecked);
		}
	}
}
