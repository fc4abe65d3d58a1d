package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMany;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Filter that passes a bitmap, its native counterpart and a mask to the native gray effect. The
 * first int parameter carries the mask inversion value.
 */
public class GrayEffect extends BaseIPFilter
{
	//Basic Functionality
	private BaseIPOptionsMany GrayEffectParams=new BaseIPOptionsMany();
	public class Flages extends BaseIPFilter.Flages
	{
	}
	/**
	 * this helper function use to set parametrs in options object this need to used in case Ip Filter called as remote service
	 *
	 * @param inFilterMode0              filter mode
	 * @param inparam1                   1th filter parameter
	 * @param inparam2                   2nd filter parameter
	 * @param inparam3                   3rd filter parameter
	 * @param inparam4                   4th filter parameter
	 * @param inparam5                   5th filter parameter
	 * @param inparam6                   6th filter parameter
	 * @return class application need to send as argument for the run function
	 */
	public static BaseOptions GetRemoteServiceOptions(int inFilterMode0, float inparam1, float inparam2, float inparam3,float inparam4, float inparam5, float inparam6)
	{
		BaseIPOptionsMany IPParams =new BaseIPOptionsMany();
		IPParams.SetRemoteServiceParam(inFilterMode0,inparam1,inparam2,inparam3,inparam4,inparam5,inparam6);
		IPParams.IPFilterName=GrayEffect.class.getName();
		return  IPParams;
	}
	public GrayEffect()
	{
		// Params must point at the same options object that InternaRun reads, so values set
		// through the base class are seen here.
		Params=GrayEffectParams;
		InitMemebers();
	}
	@Override
	public HTBitmap run(HTBitmap bitmp,HTBitmap BitmapNative,HTBitmap Mask, int inFilterMode0, float inparam1, float inparam2, float inparam3,
			float inparam4, float inparam5, float inparam6) throws IPExceptions
	{
		return super.run(bitmp,BitmapNative,Mask,inFilterMode0, inparam1, inparam2, inparam3, inparam4, inparam5, inparam6);
	}
	/**
	 * Shortcut that takes only the mask inversion value and passes all six float parameters as
	 * zero.
	 */
	public HTBitmap runEffect(HTBitmap bitmp,HTBitmap BitmapNative, HTBitmap Mask,int invertmask) throws IPExceptions
	{
		return run(bitmp,BitmapNative,Mask,invertmask,0.0F,0.0F,0.0F,0.0F,0.0F,0.0F);
	}
	@Override
	protected RetVal InternaRun()
	{
		RetVal Ret=RetVal.Success;
		// All three bitmaps are required. Any null or uninitialized one returns InvalidParameteres
		// before the native call.
		if((GrayEffectParams.bitmap==null)||(GrayEffectParams.BitmapNative==null)||(GrayEffectParams.Mask==null))
		{
			Ret=RetVal.InvalidParameteres;
			return Ret;
		}
		if(!GrayEffectParams.bitmap.IsIntialized())
		{Ret=RetVal.InvalidParameteres;return Ret;}
		if(!GrayEffectParams.BitmapNative.IsIntialized())
		{Ret=RetVal.InvalidParameteres;return Ret;}
		if(!GrayEffectParams.Mask.IsIntialized())
		{Ret=RetVal.InvalidParameteres;return Ret;}
		// The filter mode slot carries the invert-mask value.
		int invertmask=GrayEffectParams.FilterMode;
		Native2JavaInterface.J_MakeUnmarkedGray(GrayEffectParams.bitmap,GrayEffectParams.BitmapNative,GrayEffectParams.Mask,invertmask);
		return Ret;
	}
	public RetVal SetParameters(BaseIPOptionsMany IPParam)
	{
		return Params.SetParameters(IPParam);
	}
}
