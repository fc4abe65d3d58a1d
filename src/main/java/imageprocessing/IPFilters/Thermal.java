/*
 * Hands a bitmap to native J_THERMAL. GetRemoteServiceOptions fills a BaseIPOptions with the flags
 * and this class's name, and InternaRun calls native code with Params.bitmap and Params.FilterMode
 * while synchronized on that bitmap.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Thermal extends BaseIPFilter
{

    public static BaseOptions GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions IPParams =new  BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName = Thermal.class.getName();
		return IPParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		// Params.bitmap must be set before this runs, because synchronizing on a null reference
		// throws NullPointerException.
		synchronized(Params.bitmap)
		{
			 Native2JavaInterface.J_THERMAL(Params.bitmap, Params.FilterMode);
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
