/*
 * Carries the grayscale filter's settings: an input bitmap, the ReturnAsInt flag and FilterMode. A
 * local caller fills all three through SetParameters, which stores them and then hands this same
 * object to the inherited SetParameters. A remote caller uses SetRemoteServiceParam instead, and
 * only the flag and mode travel through the Parcel.
 */
package imageprocessing.IPFilters;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class GrayScaleOptions extends BaseOptions implements Parcelable
{
	//Basic Functionality
	public boolean ReturnAsInt;
	public GrayScaleOptions()
	{
		ParametrsNumber=2;
		ReturnAsInt=false;
	}
	@Override
	public void FreeParameters(){}
	@Override
	  protected boolean SetInternalParam(BaseOptions InParam)
	    {
			// The cast assumes InParam is a GrayScaleOptions; any other BaseOptions subtype throws
			// ClassCastException. Only ReturnAsInt is copied here, and the rest goes to the base
			// class.
			GrayScaleOptions Opts=(GrayScaleOptions) InParam;
			ReturnAsInt=Opts.ReturnAsInt;
			return super.SetInternalParam(InParam);
	    }
	public RetVal SetParameters(HTBitmap Inbitmap, boolean inReturnAsInt, int Flages)
	{
		bitmap=Inbitmap;
		ReturnAsInt = inReturnAsInt;
		FilterMode=Flages;
		return SetParameters(this);
	}
	/**
	 * Sets only the two parcelled values; bitmap stays as it was.
	 */
	public void SetRemoteServiceParam(boolean inReturnAsInt, int Flages)
	{
		ReturnAsInt = inReturnAsInt;
		FilterMode=Flages;
	}
	// to support IFace Parcalable functionality
	public static final Parcelable.Creator<GrayScaleOptions> CREATOR = new Parcelable.Creator<GrayScaleOptions>()
	{
		@Override
		public GrayScaleOptions createFromParcel(Parcel source)
		{
			return new GrayScaleOptions(source);
		}

		@Override
		public GrayScaleOptions[] newArray(int size)
		{
			throw new UnsupportedOperationException();
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int ignored) {
		// emit them in the same order as we read them
		dest.writeInt(ReturnAsInt? 1 : 0);
		dest.writeInt(FilterMode);
	}
	/**
	 * This constructor does not call the no-argument one, so ParametrsNumber is not set to 2 here.
	 */
	public GrayScaleOptions(Parcel source)
	{
		ReturnAsInt=(source.readInt()!= 0);
		FilterMode=source.readInt();
	}

}
