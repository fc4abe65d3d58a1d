/*
 * Passes a bitmap, a second BitmapNative and an optional mask to native routines, along with a
 * centre, an angle and a zoom. runEffect packs these values into param1 to param4 of a
 * BaseIPOptionsMany, which the constructor makes the shared Params. InternaRun checks that both
 * bitmaps exist and are initialised, then calls J_BluredZoom when no mask is set or
 * J_BluredZoomMask when one is. Bad input yields InvalidParameteres rather than an exception.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMany;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class ZoomRotateEffect extends BaseIPFilter
{
	private BaseIPOptionsMany ZoomParams = new BaseIPOptionsMany();
	
	public static float GetzoomFromStrength(int Stren)
	{
		// Strengths 3, 2 and 1 map to 0.05, 0.1 and 0.2, and any other value, including 0 or a
		// negative one, gives 0.4. GetrotateFromStrength uses the same table.
		return (Stren == 3 ? 0.05f : Stren ==2 ? 0.1f : Stren ==1 ? 0.2f : 0.4f);
	}
	
	public static float GetrotateFromStrength(int Stren)
	{
		return (Stren == 3 ? 0.05f : Stren ==2 ? 0.1f : Stren ==1 ? 0.2f : 0.4f);
	}
	
	public static BaseOptions GetRemoteServiceOptions(
			int inFilterMode0, float inparam1, float inparam2,
			float inparam3, float inparam4,float inparam5, float inparam6) 
	{
		BaseIPOptionsMany IPParams =new  BaseIPOptionsMany();
		
		IPParams.SetRemoteServiceParam(inFilterMode0,inparam1,inparam2,inparam3,inparam4,inparam5,inparam6);
		IPParams.IPFilterName = ZoomRotateEffect.class.getName();
		return IPParams;
	}
	
	public ZoomRotateEffect()
	{
		Params = ZoomParams;
		InitMemebers();
	}
	
	public HTBitmap run(HTBitmap bitmp, HTBitmap BitmapNative,HTBitmap Mask, 
			int inFilterMode0,
			float inparam1,float inparam2,
			float inparam3,float inparam4,
			float inparam5,float inparam6) throws IPExceptions
	{
		return super.run(bitmp,BitmapNative,Mask,inFilterMode0,inparam1,inparam2,inparam3,inparam4,inparam5,inparam6);
	}
	
	// param1/param2 carry the center, param3 the rotate angle and param4 the zoom
	public HTBitmap runEffect(HTBitmap bitmp, HTBitmap BitmapNative,HTBitmap Mask,
			float cx,float cy,float rotateangle,float zoom) throws IPExceptions
	{
		return run(bitmp,BitmapNative,Mask,0,cx,cy,rotateangle,zoom,0f,0f);
	}
	
	@Override
	protected RetVal InternaRun()
	{
		RetVal Ret;
		// The checks run in order, so a null bitmap or BitmapNative is rejected before
		// IsIntialized is called on it.
		if(ZoomParams.bitmap== null || ZoomParams.BitmapNative == null)
		{
			Ret =RetVal.InvalidParameteres;
		}
		else if(ZoomParams.bitmap.IsIntialized() == false)
		{
			Ret =RetVal.InvalidParameteres;
		}
		else if(ZoomParams.BitmapNative.IsIntialized() == false)
		{
			Ret =RetVal.InvalidParameteres;
		}
		else
		{
			float cx = ZoomParams.param1;
			float cy = ZoomParams.param2;
			float RotateAngle = ZoomParams.param3;
			float zoom = ZoomParams.param4;
		if(ZoomParams.Mask == null)
				{
					 Native2JavaInterface.J_BluredZoom(ZoomParams.bitmap,ZoomParams.BitmapNative,cx,cy,RotateAngle,zoom,this);
					 Ret = RetVal.Success ;
				}
				else
				{
					if(ZoomParams.Mask.IsIntialized() == false)
					{
						Ret= RetVal.InvalidParameteres;
					}
					else
					{
					 // The masked path takes no cx or cy, so param1 and param2 only matter when
					 // Mask is null; this filter object is passed to both native calls.
					 Native2JavaInterface.J_BluredZoomMask(ZoomParams.bitmap,ZoomParams.BitmapNative,ZoomParams.Mask,RotateAngle,zoom,this);
					 Ret = RetVal.Success ;
					}
				}
	}
			return Ret;
	}
	
	
	
	public RetVal SetParameters( BaseIPOptionsMany IPParam)
	{
		return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
		
	}

}
