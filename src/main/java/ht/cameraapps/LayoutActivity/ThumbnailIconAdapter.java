/*
 * Supplies ThumbnailAndText tiles to a grid from a list of IconItem. Each tile is built once and
 * cached in the item's UserData, so later getView calls return that same view and convertView is
 * ignored. Icon and image dimensions must be set before the grid first asks for views, because
 * tiles are built with whatever values are present at that moment. NotifyDataChanced clears every
 * cached tile and then notifies, so the next pass rebuilds all tiles from the current sizes and
 * data.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailIconAdapter extends BaseAdapter
{

    private Context m_Context;
	public List<IconItem> m_ThumbnailAndTexts;
	public List<IconItem> m_ItemArray;
	private int iconWidth;
	private int iconHeight;
	private int imageWidth;
	private int imageHeight;
	private boolean m_NoImage = false;
	private int m_TextSize;

	/**
	 * Leaves m_ThumbnailAndTexts null, so the public list has to be assigned before getCount or
	 * getView runs.
	 */
	public ThumbnailIconAdapter(Context context)
    {
		m_Context = context;
	}

	public ThumbnailIconAdapter( Context context, int xmlID)
	{
		m_Context = context;
        m_ThumbnailAndTexts = Utility.ParseMenuItemXml(m_Context, xmlID);
		Initialize();
	}
	
	public ThumbnailIconAdapter( Context context, List<IconItem> thumbnailItems)
	{
		m_Context = context;
		m_ThumbnailAndTexts = thumbnailItems;
		Initialize();
	}

	public void SetNoImage(boolean noImage)
	{
		this.m_NoImage = noImage;
	}

	private void Initialize()
	{
		// Creates an empty list whose initial capacity equals the item count; nothing is added
		// here.
		m_ItemArray = new ArrayList<IconItem>(m_ThumbnailAndTexts.size());
	}

	public void SetIconDimension(int width, int height)
	{		
		iconWidth = width;
		iconHeight = height;
	}
	
	public void SetTextSize(int textSize)
	{
		this.m_TextSize = textSize;
	}

	public void SetImageDimension(int width, int height)
	{
		imageWidth = width;
		imageHeight = height;
	}
	
    public int getCount()
    {
        return m_ThumbnailAndTexts.size();
    }

    public Object getItem( int position )
    {
        return m_ThumbnailAndTexts.get(position);
    }

    public long getItemId( int position )
    {
        // The position doubles as the item ID.
        return position;
    }
    public void NotifyDataChanced()
    {
        int count = m_ThumbnailAndTexts.size();
        for(int position = 0; position < count; position++)
            m_ThumbnailAndTexts.get(position).UserData = null;
        this.notifyDataSetChanged();
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        ThumbnailAndText thumbNailButton;
    	IconItem item = m_ThumbnailAndTexts.get(position);
    	if (item.UserData == null)
        {
        	boolean drawBoundaries = true;
            // Every tile is built with drawBoundaries set to true, so each one gets the grey
            // border.
            thumbNailButton = new ThumbnailAndText( m_Context, iconWidth, iconHeight, imageWidth, imageHeight, drawBoundaries );
            thumbNailButton.setText(item.Caption);
        	thumbNailButton.setImage(item.ResID);
            // The tag holds item.Value, which ShootingModeDialog's click handler reads back as an
            // Integer.
            thumbNailButton.setTag(item.Value);
        	thumbNailButton.SetNoImageText(item.StringID);

            item.UserData = thumbNailButton;
        	// AbsListView.LayoutParams matches a GridView parent and fixes each tile at the icon
        	// size.
        	thumbNailButton.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconHeight));
    	}
        else
        	thumbNailButton = (ThumbnailAndText)item.UserData;
        return thumbNailButton;
    }

}
