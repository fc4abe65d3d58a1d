/*
 * Holds the four bitmaps Photoboth works on, plus the inherited FilterMode.
 * SetParameters(HTBitmap[],int) copies the first four array entries and the mode, then hands this
 * object to the inherited SetParameters. CheckValidity and SetInternalParam are the overrides that
 * check and copy the four slots.
 */
package imageprocessing.IPFilters;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class PhotobothOptions extends BaseOptions implements Parcelable
{
	HTBitmap[] 	BitmapArray=new HTBitmap[4];
	
	public PhotobothOptions()
	{
		super.ParametrsNumber=4;
		for(int i=0;i<4;i++)
			BitmapArray[i]=null;	
	}
	
	@Override
	public void  FreeParameters()
	{
		// Frees each held bitmap and clears its slot, so a second call finds only nulls and does
		// nothing further.
		for(int i=0;i<4;i++)
		{
			if(BitmapArray[i]!=null)
			{
				BitmapArray[i].FreeHTBitmap();
				BitmapArray[i]=null;	
			}
		}
	}
	
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		// Requires IPParam to be a PhotobothOptions whose four entries are non-null and report
		// themselves initialized.
		for(int i=0;i<4;i++)
			if(((PhotobothOptions)IPParam).BitmapArray[i].IsIntialized()==false)
				return RetVal.InvalidParameteres;	
		
		return RetVal.Success;
	}
	
	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		// Copies references only, so both options objects then share the same bitmaps. When
		// InParam is this object, the loop changes nothing.
		for(int i=0;i<4;i++)
			BitmapArray[i]=((PhotobothOptions)InParam).BitmapArray[i];	
		return true;
	}
	
	public RetVal SetParameters(HTBitmap[] inBitmapArray,int Flages)
	{
		if(BitmapArray.length==4)
		{
			FilterMode=Flages;
			for(int i=0;i<4;i++)
				BitmapArray[i]=inBitmapArray[i];
			return SetParameters(this);
		}
		else
			return RetVal.InvalidParameteres;
	}
	
	public PhotobothOptions(Parcel in) 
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
		
	}

	public static final Parcelable.Creator<PhotobothOptions> CREATOR = 
							new Parcelable.Creator<PhotobothOptions>() 
	{
		@Override
		public PhotobothOptions createFromParcel(Parcel fromParcel) 
		{
			return new PhotobothOptions(fromParcel);
		}
		
		@Override
		public PhotobothOptions[] newArray(int size) 
		{
			throw new UnsupportedOperationException();
		}		
	};

	public void SetRemoteServiceParam() 
	{
		
		
	}
}
