/*
 * Holds the inputs for a filter that takes one source bitmap, one mask bitmap and one filter mode.
 * Callers fill them through SetParameters, which runs the inherited flow: CheckValidity requires
 * both bitmaps to be initialized, then SetInternalParam copies the values in and converts them to
 * mutable 8888. The mask is converted only when the boolean constructor asked for it. Only
 * FilterMode and the mask resource identifier travel through a Parcel, so an instance rebuilt from
 * a Parcel has null bitmaps until SetParameters is called.
 */
package imageprocessing.Base;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class BaseIPOptionsMask extends BaseOptions implements Parcelable {

	public HTBitmap Mask;
	public int mMasKResourceIdentifier;
	/**
	 * Set only by the boolean constructor; when true, SetInternalParam must convert the mask to
	 * mutable 8888 or the whole set fails.
	 */
	private boolean Need8888Mask = false;

	public BaseIPOptionsMask()
	{
		super();
		ParametrsNumber = 3;
	}

	@Override
	public void FreeParameters()
	{
		if (Mask != null)
			Mask.FreeHTBitmap();
	}

	public BaseIPOptionsMask(boolean InNeed8888Mask)
	{
		super();
		ParametrsNumber = 3;
		Need8888Mask = InNeed8888Mask;
	}

	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		if (super.CheckValidity(IPParam) != RetVal.Success)
			return RetVal.InvalidParameteres;

		// The cast requires IPParam to be this class, and Mask must be set before this check runs.
		if (!((BaseIPOptionsMask) IPParam).Mask.IsIntialized())
			return RetVal.InvalidParameteres;

		return RetVal.Success;
	}

	/**
	 * Writes into this object's own fields and then validates itself. If validation fails, the new
	 * values stay stored but IsValidParam remains false.
	 */
	public RetVal SetParameters(HTBitmap Inbitmap, HTBitmap inMask, int Flages)
	{
		bitmap = Inbitmap;
		Mask = inMask;
		FilterMode = Flages;

		return SetParameters(this);
	}

	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		if (!super.SetInternalParam(InParam))
			return false;

		// Runs only after the base has copied and converted the source bitmap, so a failed bitmap
		// conversion leaves Mask unchanged.
		Mask = ((BaseIPOptionsMask) InParam).Mask;

		//We convert the mask to the 8888 format when requested
		if (Need8888Mask)
		{
			// A false return here is reported by SetParameters as NotEnoughMemory.
			if (!Mask.ConvertToMutable8888())
				return false;
		}

		return true;
	}

	/**
	 * Fills only the values that are parcelled; it leaves the bitmaps and IsValidParam untouched.
	 */
	public void SetRemoteServiceParam(int nFilterMode, int MasKResourceIdentifier) {
		FilterMode = nFilterMode;
		mMasKResourceIdentifier = MasKResourceIdentifier;
	}

	//	 parcelling part
	public BaseIPOptionsMask(Parcel source){
		ParametrsNumber = 3;
		// Reads in the same order writeToParcel writes (FilterMode, then identifier); changing one
		// order requires changing the other.
		FilterMode = source.readInt();
		mMasKResourceIdentifier = source.readInt();
	}

	public int describeContents(){
		return 0;
	}

	public void writeToParcel(Parcel dest, int ignored){
		dest.writeInt(FilterMode);
		dest.writeInt(mMasKResourceIdentifier);
	}

	public static final Parcelable.Creator<BaseIPOptionsMask> CREATOR = new Parcelable.Creator<BaseIPOptionsMask>() {
		public BaseIPOptionsMask createFromParcel(Parcel source) {
			return new BaseIPOptionsMask(source);
		}
		public BaseIPOptionsMask[] newArray(int size) {
			// Arrays of this type cannot be created through CREATOR.
			throw new UnsupportedOperationException();
		}
	};

}
