/*
 * Fills the input bitmap from a smaller copy of itself through native code. InternaRun makes a
 * 5/9-scale copy and clears the input to color 0. It then passes both bitmaps, with two colors, to
 * native code, which writes into the input, and the copy is freed afterwards.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Reflection extends BaseIPFilter
{
	public static BaseOptions  GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions	IPParams= new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=Reflection.class.getName();		
		return IPParams;		
	}
	@Override
	protected RetVal InternaRun()
	{
		
		synchronized(Params.bitmap)
		{
			
			// For a 900x450 input the copy is 500x250, and integer division rounds any fraction
			// down.
			int nWidth = (5*Params.bitmap.Width/9);
			int nHeight = (5*Params.bitmap.Hight/9);
			
			HTBitmap BackgroundBitmap = Params.bitmap.GetResized(nWidth, 
																 nHeight, 
																 1);

			if(BackgroundBitmap==null)return RetVal.NotEnoughMemory;
			// Clearing must follow the resize, since the copy is then the only remaining source of
			// the original pixels.
			Params.bitmap.FillColor(0);
			
			int InColor=0;
			int OutColor=-16777216+Params.FilterMode;
			
			Native2JavaInterface.J_REFLECTION(BackgroundBitmap,Params.bitmap,InColor,OutColor);
			BackgroundBitmap.FreeHTBitmap();			
			
		}
		
		
		return RetVal.Success;
	}
	
	@Override
	public HTBitmap run(HTBitmap bitmp,int Flages) throws IPExceptions
	{
		
		return super.run(bitmp,	Flages);
		
	}
	
	public RetVal   SetParameters(BaseIPOptions IPParam)
	{
		return Params.SetParameters(IPParam) ;
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
	}		
}
