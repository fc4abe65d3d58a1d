/*
 * Lets the user pick an effect mode for the active camera from a grid built over that camera's
 * effect list in MyApp.Cameras. The dialog's layout starts invisible. A click reads the item at
 * the same position in that list and passes its StringID to SetFilterMode. It then switches to a
 * newly built options dialog whose layout is likewise hidden.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

public class EffectModeDialog extends SubOptionDialog {

	private CameraOptionsDialog m_CameraOptions;
	private Context m_Context;

	// ///////////////////////////////////////////////////////////////////////
	// Effect mode event handling
	// ///////////////////////////////////////////////////////////////////////
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			CameraSupportedModes cameraProperties = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);
			// Grid positions map straight onto this list, because the adapter below was built from
			// the same list.
			IconItem item = cameraProperties.m_EffectsModeArray.get(position);
			String text = item.StringID;
			selectEffectModeSettingAndClose(text, position, item);
		}
	};

	// ///////////////////////////////////////////////////////////////////////
	// Camera options control initialization
	// ///////////////////////////////////////////////////////////////////////
	public EffectModeDialog(Context context, CameraOptionsDialog dialog) {
		super(context);
		m_Context = context;
		m_CameraOptions = dialog;

		setContentView(R.layout.cameraeffectmode);

		m_Layout = (LinearLayout) findViewById(R.id.effectLayout);
		m_Layout.setVisibility(View.INVISIBLE);

		CameraSupportedModes sm = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);
		m_MainActivity.InitializeFilterArray();
		
		HTSize size = updateContentSize(this, R.id.effectLayout, 3, 2, sm.m_EffectsModeArray.size());
		updateDialogSize();
		GridItemAdapter ItemAdaptor = new GridItemAdapter(m_Context, sm.m_EffectsModeArray);
		ItemAdaptor.SetIconDimension(size.Width, size.Height);
		ItemAdaptor.SetImageDimension(m_MainActivity.m_IconX, m_MainActivity.m_IconY);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(ItemAdaptor);
		gridview.setOnItemClickListener(clickListener);
	}

	private void selectEffectModeSettingAndClose(String text, int position, IconItem iconItem) {

		m_MainActivity.SetFilterMode(text);

		// A new options dialog is built instead of reusing the one passed in, so its constructor
		// reads the current settings again; the stored reference is overwritten.
		m_CameraOptions = new CameraOptionsDialog(m_MainActivity);
		m_CameraOptions.m_Layout.setVisibility(View.INVISIBLE);

		SwitchTo(m_CameraOptions);

	}
}
