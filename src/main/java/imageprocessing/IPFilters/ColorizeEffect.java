/*
 * Colorizes a bitmap through a native call that takes the working bitmap, a second bitmap and a
 * mask, with the brush color carried in FilterMode. runEffect fills the generic many-parameter run
 * with the color and zeros. The base class stores the inputs in ColorizeParams, and InternaRun
 * checks them before the native call.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMany;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class ColorizeEffect extends BaseIPFilter {
	public class Flages extends BaseIPFilter.Flages {

	}

	/***
	 * Builds the options for running an Ip-Filter through the remote service.
	 * 
	 * @return the options holding the given mode and parameters
	 */
	public static BaseOptions GetRemoteServiceOptions(int inFilterMode0,
			float inparam1, float inparam2, float inparam3, float inparam4,
			float inparam5, float inparam6) {
		BaseIPOptionsMany IPParams = new BaseIPOptionsMany();
		IPParams.SetRemoteServiceParam(inFilterMode0, inparam1, inparam2,
				inparam3, inparam4, inparam5, inparam6);
		IPParams.IPFilterName = ColorizeEffect.class.getName();
		return IPParams;

	}

	/**
	 * Assigned to Params in the constructor, so the base class fills this object and InternaRun
	 * reads BitmapNative and Mask from it.
	 */
	private BaseIPOptionsMany ColorizeParams = new BaseIPOptionsMany();

	public ColorizeEffect() {
		Params = ColorizeParams;
		InitMemebers();
	}

	@Override
	public HTBitmap run(HTBitmap bitmp, HTBitmap BitmapNative, HTBitmap Mask,
			int inFilterMode0, float inparam1, float inparam2, float inparam3,
			float inparam4, float inparam5, float inparam6) throws IPExceptions {
		return super.run(bitmp, BitmapNative, Mask, inFilterMode0, inparam1,
				inparam2, inparam3, inparam4, inparam5, inparam6);
	}

	public HTBitmap runEffect(HTBitmap bitmp, HTBitmap BitmapNative,
			HTBitmap Mask, int PrushColor) throws IPExceptions {
		// The six float slots are zeroed; InternaRun reads only FilterMode, so they have no
		// effect.
		return run(bitmp, BitmapNative, Mask, PrushColor, 0, 0, 0, 0, 0, 0);
	}

	@Override
	protected RetVal InternaRun() {

		// Any null or uninitialized input stops the run with InvalidParameteres before the native
		// call. Unlike the single-bitmap filters, this method takes no locks on the bitmaps.
		if (ColorizeParams.bitmap == null || ColorizeParams.BitmapNative == null
				|| ColorizeParams.Mask == null)
			return RetVal.InvalidParameteres;
		int PrushColor;
		if (!ColorizeParams.bitmap.IsIntialized()) {
			return RetVal.InvalidParameteres;
		}
		if (!ColorizeParams.BitmapNative.IsIntialized()) {
			return RetVal.InvalidParameteres;
		}
		if (!ColorizeParams.Mask.IsIntialized()) {
			return RetVal.InvalidParameteres;
		}

		PrushColor = ColorizeParams.FilterMode;
		Native2JavaInterface.J_Colorizeit(ColorizeParams.bitmap, ColorizeParams.BitmapNative, ColorizeParams.Mask, PrushColor);
		return RetVal.Success;
	}

	public RetVal SetParameters(BaseIPOptionsMany IPParam) {
		return Params.SetParameters(IPParam);
	}

}
