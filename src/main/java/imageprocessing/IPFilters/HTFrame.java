package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsTwo;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class HTFrame extends BaseIPFilter
{
	// IP Filter Parameteres
	private BaseIPOptionsTwo HTParams =new BaseIPOptionsTwo();
	public class Flages extends BaseIPFilter.Flages
	{
		/**
		 * Mode values for the first parameter.
		 */
		public static final int nFactor2=20;
		public static final int nFactor3=30;
		public static final int nFactor5=50;
	}
	/**
	 * this helper function use to set parametrs in options object this need to used in case Ip Filter called as remote service 
	 * @param Flags0 1th filter parameter
	 * @param Flags1 2nd filter parameter
	 * @return class application need to send as argument for the run function
	 */
	public static BaseOptions GetRemoteServiceOptions(int Flags0, int Flags1)
	{
		BaseIPOptionsTwo IPParams =new BaseIPOptionsTwo();
		IPParams.SetRemoteServiceParam(Flags0, Flags1);
		IPParams.IPFilterName=HTFrame.class.getName();
		return IPParams;
	}
	public HTFrame()
	{
		Params=HTParams;
	}
	@Override
	protected RetVal InternaRun()
	{
		// The lock covers both the default substitution and the native call.
		synchronized (Params.bitmap)
		{
			// A second mode of 0 becomes 0xFFFFFF before the native call. The change is written
			// back into HTParams, so it stays for later runs with the same options.
			if(HTParams.FilterMode2==0)
				HTParams.FilterMode2=0xFFFFFF;
			Native2JavaInterface.J_HTFRAME(Params.bitmap,HTParams.FilterMode,HTParams.FilterMode2);
			return RetVal.Success;
		}

	}
	public HTBitmap run(HTBitmap bitmp, int Flages0, int Flages1)throws IPExceptions
	{
		// If the two ints are rejected, the inputs are freed and InvalidParameteres is thrown.
		if(HTParams.SetParameters(bitmp,Flages0,Flages1)!=RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		return run();
	}	
	public RetVal SetParameters(BaseIPOptionsTwo IPParam)
	{
		return Params.SetParameters(IPParam);
	}
}
