package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Blur filter. Its native call receives this filter object along with the bitmap and mode.
 */
public class BlurBitmap extends BaseIPFilter {

	public class Flages extends BaseIPFilter.Flages {

	}

	/***
	 * Builds the options for running this Ip-Filter through the remote
	 * service.
	 * 
	 * @return the options holding the given flags and this filter's name
	 */
	public static BaseOptions GetRemoteServiceOptions(int Flages) {
		BaseIPOptions IPParams = new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName = BlurBitmap.class.getName();
		return IPParams;

	}

	@Override
	protected RetVal InternaRun() {

		// Locks the bitmap for the in-place native call. FilterMode is passed unchanged, and a
		// mode of 0 is not replaced here.
		synchronized (Params.bitmap) {
			Native2JavaInterface.J_BlurBitmap(Params.bitmap, Params.FilterMode,
					this);
		}
		return RetVal.Success;
	}

	@Override
	public HTBitmap run(HTBitmap bitmp, int Flages) throws IPExceptions {
		return super.run(bitmp, Flages);
	}

	public RetVal SetParameters(BaseIPOptions IPParam) {
		return Params.SetParameters(IPParam);
	}

}
