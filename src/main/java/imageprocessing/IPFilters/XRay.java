/*
 * Calls native J_XRAY on a bitmap. GetRemoteServiceOptions packs the flags and this class's name
 * into a BaseIPOptions, and InternaRun passes Params.bitmap and Params.FilterMode to native code
 * while holding the bitmap's monitor.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class XRay extends BaseIPFilter
{

    public static BaseOptions GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions IPParams =new  BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName = XRay.class.getName();
		return IPParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			 Native2JavaInterface.J_XRAY(Params.bitmap, Params.FilterMode);
			 // Success comes back unconditionally, since no native status is read.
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
		
	}

}
