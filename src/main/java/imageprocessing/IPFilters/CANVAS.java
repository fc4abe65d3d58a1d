/*
 * Applies the native canvas effect to a bitmap, using a second mask bitmap and two integer modes.
 * The constructor replaces the base options with a two-flag mask options object, and run hands the
 * inputs to the base class. InternaRun then stretches the mask to the bitmap's size before the
 * native call.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMaskTwo;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class CANVAS extends BaseIPFilter {

	public class Flages extends BaseIPFilter.Flages {

		public static final int a_3 = 3;
		public static final int a_6 = 6;
		public static final int a_8 = 8;

	}

	/***
	 * Builds the options for running this Ip-Filter through the remote
	 * service.
	 * 
	 * @return the options holding the given flags, mask id and this filter's
	 *         name
	 */
	public static BaseOptions GetRemoteServiceOptions(int MaskID, int Flags0,
			int Flags1) {
		BaseIPOptionsMaskTwo IPParams = new BaseIPOptionsMaskTwo();
		// Note the argument order: the mask id goes last here, although it is the first parameter
		// of this method.
		IPParams.SetRemoteServiceParam(Flags0, Flags1, MaskID);
		IPParams.IPFilterName = CANVAS.class.getName();
		return IPParams;

	}

	/**
	 * Shared with the base class through Params, so Mask and FilterMode2 are read from this
	 * object.
	 */
	private BaseIPOptionsMaskTwo CanParams = new BaseIPOptionsMaskTwo(true);

	public CANVAS() {
		Params = CanParams;
		InitMemebers();
	}

	@Override
	public HTBitmap run(HTBitmap bitmp, HTBitmap Mask, int Flages, int Flages2)
			throws IPExceptions {
		return super.run(bitmp, Mask, Flages, Flages2);
	}

	@Override
	protected RetVal InternaRun() {

		synchronized (Params.bitmap) {
			synchronized (CanParams.Mask) {
				// The mask gets the bitmap's width and height, so the native call receives two
				// images of the same size; the bitmap is locked first, then the mask.
				CanParams.Mask.Resize(CanParams.bitmap.Width,
						CanParams.bitmap.Hight, 0);
				Native2JavaInterface.J_CANVAS(CanParams.bitmap,
						CanParams.Mask, Params.FilterMode,
						CanParams.FilterMode2, this);
			}
		}
		return RetVal.Success;
	}

	public RetVal SetParameters(BaseIPOptionsMaskTwo IPParam) {
		return Params.SetParameters(IPParam);
	}

}
