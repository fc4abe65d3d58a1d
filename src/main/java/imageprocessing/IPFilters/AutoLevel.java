/*
 * Applies the native auto-level adjustment to the filter's bitmap in place, while holding the
 * bitmap's lock, with FilterMode as its setting.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class AutoLevel extends BaseIPFilter {

	public class Flages extends BaseIPFilter.Flages {

		/**
		 * The Ops values are the settings this class names for FilterMode; Ops10 is the one used
		 * when no mode is given.
		 */
		public static final int Ops5 = 5;
		public static final int Ops10 = 10;
		public static final int Ops15 = 15;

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
		IPParams.IPFilterName = AutoLevel.class.getName();
		return IPParams;

	}

	@Override
	protected RetVal InternaRun() {

		synchronized (Params.bitmap) {
			// A mode of 0 is replaced by Ops10 and written back into Params, so the stored options
			// read 10 after the run.
			if (Params.FilterMode == 0)
				Params.FilterMode = AutoLevel.Flages.Ops10;
			Native2JavaInterface.J_AutoLevel(Params.bitmap, Params.FilterMode);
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
