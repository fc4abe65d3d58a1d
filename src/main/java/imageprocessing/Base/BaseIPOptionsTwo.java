/*
 * Holds the inputs for a filter that takes one source bitmap and two filter modes, with no mask.
 * It plugs into the validate-then-copy flow of SetParameters but adds no checks of its own, so
 * only the source bitmap is validated. Both modes, and nothing else, are carried through a Parcel.
 */
package imageprocessing.Base;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class BaseIPOptionsTwo extends BaseOptions implements Parcelable {
	
	public int FilterMode2;

	public BaseIPOptionsTwo()
	{
		super();	
		ParametrsNumber= 2;
		FilterMode2 = 0;
	}
	
	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		// FilterMode2 is copied before the base runs, so it is updated even when the base's bitmap
		// conversion then fails.
		FilterMode2 = ((BaseIPOptionsTwo)InParam).FilterMode2;
		return super.SetInternalParam(InParam);
	}
	
	public RetVal SetParameters(HTBitmap Inbitmap,int Flages0,int Flages1)
	{
		bitmap = Inbitmap;
		FilterMode = Flages0;
		FilterMode2 =  Flages1;
	
		// Validates this object against itself; a failure leaves the new values stored and
		// IsValidParam false.
		return SetParameters(this);
	}	
	
	@Override
	public void FreeParameters()
	{
		//No parameters have to be freed
	}

	public void SetRemoteServiceParam(int Flages0,int Flages1) {
		FilterMode = Flages0;
		FilterMode2 = Flages1;
	}
	
	 public BaseIPOptionsTwo(Parcel source){
			ParametrsNumber= 2;
			// Reads in the same order writeToParcel writes: FilterMode, then FilterMode2.
			FilterMode = source.readInt();
			FilterMode2= 	source.readInt();
		}

	    public int describeContents(){
	        return 0;
	    }

	    public void writeToParcel(Parcel dest, int ignored){
	    	dest.writeInt(FilterMode);
	    	dest.writeInt(FilterMode2);
	    }

	    public static final Parcelable.Creator<BaseIPOptionsTwo> CREATOR = new Parcelable.Creator<BaseIPOptionsTwo>() {
	        public BaseIPOptionsTwo createFromParcel(Parcel source) {
	            return new BaseIPOptionsTwo(source);
	        }
	        public BaseIPOptionsTwo[] newArray(int size) {
	            throw new UnsupportedOperationException();
	        }
	    };
}
