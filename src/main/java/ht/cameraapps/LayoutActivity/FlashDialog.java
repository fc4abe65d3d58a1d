/*
 * Lets the user pick a flash mode for the active camera from a grid built over that camera's flash
 * mode list in MyApp.Cameras. InitializeFlashModeArray is called before the list is read for
 * sizing and for the adapter, and the dialog's layout starts invisible. A click reads the item at
 * the same position and clears the activity's torch flag. It then passes the item's StringID to
 * SetFlashMode and switches to a newly built options dialog with its layout hidden.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

public class FlashDialog extends SubOptionDialog {

	private CameraOptionsDialog m_CameraOptions;
	private Context m_Context;

	// ///////////////////////////////////////////////////////////////////////
	// Flash mode event handling
	// ///////////////////////////////////////////////////////////////////////
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			CameraSupportedModes cameraProperties = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);
			// The grid adapter is built from this same list, so the clicked position indexes it
			// directly.
			IconItem item = cameraProperties.m_FlashModeArray.get(position);
			String text = item.StringID;

			selectFlashModeSettingAndClose(text, position, item);
		}
	};

	// ///////////////////////////////////////////////////////////////////////
	// Camera options control initialization
	// ///////////////////////////////////////////////////////////////////////
	public FlashDialog(Context context, CameraOptionsDialog dialog) {
		super(context);
		m_Context = context;
		m_CameraOptions = dialog;
		m_MainActivity.InitializeFlashModeArray();

		setContentView(R.layout.flashoptions);

		m_Layout = (LinearLayout) findViewById(R.id.flashdialogLayout);
		m_Layout.setVisibility(View.INVISIBLE);

		CameraSupportedModes sm = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);
		m_MainActivity.InitializeFlashModeArray();

		HTSize size = updateContentSize(this, R.id.flashdialogLayout, 3, 2, sm.m_FlashModeArray.size());
		updateDialogSize();
		GridItemAdapter ItemAdaptor = new GridItemAdapter(m_Context, sm.m_FlashModeArray);
		ItemAdaptor.SetIconDimension(size.Width, size.Height);
		ItemAdaptor.SetImageDimension(m_MainActivity.m_IconX, m_MainActivity.m_IconY);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(ItemAdaptor);
		gridview.setOnItemClickListener(clickListener);

	}

	private void selectFlashModeSettingAndClose(String text, int position, IconItem iconItem) {

		// Every flash selection clears the torch flag before the mode is applied, whichever mode
		// was picked.
		m_MainActivity.m_TorchEnabled = false;
		m_MainActivity.SetFlashMode(text);

		m_CameraOptions = new CameraOptionsDialog(m_MainActivity);
		m_CameraOptions.m_Layout.setVisibility(View.INVISIBLE);

		SwitchTo(m_CameraOptions);

	}
}
