/*
 * Holds an input bitmap plus variable-length arrays of mask bitmaps, ints, floats and booleans.
 * Setters copy each array with clone, which copies references only, so the mask HTBitmap objects
 * stay shared with the caller. A null or empty argument leaves the previous array in place. Across
 * a parcel, masks travel as int resource identifiers set by SetRemoteServiceParam, never as
 * bitmaps. The four counts are written first and tell the reader which arrays follow, so
 * writeToParcel and the Parcel constructor must keep the same order.
 */
package imageprocessing.Base;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class BaseIPOptionsDynamic extends BaseOptions implements Parcelable
{

	public BaseIPOptionsDynamic()
	{
		Masks= null;
		IntFlags =null; 
		FloatFlags=null;
		BooleanFlags=null;			
		mMasKResourceIdentifier=null;
				
		mMasksNums = 0;
		mIntFlagsNums = 0 ;
	    mFloatFlagsNums=0 ;
		mBooleanFlagsNums=0;
		Need8888Masks=false;			
		
	}
	/**
	 * With InNeed8888Mask true, SetInternalParam calls ConvertToMutable8888 on each copied mask.
	 */
	public BaseIPOptionsDynamic( boolean InNeed8888Mask)
	{
		Masks= null;
		IntFlags =null; 
		FloatFlags=null;
		BooleanFlags=null;			
		mMasKResourceIdentifier=null;
				
		mMasksNums = 0 ;
		mIntFlagsNums = 0 ;
	    mFloatFlagsNums=0 ;
		mBooleanFlagsNums=0;
		Need8888Masks=InNeed8888Mask;	
		
	}
	/**
	 * Frees every non-null mask and nulls its slot. Because the array was cloned shallowly, these
	 * are the same HTBitmap objects the caller passed in. Flag arrays are left as they are.
	 */
	@Override
	public void FreeParameters()
	{
		if (Masks==null) return;
		for (int i=0;i<Masks.length;i++)
		{
			if (Masks[i]!=null)
				Masks[i].FreeHTBitmap();
			Masks[i]= null;
		}
		
	}

	/**
	 * After the base check passes, each mask must report IsIntialized. A null Masks array passes
	 * with no mask checks.
	 */
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{		
		if (super.CheckValidity(IPParam)==RetVal.Success) 
		{
			HTBitmap[] InMasks=((BaseIPOptionsDynamic)IPParam).Masks;
			for (int i=0;InMasks!=null&&i<InMasks.length;i++)
			{
				if (!InMasks[i].IsIntialized()) return RetVal.InvalidParameteres;
			}

			return RetVal.Success;
		}
		return RetVal.InvalidParameteres;
	}  
	/**
	 * Stores the bitmap and copies of the nonempty arrays, then returns the result of the base
	 * class's SetParameters(this).
	 */
	public RetVal SetParameters(  HTBitmap Inbitmap ,
			HTBitmap[] inMask,int[] InInt, float[] InFloat , boolean[] InBoolean)
	{		
		bitmap=Inbitmap;
		if (inMask!=null&&inMask.length!=0) 
		{
			Masks=inMask.clone();
			mMasksNums = Masks.length;			
		}
		if (InInt!= null &&InInt.length != 0 )
        {	
        	IntFlags= InInt.clone(); 
			mIntFlagsNums = IntFlags.length;
			
		}
		if (InFloat!= null && InFloat.length!= 0)
        { 
        	FloatFlags  = InFloat.clone();
			mFloatFlagsNums = FloatFlags.length;
			 
		}		
		if (InBoolean!= null && InBoolean.length != 0)
        {		
			BooleanFlags=InBoolean.clone();	
			mBooleanFlagsNums = BooleanFlags.length;			
			 
		}
		return SetParameters(this);		
	}
	
	
	/**
	 * Copies from InParam into this object. When Need8888Masks is set and a conversion fails, it
	 * returns false at once: the int, float and boolean arrays are left uncopied, and earlier
	 * masks stay converted in place on the shared objects.
	 */
	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		if (!super.SetInternalParam(InParam)) return false;
		if(((BaseIPOptionsDynamic)InParam).Masks!=null&&((BaseIPOptionsDynamic)InParam).Masks.length!=0)
		{
			Masks = (((BaseIPOptionsDynamic)InParam).Masks).clone();
			mMasksNums = Masks.length;
			if (Need8888Masks)
			{
				for (int i=0;i<Masks.length;i++)
				{				
					boolean ConvRes=Masks[i].ConvertToMutable8888();
					if (!ConvRes)return ConvRes;
				}	
			}
		}
		if(((BaseIPOptionsDynamic)InParam).IntFlags!=null&&((BaseIPOptionsDynamic)InParam).IntFlags.length!=0)
		{
			IntFlags = (((BaseIPOptionsDynamic)InParam).IntFlags ).clone();
			mIntFlagsNums = IntFlags.length;
		}
		if(((BaseIPOptionsDynamic)InParam).FloatFlags!=null&&((BaseIPOptionsDynamic)InParam).FloatFlags.length!=0)
		{
			FloatFlags= (((BaseIPOptionsDynamic)InParam).FloatFlags ).clone();
			mFloatFlagsNums = FloatFlags.length;
		}
		if(((BaseIPOptionsDynamic)InParam).BooleanFlags!=null&&((BaseIPOptionsDynamic)InParam).BooleanFlags.length!=0)
		{
			BooleanFlags = (((BaseIPOptionsDynamic)InParam).BooleanFlags ).clone();
			mBooleanFlagsNums = BooleanFlags.length;
		}
		return true;
	}
	/**
	 * Fills only the fields that are parcelled. Masks are given as resource identifiers, and Masks
	 * itself is not touched.
	 */
	public void SetRemoteServiceParam( int[] InRInt, float[] InRFloat , boolean[] InRBoolean,int[] MasKResourceIdentifier)
	{
		
		if (MasKResourceIdentifier!=null&&MasKResourceIdentifier.length!=0) 
		{
			mMasKResourceIdentifier=MasKResourceIdentifier.clone();
			mMasksNums = mMasKResourceIdentifier.length;
			 
		}
		if (InRInt!= null &&InRInt.length != 0 )
        {	
        	IntFlags= InRInt.clone(); 
			mIntFlagsNums = IntFlags.length;
			
		}
		if (InRFloat!= null && InRFloat.length!= 0)
        { 
        	FloatFlags  = InRFloat.clone();
			mFloatFlagsNums = FloatFlags.length;
			 
		}		
		if (InRBoolean!= null && InRBoolean.length != 0)
        {		
			BooleanFlags=InRBoolean.clone();	
			mBooleanFlagsNums = BooleanFlags.length;			
			 
		}		
			
		
		
	}
	public HTBitmap[] Masks=null ;     
	public int[] IntFlags=null;     
	public float[] FloatFlags=null;     
	public boolean[] BooleanFlags=null;   
	
	public int[] mMasKResourceIdentifier=null;
	
	/**
	 * These counts mirror the array lengths, and writeToParcel recomputes them before writing.
	 */
	private int mMasksNums=0;
	private int mIntFlagsNums =0;
    private int mFloatFlagsNums=0 ;
	private int mBooleanFlagsNums=0;
	private boolean Need8888Masks=false;	
	@Override
	public int describeContents()
	{	
		return 0;
	}	
	@Override
	public void writeToParcel(Parcel dest, int ignored)
	{
		// The mask count comes from the resource identifiers, not from Masks, so bitmaps set by
		// SetParameters never enter the parcel.
		mMasksNums=(mMasKResourceIdentifier!=null)?mMasKResourceIdentifier.length:0;
		if (IntFlags!=null) mIntFlagsNums=IntFlags.length;
		if (FloatFlags!=null) mFloatFlagsNums=FloatFlags.length;
		if (BooleanFlags!=null) mBooleanFlagsNums=BooleanFlags.length;
		
		dest.writeInt(mMasksNums );	
		dest.writeInt(mIntFlagsNums  );
		dest.writeInt(mFloatFlagsNums );
		dest.writeInt(mBooleanFlagsNums );
		
		// writeIntArray and writeFloatArray add their own length prefix, which the matching read
		// calls consume.
		if (mMasksNums != 0)dest.writeIntArray(mMasKResourceIdentifier);
        if (mIntFlagsNums != 0) dest.writeIntArray( IntFlags);
        if (mFloatFlagsNums != 0) dest.writeFloatArray(FloatFlags);
        if (mBooleanFlagsNums != 0)
        {
        	// booleans are written one int each, without a length prefix
        	for (int i=0;i<mBooleanFlagsNums;i++)
        	{
        		if (BooleanFlags[i]) dest.writeInt(1);
        		else dest.writeInt(0);
        	}
        	
        }	
		
	}
	public static final Parcelable.Creator<BaseIPOptionsDynamic> CREATOR = new Parcelable.Creator<BaseIPOptionsDynamic>() 
    {
		@Override
		public BaseIPOptionsDynamic createFromParcel(Parcel source)
		{
			return new BaseIPOptionsDynamic(source);
		}
	
		@Override
		public BaseIPOptionsDynamic[] newArray(int size) 
		{
		throw new UnsupportedOperationException();
		}
	};
	public BaseIPOptionsDynamic(Parcel source) 
	{
		
		Masks= null;
		IntFlags =null; 
		FloatFlags=null;
		BooleanFlags=null;		
		mMasKResourceIdentifier=null;
				
		mMasksNums = source.readInt();
		mIntFlagsNums = source.readInt();
	    mFloatFlagsNums=source.readInt ();
		mBooleanFlagsNums= source.readInt();	
		
		// Arrays are read in the order they were written, and only when their count is nonzero.
		// For example, counts 0,2,0,1 read an int array of two and then one boolean int.
		if (mMasksNums!= 0)
        {
        	mMasKResourceIdentifier=new int[mMasksNums];
        	source.readIntArray(mMasKResourceIdentifier  );
        	
        }     
        if (mIntFlagsNums != 0)
        {
        	this.IntFlags=new int[mIntFlagsNums ];
        	source.readIntArray(this.IntFlags );        	
        }
        if (mFloatFlagsNums != 0)
        {	
        	this.FloatFlags=new float[mFloatFlagsNums];
        	source.readFloatArray(this.FloatFlags);
        }	
                
	
		if (mBooleanFlagsNums != 0)
        {
			int [] BooleanInts=new int[mBooleanFlagsNums];
			for (int i=0;i<mBooleanFlagsNums;i++)
				BooleanInts[i]=source.readInt();
			BooleanFlags=new boolean[mBooleanFlagsNums];
			for (int i=0;i<mBooleanFlagsNums;i++)
			{
				// Only 1 maps to true, matching the 1 or 0 written by writeToParcel.
				if (BooleanInts[i]==1)
				BooleanFlags[i]=true;
				else
					BooleanFlags[i]=false;
			}
			
			
        }         
	
	}
    



}
