/*
 * Holds one input bitmap and a filter mode, stored by SetParameters and validated by the base
 * class's SetParameters(this). Only FilterMode travels across a parcel, so an object rebuilt from
 * a parcel or filled by SetRemoteServiceParam has no bitmap until one is set. FreeParameters
 * releases nothing.
 */
package imageprocessing.Base;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class BaseIPOptions extends BaseOptions implements Parcelable
{
	public BaseIPOptions()
	{
		 
		
	}
	public RetVal SetParameters(  HTBitmap Inbitmap , int InFilterMode)
	{		
		bitmap=Inbitmap;
		FilterMode=InFilterMode;
		return SetParameters(this);		
	}	
	public void SetRemoteServiceParam(int nFilterMode)
	{
		FilterMode=nFilterMode;	
	}	
	@Override
	public void FreeParameters()
	{
		
		
	}
	
	
	@Override
	public int describeContents()
	{	
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int ignored)
	{		
		dest.writeInt(FilterMode );
	}
	
	
	public static final Parcelable.Creator<BaseIPOptions> CREATOR = new Parcelable.Creator<BaseIPOptions>()  
	{
		@Override
		public BaseIPOptions createFromParcel(Parcel source)
		{
			return new BaseIPOptions(source);
		}
	
		@Override
		public BaseIPOptions[] newArray(int size) 
		{
			throw new UnsupportedOperationException();
		}
	};
	/**
	 * Reads the single int written by writeToParcel.
	 */
	public BaseIPOptions(Parcel source) 
	{	
		FilterMode= source.readInt();
	
	}
	
}
