package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Grid dialog listing the shooting modes read from R.xml.shootingmode. Picking one applies that
 * mode and closes the dialog.
 */
public class ShootingModeDialog extends ModalessDialog
{
	private Context m_Context;
	private List<IconItem> m_ShootingModes;

	public ShootingModeDialog(Context context)
	{
		super(context);
		m_Context = context;
		MyApp.ImpressivnessFactor |= 0x20;
		setContentView(R.layout.shootingmode);
		m_ShootingModes = Utility.ParseMenuItemXml(m_Context, R.xml.shootingmode);

		m_Layout = (LinearLayout)findViewById(R.id.shootingModeLayout);
		// The returned size becomes each grid cell's icon size in the adapter below.
		HTSize size = updateContentSize(this, R.id.shootingModeLayout, 3, 2, m_ShootingModes.size());
		updateDialogSize();

		ThumbnailIconAdapter adapter = new ThumbnailIconAdapter(m_Context, m_ShootingModes);
		adapter.SetIconDimension(size.Width, size.Height);
		adapter.SetImageDimension(m_MainActivity.m_IconX, m_MainActivity.m_IconY);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(clickListener);

	}

	private void selectShootingModeSettingAndClose(int ID, int position)
	{
		LayoutDemoActivity mainActivity = (LayoutDemoActivity)m_Context;
		IconItem item = m_ShootingModes.get(position);
		int newShootingMode = 0;
		String selectedString = item.StringID;
		// Maps the item's StringID to a mode number. The numbers do not follow list order (collage
		// is 2). An unmatched string leaves 0, the same as "normal".
		if (selectedString.equals("normal"))
			newShootingMode = 0;
		else if (selectedString.equals("steady"))
			newShootingMode = 1;
		else if (selectedString.equals("timer"))
			newShootingMode = 3;
		else if (selectedString.equals("burst"))
		{
			newShootingMode = 4;
			MyApp.ImpressivnessFactor |= 0x20;
		}
		else if (selectedString.equals("collage"))
			newShootingMode = 2;
		else if (selectedString.equals("timelapse"))
			newShootingMode = 5;
		// The mode is handed to the main activity before the dialog is dismissed.
		mainActivity.PrepareShootingMode(newShootingMode);
		dismiss();
	}

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            // The tag holds the item's Value, set by ThumbnailIconAdapter. The mode itself is
            // chosen by position.
            selectShootingModeSettingAndClose((Integer) v.getTag(), position);
        }

    };

}
