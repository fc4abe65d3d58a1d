package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Single-bitmap filter whose mode selects one of the eight Flages values.
 */
public class KalidoScope extends BaseIPFilter
{
	public class Flages extends  BaseIPFilter.Flages
	{
		/**
		 * Mode values 0 through 7 for the native kaleidoscope call.
		 */
		public static final int a_0=0;
		public static final int a_1=1;
		public static final int a_2=2;
		public static final int a_3=3;
		public static final int a_4=4;
		public static final int a_5=5;
		public static final int a_6=6;
		public static final int a_7=7;
	}
	/**
	 * this helper function use to set parametrs in options object this need to used in case Ip Filter called as remote service 
	 * @param Flages 
	 * @return class application need to send as argument for the run function
	 */
	public static BaseOptions GetRemoteServiceOptions(int Flages)
	{

		BaseIPOptions IPParams =new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=KalidoScope.class.getName();
		return IPParams;
	}
	@Override
	protected RetVal InternaRun()
	{
		// Holds the bitmap's lock for the native call, so other code synchronizing on it waits.
		synchronized (Params.bitmap)
		{
			Native2JavaInterface.J_KALIDOSCOPE(Params.bitmap,Params.FilterMode);
			return RetVal.Success;
		}
	}
	
	@Override
	public HTBitmap run(HTBitmap bitmp, int Flages)throws IPExceptions
	{
		// Forwards to the base run without changes.
		return super.run(bitmp,Flages);
	}
	public RetVal SetParameters(BaseIPOptions IPParam)
	{
		return Params.SetParameters(IPParam);
	}
}
