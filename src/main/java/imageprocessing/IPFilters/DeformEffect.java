package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMany;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Deform filter that warps the source using a native bitmap and a mask. Turbulence and scale come
 * from param1 and param2.
 */
public class DeformEffect extends BaseIPFilter {

	public class Flages extends BaseIPFilter.Flages {

	}

	private BaseIPOptionsMany DeformParams = new BaseIPOptionsMany();

	/**
	 * Get the waving effect strengh ----> the turbulance (1,4,16,32)
	 * 
	 * @param Stren
	 *            0 --> 3
	 * @return the turbulence for the given strength
	 */
	public static float GetTurbulenceFromStrength(int Stren) {
		// Strength 3 gives 1, 2 gives 4 and 1 gives 16. A strength of 0, or any other value, falls
		// through to 32.
		return Stren == 3 ? 1.0f : (Stren == 2 ? 4.0f
				: (Stren == 1 ? 16.0f : 32.0f));
	}

	/**
	 * Get the waving effect strengh -----> the scale in (20,50,100,200)
	 * 
	 * @param Stren
	 *            0 --> 3
	 * @return the xy scale for the given strength
	 */
	public static float GetxyScaleFromStrength(int Stren) {

		// Strength 3 gives 20, 2 gives 50 and 1 gives 100. A strength of 0, or any other value,
		// gives 200, so a higher strength means a smaller scale.
		return Stren == 3 ? 20.0f : (Stren == 2 ? 50.0f : (Stren == 1 ? 100.0f
				: 200.0f));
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
		IPParams.IPFilterName = DeformEffect.class.getName();
		return IPParams;

	}

	public DeformEffect() {
		Params = DeformParams;
		InitMemebers();
	}

	@Override
	public HTBitmap run(HTBitmap bitmp, HTBitmap BitmapNative, HTBitmap Mask,
			int inFilterMode0, float inparam1, float inparam2, float inparam3,
			float inparam4, float inparam5, float inparam6) throws IPExceptions {
		return super.run(bitmp, BitmapNative, Mask, inFilterMode0, inparam1,
				inparam2, inparam3, inparam4, inparam5, inparam6);
	}

	@Override
	protected RetVal InternaRun() {

		// Each bitmap must be non-null and initialized, or InvalidParameteres is returned before
		// any native work.
		if (DeformParams.bitmap == null || DeformParams.BitmapNative == null
				|| DeformParams.Mask == null)
			return RetVal.InvalidParameteres;
		float turbulence;
		float xyScale;
		if (!DeformParams.bitmap.IsIntialized()) {
			return RetVal.InvalidParameteres;
		}
		if (!DeformParams.BitmapNative.IsIntialized()) {
			return RetVal.InvalidParameteres;
		}
		if (!DeformParams.Mask.IsIntialized()) {
			return RetVal.InvalidParameteres;
		}

		turbulence = DeformParams.param1;
		xyScale = DeformParams.param2;
		Native2JavaInterface.J_GlassyMask(DeformParams.bitmap,
				DeformParams.BitmapNative, DeformParams.Mask, turbulence,
				xyScale, 1, this);
		return RetVal.Success;
	}

	/**
	 * 
	 * @param bitmp
	 * @param BitmapNative
	 * @param Mask
	 * @param turbulence
	 *            see GetTurbulenceFromStrength
	 * @param xyScale
	 *            see GetxyScaleFromStrength
	 * @return the processed bitmap
	 * @throws IPExceptions
	 */
	public HTBitmap runEffect(HTBitmap bitmp, HTBitmap BitmapNative,
			HTBitmap Mask, float turbulence, float xyScale) throws IPExceptions {
		// Turbulence and scale are stored as param1 and param2, where InternaRun reads them. The
		// filter mode and the remaining parameters are 0.
		return run(bitmp, BitmapNative, Mask, 0, turbulence, xyScale, 0, 0, 0,
				0);
	}

	public RetVal SetParameters(BaseIPOptionsMany IPParam) {
		return Params.SetParameters(IPParam);
	}

}
