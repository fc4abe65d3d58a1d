/*
 * Shows a grid of the camera's main options and either toggles the shutter in place or hands off
 * to a sub-dialog for white balance, focus, flash or effect. The constructor parses the option
 * list from XML, sizes the dialog from its item count and fills the grid. updateContent builds a
 * new adapter from the main activity's current settings each time it is called. A click looks up
 * the tapped option by its grid position and branches on its Value.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

public class CameraOptionsDialog extends ModalessDialog {

	private Context m_Context;

	private List<IconItem> m_CameraOptions;
	private HTSize m_Size;

	// ///////////////////////////////////////////////////////////////////////
	// Camera options event handling
	// ///////////////////////////////////////////////////////////////////////
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			selectCameraOptionsSettingAndClose((Integer) v.getTag(), position, v);
		}
	};

	/**
	 * Rebuilds the grid before showing, so settings changed while the dialog was hidden are read
	 * again.
	 */
	public void Reshow() {
		updateContent();
		show();
	}

	/**
	 * Relies on the option list holding exactly five items, in the order of the five lookups
	 * below: fewer overruns the array, and more leaves null entries that the loop then reads.
	 */
	private void updateAdapterWithIcon(ThumbnailIconAdapter adapter) {
		int size = m_CameraOptions.size();
		IconItem[] bindingIcons = new IconItem[size];
		int index = 0;

		bindingIcons[index++] = m_MainActivity.findShutter(-1);
		bindingIcons[index++] = m_MainActivity.findWhiteBalance("");
		bindingIcons[index++] = m_MainActivity.findFocusMode("");
		bindingIcons[index++] = m_MainActivity.findFlashMode("");
		bindingIcons[index++] = m_MainActivity.findEffectMode("");

		// Only the first option shows an icon, the rest show the current setting as text
		IconItem icon = m_CameraOptions.get(0);
		icon.ResID = bindingIcons[0].ResID;
		icon.StringID = bindingIcons[0].Caption;

		for (index = 1; index < size; index++) {
			icon = m_CameraOptions.get(index);
			icon.ResID = 0;
			icon.StringID = bindingIcons[index].Caption;
		}
		adapter.SetImageDimension(m_MainActivity.m_IconX, m_MainActivity.m_IconY);
		adapter.m_ThumbnailAndTexts = m_CameraOptions;
	}

	private void updateContent() {

		GridView gridview = (GridView) findViewById(R.id.gridview);

		// Load image and text
		ThumbnailIconAdapter adapter = new ThumbnailIconAdapter(m_Context);
		updateAdapterWithIcon(adapter);
		adapter.SetIconDimension(m_Size.Width, m_Size.Height);

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(clickListener);
		adapter.NotifyDataChanced();
	}

	// ///////////////////////////////////////////////////////////////////////
	// Camera options control initialization
	// ///////////////////////////////////////////////////////////////////////
	public CameraOptionsDialog(Context context) {
		super(context);

		m_Context = context;

		setContentView(R.layout.cameraoptions);

		// Load image and text
		m_CameraOptions = Utility.ParseMenuItemXml(m_Context, R.xml.cameraoptions);

		// Stored in the inherited field so the sub-dialogs can hide this layout right after they
		// build a new options dialog.
		m_Layout = (LinearLayout) findViewById(R.id.cameraOptionsLayout);

		// The option count must be known here, which is why the XML is parsed first.
		m_Size = updateContentSize(this, R.id.cameraOptionsLayout, 3, 2, m_CameraOptions.size());
		updateDialogSize();
		updateContent();

	}

	private void selectCameraOptionsSettingAndClose(int ID, int position, View v) {

		IconItem icon = m_CameraOptions.get(position);

		// Values that match no case fall through and leave the dialog as it is.
		switch (icon.Value) {
		// The shutter toggle stays in this dialog and only refreshes its labels; every other case
		// replaces the activity's stored sub-dialog and switches to it.
		case R.integer.shutter_dialog:
			m_MainActivity.EnableShutter(!m_MainActivity.isShutterEnabled());
			updateContent();
			break;
		case R.integer.whitebalance_dialog:
			m_MainActivity.m_SubDialog = new WhiteBalanceDialog(m_Context, this);
			SwitchTo(m_MainActivity.m_SubDialog);
			break;
		case R.integer.focus_dialog:
			m_MainActivity.m_SubDialog = new FocusDialog(m_Context, this);
			SwitchTo(m_MainActivity.m_SubDialog);
			break;
		case R.integer.flash_dialog:
			m_MainActivity.m_SubDialog = new FlashDialog(m_Context, this);
			SwitchTo(m_MainActivity.m_SubDialog);
			break;
		case R.integer.effect_dialog:
			m_MainActivity.m_SubDialog = new EffectModeDialog(m_Context, this);
			SwitchTo(m_MainActivity.m_SubDialog);
			break;
		}

	}
}
