/*
 * Runs a native effect over one bitmap with one integer mode, and the result stays in that same
 * bitmap. GetRemoteServiceOptions packs the mode and this class's fully qualified name into a
 * BaseIPOptions. InternaRun passes Params.bitmap and Params.FilterMode to native code under the
 * bitmap's lock and reports Success without checking the call.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class MOTIONBLUR extends BaseIPFilter
{
	public static BaseOptions  GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions	IPParams= new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=MOTIONBLUR.class.getName();		
		return IPParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			Native2JavaInterface.J_MOTIONBLUR( Params.bitmap,Params.FilterMode);
		}
		return RetVal.Success;
	}
	
	@Override
	public HTBitmap run(HTBitmap bitmp,int Flages) throws IPExceptions
	{
		return super.run(bitmp, Flages);
	}
	
	public RetVal   SetParameters(BaseIPOptions IPParam)
	{
		return Params.SetParameters(IPParam) ;
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
	}			        
}
