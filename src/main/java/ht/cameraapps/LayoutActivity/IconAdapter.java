package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * An adapter for IconItem icons. It loads them from a xml.
 * It uses ParseMenuItemXml for parsing the xml
 * Each icon's tag is set to the Integer value of its item.
 *
 */
public class IconAdapter extends BaseAdapter {
    
    public List<IconItem> m_IconItems;
    private int iconWidth;
    private int iconHeight;
    /**
     * Defaults to false, so items with Flags == 1 start hidden.
     */
    private boolean m_DisplayAll;
    private LayoutDemoActivity m_Context;
    
    
    public IconAdapter(Context context) {
       
    	m_Context = (LayoutDemoActivity)context;
       
    }
    
    /**
     * Parses xmlID
     * @param context
     * @param xmlRes
     * @param width
     * @param height
     */
    public IconAdapter(Context context,int xmlRes, int width, int height) {
       
    	m_Context = (LayoutDemoActivity)context;
    	
        m_IconItems = Utility.ParseMenuItemXml(m_Context,xmlRes);
        iconWidth = width;
        iconHeight = height;
    }
    
    
    /**
     * Displays all elements or not. If false, elements with Flags == 1 are hidden
     */
    public void DisplayAll(boolean displayAll)
    {
    	// Only views already built are updated here; the rest pick the setting up in getView.
    	// INVISIBLE keeps the grid slot, so positions do not shift.
    	m_DisplayAll = displayAll;
    	int size = m_IconItems.size();
    	
    	for (int i = 0; i < size; ++i)
    	{
    		ImageView img = getView(i);
    		if (img != null)
    		{
    			img.setVisibility(displayAll ? View.VISIBLE :  (m_IconItems.get(i).Flags == 1) ? 
            			View.INVISIBLE : View.VISIBLE);
    		}
    	}
    	
    	
    	notifyDataSetInvalidated();
    }
    
    @Override
    public int getCount() {
        return m_IconItems.size();
    }
    
    /**
     * Returns the view cached by getView, or null if that position has not been built yet.
     */
    public ImageView getView(int index)
    {
    	return (ImageView)m_IconItems.get(index).UserData;
    }
    
    @Override
    public Object getItem(int position) {
        return m_IconItems.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       
    	ImageView imageView;
    	IconItem item = m_IconItems.get(position);
        // A view is created and cached in UserData when convertView is null or this position has
        // none yet. Otherwise the view cached for this position is returned, not convertView.
        if (convertView == null || item.UserData == null) 
        {  
            imageView = new ImageView(m_Context);
            imageView.setImageResource(item.ResID);
            imageView.setTag(item.Value);
            imageView.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconHeight));

            if (m_DisplayAll)
            {
            	imageView.setVisibility(View.VISIBLE);
            }
            else
            {
	            if (item.Flags == 1)
	            {
	            	imageView.setVisibility(View.INVISIBLE);
	            }
	            else
	            {
	            	imageView.setVisibility(View.VISIBLE);
	            }
            }
            item.UserData = imageView;
        }
        else
        {
        	imageView = (ImageView)item.UserData;
        }
        
        return imageView;
    }
}
