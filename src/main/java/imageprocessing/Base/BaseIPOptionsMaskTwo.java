/*
 * Holds the inputs for a filter that takes a source bitmap, one mask bitmap and two filter modes:
 * the base FilterMode plus FilterMode2. SetParameters stores the values and then runs the
 * inherited flow. CheckValidity requires both bitmaps to be initialized, and SetInternalParam
 * copies the values and converts the source bitmap, plus the mask when the boolean constructor
 * asked for it, to mutable 8888. Only the two modes and a mask resource identifier cross a Parcel,
 * so the bitmaps must be supplied again afterwards.
 */
package imageprocessing.Base;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class BaseIPOptionsMaskTwo extends BaseOptions implements Parcelable {
	
	public HTBitmap Mask;
	public int FilterMode2=0;
	public int mMasKResourceIdentifier;
	/**
	 * When true, a mask that cannot be converted to mutable 8888 makes the whole parameter set
	 * fail.
	 */
	private boolean Need8888Mask = false;
	
	public BaseIPOptionsMaskTwo()
	{
		super();	
		ParametrsNumber= 3;
	}
	
	@Override
	public void FreeParameters()
	{
		if (Mask != null)
			Mask.FreeHTBitmap();
	}	
		
	public BaseIPOptionsMaskTwo(boolean InNeed8888Mask) 
	{
		super();	
		ParametrsNumber= 3;
		 Need8888Mask = InNeed8888Mask;
	}
	
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{
		if (super.CheckValidity(IPParam) != RetVal.Success)
			return RetVal.InvalidParameteres;
		
		// The cast assumes IPParam is this class, and Mask must be set before this check.
		if (!((BaseIPOptionsMaskTwo)IPParam).Mask.IsIntialized())
				return RetVal.InvalidParameteres;
		
		return RetVal.Success;
	}
	
	/**
	 * FilterMode0 goes to FilterMode and FilterMode1 to FilterMode2. Failure leaves the new values
	 * stored but IsValidParam false.
	 */
	public RetVal SetParameters(HTBitmap Inbitmap,HTBitmap inMask,int FilterMode0,int FilterMode1)
	{
		bitmap = Inbitmap;
		Mask = inMask;
		FilterMode = FilterMode0;
		FilterMode2 =  FilterMode1;
	
		return SetParameters(this);
	}	
	
	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		if (!super.SetInternalParam(InParam))
			return false;
		
		// Reached only after the base has copied and converted the source bitmap.
		Mask =  ((BaseIPOptionsMaskTwo)InParam).Mask;
		FilterMode2 = ((BaseIPOptionsMaskTwo)InParam).FilterMode2;
		//We convert the mask to the 8888 format when requested
		 if (Need8888Mask)
		 {
			 // Returning false here surfaces from SetParameters as NotEnoughMemory.
			 if (!Mask.ConvertToMutable8888())
				 return false;
		 }
				
		return true;
	}
	
	/**
	 * Sets only the parcelled values; it does not validate or touch the bitmaps.
	 */
	public void SetRemoteServiceParam(int nFilterMode,int nFilterMode2, int MasKResourceIdentifier) {
		FilterMode = nFilterMode;
		FilterMode2 = nFilterMode2;
		mMasKResourceIdentifier = MasKResourceIdentifier;
	}
		
	// parcelling part
	   public BaseIPOptionsMaskTwo(Parcel source){
			ParametrsNumber= 3;
			// Must read in the order writeToParcel writes: FilterMode, FilterMode2, identifier.
			FilterMode = source.readInt();
			FilterMode2= 	source.readInt();
			mMasKResourceIdentifier = source.readInt();
		}

		public int describeContents(){
	        return 0;
	    }

		public void writeToParcel(Parcel dest, int ignored){
	    	dest.writeInt(FilterMode);
	    	dest.writeInt(FilterMode2);
	    	dest.writeInt(mMasKResourceIdentifier);

	    }

	    public static final Parcelable.Creator<BaseIPOptionsMaskTwo> CREATOR = new Parcelable.Creator<BaseIPOptionsMaskTwo>() {
	        public BaseIPOptionsMaskTwo createFromParcel(Parcel source) {
	            return new BaseIPOptionsMaskTwo(source);
	        }
	        public BaseIPOptionsMaskTwo[] newArray(int size) {
	            // CREATOR cannot build arrays of this type.
	            throw new UnsupportedOperationException();
	        }
	    };
}
