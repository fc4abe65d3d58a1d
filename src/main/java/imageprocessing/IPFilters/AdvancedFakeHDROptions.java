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
public class AdvancedFakeHDROptions extends BaseOptions implements Parcelable
{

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
	public static final Parcelable.Creator<AdvancedFakeHDROptions> CREATOR = new Parcelable.Creator<AdvancedFakeHDROptions>()
	{
		@Override
		public AdvancedFakeHDROptions createFromParcel(Parcel source)
		{
			return new AdvancedFakeHDROptions(source);
		}

		@Override
		public AdvancedFakeHDROptions[] newArray(int size)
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
	public AdvancedFakeHDROptions()
	{
		ParametrsNumber = 10;
		IsValidParam = false;
		FilterMode = 0;
		bitmap = null;
		bitmap = null;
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

	}

	/*
	 * Checks the parameters and clamps them to their ranges
	 */
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		// Clamping below writes into the passed-in object, so the caller's values change.
		AdvancedFakeHDROptions Opts = (AdvancedFakeHDROptions) IPParam;
		// help for caller **************************
		if (!Opts.bitmap.IsIntialized())
		{
			return RetVal.InvalidParameteres;
		}

		// Method Range
		if (Opts.distribution != 1 && Opts.distribution != 2
				&& Opts.distribution != 3)
		{
			// Any distribution outside 1..3 falls back to 1, e.g. 0 or 4 gives 1.
			Opts.distribution = 1;
		}
		// fclipLimit is clamped to [0.000001, 1]: 1.5 becomes 1.0 and 0 becomes 0.000001.
		if (Opts.fclipLimit > 1.0f)
		{
			Opts.fclipLimit = 1.0f;
		}
		if (Opts.fclipLimit < 0.000001f)
		{
			Opts.fclipLimit = 0.000001f;
		}
		// x is clamped to [1, 256], e.g. 300 becomes 256 and 0 becomes 1.
		if (Opts.x < 1)
		{
			Opts.x = 1;
		}
		if (Opts.x > 256)
		{
			Opts.x = 256;
		}

		// alpha is clamped to [0, 1].
		if (Opts.alpha < 0)
		{
			Opts.alpha = 0;
		}
		if (Opts.alpha > 1)
		{
			Opts.alpha = 1;
		}

		// RowDiv and ColDiv must be at least 1, e.g. 0 becomes 1; there is no upper bound.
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

		AdvancedFakeHDROptions Opts = (AdvancedFakeHDROptions) InParam;
		
		
		bitmap = Opts.bitmap;
		// The bitmap is converted before any numeric field is copied. On failure it returns false
		// and the numeric fields keep their previous values.
		if(!bitmap.ConvertToMutable8888())
		{
			return false;
		}
		fclipLimit = Opts.fclipLimit;
		x = Opts.x;
		distribution = Opts.distribution;
		alpha = Opts.alpha;
		RowDiv = Opts.RowDiv;
		ColDiv = Opts.ColDiv;
		return true;
	}

	public RetVal SetParameters(HTBitmap inbitmap, float InfclipLimit, int Inx,
			int Indistribution, float Inalpha, int InRowDiv, int InColDiv)
	{

		bitmap = inbitmap;
		fclipLimit = InfclipLimit;
		x = Inx;
		distribution = Indistribution;
		alpha = Inalpha;
		RowDiv = InRowDiv;
		ColDiv = InColDiv;

		// Passes this object itself, so validity checks and clamping act on these fields.
		return SetParameters(this);
	}

	public void SetRemoteServiceParam(float InfclipLimit, int Inx,
			int Indistribution, float Inalpha, int InRowDiv, int InColDiv)
	{

		fclipLimit = InfclipLimit;
		x = Inx;
		distribution = Indistribution;
		alpha = Inalpha;
		RowDiv = InRowDiv;
		ColDiv = InColDiv;
	}

	public AdvancedFakeHDROptions(Parcel source)
	{

		// The read order must match writeToParcel: fclipLimit, x, distribution, alpha, RowDiv,
		// ColDiv. The bitmap and FilterMode are not parcelled.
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
		dest.writeFloat(fclipLimit);
		dest.writeInt(x);
		dest.writeInt(distribution);
		dest.writeFloat(alpha);
		dest.writeInt(RowDiv);
		dest.writeInt(ColDiv);
	}
}
