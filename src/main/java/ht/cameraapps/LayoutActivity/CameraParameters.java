/*
 * Holds two string lists, Parameter and Caption, both empty on creation.
 */
package ht.cameraapps.LayoutActivity;

import java.util.ArrayList;
import java.util.List;

/*
* Usage: Information helper class
*/
class CameraParameters {
	public List<String> Parameter = new ArrayList<String>();
	public List<String> Caption = new ArrayList<String>();
}
