/*
 * Builds a new bitmap of the input's size from two derived copies of the input. One copy is the
 * whole image scaled down, and the other is a crop of its central region. A first native call
 * fills a 256-entry color table from two colors derived from FilterMode, and a second call returns
 * the bitmap that replaces Params.bitmap. The constructor clears InPlaceOperation because the
 * result is a different object from the input.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptions;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class PHOTOASBACKGROUND extends BaseIPFilter
{
	public static BaseOptions  GetRemoteServiceOptions(int Flages)
	{
		BaseIPOptions	IPParams= new BaseIPOptions();
		IPParams.SetRemoteServiceParam(Flages);
		IPParams.IPFilterName=PHOTOASBACKGROUND.class.getName();		
		return IPParams;
	}
	
	public PHOTOASBACKGROUND()
	{
		super.InPlaceOperation=false;
	}
	
	@Override
	protected RetVal InternaRun()
	{
		synchronized(Params.bitmap)
		{
			int 	nHight 		= Params.bitmap.Hight;
			int 	nWidth		= Params.bitmap.Width;
			// For a 1400x700 input: nHigh is 400 and nWidt is 800, keeping the aspect ratio. nYPic
			// is 200, and nXPic is 300, which centers it. nBackGroundX is 1050, nBackGroundY is
			// 525, nLeft is 175 and nTop is 87, so the crop below is 1051x526.
			int     nHigh       = nHight*4/7;
			int     nWidt       = nWidth*nHigh/nHight;
			int     nYPic       = (nHight-(nHigh/4)-nHigh);
			int     nXPic       = (nWidth-nWidt)/2;
			int     nBackGroundX= nWidth -(nWidth/4);
			int     nBackGroundY= nHight -(nHight/4);
			int     nLeft  		= nWidth/8;
			int     nTop  		= nHight/8;
			int     nRight 		= nLeft+nBackGroundX;
			int     nBottom		= nTop +nBackGroundY;
		
			int nColorArray[]=new int[256];
			// Adding -16777216 sets the top byte to 0xFF when FilterMode is below 0x1000000.
			// OutColor keeps FilterMode unchanged.
			int InColor=-16777216+Params.FilterMode;
			int OutColor=Params.FilterMode;
			
			Native2JavaInterface.J_PHOTOASBACKGROUNDA(	nColorArray,InColor,OutColor);
			
			HTBitmap ResizedBitmap =Params.bitmap.GetResized(	nWidt,
																	   nHigh,
																	   1		
											);				
			if(ResizedBitmap==null) 
				return RetVal.NotEnoughMemory;
			if(ResizedBitmap.ConvertToMutable8888()==false)
			{
				ResizedBitmap.FreeHTBitmap();
				return RetVal.NotEnoughMemory;
			}
			
			HTBitmap CroppedBitmap=HTBitmap.CreateSubHTBitmap(	Params.bitmap,
																nLeft,
																nTop,
																(nRight-nLeft)+1,
																(nBottom-nTop)+1	,1);
			
			if(CroppedBitmap==null)
			{
				ResizedBitmap.FreeHTBitmap();
				return RetVal.NotEnoughMemory;
			}
			else
			{
				if(CroppedBitmap.ConvertToMutable8888()==false)
				{
					ResizedBitmap.FreeHTBitmap();
					CroppedBitmap.FreeHTBitmap();
					return RetVal.NotEnoughMemory;
				}
			}
			
			// Both derived bitmaps are built before the input is freed, because each is made from
			// it. On any earlier failure the input is left as it was, and only what was already
			// allocated is freed.
			Params.bitmap.FreeHTBitmap();
			
			Params.bitmap=Native2JavaInterface.J_PHOTOASBACKGROUNDD(	nWidth,
																		nHight,
																		CroppedBitmap,
																		ResizedBitmap,
																		nYPic,
																		nXPic,
																		nColorArray,
																		nBackGroundY,
																		nBackGroundX,
																		Params.FilterMode);
			
			ResizedBitmap.FreeHTBitmap();
			CroppedBitmap.FreeHTBitmap();
			
		}
		return RetVal.Success;
	}
	
	@Override
	public HTBitmap run(HTBitmap bitmp,int Flages) throws IPExceptions
	{
		return super.run(bitmp, Flages);
	}
	
	public RetVal   SetParameters(BaseIPOptions IPParam)
	{
		return Params.SetParameters(IPParam) ;
	}
	
	public class Flages extends BaseIPFilter.Flages
	{
	}			        
}
