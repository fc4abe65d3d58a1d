/*
 * Applies the native J_SWAPCOLORS routine to a bitmap, selected by a mode value.
 * GetRemoteServiceOptions records the flags and this class's name, and InternaRun passes
 * Params.bitmap and Params.FilterMode to native code under the bitmap's lock.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class SwapColors extends BaseIPFilter
{

    public static BaseOptions GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions IPParams =new  BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName = SwapColors.class.getName();
		return IPParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			 Native2JavaInterface.J_SWAPCOLORS(Params.bitmap, Params.FilterMode);
			 return RetVal.Success;
		}
	}
	
	public HTBitmap run(HTBitmap bitmp, int Flages) throws IPExceptions
	{
		return super.run(bitmp,Flages);
	}
	
	public RetVal SetParameters( BaseIPOptions IPParam)
	{
		return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
		/**
		 * Mode values 0, 1 and 2. InternaRun forwards Params.FilterMode unchanged, so whatever
		 * value it holds reaches the native call as is.
		 */
		public final static int nSwap0        = 0;
		public final static int nSwap1        = 1;
		public final static int nSwap2        = 2;
	}

}
