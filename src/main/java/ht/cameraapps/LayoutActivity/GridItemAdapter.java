/*
 * Supplies GridItem cells for a list of IconItems, creating each cell once and caching it in the
 * item's UserData so later getView calls return the same view. NotifyDataChanced clears every
 * cache before notifying, so the next pass rebuilds the cells with the current captions. Icon
 * dimensions must be set before views are created, because they are applied only at creation.
 */
package ht.cameraapps.LayoutActivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridItemAdapter extends BaseAdapter {
	public List<IconItem> m_ThumbnailAndTexts;
	public List<IconItem> m_ItemArray;
	private Context m_Context;

	private int iconWidth;
	private int iconHeight;
	private int imageWidth;
	private int imageHeight;

	/**
	 * This constructor leaves the item list null, so it must be assigned through the public field
	 * before getCount or getView runs.
	 */
	public GridItemAdapter(Context c) {
		m_Context = c;
	}

	private void Initialize() {
		m_ItemArray = new ArrayList<IconItem>(m_ThumbnailAndTexts.size());
	}

	public GridItemAdapter(Context c, int xmlID) {
		m_Context = c;
		m_ThumbnailAndTexts = Utility.ParseMenuItemXml(m_Context, xmlID);
		Initialize();
	}

	public GridItemAdapter(Context c, List<IconItem> m_ThumbnailItems) {

		m_Context = c;
		m_ThumbnailAndTexts = m_ThumbnailItems;
		Initialize();
	}

	public void SetIconDimension(int x, int y) {
		iconWidth = x;
		iconHeight = y;

	}

	public void SetImageDimension(int x, int y) {
		imageWidth = x;
		imageHeight = y;

	}

	public int getCount() {
		return m_ThumbnailAndTexts.size();
	}

	public Object getItem(int position) {
		return m_ThumbnailAndTexts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void NotifyDataChanced() {
		int size = m_ThumbnailAndTexts.size();
		for (int i = 0; i < size; i++) {
			m_ThumbnailAndTexts.get(i).UserData = null;
		}
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IconItem item = m_ThumbnailAndTexts.get(position);

		GridItem itemButton;

		// The created view is cached in the item and reused
		if (item.UserData == null) {
			itemButton = new GridItem(m_Context);
			itemButton.setText(item.Caption);
			itemButton.setTag(item.Value);
			item.UserData = itemButton;
			itemButton.setLayoutParams(new AbsListView.LayoutParams(iconWidth, iconHeight));
		} else {
			itemButton = (GridItem) item.UserData;
		}

		return itemButton;
	}
}
