package imageprocessing.IPFilters;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

/**
 * Class holds input parameters, checks their validity No interface
 * 
 *
 */
public class AdvancedHDROptions extends BaseOptions implements Parcelable
{
	/**
	 * Low Exposure Image
	 */
	public HTBitmap bitmap_LowExposure;

	/**
	 * High Exposure Image
	 */
	public HTBitmap bitmap_HighExposure;

	/**
	 * If clipping should be done
	 */
	public boolean DoClipping;

	/**
	 * Clip limit to constrain contrast enhancement
	 */
	public float fclipLimit;
	/**
	 * Size of intensity-level distribution
	 */
	public int x;
	/**
	 * Uniform distribution(P=1), Rayleigh distribution ( p=2, The greater the p
	 * , the greater the contrast  ), Exponential distribution (p=3, u c is the
	 * mean )
	 */
	public int distribution;
	/**
	 * The adjustment of the illumination component, default is 0.95
	 */
	public float alpha;
	/**
	 * divide into how many blocks
	 */
	public int RowDiv;
	public int ColDiv;
	/**
	 * 
	 * Parcelable code for inter process copying
	 */
	public static final Parcelable.Creator<AdvancedHDROptions> CREATOR = new Parcelable.Creator<AdvancedHDROptions>()
	{
		@Override
		public AdvancedHDROptions createFromParcel(Parcel source)
		{
			return new AdvancedHDROptions(source);
		}

		@Override
		public AdvancedHDROptions[] newArray(int size)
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
	public AdvancedHDROptions()
	{
		ParametrsNumber = 10;
		IsValidParam = false;
		FilterMode = 0;
		bitmap = null;
		bitmap = null;
		bitmap_LowExposure = null;
		bitmap_HighExposure = null;
		DoClipping = true;
		fclipLimit = 0.002f;
		x = 128;
		distribution = 1;
		alpha = 0.95f;
		RowDiv = 3;
		ColDiv = 3;
	}

	/**
	 * Freeing all the objects attached to this parameters
	 */
	@Override
	public void FreeParameters()
	{
		// Frees whichever exposure is not the output bitmap and nulls that field. The bitmap
		// referenced by bitmap survives.
		if (bitmap == bitmap_HighExposure)
		{
			if (bitmap_LowExposure != null)
			{
				bitmap_LowExposure.FreeHTBitmap();
			}
			bitmap_LowExposure = null;
		}
		else
		{
			if (bitmap_HighExposure != null)
			{
				bitmap_HighExposure.FreeHTBitmap();
			}
			bitmap_HighExposure = null;
		}
	}

	/*
	 * Checks the parameters and clamps them to their ranges
	 */
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		// Clamping below writes into the passed-in object, so the caller's values change.
		AdvancedHDROptions Opts = (AdvancedHDROptions) IPParam;
		// help for caller **************************
		if (!Opts.bitmap_HighExposure.IsIntialized())
		{
			return RetVal.InvalidParameteres;
		}
		if (!Opts.bitmap_LowExposure.IsIntialized())
		{
			return RetVal.InvalidParameteres;
		}
		// Method Range
		if (Opts.distribution != 1 && Opts.distribution != 2
				&& Opts.distribution != 3)
		{
			// Any distribution outside 1..3 falls back to 1.
			Opts.distribution = 1;
		}
		// fclipLimit is clamped to [0.000001, 1] and x to [1, 256], e.g. x = 300 becomes 256.
		if (Opts.fclipLimit > 1.0f)
		{
			Opts.fclipLimit = 1.0f;
		}
		if (Opts.fclipLimit < 0.000001f)
		{
			Opts.fclipLimit = 0.000001f;
		}
		if (Opts.x < 1)
		{
			Opts.x = 1;
		}
		if (Opts.x > 256)
		{
			Opts.x = 256;
		}

		// alpha is clamped to [0, 1]; RowDiv and ColDiv must be at least 1, with no upper bound.
		if (Opts.alpha < 0)
		{
			Opts.alpha = 0;
		}
		if (Opts.alpha > 1)
		{
			Opts.alpha = 1;
		}

		if (Opts.RowDiv < 1)
		{
			Opts.RowDiv = 1;
		}
		if (Opts.ColDiv < 1)
		{
			Opts.ColDiv = 1;
		}
		return RetVal.Success;
	}

	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{

		AdvancedHDROptions Opts = (AdvancedHDROptions) InParam;
		
		// When DoClipping is false, the two inputs trade places: the low-exposure field receives
		// the high-exposure input, and the reverse. When Opts is this object, SetParameters has
		// already placed them.
		if (Opts.DoClipping == false && Opts != this)
		{
			bitmap_LowExposure = Opts.bitmap_HighExposure;
			bitmap_HighExposure = Opts.bitmap_LowExposure;
		}
		else
		{
			bitmap_LowExposure = Opts.bitmap_LowExposure;
			bitmap_HighExposure = Opts.bitmap_HighExposure;
		}
		// Both exposures must convert to mutable 8888. On failure it returns false before any
		// numeric field is copied.
		if( (!bitmap_LowExposure.ConvertToMutable8888()) || (!bitmap_HighExposure.ConvertToMutable8888()))
		{
			return false;
		}
		// When Opts is this object, as SetParameters passes it, this is the high-exposure field
		// that SetParameters placed.
		bitmap = Opts.bitmap_HighExposure;
		DoClipping = Opts.DoClipping;
		fclipLimit = Opts.fclipLimit;
		x = Opts.x;
		distribution = Opts.distribution;
		alpha = Opts.alpha;
		RowDiv = Opts.RowDiv;
		ColDiv = Opts.ColDiv;
		return true;
	}

	public RetVal SetParameters(HTBitmap inbitmap_LowExposure,
			HTBitmap inbitmap_HighExposure, boolean InDoClipping,
			float InfclipLimit, int Inx, int Indistribution, float Inalpha,
			int InRowDiv, int InColDiv)
	{
		if (InDoClipping == false)
		{
			bitmap_LowExposure = inbitmap_HighExposure;
			bitmap_HighExposure = inbitmap_LowExposure;
		}
		else
		{
			bitmap_LowExposure = inbitmap_LowExposure;
			bitmap_HighExposure = inbitmap_HighExposure;
		}
		// The output bitmap is the high-exposure argument as passed, regardless of the swap above.
		bitmap = inbitmap_HighExposure;
		DoClipping = InDoClipping;
		fclipLimit = InfclipLimit;
		x = Inx;
		distribution = Indistribution;
		alpha = Inalpha;
		RowDiv = InRowDiv;
		ColDiv = InColDiv;

		// Passes this object itself, so checks and clamping act on these fields.
		return SetParameters(this);
	}

	public void SetRemoteServiceParam(boolean InDoClipping,
			float InfclipLimit, int Inx, int Indistribution, float Inalpha,
			int InRowDiv, int InColDiv)
	{

		DoClipping = InDoClipping;
		fclipLimit = InfclipLimit;
		x = Inx;
		distribution = Indistribution;
		alpha = Inalpha;
		RowDiv = InRowDiv;
		ColDiv = InColDiv;
	}

	public AdvancedHDROptions(Parcel source)
	{
		// DoClipping crosses the parcel as an int, 1 or 0. The read order must match
		// writeToParcel; the bitmaps and FilterMode are not parcelled.
		DoClipping = ((source.readInt() == 0) ? (false) : (true));
		fclipLimit = source.readFloat();
		x = source.readInt();
		distribution = source.readInt();
		alpha = source.readFloat();
		RowDiv = source.readInt();
		ColDiv = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int ignored)
	{
		// The write order must stay in step with the Parcel constructor.
		dest.writeInt(DoClipping ? 1 : 0);
		dest.writeFloat(fclipLimit);
		dest.writeInt(x);
		dest.writeInt(distribution);
		dest.writeFloat(alpha);
		dest.writeInt(RowDiv);
		dest.writeInt(ColDiv);
	}
}
