package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMany;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class GlassyEffect extends BaseIPFilter
{
	private BaseIPOptionsMany GlassyParams= new BaseIPOptionsMany();
	
	/**
	 * Higher strength means lower turbulence: 3 gives 0.5, 2 gives 2, 1 gives 4, and any other
	 * value, including 0, gives 8.
	 */
	public static float GetTurbulenceFromStrength(int Stren)
	{
		if ( Stren == 3 )
			return 0.5f;
		else if ( Stren == 2)
			return 2;
		else if ( Stren == 1)
			return 4;
		
		return 8;
	}
	
	/**
	 * This pairs with GetTurbulenceFromStrength using the same strength: 3 gives 10, 2 gives 40, 1
	 * gives 80, and anything else gives 160.
	 */
	public static float GetxyScaleFromStrength(int Stren)
	{
		if ( Stren == 3 )
			return 10;
		else if ( Stren == 2)
			return 40;
		else if ( Stren == 1)
			return 80;
		
		return 160;
	}
	
	/** In case you want to exe this filter in association with Parallel service Use this function to get initialized IPFilterParam*/
	public static BaseOptions GetRemoteServiceOptions(int inFilterMode0, 
			float inparam1, float inparam2, float inparam3, 
			float inparam4, float inparam5, float inparam6)
	{
		BaseIPOptionsMany Params = new BaseIPOptionsMany();
		Params.SetRemoteServiceParam(inFilterMode0,inparam1, inparam2, inparam3, inparam4, inparam5, inparam6);
		Params.IPFilterName = GlassyEffect.class.getName();
		
		return Params;
	}
	
	public GlassyEffect()
	{
		Params = GlassyParams;
		InitMemebers();
	}

	/** 	Call this to apply Glassy IP Filter 
	 * @param   bitmp: input bitmap (can not be NULL)
	 * @param   BitmapNative: Android Mutable bitmap, will hold the result
	 * @param   Mask: optional mask bitmap (may be NULL)
	 * @param   inparam1: turbulence value
	 * @param   inparam2: xyScale value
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
	 * @param   Mask: optional mask bitmap (may be NULL)
	 * @param   turbulence: turbulence value
	 * @param   xyScale: xyScale value 
	 * @return  HTBitmap class if successful will contain the filtered image, you can get Android_Bitmap_Output by calling GetAndroidBitmap() function
	 * @throws  IPExceptions */	 
	public HTBitmap  runEffect(HTBitmap bitmp, HTBitmap BitmapNative, HTBitmap Mask, float turbulence, float xyScale) throws IPExceptions 
	{
		// FilterMode is fixed at 0. Turbulence and xyScale travel in param1 and param2, the only
		// parameters InternaRun reads.
		return run(bitmp, BitmapNative, Mask, 0, turbulence, xyScale, 0, 0, 0, 0);
	}
	

	@Override
	protected RetVal InternaRun() 
	{
		RetVal val;
		
		//Parameter check
		if ( GlassyParams.bitmap==null || GlassyParams.BitmapNative==null)
		{
			// The mask is not checked here because it is optional.
			val = RetVal.InvalidParameteres;
			return val;
		}
			
		//check the bitmap
		if (!GlassyParams.bitmap.IsIntialized())
		{
			val = RetVal.InvalidParameteres;
			return val;
		}
		if (!GlassyParams.BitmapNative.IsIntialized())
		{
			val = RetVal.InvalidParameteres;
			return val;
		}

		float turbulence = GlassyParams.param1;
		float xyScale = GlassyParams.param2;

        //Call native code
		if ( GlassyParams.Mask == null )
		{
			// A null mask selects the unmasked native path. A non-null mask must be initialized,
			// or the result is InvalidParameteres.
			Native2JavaInterface.J_Glassy(GlassyParams.bitmap, GlassyParams.BitmapNative, 
					 turbulence, xyScale, this);
		}
		else
		{
			if (!GlassyParams.Mask.IsIntialized())
			{
				val = RetVal.InvalidParameteres;
				return val;
			}
			Native2JavaInterface.J_GlassyMask(GlassyParams.bitmap, GlassyParams.BitmapNative, GlassyParams.Mask, 
					turbulence, xyScale, 0, this);
		}
		
	    val = RetVal.Success;
	    
	    return val;
	}
	
	public RetVal SetParameters(BaseIPOptionsMany IPParam)
	{
			return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{

	}
}
