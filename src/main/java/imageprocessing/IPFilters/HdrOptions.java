/*
 * Holds the HDR filter's inputs: a low and a high exposure bitmap, a clip flag and a brightness.
 * SetParameters stores the exposures, swapping them when clipping is off, and passes this object
 * to the inherited SetParameters. SetInternalParam converts both exposures to mutable 8888 and
 * points bitmap at the high-exposure slot. FreeParameters later frees whichever exposure is not
 * bitmap. Only the clip flag and the brightness cross a Parcel.
 */
package imageprocessing.IPFilters;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class HdrOptions extends BaseOptions implements Parcelable
{
	//Basic Functionality
	public  HTBitmap bitmap_LowExposure;
	public  HTBitmap bitmap_HighExposure;
	public boolean ClipLDRImages;
	public float Britness;
	
	public  HdrOptions()
	{
		ParametrsNumber=4;
		ClipLDRImages=true;
		Britness=0.55F;
	}
	@Override
	public void FreeParameters()
	{
		// The exposure that is the same object as bitmap is kept as the result, and only the other
		// one is freed and cleared; after Hdr's run bitmap equals bitmap_HighExposure, so
		// bitmap_LowExposure is freed.
		if(bitmap==bitmap_HighExposure)
		{
			if(bitmap_LowExposure!=null)
				bitmap_LowExposure.FreeHTBitmap();
			bitmap_LowExposure=null;
		}
		else
		{
			if(bitmap_HighExposure!=null)
				bitmap_HighExposure.FreeHTBitmap();
			bitmap_HighExposure=null;
		}

	}

	@Override
	 protected RetVal CheckValidity(BaseOptions IPParam)
	 {
	        RetVal Ret=RetVal.Success;
	        HdrOptions Opts=(HdrOptions) IPParam;
	        // Both exposures must be non-null before these checks.
	        if(!Opts.bitmap_HighExposure.IsIntialized())
	        {Ret=RetVal.InvalidParameteres;return Ret;}
	        if(!Opts.bitmap_LowExposure.IsIntialized())
	        {Ret=RetVal.InvalidParameteres;return Ret;}
	        // Brightness is clamped to 0.5 through 1.0: 1.3 becomes 1.0, 0.2 becomes 0.5, and the
	        // default 0.55 passes unchanged. The clamp writes into Opts, so the passed object is
	        // changed.
	        if(Opts.Britness>1.0F)
	        	Opts.Britness=1.0F;
	        if(Opts.Britness<0.5F)
	        	Opts.Britness=0.5F;
	        return Ret;
	    }
	@Override
	  protected boolean SetInternalParam(BaseOptions InParam)
	  {
			HdrOptions Opts=(HdrOptions) InParam;
			// When Opts is this object, SetParameters has already swapped the exposures.
			if(!Opts.ClipLDRImages && Opts!=this)
			{
				bitmap_LowExposure=Opts.bitmap_HighExposure;
				bitmap_HighExposure= Opts.bitmap_LowExposure;
			}
			else
			{
				bitmap_LowExposure=Opts.bitmap_LowExposure;
				bitmap_HighExposure=Opts.bitmap_HighExposure;
			}
			// A false from either conversion returns false before bitmap, Britness and
			// ClipLDRImages are copied.
			if(bitmap_LowExposure.ConvertToMutable8888()==false)
			{
				return false;
			}
			if(bitmap_HighExposure.ConvertToMutable8888()==false)
			{
				return false;
			}
			// bitmap takes Opts' high-exposure field. When Opts is this and clipping is off, that
			// field holds the caller's low-exposure input, so this replaces the value set in
			// SetParameters.
			bitmap=Opts.bitmap_HighExposure;
			Britness=Opts.Britness;
			ClipLDRImages=Opts.ClipLDRImages;
				
	        return true;
	    }
	public RetVal SetParameters(HTBitmap inbitmap_LowExposure,HTBitmap inbitmap_HighExposure, boolean inClipLDRImages,float inBritness)
	{
		// With clipping off, the inputs are stored swapped: the high-exposure field gets the
		// low-exposure input.
		if(!inClipLDRImages)
		{
			bitmap_LowExposure=inbitmap_HighExposure;
			bitmap_HighExposure= inbitmap_LowExposure;
		}
		else
		{
			bitmap_LowExposure=inbitmap_LowExposure;
			bitmap_HighExposure=inbitmap_HighExposure;
		}
		this.ClipLDRImages=inClipLDRImages;
		this.Britness=inBritness;
		bitmap=inbitmap_HighExposure;
		return SetParameters(this);
	}  
	/**
	 * Exposures stay unset here; they are supplied only through SetParameters.
	 */
	public void SetRemoteServiceParam(boolean inClipLDRImages, float inBritness)
	{
		this.ClipLDRImages= inClipLDRImages;
		this.Britness=inBritness;
	}

		// to support IFace Parcalable functionality
	    public static final Parcelable.Creator<HdrOptions> CREATOR = new Parcelable.Creator<HdrOptions>() 
	    {
	        @Override
	        public HdrOptions createFromParcel(Parcel source) 
	        {
	        	return new HdrOptions(source);
	        }

			@Override
			public HdrOptions[] newArray(int size) {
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
			// Written in the order the Parcel constructor reads them; the bitmaps are not
			// parcelled.
			dest.writeInt(ClipLDRImages? 1 : 0);
			dest.writeFloat(Britness);
		}
		/**
		 * ParametrsNumber is not set to 4 here, since the no-argument constructor is not called.
		 */
		public HdrOptions(Parcel source)
		{
			ClipLDRImages=(source.readInt()!= 0);
			Britness=source.readFloat();
		}

}
