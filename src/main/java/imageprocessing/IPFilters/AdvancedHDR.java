package imageprocessing.IPFilters;

import android.util.Log;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Histogram modification translation-illumination invariant image enhancement
 *
 */
public class AdvancedHDR extends BaseIPFilter
{
	/**
	 * -1 means no native HDR object. InternalInit sets it, and the run and release check it.
	 */
	private int ObjectIdx = -1;
	/**
	 * The filter parameters 
	 */
	private AdvancedHDROptions AdvHdrParams = new AdvancedHDROptions();
	/**
	 * Class constructor
	 */
	public AdvancedHDR()
	{
		Params = AdvHdrParams;
		InitMemebers();
		NeedInitialization = true;
	}
	/**
	 * Builds the options used when the filter runs in the remote service
	 * @param InDoClipping
	 * @param InfclipLimit
	 * @param Inx
	 * @param Indistribution
	 * @param Inalpha
	 * @param InRowDiv
	 * @param InColDiv
	 * @param HDRMode
	 * @return
	 */
	public static BaseOptions GetRemoteServiceOptions( boolean InDoClipping, float InfclipLimit, int Inx, int Indistribution , float Inalpha, int InRowDiv, int InColDiv , int HDRMode)
	{
		// Only the numeric settings and this class's name go into the remote options.
		AdvancedHDROptions IPParams = new AdvancedHDROptions();
		IPParams.SetRemoteServiceParam(InDoClipping, InfclipLimit, Inx, Indistribution, Inalpha, InRowDiv, InColDiv);
		IPParams.IPFilterName = AdvancedHDR.class.getName();
		return IPParams;
	}
	/**
	 * Running the filter
	 */
	@Override
	protected RetVal InternaRun() 
	{
		RetVal CallSTatus;
		// Without a native object, no native call is made and the run reports NotEnoughMemory.
		if(ObjectIdx == -1)
		{
			CallSTatus = RetVal.NotEnoughMemory; 
		}
		else
		{
			Log.d("MainBoundService", "Advanced filter  Run");
			// Locks the high-exposure bitmap, then the low-exposure one. A null in either throws
			// NullPointerException.
			synchronized(AdvHdrParams.bitmap_HighExposure)
			{

				synchronized(AdvHdrParams.bitmap_LowExposure)
				{
					// Only a native return of 1 counts as success; any other value maps to
					// NotEnoughMemory.
					if((Native2JavaInterface.J_AdvancedHTHDR(AdvHdrParams.bitmap_HighExposure,AdvHdrParams.bitmap_LowExposure ,AdvHdrParams.DoClipping, AdvHdrParams.fclipLimit,AdvHdrParams.x, AdvHdrParams.distribution, AdvHdrParams.alpha, AdvHdrParams.RowDiv, AdvHdrParams.ColDiv, 1, ObjectIdx, this) != 1))
					{

						CallSTatus =  RetVal.NotEnoughMemory; 
					}
					else
					{
						// The output bitmap becomes the high-exposure bitmap, which FreeParameters
						// keeps while it frees the low-exposure one.
						AdvHdrParams.bitmap = AdvHdrParams.bitmap_HighExposure; 
						CallSTatus = RetVal.Success;
					}
				}
			}
		}
		return CallSTatus;
	}
	/**
	 * Initializing resources before start
	 */
	@Override
	protected RetVal InternalInit() 
	{
		Log.d("MainBoundService", "Advanced filter  Init");
		// The native object is sized from the high-exposure bitmap, so parameters must be set
		// before InternalInit. Run does this before initFilter.
		ObjectIdx = Native2JavaInterface.J_InitHDR(AdvHdrParams.bitmap_HighExposure.Width, AdvHdrParams.bitmap_HighExposure.Hight, 0);
		return (ObjectIdx == -1)? RetVal.NotEnoughMemory:RetVal.Success;
	}
	/**
	 * Clearing resources after loop
	 */
	@Override
	protected void InternalEnd() 
	{
		Log.d("MainBoundService", "Advanced filter End");

		// Only an allocated native object is released.
		if(ObjectIdx != -1)
		{
			Native2JavaInterface.J_EndHDR(ObjectIdx);
		}
	}
	/**
	 * Function to process the parameters
	 * 
	 * @param inbitmap_LowExposure
	 * @param inbitmap_HighExposure
	 * @param InDoClipping
	 * @param InfclipLimit
	 * @param Inx
	 * @param Indistribution
	 * @param Inalpha
	 * @param InRowDiv
	 * @param InColDiv
	 * @param FilterMode
	 * @return Reference to Bitmap with the adjustment done
	 * @throws IPExceptions
	 */
	public HTBitmap Run(HTBitmap inbitmap_LowExposure, HTBitmap inbitmap_HighExposure , boolean  InDoClipping  ,float InfclipLimit, int Inx, int Indistribution , float Inalpha, int InRowDiv, int InColDiv	, int FilterMode) throws IPExceptions
	{
		// On rejected parameters, frees the inputs and throws IPExceptions. Otherwise the order is
		// init, run, end.
		if(AdvHdrParams.SetParameters(inbitmap_LowExposure ,inbitmap_HighExposure,InDoClipping, InfclipLimit, Inx, Indistribution, Inalpha, InRowDiv, InColDiv) != RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		initFilter();
		HTBitmap ResBitmap = run();
		EndFilter();
		return ResBitmap;
	}
	public RetVal SetParameters(AdvancedHDROptions IPParam) 
	{
		return Params.SetParameters(IPParam);
	}
	/**
	 * Flags to hold reference to the comming img
	 * 
	 *
	 */
	public class Flages extends BaseIPFilter.Flages
	{
	}
}
