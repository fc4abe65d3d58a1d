/*
 * Describes a filter by id and display name; the two-argument constructor leaves IconID at zero,
 * and the parameter list starts empty with DefaultIndex zero.
 */
package ht.cameraapps.LayoutActivity;

import java.util.ArrayList;
import java.util.List;

class Filter {
	public String FilterID;
	public String FilterName;
	public int IconID;
	public Object UserData;

	public List<FilterParameters> Parameters = new ArrayList<FilterParameters>();
	public int DefaultIndex = 0;

	public Filter(String filterID, String filterName) {
		FilterID = filterID;
		FilterName = filterName;
	}

	public Filter(String filterID, String filterName, int iconID) {
		FilterID = filterID;
		FilterName = filterName;

		IconID = iconID;
	}
}
