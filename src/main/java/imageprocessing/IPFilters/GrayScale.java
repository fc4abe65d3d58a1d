package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class GrayScale extends BaseIPFilter
{
	public class Flages extends BaseIPFilter.Flages
	{
		/**
		 * Mode values passed to the native grayscale call.
		 */
		public static final int ARGB=1;
		public static final int Integer=2;
		
		
	}
	private GrayScaleOptions GrayParams =new GrayScaleOptions();
	/**
	 * this helper function use to set parametrs in options object this need to used in case Ip Filter called as remote service 
	 * @param inReturnAsInt 
	 * @param Flages 
	 * @return class application need to send as argument for the run function
	 */
	public static BaseOptions GetRemoteServiceOptions(boolean inReturnAsInt ,int Flages)
	{
		GrayScaleOptions IPParams =new GrayScaleOptions();
		IPParams.SetRemoteServiceParam(inReturnAsInt,Flages);
		IPParams.IPFilterName=GrayScale.class.getName();
		return IPParams;
	}
	public GrayScale()
	{
		// Binds the base Params to this filter's own options, so run and InternaRun share one
		// object.
		Params=GrayParams;
	}
	@Override
	protected RetVal InternaRun()
	{
		// Holds the bitmap's lock for the native call, so other code synchronizing on the same
		// bitmap waits.
		synchronized (GrayParams.bitmap)
		{
			Native2JavaInterface.J_grayscale(GrayParams.bitmap,GrayParams.ReturnAsInt,Params.FilterMode);	
			return RetVal.Success;
		}
	}
	public HTBitmap run(HTBitmap bitmp, boolean ReturnAsInt, int Flages)throws IPExceptions
	{
		// If the parameters are rejected, the inputs are released and InvalidParameteres is
		// thrown.
		if(GrayParams.SetParameters(bitmp,ReturnAsInt,Flages)!=RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		return run();
	}	
	public RetVal SetParameters(GrayScaleOptions IPParam)
	{
		return Params.SetParameters(IPParam);
	}

}
