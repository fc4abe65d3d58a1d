package ht.cameraapps.LayoutActivity;

/**
 * Menu item data. UserData holds the view an adapter built for it.
 */
class IconItem
{
	/**
	 * Represents an id resource id
	 */
	public int ResID;
	
	/**
	 * Something to be shown over the image items
	 */
	public String Caption;
	
	/**
	 * String in the resources
	 */
	public String StringID;
	
	/**
	 * Something pretending to be an value for the image items
	 */
	public int 	 Value;
	
	/**
	 * Personal data for the icon, like an imageView object
	 */
	public Object UserData;
	
	/**
	 * Additional flags for the item
	 */
	public int Flags;
	
		
	/**
	 * The copy gets a null UserData, so it never shares the original's cached view.
	 */
	public IconItem Clone()
	{
		return new IconItem(ResID, Caption, Value, StringID, Flags);
	}
		
	/**
	 * Flags stays 0 and StringID stays null.
	 */
	public IconItem(int res, String caption, int val)
	{
		ResID = res;
		Caption = caption;
		Value = val;
		UserData = null;
	}
	
	public IconItem(int res, String caption, int val,String stringID)
	{
		ResID = res;
		Caption = caption;
		Value = val;
		StringID = stringID;
		UserData = null;
	}
	
	public IconItem(int res, String caption, int val,String stringID, int flags)
	{
		ResID = res;
		Caption = caption;
		Value = val;
		StringID = stringID;
		Flags = flags;
		UserData = null;
	}
}
