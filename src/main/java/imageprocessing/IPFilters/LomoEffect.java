/*
 * Runs a native effect over one bitmap, chosen by one integer mode. GetRemoteServiceOptions packs
 * the mode and this class's fully qualified name into a BaseIPOptions. InternaRun hands
 * Params.bitmap and Params.FilterMode to native code.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class LomoEffect extends BaseIPFilter
{
	public static BaseOptions  GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions	IPParams= new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=LomoEffect.class.getName();		
		return IPParams;		
	}	
	
	@Override
	protected RetVal InternaRun()
	{
		// Native code writes into the bitmap itself, so the lock is held for the call. The call's
		// outcome is not checked, and Success is returned.
		synchronized(Params.bitmap)
		{
			Native2JavaInterface.J_LOMOEFFECT(	Params.bitmap,
												Params.FilterMode);
		}
		return RetVal.Success;
	}
	
	@Override
	public HTBitmap run(HTBitmap bitmp	,
			            int Flages	) throws IPExceptions

	{
		return super.run(bitmp, Flages);
	}
	
	public RetVal   SetParameters(BaseIPOptions IPParam)
	{
		return Params.SetParameters(IPParam) ;
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
		/**
		 * Mode values 0 through 6 for FilterMode.
		 */
		public final static int a_0=0;
		public final static int a_1=1;
		public final static int a_2=2;
		public final static int a_3=3;
		public final static int a_4=4;
		public final static int a_5=5;
		public final static int a_6=6;		
	}			        
}
