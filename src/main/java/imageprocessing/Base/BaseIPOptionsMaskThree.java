/*
 * Holds the inputs for a filter that takes a source bitmap, one mask bitmap and three filter
 * modes. FilterMode comes from the base; FilterMode2 and FilterMode3 are kept here. SetParameters
 * stores everything on this object and then runs the inherited validate-then-copy flow. Validation
 * requires both bitmaps to be initialized, and copying converts the mask to mutable 8888 only when
 * the boolean constructor requested it. The three modes and a mask resource identifier are the
 * only values carried through a Parcel; the bitmaps are not.
 */
package imageprocessing.Base;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class BaseIPOptionsMaskThree extends BaseOptions implements Parcelable {

	public HTBitmap Mask;
	/**
	 * Both start at 0 and are overwritten by SetParameters, SetRemoteServiceParam or the Parcel
	 * constructor.
	 */
	public int FilterMode2 = 0, FilterMode3 = 0;
	public int mMasKResourceIdentifier;
	private boolean Need8888Mask = false;

	public BaseIPOptionsMaskThree()
	{
		super();
		ParametrsNumber = 4;
	}

	@Override
	public void FreeParameters()
	{
		if (Mask != null)
			Mask.FreeHTBitmap();
	}

	public BaseIPOptionsMaskThree(boolean InNeed8888Mask)
	{
		super();
		ParametrsNumber = 4;
		Need8888Mask = InNeed8888Mask;
	}

	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		if (super.CheckValidity(IPParam) != RetVal.Success)
			return RetVal.InvalidParameteres;

		// The cast requires IPParam to be this class, and its Mask must already be set.
		if (!((BaseIPOptionsMaskThree) IPParam).Mask.IsIntialized())
			return RetVal.InvalidParameteres;

		return RetVal.Success;
	}

	/**
	 * The three ints map to FilterMode, FilterMode2 and FilterMode3 in that order. After storing
	 * them, the object validates itself; on failure the fields keep the new values but
	 * IsValidParam stays false.
	 */
	public RetVal SetParameters(HTBitmap Inbitmap, HTBitmap inMask, int inFilterMode0, int inFilterMode1, int inFilterMode2)
	{
		bitmap = Inbitmap;
		Mask = inMask;
		FilterMode = inFilterMode0;
		FilterMode2 = inFilterMode1;
		FilterMode3 = inFilterMode2;

		return SetParameters(this);
	}

	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		if (!super.SetInternalParam(InParam))
			return false;

		// Copied only after the base has accepted and converted the source bitmap, so a base
		// failure leaves the mask and extra modes unchanged.
		Mask = ((BaseIPOptionsMaskThree) InParam).Mask;
		FilterMode2 = ((BaseIPOptionsMaskThree) InParam).FilterMode2;
		FilterMode3 = ((BaseIPOptionsMaskThree) InParam).FilterMode3;
		//We convert the mask to the 8888 format when requested
		if (Need8888Mask)
		{
			// A conversion failure makes SetParameters return NotEnoughMemory.
			if (!Mask.ConvertToMutable8888())
				return false;
		}


		return true;
	}

	/**
	 * Sets only the values that are parcelled, leaving the bitmaps for a later SetParameters call.
	 */
	public void SetRemoteServiceParam(int nFilterMode, int nFilterMode2, int nFilterMode3, int MasKResourceIdentifier) {
		FilterMode = nFilterMode;
		FilterMode2 = nFilterMode2;
		FilterMode3 = nFilterMode3;
		mMasKResourceIdentifier = MasKResourceIdentifier;
	}


	// parcelling part
	   public BaseIPOptionsMaskThree(Parcel source){
			ParametrsNumber = 4;
			// The field order must match writeToParcel exactly: FilterMode, FilterMode2,
			// FilterMode3, identifier.
			FilterMode = source.readInt();
			FilterMode2= source.readInt();
			FilterMode3 = source.readInt();
			mMasKResourceIdentifier = source.readInt();
		}

		public int describeContents(){
	        return 0;
	    }

		public void writeToParcel(Parcel dest, int ignored){
	    	dest.writeInt(FilterMode);
	    	dest.writeInt(FilterMode2);
	    	dest.writeInt(FilterMode3);
	    	dest.writeInt(mMasKResourceIdentifier);

	    }

	    public static final Parcelable.Creator<BaseIPOptionsMaskThree> CREATOR = new Parcelable.Creator<BaseIPOptionsMaskThree>() {
	        public BaseIPOptionsMaskThree createFromParcel(Parcel source) {
	            return new BaseIPOptionsMaskThree(source);
	        }
	        public BaseIPOptionsMaskThree[] newArray(int size) {
	            // CREATOR cannot build arrays of this type.
	            throw new UnsupportedOperationException();
	        }
	    };

}
