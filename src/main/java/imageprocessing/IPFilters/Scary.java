/*
 * Passes a bitmap to native J_SCARY. GetRemoteServiceOptions packs a mode and this class's name
 * into a BaseIPOptions, and InternaRun hands Params.bitmap and Params.FilterMode to native code
 * while holding the bitmap's lock.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Scary extends BaseIPFilter
{
    public static BaseOptions GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions IPParams =new  BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName = Scary.class.getName();
		return IPParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		// Threads that also synchronize on this bitmap object wait until the native call has
		// finished with it.
		synchronized(Params.bitmap)
		{
			 Native2JavaInterface.J_SCARY(Params.bitmap,Params.FilterMode);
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
