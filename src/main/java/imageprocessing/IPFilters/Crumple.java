/*
 * Applies the native crumple effect to a bitmap using a mask image. The constructor makes
 * CrumParams the base options, and run passes bitmap, mask and mode to the base class. InternaRun
 * locks the bitmap, then the mask, fits the mask to the bitmap's size and converts it to mutable
 * 8888 before the native call.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Crumple extends BaseIPFilter {
	private BaseIPOptionsMask CrumParams = new BaseIPOptionsMask(false);

	public class Flages extends BaseIPFilter.Flages {

	}

	/***
	 * Builds the options for running this Ip-Filter through the remote
	 * service.
	 * 
	 * @return the options holding the given flags, mask id and this filter's
	 *         name
	 */
	public static BaseOptions GetRemoteServiceOptions(int MaskID, int Flages) {
		BaseIPOptionsMask IPParams = new BaseIPOptionsMask();
		// The flags come before the mask id here, the reverse of this method's parameter order.
		IPParams.SetRemoteServiceParam(Flages, MaskID);
		IPParams.IPFilterName = Crumple.class.getName();
		return IPParams;

	}

	public Crumple() {
		Params = CrumParams;
		InitMemebers();
	}

	@Override
	public HTBitmap run(HTBitmap bitmp, HTBitmap Mask, int Flages)
			throws IPExceptions {
		return super.run(bitmp, Mask, Flages);
	}

	@Override
	protected RetVal InternaRun() {
		synchronized (CrumParams.bitmap) {
			synchronized (CrumParams.Mask) {
				// If either preparation step fails, the run returns NotEnoughMemory before the
				// native call, so the effect is never applied to the bitmap.
				if (CrumParams.Mask.Resize(CrumParams.bitmap.Width,
						CrumParams.bitmap.Hight, 0) != RetVal.Success)
					return RetVal.NotEnoughMemory;
				if (!CrumParams.Mask.ConvertToMutable8888())
					return RetVal.NotEnoughMemory;
				Native2JavaInterface.J_CRUMPLE(CrumParams.bitmap,
						CrumParams.Mask, Params.FilterMode);
			}
		}
		return RetVal.Success;
	}

	public RetVal SetParameters(BaseIPOptionsMask IPParam) {
		return Params.SetParameters(IPParam);
	}

}
