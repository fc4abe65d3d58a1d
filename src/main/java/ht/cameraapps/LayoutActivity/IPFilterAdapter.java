package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter adapter. Each item view is built once, cached in its Filter's UserData and returned on
 * later calls in place of convertView.
 */
public class IPFilterAdapter extends BaseAdapter  {

	
	/**
	 * List of filters
	 */
	public List<Filter> m_Filter;
	
	/**
	 * List of bitmaps for the view
	 */
	public List<Bitmap> m_Bitmap;
	private Context m_Context;
	/**
	 * Icon dimension
	 */
	private int iconWidth, iconHeight;
	
	/**
	 * 	Image dimension
	 */
	private int imageWidth, imageHeight;
	
	/**
	 * Selected index, -1 if there is no selection
	 */
	private int m_SelectedIndex = -1;
	
	/**
	 * Draw background boundaries
	 */
	public boolean m_DrawBoundaries = true;
	
	
	
	
	
	/**
	 * This constructor leaves m_Filter and m_Bitmap null, so both must be assigned before AddImage
	 * or any adapter call.
	 */
	public IPFilterAdapter(Context context)
	{
		m_Context = context;
	}
	
	public void SetDrawBoundaries(boolean draw)
	{
		m_DrawBoundaries = draw;
	}
	
	public void AddImage(Bitmap bitmap)
	{
		m_Bitmap.add(bitmap);
	}
	
	
	/**
	 * Only index is read. This clears the highlight on the old item's cached view, then sets it on
	 * the new one; -1 only clears. Items with no view yet get the highlight in getView.
	 */
	public void SetSelected(int index, boolean selected)
	{
		
		if (m_SelectedIndex != -1)
		{
			ThumbnailAndText tb = (ThumbnailAndText)m_Filter.get(m_SelectedIndex).UserData;
			if (tb != null) tb.setBackground(0);
		}
		m_SelectedIndex = index;
		if (m_SelectedIndex != -1)
		{

			ThumbnailAndText tb = (ThumbnailAndText)m_Filter.get(m_SelectedIndex).UserData;
			if (tb != null) tb.setBackground(R.drawable.ic_filters_selected);
		}
	}
	
	/**
	 * 
	 * @return Currently selected item, -1 if there's no selection
	 */
	public int GetSelected()
	{
		return m_SelectedIndex;
	}
	
	/**
	 * Parses the  filters xml from filterID
	 * @param filtersID
	 */
	public IPFilterAdapter(Context context, int filtersID) 
	{
		m_Context = context;
		m_Filter = Utility.ParseFilterXml(m_Context,filtersID);
		m_Bitmap = new ArrayList<Bitmap>();
	}
	
	/**
	 * Constructs from filter array
	 * @param filters
	 */
	public IPFilterAdapter(Context context, List<Filter> filters)
	{
		m_Context = context;
		m_Filter = filters;
		m_Bitmap = new ArrayList<Bitmap>();
	}
	
	/**
	 * Sets an image for the index
	 * @param image
	 * @param index
	 */
	public void SetImage(Bitmap image, int index)
	{
		// index must already exist in m_Bitmap, since set does not grow the list.
		m_Bitmap.set(index, image);
	}
	/**
	 * Gets an image from the index
	 * @param index
	 */
	public Bitmap GetImage( int index)
	{
		return m_Bitmap.get(index);
	}
	
	/**
	 * Sets the icon dimension in the menu
	 * @param width
	 * @param height
	 */
	public void SetIconDimension(int width, int height)
	{
		iconWidth = width;
		iconHeight = height;
	}
	
	/**
	 * Sets the image dimension
	 * @param width
	 * @param height
	 */
	public void  SetImageDimension(int width, int height)
	{
		imageWidth = width;
		imageHeight = height;
	}
	
	@Override
	public int getCount() {
		return m_Filter.size();
	}

	@Override
	public Object getItem(int position) {
		return m_Filter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Notifies for the data change, but clears the currently saved views (UserData) in the list items
	 */
	public void NotifyDataChanced()
	{
		// Dropping the cached views makes getView rebuild every item with the current name, image
		// and selection.
		int count = m_Filter.size();
		for (int i = 0; i < count; ++i)
		{
			Filter filter = m_Filter.get(i);
			filter.UserData = null;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		ThumbnailAndText itemButton;
		Filter filter = m_Filter.get(position);
        // Until NotifyDataChanced, the cached view is returned even after SetImage, so a new
        // bitmap does not show. m_Bitmap needs an entry for every position.
        if (filter.UserData == null)
        {
            itemButton = new ThumbnailAndText(m_Context,iconWidth, iconHeight,imageWidth,imageHeight,false);
            itemButton.setText(filter.FilterName);
            itemButton.setImage(m_Bitmap.get(position));
            
            if (position == m_SelectedIndex)
            {
            	itemButton.setBackground(R.drawable.ic_filters_selected);
            }

            // The tag lets a click handler get the Filter back from the view.
            itemButton.setTag(filter);
            filter.UserData = itemButton;
            
            itemButton.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconHeight));
           
        }
        else
        {
        	itemButton = (ThumbnailAndText)filter.UserData;
        }
        
        return itemButton;
	}
	
	

}
