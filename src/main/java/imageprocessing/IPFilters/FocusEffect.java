package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMany;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class FocusEffect extends BaseIPFilter
{
	private BaseIPOptionsMany FocusParams= new BaseIPOptionsMany();
	
	/**
	 * Strength 0, 1 and 2 give 2, 4 and 8. Any other value, including negatives, gives 16.
	 */
	public static int GetAmountFromStrength(int Stren)
	{
		if ( Stren == 0 )
			return 2;
		else if ( Stren == 1)
			return 4;
		else if ( Stren == 2)
			return 8;
		
		return 16;
	}
	
	/** In case you want to exe this filter in association with Parallel service Use this function to get initialized IPFilterParam*/
	public static BaseOptions GetRemoteServiceOptions(int inFilterMode0, 
			float inparam1, float inparam2, float inparam3, 
			float inparam4, float inparam5, float inparam6)
	{
		BaseIPOptionsMany Params = new BaseIPOptionsMany();
		Params.SetRemoteServiceParam(inFilterMode0,inparam1, inparam2, inparam3, inparam4, inparam5, inparam6);
		Params.IPFilterName = FocusEffect.class.getName();
		
		return Params;
	}
	
	public FocusEffect()
	{
		Params = FocusParams;
		InitMemebers();
	}

	/** 	Call this to apply GhostEffect IP Filter 
	 * @param   bitmp: input bitmap (can not be NULL)
	 * @param   BitmapNative: Android Mutable bitmap, will hold the result
	 * @param   Mask: input bitmap (can not be NULL)
	 * @param   inFilterMode0: effect amount
	 * @return  HTBitmap class if successful will contain the filtered image, you can get Android_Bitmap_Output by calling GetAndroidBitmap() function
	 * @throws  IPExceptions */
	public HTBitmap  run(HTBitmap bitmp, HTBitmap BitmapNative, HTBitmap Mask, int inFilterMode0, 
						float inparam1, float inparam2, float inparam3, float inparam4, float inparam5, float inparam6) throws IPExceptions 
	{
		return super.run(bitmp, BitmapNative , Mask, inFilterMode0, inparam1, inparam2, inparam3,
				inparam4, inparam5, inparam6);
	}

	/** 	Simple version of run() 
	 * @param   bitmp: input bitmap (can not be NULL)
	 * @param   BitmapNative: Android Mutable bitmap, will hold the result
	 * @param   Mask: input bitmap (can not be NULL)
	 * @param   amount: effect amount 
	 * @return  HTBitmap class if successful will contain the filtered image, you can get Android_Bitmap_Output by calling GetAndroidBitmap() function
	 * @throws  IPExceptions */	 
	public HTBitmap  runEffect(HTBitmap bitmp, HTBitmap BitmapNative, HTBitmap Mask, int amount) throws IPExceptions 
	{
		// The amount travels as the filter mode; InternaRun never reads the six float parameters.
		return run(bitmp, BitmapNative, Mask, amount, 0, 0, 0, 0, 0, 0);
	}
	
	@Override
	protected RetVal InternaRun() 
	{
		RetVal val;
		
		//Parameter check	
		if (FocusParams.bitmap==null || FocusParams.BitmapNative==null || FocusParams.Mask==null)
		{
			// All three bitmaps are required here, unlike GlassyEffect, where the mask may be
			// null.
			val = RetVal.InvalidParameteres;
			return val;
		}
			
		//check the bitmap
		if (!FocusParams.bitmap.IsIntialized())
		{
			val = RetVal.InvalidParameteres;
			return val;
		}
		if (!FocusParams.BitmapNative.IsIntialized())
		{
			val = RetVal.InvalidParameteres;
			return val;
		}
		if (!FocusParams.Mask.IsIntialized())
		{
			val = RetVal.InvalidParameteres;
			return val;
		}

		// FilterMode holds the amount, for example GetAmountFromStrength(2) = 8.
		int amount = FocusParams.FilterMode;
		
       //Call native code
		Native2JavaInterface.J_ApplyGhostEffect(FocusParams.bitmap, FocusParams.BitmapNative, FocusParams.Mask, amount, this);

		// Success is returned once the checks pass, since the native call gives no status here.
		return RetVal.Success;
	}
	
	public RetVal SetParameters(BaseIPOptionsMany IPParam)
	{
		return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{

	}
}
