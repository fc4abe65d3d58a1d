/*
 * Base for the filter option classes. It provides a single entry point, SetParameters, which
 * validates an options object and then copies its values into this one, recording the outcome in
 * IsValidParam. Subclasses extend the two steps, CheckValidity and SetInternalParam, by calling
 * the base version first and then handling their own fields.
 */
package imageprocessing.Base;

import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public abstract class BaseOptions implements Parcelable  {
	
	public HTBitmap bitmap = null;
	protected boolean IsValidParam = false;
	public int FilterMode = 0;
	protected int ParametrsNumber = 1;
	public String IPFilterName="";
	
	public int GetParametersNumber(){
		return ParametrsNumber;
	}
	
	public boolean IsValidParam ()
	{
		return IsValidParam;
	}
	
	public abstract void FreeParameters();
	
	/**
	 * IsValidParam is cleared first, so a failed call never leaves an earlier success standing. A
	 * failed check returns that check's code; a failed copy returns NotEnoughMemory.
	 */
	public RetVal SetParameters(BaseOptions InParam)
	{
		IsValidParam= false;
		RetVal ret = CheckValidity(InParam);
		if (ret == RetVal.Success)
		{		
			if (!SetInternalParam(InParam))
			{				
				ret = RetVal.NotEnoughMemory;
			}
			else
			{
				IsValidParam = true;
				ret = RetVal.Success;
			}
		}
		return ret;
	}
	
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		// bitmap must be set on IPParam before this check runs.
		if (!IPParam.bitmap.IsIntialized())
			return RetVal.InvalidParameteres;
	
		return RetVal.Success;
	}
	
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		
		//We set the base parameter
		 FilterMode = InParam.FilterMode;
		 bitmap = InParam.bitmap;
		 
		 //We convert the image to the 8888 format
		 if (!bitmap.ConvertToMutable8888())
			 return false;
		 
		 return true;
	}
	
}
