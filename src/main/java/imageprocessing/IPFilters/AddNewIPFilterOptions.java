/*
 * Holds the inputs of a two-image filter: the inherited primary bitmap and mode, plus a second
 * bitmap, strength and radius. The five-argument SetParameters stores the values, then hands this
 * object to the inherited SetParameters, which checks them through CheckValidity and copies them
 * in through SetInternalParam. Only FilterMode crosses a Parcel.
 */
package imageprocessing.IPFilters;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

/**
 * Class holds input parameters, checks their validity No interface
 *
 */
public class AddNewIPFilterOptions extends BaseOptions implements Parcelable
{
	/**
	 * The second input bitmap
	 */
	public HTBitmap secondBitmap;
	public boolean enabled;
	public float strength;
	public int radius;
	/**
	 * 
	 * Parcelable code for inter process copying
	 */
	public static final Parcelable.Creator<AddNewIPFilterOptions> CREATOR = new Parcelable.Creator<AddNewIPFilterOptions>()
	{
		@Override
		public AddNewIPFilterOptions createFromParcel(Parcel source) 
		{
			return new AddNewIPFilterOptions(source);
		}
		@Override
		public AddNewIPFilterOptions[] newArray(int size) 
		{
			throw new UnsupportedOperationException();
		}
	};
	@Override
	public int describeContents()
	{
		return 0;
	}
	/**
	 * Filling input parameter structure with default parameters
	 */
	public AddNewIPFilterOptions()
	{
		ParametrsNumber = 6;
		IsValidParam = false;
		FilterMode = 0;
		bitmap = null;
		enabled = false;
		strength = 0.1f;
		radius = 5;
		secondBitmap = null;
	}
	/**
	 * Freeing all the objects attached to this parameters 
	 */
	@Override
	public void FreeParameters()
	{
		// Only the second bitmap is released here; the primary bitmap is not touched.
		if(secondBitmap!= null)
		{
			secondBitmap.FreeHTBitmap();
		}
	}
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam) 
	{
		AddNewIPFilterOptions Opts = (AddNewIPFilterOptions) IPParam;

		// help for caller **************************
		if (!Opts.bitmap.IsIntialized())
		{
			return RetVal.InvalidParameteres;
		}
		if (!Opts.secondBitmap.IsIntialized())
		{
			return RetVal.InvalidParameteres;
		}
		// Method Range
		if (Opts.strength > 1.0f)
		{
			Opts.strength = 1.0f;
		}
		// Radius is an int, so any value of 0 or below fails this test; for example, radius 0
		// gives 0 < 0.5 and is reset to 5.
		if (Opts.radius < 0.5f)
		{
			Opts.radius = 5;
		}

		return RetVal.Success;
	}
	@Override
	protected boolean SetInternalParam(BaseOptions InParam) 
	{
		AddNewIPFilterOptions Opts = (AddNewIPFilterOptions) InParam;
		
		bitmap = Opts.bitmap;
		secondBitmap = Opts.secondBitmap;
		strength = Opts.strength;
		radius = Opts.radius;
		FilterMode = Opts.FilterMode;
		
		// Success depends only on converting the second bitmap; the primary bitmap is not
		// converted here.
		return secondBitmap.ConvertToMutable8888();
	}
	public RetVal SetParameters(HTBitmap inbitmap, HTBitmap inSecondBitmap, float inStrength, int inRadius, int inFilterMode)
	{

		bitmap = inbitmap;
		FilterMode = inFilterMode;
		secondBitmap = inSecondBitmap;
		strength = inStrength;
		radius = inRadius;
		
		return SetParameters(this);
	}
	public void SetRemoteServiceParam(int nFilterMode, int MasKResourceIdentifier) 
	{
		// MasKResourceIdentifier is not stored.
		FilterMode = nFilterMode;
	}
	public AddNewIPFilterOptions(Parcel source)
	{

		// This constructor does not run the default one, so strength and radius stay at the Java
		// default of zero. The read order must match writeToParcel.
		FilterMode = source.readInt();
	}
	@Override
	public void writeToParcel(Parcel dest, int ignored)
	{

		dest.writeInt(FilterMode);
	}
}
