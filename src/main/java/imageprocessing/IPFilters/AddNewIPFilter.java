package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Template filter taking two input images; the run step currently leaves the image unchanged
 *
 */
public class AddNewIPFilter extends BaseIPFilter
{
	/**
	 * The filter parameters
	 */
	private AddNewIPFilterOptions AddNewIPFilterParams = new AddNewIPFilterOptions();
	/**
	 * Flags for switching between the filter modes
	 *
	 */
	public class Flages extends BaseIPFilter.Flages
	{
	}
	/**
	 * Class constructor
	 */
	public AddNewIPFilter()
	{
		// Params refers to the same object as AddNewIPFilterParams, so the base class and this
		// filter read and write the same option fields.
		Params = AddNewIPFilterParams;
		InitMemebers();
		NeedInitialization = true;
	}

	/**
	 * Running the filter
	 */
	@Override
	protected RetVal InternaRun() 
	{
		// Locks the first bitmap, then the second, while running. If either bitmap is null, the
		// synchronized statement throws NullPointerException.
		synchronized(AddNewIPFilterParams.bitmap)
		{
			synchronized(AddNewIPFilterParams.secondBitmap)
			{
				AddNewIPFilterParams.bitmap = AddNewIPFilterParams.bitmap; 
			}
		}
		return RetVal.Success;
	}

	/**
	 * Initializing resources before start
	 */
	@Override
	protected RetVal InternalInit() 
	{
		return RetVal.Success;
	}
	/**
	 * Clearing resources after loop
	 */
	@Override
	protected void InternalEnd() 
	{
	}

	/**
	 * On rejected parameters, frees the inputs and throws IPExceptions. Otherwise it runs init,
	 * run and end in that order and returns the result.
	 */
	public HTBitmap Run(HTBitmap inbitmap, HTBitmap inSecondBitmap, float strength , int radius, int inFilterMode) throws IPExceptions 
	{

		if(AddNewIPFilterParams.SetParameters(inbitmap, inSecondBitmap, strength, radius, inFilterMode) != RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		initFilter();
		HTBitmap ResBitmap = run();
		EndFilter();
		return ResBitmap;
	}

	public RetVal SetParameters(AddNewIPFilterOptions IPParam)
	{
		return Params.SetParameters(IPParam);
	}
}
