/*
 * Runs a native effect over one bitmap with two integer modes, held in a BaseIPOptionsTwo that the
 * constructor makes the inherited Params. run(bitmp,Flages1,Flages2) loads the bitmap and both
 * values, throws IPExceptions after FreeInputParameters when they are rejected, and then calls the
 * inherited run(). InternaRun fills in zero modes and calls native code under the bitmap's lock.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsTwo;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class RoundedFrame extends BaseIPFilter
{
	public static BaseOptions  GetRemoteServiceOptions(int Flages1,int Flages2)
	{
		BaseIPOptionsTwo	IPParams= new BaseIPOptionsTwo();
		IPParams.SetRemoteServiceParam(Flages1,Flages2);
		IPParams.IPFilterName=RoundedFrame.class.getName();		
		return IPParams;		
	}
		
	private    BaseIPOptionsTwo RoundedParams=new BaseIPOptionsTwo();
	
	public     RoundedFrame()
	{
		super.Params=RoundedParams;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
	
			// Each mode falls back to its default independently when zero. The default is stored
			// in RoundedParams for later runs.
			if(RoundedParams.FilterMode==0)
				RoundedParams.FilterMode=Flages.nFactor3;
			if(RoundedParams.FilterMode2==0)
				RoundedParams.FilterMode2=0x00FFFFFF;
			
			
			Native2JavaInterface.J_ROUNDEDFRAME(Params.bitmap,RoundedParams.FilterMode, RoundedParams.FilterMode2);	
			
			return RetVal.Success;
		}
	}
	
	public HTBitmap run(HTBitmap bitmp,int Flages1,int Flages2) throws IPExceptions
	{	
		if(RoundedParams.SetParameters(bitmp,Flages1,Flages2) !=RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}

		return	run();	
	}
	
	public RetVal   SetParameters(BaseIPOptionsTwo IPParam)
	{
		return Params.SetParameters(IPParam) ;
	}
	
	
	/**
	 * Values for FilterMode; only nFactor3 is referenced in this class.
	 */
	public class Flages extends BaseIPFilter.Flages
	{
		//RoundedFrame Specific Flages.
		public static final int nFactor2=20;
		/**
		 * Used as the default for FilterMode when it is zero.
		 */
		public static final int nFactor3=35;
		public static final int nFactor5=50;
	}		
	
}
