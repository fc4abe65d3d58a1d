/*
 * Feeds a GridView with ParameterIcon cells built from a list of FilterParameterItem, each sized
 * to the dimensions from SetIconDimension. SetIconDimension must be called before cells are made,
 * or they are 0 by 0. A pending selection index covers positions with no view yet and is applied
 * once, when getView builds that cell.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class ParametersAdapter extends BaseAdapter {
	private Context m_Context;
	/**
	 * -1 means no pending selection.
	 */
	private int selectionIndex = -1;
	public View.OnClickListener m_ClickListener = null;
	private int iconWidth;
	private int iconHeight;

	public List<FilterParameterItem> m_FilterParameterItem;
		
	public ParametersAdapter(Context c, View.OnClickListener clickListener) {
		m_Context = c;
		m_FilterParameterItem = new ArrayList<FilterParameterItem>();
		m_ClickListener = clickListener;
	}

	public ParametersAdapter(Context c, List<FilterParameterItem>filterParameterItem, View.OnClickListener clickListener) {
		m_Context = c;
		// Keeps the caller's list itself, so later changes to it alter what the grid shows.
		m_FilterParameterItem = filterParameterItem;
		m_ClickListener = clickListener;
	}
		
	public void SetSelectedItem(int position) {
		selectionIndex = position;
	}

	public void SetSelectedItem(ParameterIcon filterItem) {
	}

	public void SetIconDimension(int x, int y) {
		iconWidth = x;
		iconHeight = y;
	}

	public void SetImageDimension(int x, int y) {
	}

	public int getCount() {
		return m_FilterParameterItem.size();
	}

	public Object getItem(int position) {
		return m_FilterParameterItem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// create a new ParameterIcon for each item referenced by the Adapter
	public View getView(int position, View convertView, ViewGroup parent) {
		ParameterIcon item;
		FilterParameterItem ParametersItem = m_FilterParameterItem.get(position);
		// A cell recycled from another item is not reused: its bitmap belongs to that item
		if (convertView == null || convertView.getTag() != ParametersItem) {
		    // if it's not recycled, initialize some attributes
			item = new ParameterIcon(m_Context, m_ClickListener, ParametersItem.mParameterValue);
		    item.setText(ParametersItem.mText);
		    item.setImage(ParametersItem.mBitmap);
		    item.setTag(ParametersItem);
		    item.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconHeight));
		} else {
	        item = (ParameterIcon) convertView;
		}
		if ( position == selectionIndex) {
			// Reset before selecting, so the stored selection applies only once even when the cell
			// is rebuilt later.
			selectionIndex = -1;
			ParameterIcon.SelectItem((GridView)parent, item);
		}
		
	    return item;
	}
	
}
