package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Histogram modification translation-illumination invariant image enhancement
 *
 */
public class AdvancedFakeHDR extends BaseIPFilter
{
	/**
	 * -1 means no native HDR object. InternalInit sets it, and both the run and the release check
	 * it.
	 */
	private int ObjectIdx = -1;
	/**
	 * The filter parameters 
	 */
	private AdvancedFakeHDROptions AdvfakeHdrParams = new AdvancedFakeHDROptions();
	/**
	 * Class constructor
	 */
	public AdvancedFakeHDR()
	{
		Params = AdvfakeHdrParams;
		InitMemebers();
		NeedInitialization = true;
	}
	/**
	 * Builds the options used when the filter runs in the remote service
	 * @param InfclipLimit
	 * @param Inx
	 * @param Indistribution
	 * @param Inalpha
	 * @param InRowDiv
	 * @param InColDiv
	 * @return
	 */
	public static BaseOptions GetRemoteServiceOptions( float InfclipLimit, int Inx, int Indistribution , float Inalpha, int InRowDiv, int InColDiv)
	{
		// The remote options carry only the numeric settings and this class's name; no bitmap
		// travels with them.
		AdvancedFakeHDROptions IPParams = new AdvancedFakeHDROptions();
		IPParams.SetRemoteServiceParam(InfclipLimit, Inx, Indistribution, Inalpha, InRowDiv, InColDiv);
		IPParams.IPFilterName = AdvancedFakeHDR.class.getName();
		return IPParams;
	}
	/**
	 * Running the filter
	 */
	@Override
	protected RetVal InternaRun() 
	{
		RetVal CallSTatus;
		synchronized(AdvfakeHdrParams.bitmap)
		{
			// Without a native object, no native call is made and the run reports NotEnoughMemory.
			if(ObjectIdx == -1)
			{
				return RetVal.NotEnoughMemory; 
			}
			// The same bitmap is passed as both source and destination, so the result is written
			// in place. Only a native return of 1 counts as Success; anything else maps to
			// NotEnoughMemory.
			CallSTatus = (Native2JavaInterface.J_AdvancedHTHDR_LM(AdvfakeHdrParams.bitmap ,AdvfakeHdrParams.bitmap ,false, AdvfakeHdrParams.fclipLimit ,AdvfakeHdrParams.x, AdvfakeHdrParams.distribution, AdvfakeHdrParams.alpha, AdvfakeHdrParams.RowDiv, AdvfakeHdrParams.ColDiv, 0, ObjectIdx, 0)== 1)? RetVal.Success:RetVal.NotEnoughMemory; 
		}
		return CallSTatus;
	}
	/**
	 * Initializing resources before start
	 */
	@Override
	protected RetVal InternalInit() 
	{
		// Allocates the native object; -1 means the allocation failed.
		ObjectIdx = Native2JavaInterface.J_InitHDR_LM();
		return (ObjectIdx == -1)? RetVal.NotEnoughMemory:RetVal.Success;
	}
	/**
	 * Clearing resources after loop
	 */
	@Override
	protected void InternalEnd() 
	{
		// Only an allocated native object is released.
		if(ObjectIdx != -1)
		{
			Native2JavaInterface.J_EndHDR_LM(ObjectIdx);
		}
	}
	/**
	 * Function to process the parameters
	 * 
	 * @param inbitmap
	 * @param InfclipLimit
	 * @param Inx
	 * @param Indistribution
	 * @param Inalpha
	 * @param InRowDiv
	 * @param InColDiv
	 * @return Reference to Bitmap with the adjustment done
	 * @throws IPExceptions
	 */
	public HTBitmap Run(HTBitmap inbitmap, float InfclipLimit, int Inx, int Indistribution , float Inalpha, int InRowDiv, int InColDiv) throws IPExceptions
	{
		// On rejected parameters, frees the inputs and throws IPExceptions. Otherwise the order is
		// init, run, end.
		if(AdvfakeHdrParams.SetParameters(inbitmap, InfclipLimit, Inx, Indistribution, Inalpha, InRowDiv, InColDiv) != RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		initFilter();
		HTBitmap ResBitmap = run();
		EndFilter();
		return ResBitmap;
	}
	public RetVal SetParameters(AdvancedFakeHDROptions IPParam) 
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
