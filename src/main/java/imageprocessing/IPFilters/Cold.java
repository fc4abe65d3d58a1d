/*
 * Applies the native cold tone to the filter's bitmap in place, while holding the bitmap's lock,
 * and passes FilterMode unchanged.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Cold extends BaseIPFilter {

	public class Flages extends BaseIPFilter.Flages {

		/**
		 * Named values for FilterMode. InternaRun substitutes no default here, so a mode of 0
		 * reaches the native call as 0.
		 */
		public static final int a_1024 = 1024;
		public static final int a_128 = 128;
		public static final int a_256 = 256;
		public static final int a_512 = 512;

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
		IPParams.IPFilterName = Cold.class.getName();
		return IPParams;

	}

	@Override
	protected RetVal InternaRun() {

		synchronized (Params.bitmap) {
			// The native result is not inspected; the run reports Success once the call returns.
			Native2JavaInterface.J_COLD(Params.bitmap, Params.FilterMode);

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
