/*
 * Groups a text, a bitmap, a parameter value and a filter id.
 */
package ht.cameraapps.LayoutActivity;

import android.graphics.Bitmap;

class FilterParameterItem {
	public String mText;
	public Bitmap mBitmap;
	public int mParameterValue;
	public int mFilterID;
}
