package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Single-bitmap filter whose int mode goes straight to the native invert call.
 */
public class Invert extends BaseIPFilter
{
	/**
	 * this helper function use to set parametrs in options object this need to used in case Ip Filter called as remote service 
	 * @param Flages filter mode
	 * @return class application need to send as argument for the run function
	 */
	public static BaseOptions GetRemoteServiceOptions(int Flages)
	{

		BaseIPOptions IPParams =new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=Invert.class.getName();
		return IPParams;
	}
	public class Flages extends  BaseIPFilter.Flages
	{

	}
	@Override
	protected RetVal InternaRun()
	{
		// Holds the bitmap's lock for the native call, so other code synchronizing on it waits.
		synchronized (Params.bitmap)
		{
			Native2JavaInterface.J_INVERT(Params.bitmap,Params.FilterMode);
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
