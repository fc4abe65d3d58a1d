/*
 * Callback handed a String that identifies a saved video frame.
 */
package imageprocessing.Utility;

public interface OnNewVideoFrameSavedListener {
void OnFrameSaved(String Address_of_Frame_To_Be_Eavaluated);
}
