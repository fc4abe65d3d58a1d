/*
 * Shows a grid of shooting-mode icons, parsed from an XML menu resource, inside a modeless dialog.
 * A tap maps the chosen item's StringID to a Utility shooting-mode constant, passes it to the
 * owning LayoutDemoActivity through PrepareShootingMode, then closes the dialog. The constructor
 * sets the content view before looking up any child view, and it computes the cell size from the
 * item count before building the adapter with that size. The adapter and the click handler share
 * one parsed list, so a grid position indexes the same item in both.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

public class ShootingModeDialog extends ModalessDialog
{
	private Context m_Context;
	private List<IconItem> m_ShootingModes;

	public ShootingModeDialog(Context context)
	{
		super(context);
		m_Context = context;
		// OR-ing in the Feature_ShootingMode bit leaves every other bit of
		// MyApp.ImpressivnessFactor untouched, and repeating it changes nothing.
		MyApp.ImpressivnessFactor |= Utility.Feature_ShootingMode;
		setContentView(R.layout.shootingmode);
		m_ShootingModes = Utility.ParseMenuItemXml(m_Context, R.xml.shootingmode);

		m_Layout = (LinearLayout)findViewById(R.id.shootingModeLayout);
		// m_Layout is assigned just above; the returned HTSize becomes each tile's size in the
		// adapter below.
		HTSize size = updateContentSize(this, R.id.shootingModeLayout, 3, 2, m_ShootingModes.size());
		updateDialogSize();

		ThumbnailIconAdapter adapter = new ThumbnailIconAdapter(m_Context, m_ShootingModes);
		adapter.SetIconDimension(size.Width, size.Height);
		// m_MainActivity comes from ModalessDialog and supplies the image size shared with the
		// other icon dialogs.
		adapter.SetImageDimension(m_MainActivity.m_IconX, m_MainActivity.m_IconY);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(clickListener);

	}

	private void selectShootingModeSettingAndClose(int ID, int position)
	{
		// The dialog's context must be a LayoutDemoActivity, otherwise this cast throws
		// ClassCastException.
		LayoutDemoActivity mainActivity = (LayoutDemoActivity)m_Context;
		IconItem item = m_ShootingModes.get(position);
		// Normal is the default, so a StringID that matches none of the branches below still
		// selects normal mode.
		int newShootingMode = Utility.SHOOTING_MODE_NORMAL;
		String selectedString = item.StringID;
		if (selectedString.equals("normal"))
			newShootingMode = Utility.SHOOTING_MODE_NORMAL;
		else if (selectedString.equals("steady"))
			newShootingMode = Utility.SHOOTING_MODE_STABLE;
		else if (selectedString.equals("timer"))
			newShootingMode = Utility.SHOOTING_MODE_TIMER;
		else if (selectedString.equals("burst"))
		{
			newShootingMode = Utility.SHOOTING_MODE_BURST;
			MyApp.ImpressivnessFactor |= Utility.Feature_ShootingMode;
		}
		else if (selectedString.equals("collage"))
			newShootingMode = Utility.SHOOTING_MODE_COLLAGE;
		else if (selectedString.equals("timelapse"))
			newShootingMode = Utility.SHOOTING_MODE_TIMELAPSE;
		// The mode is handed over before dismiss, so the activity is already prepared when the
		// dialog disappears.
		mainActivity.PrepareShootingMode(newShootingMode);
		dismiss();
	}

    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            // The tile's tag is the item's Value set by ThumbnailIconAdapter and must be an
            // Integer for this cast; position picks the item from m_ShootingModes.
            selectShootingModeSettingAndClose((Integer) v.getTag(), position);
        }

    };

}
