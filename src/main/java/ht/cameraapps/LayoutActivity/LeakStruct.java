/*
 * Holds a line number, a file name and an object, set together by the constructor.
 */
package ht.cameraapps.LayoutActivity;

class LeakStruct
{
	public int CurrentLine;
	public String FileName;
	public Object Object;
	
	public LeakStruct(int currentLine, String filename, Object obj)
	{
		CurrentLine  = currentLine;
		FileName = filename;
		Object = obj;
	}


}
