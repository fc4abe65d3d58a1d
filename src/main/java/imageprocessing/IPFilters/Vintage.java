/*
 * Routes a bitmap through native J_VINTAGE. GetRemoteServiceOptions stores the flags and class
 * name in a BaseIPOptions, and InternaRun passes Params.bitmap and Params.FilterMode to native
 * code while holding the bitmap's lock.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Vintage extends BaseIPFilter
{

    public static BaseOptions GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions IPParams =new  BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName = Vintage.class.getName();
		return IPParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			 Native2JavaInterface.J_VINTAGE(Params.bitmap, Params.FilterMode);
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
		 * Mode values 0 to 4 for the flags argument. InternaRun forwards Params.FilterMode to
		 * J_VINTAGE without checking its range.
		 */
		public final static int a_0 = 0;
		public final static int a_1 = 1;
		public final static int a_2 = 2;
		public final static int a_3    = 3;
		public final static int a_4        = 4;
	}

}
