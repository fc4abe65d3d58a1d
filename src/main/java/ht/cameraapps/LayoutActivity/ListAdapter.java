/*
 * Gives a list one text row per parsed menu item, showing the item's caption and tagging the row
 * with the item's value. The three-argument constructor parses the items and sets the text size.
 * With the one-argument constructor, m_IconItems must be assigned before the adapter is attached,
 * since getCount reads its size.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapter extends BaseAdapter {
    
    public List<IconItem> m_IconItems;
    /**
     * Passed to TextView.setTextSize, which reads it in scaled pixels.
     */
    private int m_TextSize;
    private Context m_Context;
        
    public ListAdapter(Context context) 
    {
       
    	m_Context = context;
       
    }
    
    /**
     * Parses the menu xml containing the icon and caption
     * @param context
     * @param xmlRes XML resource id
     * @param textSize text size for the caption
     */
    public ListAdapter(Context context,int xmlRes, int textSize) {
       
    	m_Context = context;
    	
        m_IconItems = Utility.ParseMenuItemXml(m_Context,xmlRes);
        m_TextSize = textSize;
        
    }
    
   
    
    @Override
    public int getCount() {
        return m_IconItems.size();
    }
    
    @Override
    public Object getItem(int position) {
        return m_IconItems.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }
    


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        IconItem item = m_IconItems.get(position);
        TextView textView;
        if (convertView == null) 
        {
	    	// Text size is applied only to new rows, so a recycled row keeps the size it was
	    	// created with, which is the same value because m_TextSize does not change after
	    	// construction.
	    	textView = new TextView(m_Context);
            textView.setTextSize(m_TextSize);
            textView.setText(item.Caption);
            textView.setTag(item.Value);
            
            // Rows fill the parent's width at a fixed height of 40 pixels.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
            
            
        }
        else
        {
        	textView = (TextView)convertView;
        	// A recycled row takes this position's caption and tag
        	textView.setText(item.Caption);
        	textView.setTag(item.Value);
        }
        
        return textView;
    }
}
