package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Single-bitmap filter whose int mode goes straight to the native heat call.
 */
public class Heat extends BaseIPFilter
{
	public class Flages extends BaseIPFilter.Flages
	{
		/**
		 * Mode values for the native heat call.
		 */
		public static final int a_1024 = 1024;
		public static final int a_128 = 128;
		public static final int a_256 = 256;
		public static final int a_512 = 512;
	}
	/**
	 * this helper function use to set parametrs in options object this need to used in case Ip Filter called as remote service 
	 * @param Flages
	 * @return class application need to send as argument for the run function
	 */
	public static BaseOptions GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions IPParams =new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=Heat.class.getName();
		return IPParams;
	}
	@Override
	protected RetVal InternaRun()
	{
		// Other code synchronizing on the same bitmap waits until the native call returns.
		synchronized (Params.bitmap)
		{
			Native2JavaInterface.J_HEAT(Params.bitmap,Params.FilterMode);
			return RetVal.Success;
		}
	}
	@Override
	public HTBitmap run(HTBitmap bitmp, int Flages)throws IPExceptions
	{
		// Forwards to the base run without changes.
		return super.run(bitmp,Flages);
	}
	public RetVal SetParameters(BaseIPOptions IPParam)
	{
		return Params.SetParameters(IPParam);
	}
}
