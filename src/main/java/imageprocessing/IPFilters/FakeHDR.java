package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class FakeHDR extends BaseIPFilter{

	/**
	 * The constructor hands this object to the base class as Params, so SetParameters and Run both
	 * write into this one instance.
	 */
	private FakeHDROptions FakeHdrParams = new FakeHDROptions();
	
	/** In case you want to exe this filter in association with Parallel service Use this function to get initialized IPFilterParam*/
	public static BaseOptions GetRemoteServiceOptions(float Brightness)
	{
		FakeHDROptions Params = new FakeHDROptions();
		Params.SetRemoteServiceParam(Brightness);
		Params.IPFilterName = FakeHDR.class.getName();
		
		return Params;
	}
	
	public FakeHDR()
	{
		Params = FakeHdrParams;
		InitMemebers();
		NeedInitialization = true;
	}
	@Override
	protected RetVal InternaRun() {
		Native2JavaInterface.J_FakeHTHDR(FakeHdrParams.bitmap,FakeHdrParams.Britness,FakeHdrParams.FilterMode);
		return RetVal.Success;
	}

	@Override
	protected RetVal InternalInit() {
		return RetVal.Success;
	}
	
	@Override
	protected void InternalEnd()
	{
	
	}
	
	/** 	Call this to apply FakeHDR IP Filter 
	 * @param   inbitmap: Input image (can not be NULL)
	 * @param   inBritness: brightness, clamped to the range 0.2 to 1.0
	 * @return  HTBitmap class if successful will contain the filtered image, you can get Android_Bitmap_Output by calling GetAndroidBitmap() function
	 * @throws  IPExceptions */
	public HTBitmap Run(HTBitmap inbitmap, float inBritness) throws IPExceptions
	{		
		// Any non-Success result is reported as InvalidParameteres, whatever the underlying cause.
		if ( FakeHdrParams.SetParameters(inbitmap , inBritness) != RetVal.Success )
		{
			FreeInputParameters(); //To Free inbitmap pointer
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		// These three run in order with no finally block, so an exception thrown from run() skips
		// EndFilter.
		initFilter();
		HTBitmap ResBitmap =  run();
		EndFilter();
		return ResBitmap;
	}

	public RetVal SetParameters(FakeHDROptions IPParam)
	{
		return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{

	}
}
