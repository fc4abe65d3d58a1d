/*
 * Wraps one native pass over a single bitmap. Static GetRemoteServiceOptions builds a
 * BaseIPOptions carrying the mode flags and this class's name, and InternaRun sends Params.bitmap
 * and Params.FilterMode to J_Sharpenp with the bitmap locked.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Sharpenp extends BaseIPFilter
{

    public static BaseOptions GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions IPParams =new  BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName = Sharpenp.class.getName();
		return IPParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			Native2JavaInterface.J_Sharpenp(Params.bitmap, Params.FilterMode);
			// The result is always Success, because nothing from the native call is inspected.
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
