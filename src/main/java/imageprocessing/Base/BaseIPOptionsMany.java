/*
 * Holds a fixed set of inputs: the input bitmap, a second bitmap, a mask, a filter mode and six
 * floats. SetParameters and SetInternalParam copy bitmap references without cloning, and
 * FreeParameters releases nothing, so the bitmaps stay owned by whoever passed them in. Only
 * FilterMode and the six floats cross a parcel, so the bitmaps are absent on an object rebuilt
 * from one.
 */
package imageprocessing.Base;

import android.os.Parcel;
import android.os.Parcelable;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

public class BaseIPOptionsMany extends BaseOptions implements Parcelable 
{
	public HTBitmap Mask;	
	public HTBitmap BitmapNative;	
	
	public float param1;
	public float param2;
	public float param3;
	public float param4;
	public float param5;
    public float param6;
	
	public BaseIPOptionsMany()
	{

		ParametrsNumber=10;
		BitmapNative=null;
		Mask=null;

		param1=0;
		param2=0;
		param3=0;
		param4=0;
		param5=0;
		param6=0;
			   

	}
	@Override
	public void FreeParameters()
	{
		




	}

	/**
	 * Adds no check beyond the base class; any base result other than Success becomes
	 * InvalidParameteres.
	 */
	@Override
	protected RetVal CheckValidity(BaseOptions IPParam)
	{		
		if (super.CheckValidity(IPParam)!=RetVal.Success ) return RetVal.InvalidParameteres;
		return RetVal.Success;


	}  
	public RetVal SetParameters(  HTBitmap Inbitmap ,HTBitmap inBitmapNative, HTBitmap inMask,int inFilterMode0,float inparam1,float inparam2,float inparam3,float inparam4,float inparam5,float inparam6)
	{		
		bitmap=Inbitmap;
		BitmapNative=inBitmapNative;
		Mask=inMask;		
		FilterMode=inFilterMode0;
		param1=inparam1;
		param2=inparam2;
		param3=inparam3;
		param4=inparam4;
		param5=inparam5;
		param6=inparam6;
	
		return SetParameters(this);		
	}
	/**
	 * Copies references and values from InParam, which must be a BaseIPOptionsMany for the casts
	 * to succeed.
	 */
	@Override
	protected boolean SetInternalParam(BaseOptions InParam)
	{
		if (!super.SetInternalParam(InParam)) return false;	
		Mask=((BaseIPOptionsMany)InParam).Mask;
		BitmapNative=((BaseIPOptionsMany)InParam).BitmapNative;
		
		param1=((BaseIPOptionsMany)InParam).param1;
		param2=((BaseIPOptionsMany)InParam).param2;
		param3=((BaseIPOptionsMany)InParam).param3;
		param4=((BaseIPOptionsMany)InParam).param4;
		param5=((BaseIPOptionsMany)InParam).param5;
		param6=((BaseIPOptionsMany)InParam).param6;
		return true;
	}
	/**
	 * Sets only the parcelled fields; bitmap, BitmapNative and Mask are left unchanged.
	 */
	public void SetRemoteServiceParam( int inFilterMode0,float inparam1,float inparam2,float inparam3,float inparam4,float inparam5,float inparam6)
	{
		FilterMode=inFilterMode0;
		param1=inparam1;
		param2=inparam2;
		param3=inparam3;
		param4=inparam4;
		param5=inparam5;
		param6=inparam6;
	
		
		
		
	}
	@Override
	public int describeContents()
 {
  return 0;
 }

	/**
	 * The field order here must match the reads in the Parcel constructor: one int, then param1 to
	 * param6.
	 */
	@Override
	public void writeToParcel(Parcel dest, int ignored)
	{

		dest.writeInt(FilterMode );
		dest.writeFloat(param1 );
		dest.writeFloat(param2 );
		dest.writeFloat(param3 );
		dest.writeFloat(param4 );
		dest.writeFloat(param5 );
		dest.writeFloat(param6 );
		

	}


	
	public static final Parcelable.Creator<BaseIPOptionsMany> CREATOR = new Parcelable.Creator<BaseIPOptionsMany>() 
	{
		@Override
		public BaseIPOptionsMany createFromParcel(Parcel source)
		{
			return new BaseIPOptionsMany(source);
		}

		@Override
		public BaseIPOptionsMany[] newArray(int size) 
		{
			throw new UnsupportedOperationException();
		}
	};

	/**
	 * Mirrors writeToParcel; Mask and BitmapNative stay null.
	 */
	public BaseIPOptionsMany(Parcel source) 
	{


		ParametrsNumber=10;
		FilterMode= source.readInt();
		param1	=source.readFloat();
		param2	=source.readFloat();	
		param3	=source.readFloat();
		param4	=source.readFloat();
		param5	=source.readFloat();	
		param6	=source.readFloat();		


	}


}
