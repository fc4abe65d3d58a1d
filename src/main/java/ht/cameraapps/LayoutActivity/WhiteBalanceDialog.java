/*
 * A sub-option dialog that lists the active camera's white-balance modes in a grid and applies the
 * tapped one through the main activity, then returns to a new camera options dialog. The
 * constructor calls InitializeWhiteBalanceArray before reading m_WhiteBalanceArray for the item
 * count. The click handler looks the camera up again, so the tapped position indexes that same
 * array.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

public class WhiteBalanceDialog extends SubOptionDialog
{
	private Context m_Context;

	public WhiteBalanceDialog(Context context, CameraOptionsDialog cameraOptions)
	{
		super(context);
		m_Context = context;
		// Replaces the field set by the base class; selection replaces it again with a new dialog.
		m_CameraOptions = cameraOptions;
		setContentView(R.layout.whitebalance);
		m_Layout = (LinearLayout)findViewById(R.id.whitebalanceLayout);
		m_Layout.setVisibility(View.INVISIBLE);
		// Looks up the active camera's supported modes by the m_ActiveCamera key.
		CameraSupportedModes sm = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);
		m_MainActivity.InitializeWhiteBalanceArray();
		HTSize size = updateContentSize( this, R.id.whitebalanceLayout, 3, 2, sm.m_WhiteBalanceArray.size());
		updateDialogSize();

		GridItemAdapter adapter = new GridItemAdapter(m_Context, sm.m_WhiteBalanceArray);
		adapter.SetIconDimension(size.Width, size.Height);
		adapter.SetImageDimension(m_MainActivity.m_IconX, m_MainActivity.m_IconY );
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(clickListener);
	}

	private void selectWhiteBalanceSettingAndClose(String stringID, int position, IconItem item)
	{
		// The setting is applied first, so the options dialog built next sees the new white
		// balance.
		m_MainActivity.SetWhiteBalance(stringID);
		m_CameraOptions = new CameraOptionsDialog(m_MainActivity);
		m_CameraOptions.m_Layout.setVisibility(View.INVISIBLE);
		SwitchTo(m_CameraOptions);
	}

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick( AdapterView<?> parent, View v, int position, long id )
        {
			CameraSupportedModes sm = MyApp.Cameras.get(m_MainActivity.m_ActiveCamera);
			IconItem item = sm.m_WhiteBalanceArray.get(position);

			// The item's StringID is the value handed to SetWhiteBalance.
			selectWhiteBalanceSettingAndClose(item.StringID, position, item);
        }

    };

}
