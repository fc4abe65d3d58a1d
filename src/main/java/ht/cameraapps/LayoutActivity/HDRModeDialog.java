/*
 * Shows a modeless grid dialog for choosing an HDR mode and hands the choice to the main activity.
 * The constructor builds the item list, sizes the grid from the item count and binds the adapter.
 * When a cell is tapped, the click listener reads the mode value at that position, clears the
 * activity's current-dialog reference, applies the mode and closes the dialog.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class HDRModeDialog extends ModalessDialog {

	private List<IconItem> m_SelectedItemList = null;
	private Context m_Context = null;
	
	/**
	 * Builds a new m_SelectedItemList on each call and gives that same list object to the adapter,
	 * so a tapped grid position indexes the list the click listener reads.
	 */
	private void updateAdapterWithIcon(ThumbnailIconAdapter adapterIcon) 
	{
		
		m_SelectedItemList = new ArrayList<IconItem>();
		m_SelectedItemList.add(new IconItem(R.drawable.ic_hdr_off, m_Context.getString(R.string.Off),Utility.HDRMODE_OFF));
		m_SelectedItemList.add(new IconItem(R.drawable.ic_hdr_fake, m_Context.getString(R.string.fake),Utility.HDRMODE_FAKE));
		// The real HDR entry is added only when the activity reports support, so the grid has two
		// or three cells, with off always at position 0 and fake at 1.
		if (m_MainActivity.RealHdrSupported())
		{
			m_SelectedItemList.add(new IconItem(R.drawable.ic_hdr_real, m_Context.getString(R.string.Real),Utility.HDRMODE_REAL));
		}
		    

		adapterIcon.SetImageDimension(m_MainActivity.m_IconX,m_MainActivity.m_IconY);
		adapterIcon.m_ThumbnailAndTexts = m_SelectedItemList;
		  
	}
     
	public HDRModeDialog(Context context) {
		super(context);
		m_Context = context;
        setContentView(R.layout.hdrmode);
        ThumbnailIconAdapter adapterIcon = new ThumbnailIconAdapter(m_Context);
        updateAdapterWithIcon(adapterIcon); 
        
    	HTSize size = updateGridSize(this, R.id.hdrmodeLayout, adapterIcon.m_ThumbnailAndTexts.size(), 1, adapterIcon.m_ThumbnailAndTexts.size());
    	
        adapterIcon.SetIconDimension(size.Width,size.Height);
        adapterIcon.SetImageDimension(m_MainActivity.m_IconX,m_MainActivity.m_IconY);
        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(adapterIcon);
        
        gridview.setOnItemClickListener(clickListener);
	}
	
	AdapterView.OnItemClickListener  clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	m_MainActivity.m_CurrentDialog = null;
        	
        	m_MainActivity.setHDRMode(m_SelectedItemList.get(position).Value);
        	
        	dismiss();
        }
    };
}
