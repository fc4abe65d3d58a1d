package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

/**
 * Two-exposure HDR filter that needs an init step. Run wraps the base run between initFilter and
 * EndFilter.
 */
public class Hdr extends BaseIPFilter
{
	//Basic Functionality
	private HdrOptions HdrParams =new HdrOptions();

	public class Flages extends BaseIPFilter.Flages
	{
	}
	/**
	 * this helper function use to set parametrs in options object this need to used in case Ip Filter called as remote service 
	 * @param DoClip  ture -> to clip low exposure images when calulation HDR
	 * @param Brightness brightness of the result
	 * @return class application need to send as argument for the run function
	 */
	public static BaseOptions GetRemoteServiceOptions(boolean DoClip, float Brightness )
	{
		HdrOptions IPParams =new HdrOptions();
		IPParams.SetRemoteServiceParam( DoClip,Brightness);
		IPParams.IPFilterName=Hdr.class.getName();
		return IPParams;
	}
	public Hdr()
	{
		Params=HdrParams;
		InitMemebers();
		NeedInitialization=true;
	}
	@Override
	protected RetVal InternaRun()
	{
		RetVal Ret=RetVal.Success;
		Native2JavaInterface.J_HTHDR(HdrParams.bitmap_HighExposure,HdrParams.bitmap_LowExposure,HdrParams.ClipLDRImages,HdrParams.Britness,HdrParams.FilterMode,this);
		HdrParams.bitmap=HdrParams.bitmap_HighExposure;
		return Ret;
	}
	@Override
	protected RetVal InternalInit()
	{
		return RetVal.Success;
	}
	@Override
	protected void InternalEnd()
	{

	}
	/**
	 * The order is set parameters, init, run, end. If run throws, EndFilter is not reached.
	 */
	public HTBitmap Run(HTBitmap inbitmap_LowExposure,HTBitmap inbitmap_HighExposure, boolean inClipLDRImages, float inBritness)throws IPExceptions
	{
		// Brightness is clamped to 0.5..1.0 during validation; for example, 0.2 becomes 0.5.
		if(HdrParams.SetParameters(inbitmap_LowExposure,inbitmap_HighExposure,inClipLDRImages,inBritness)!=RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		initFilter();
		HTBitmap ResBitmap=run();
		EndFilter();
		return ResBitmap;
	}
	public RetVal SetParameters(HdrOptions IPParam)
	{
		return Params.SetParameters(IPParam);
	}

}
