package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Dreamy extends BaseIPFilter {

	public class Flages extends BaseIPFilter.Flages {

		public static final int A2 = 16;
		public static final int A3 = 32;
		public static final int A4 = 64;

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
		IPParams.IPFilterName = Dreamy.class.getName();
		return IPParams;

	}

	@Override
	protected RetVal InternaRun() {

		synchronized (Params.bitmap) {
			// A mode of 0 means unset and becomes A2. This also keeps the division below from
			// dividing by zero.
			if (Params.FilterMode == 0)
				Params.FilterMode = Dreamy.Flages.A2;

			// The shorter side of the source
			int MinSize = Math.min(Params.bitmap.Width, Params.bitmap.Hight);
			int pos = MinSize / Params.FilterMode;

			// Largest power of two not above pos, but at least 2
			int needed = 1;
			// Stops at the first power of two above pos. For example, a short side of 1000 with A2
			// gives pos 62, the loop ends at 64, and halving yields 32.
			for (needed = 1; needed <= pos; needed *= 2)
				;
			// When pos is 0 the loop ends at 1, halving gives 0, and the floor of 2 applies.
			needed = Math.max(needed / 2, 2);
			Native2JavaInterface.J_DREAMY(Params.bitmap, needed);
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
