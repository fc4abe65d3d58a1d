/*
 * Lets the user pick a focus mode for the active camera from a grid built over that camera's focus
 * mode list in MyApp.Cameras. InitializeFocusModeArray is called before the list is sized and
 * bound, and the layout starts invisible. A click reads the item at the tapped position and passes
 * its StringID to SetFocus. It then switches to a newly built options dialog with its layout
 * hidden.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

public class FocusDialog extends SubOptionDialog {

	private CameraOptionsDialog m_CameraOptions;
	private Context m_Context;

	// ///////////////////////////////////////////////////////////////////////
	// Focus mode event handling
	// ///////////////////////////////////////////////////////////////////////
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			CameraSupportedModes cameraProperties = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);
			IconItem item = cameraProperties.m_FocusModeArray.get(position);
			String text = item.StringID;
			selectFocusModeSettingAndClose(text, position, item);
		}
	};

	// ///////////////////////////////////////////////////////////////////////
	// Camera options control initialization
	// ///////////////////////////////////////////////////////////////////////
	public FocusDialog(Context context, CameraOptionsDialog dialog) {
		super(context);
		m_Context = context;
		m_CameraOptions = dialog;

		setContentView(R.layout.focusoptions);

		m_Layout = (LinearLayout) findViewById(R.id.focusModeLayout);
		m_Layout.setVisibility(View.INVISIBLE);

		// sm is fetched before InitializeFocusModeArray runs, but its list field is read only
		// afterwards.
		CameraSupportedModes sm = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);

		m_MainActivity.InitializeFocusModeArray();

		HTSize size = updateContentSize(this, R.id.focusModeLayout, 3, 2, sm.m_FocusModeArray.size());
		updateDialogSize();
		GridItemAdapter ItemAdaptor = new GridItemAdapter(m_Context, sm.m_FocusModeArray);
		ItemAdaptor.SetIconDimension(size.Width, size.Height);
		ItemAdaptor.SetImageDimension(m_MainActivity.m_IconX, m_MainActivity.m_IconY);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(ItemAdaptor);
		gridview.setOnItemClickListener(clickListener);

	}

	private void selectFocusModeSettingAndClose(String text, int position, IconItem iconItem) {

		m_MainActivity.SetFocus(text);
		// Building a new options dialog reruns its updateContent, so the focus label is read again
		// after SetFocus; the dialog passed to the constructor is not reused.
		m_CameraOptions = new CameraOptionsDialog(m_MainActivity);
		m_CameraOptions.m_Layout.setVisibility(View.INVISIBLE);

		SwitchTo(m_CameraOptions);

	}
}
