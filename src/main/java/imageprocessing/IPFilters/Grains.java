package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Grains extends BaseIPFilter{
	private BaseIPOptionsMask GrainsParams = new BaseIPOptionsMask(false);
	
	/** In case you want to exe this filter in association with Parallel service Use this function to get initialized IPFilterParam*/
	public static BaseOptions GetRemoteServiceOptions(int MaskID , int Flages)
	{
		BaseIPOptionsMask Params = new BaseIPOptionsMask();
		Params.SetRemoteServiceParam(Flages, MaskID);
		Params.IPFilterName = Grains.class.getName();
		
		return Params;
	}
	public Grains()
	{
		Params = GrainsParams;
		InitMemebers();
	}

	/** 	Call this to apply Grains IP Filter 
	 * @param   bitmp: input bitmap (can not be NULL)
	 * @param   Mask: input bitmap (can not be NULL)
	 * @param   Flages: is of Flages
	 * @return  HTBitmap class if successful will contain the filtered image, you can get Android_Bitmap_Output by calling GetAndroidBitmap() function
	 * @throws  IPExceptions */
	public HTBitmap  run(HTBitmap bitmp, HTBitmap Mask, int Flages) throws IPExceptions 
	{
		return super.run(bitmp,Mask,Flages);
	}

	@Override
	protected RetVal InternaRun() 
	{
		RetVal val;
		// Locks are taken bitmap then mask, the same order as the other mask filters.
		synchronized (GrainsParams.bitmap) 
		{
			synchronized (GrainsParams.Mask) 
			{
				// Default to the first mode when none is given
				if ( Params.FilterMode == 0 )
					Params.FilterMode = Flages.A1;
				
				// A FilterMode of 0 was rewritten to A1 above, and that write stays in Params for
				// later runs of this filter object.
				Native2JavaInterface.J_GRAINS(GrainsParams.bitmap , GrainsParams.Mask, Params.FilterMode);
				 
			   val = RetVal.Success;
			}
		}
		return val;
	}
	
	public RetVal SetParameters(BaseIPOptionsMask IPParam)
	{
			return Params.SetParameters(IPParam);
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
        /**
         * These values are passed unchanged as the native filter mode.
         */
        public static final int A1= 1;      
        public static final int A2= 2;    
        public static final int A3= 3;
	    public static final int A4= 4;
	}
}
