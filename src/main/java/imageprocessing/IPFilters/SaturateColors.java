/*
 * Runs a native effect over one bitmap with one integer mode, and the result stays in that bitmap.
 * GetRemoteServiceOptions packs the mode and this class's fully qualified name into a
 * BaseIPOptions. InternaRun substitutes a default for a zero mode and calls native code under the
 * bitmap's lock.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class SaturateColors extends BaseIPFilter
{
	public static BaseOptions  GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions	IPParams= new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=SaturateColors.class.getName();		
		return IPParams;		
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			// A zero mode becomes Ops2 and is stored back in Params, so later runs on this
			// instance pass 2 directly.
			if(Params.FilterMode==0)
				Params.FilterMode=Flages.Ops2;
			Native2JavaInterface.J_SATURATECOLORS(Params.bitmap, Params.FilterMode);
			return RetVal.Success;
		}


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
		public final static int Ops2				=	2;//Default
		public final static int Ops3				=	3;
		public final static int Ops4				=	4;
	}			        
}
