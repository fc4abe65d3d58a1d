/*
 * Holds the bitmap and brightness for the FakeHDR filter. CheckValidity and SetInternalParam check
 * and copy them, and only the brightness is carried through a Parcel. SetParameters stores both
 * values on this object, then passes the object to the inherited SetParameters.
 */
package imageprocessing.IPFilters;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class FakeHDROptions extends BaseOptions implements Parcelable
{
	public float Britness;

	public FakeHDROptions()
	{
		ParametrsNumber = 2;
		// The default of 0.55 lies inside the clamp range that CheckValidity enforces.
		Britness = 0.55f;
	}
	
	@Override
	public void FreeParameters() 
	{	
		
	}
	
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		FakeHDROptions Opts = (FakeHDROptions)IPParam;
		RetVal val = RetVal.InvalidParameteres;
		
		if ( !Opts.bitmap.IsIntialized())
		{
			return val;
		}
		
		// A brightness outside 0.2 to 1.0 is clamped on the passed object, not rejected: 1.5
		// becomes 1.0 and 0.1 becomes 0.2.
		if ( Opts.Britness > 1.0f)
		{
			Opts.Britness = 1.0f;
		}
		
		if ( Opts.Britness < 0.2f)
		{
			Opts.Britness = 0.2f;
		}
		
		val = RetVal.Success;
		return val;
	}

	@Override
	protected boolean SetInternalParam(BaseOptions InParam) 
	{
		boolean val = false;
		FakeHDROptions Opts = (FakeHDROptions)InParam;
		bitmap = Opts.bitmap;
		// On a failed conversion the bitmap field already points at the new bitmap, but the
		// brightness is left unchanged.
		if ( !bitmap.ConvertToMutable8888() )
			return val;
		this.Britness = Opts.Britness;
		
		val = true;
		return val;
	}
	
	public RetVal SetParameters(HTBitmap inbitmap, float inBritness)
	{
		this.Britness = inBritness;
		this.bitmap = inbitmap;
		return this.SetParameters(this);
	}
	
	public void SetRemoteServiceParam(float inBritness)
	{
		this.Britness = inBritness;
	}

	public FakeHDROptions(Parcel source)
	{		
		// Only the brightness is read, to match writeToParcel, so the bitmap stays unset.
		Britness = source.readFloat();
	}

	@Override
	public int describeContents() 
	{		
		return 0;
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(Britness);
	}
	
	/** IMPORTANT do not forget this to enable our class to parcelable */
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<FakeHDROptions> CREATOR = new Parcelable.Creator() {

        public FakeHDROptions createFromParcel(Parcel source) {
            return new FakeHDROptions(source);
        }

        public FakeHDROptions[] newArray(int size) {
            throw new UnsupportedOperationException();
        }

    };


}
