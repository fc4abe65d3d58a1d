/*
 * Embosses the filter's bitmap in place through a native call, while holding the bitmap's lock.
 * Bitmaps over 512 × 3072 pixels are scaled down to about that area with the aspect ratio kept,
 * then embossed, then scaled back. If either resize fails, the run returns NotEnoughMemory.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Emboss extends BaseIPFilter {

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
		IPParams.IPFilterName = Emboss.class.getName();
		return IPParams;

	}

	@Override
	protected RetVal InternaRun() {

		synchronized (Params.bitmap) {
			int imageSize = Params.bitmap.Width * Params.bitmap.Hight;
			boolean IsResize = false;
			int OriWidth = Params.bitmap.Width;
			int OriHight = Params.bitmap.Hight;
			int MaxSize = 512 * 3072;
			// Large images are scaled down for the native call and restored
			// afterwards
			if (imageSize > MaxSize) {
				IsResize = true;
				// Example: 4096 × 1024 is 4,194,304 pixels. The ratio is 0.25, so the height is
				// (int) sqrt(393,216) = 627 and the width is 627 / 0.25 = 2508, giving 1,572,516
				// pixels, just under the limit.
				float AspectRatio = (float) OriHight / OriWidth;
				int NewHight = (int) Math.sqrt(MaxSize * AspectRatio);
				int NewWidth = (int) (NewHight / AspectRatio);

				if (Params.bitmap.Resize(NewWidth, NewHight, 0) != RetVal.Success)
					return RetVal.NotEnoughMemory;

			}
			Native2JavaInterface.J_Emboss(Params.bitmap, Params.FilterMode);
			// If restoring fails, the bitmap stays at the reduced size and the run reports
			// NotEnoughMemory.
			if (IsResize) {
				if (Params.bitmap.Resize(OriWidth, OriHight, 0) != RetVal.Success)
					return RetVal.NotEnoughMemory;

			}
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
