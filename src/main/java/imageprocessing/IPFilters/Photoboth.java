/*
 * Builds one bitmap holding four input pictures stacked vertically. run copies the array into
 * PhotoParams, which is also the inherited Params, and calls the inherited run(). InternaRun locks
 * all four inputs and resizes each to a common picture size. It then allocates an empty result of
 * strip width and full input height, lets native code fill it, and stores it in
 * PhotoParams.bitmap.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseOptions;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.RetVal;

public class Photoboth extends BaseIPFilter
{	
	public class Flages extends BaseIPFilter.Flages{}
	
	public static BaseOptions  GetRemoteServiceOptions()
	{
		PhotobothOptions	IPParams= new PhotobothOptions();
		IPParams.SetRemoteServiceParam();
		IPParams.IPFilterName=Photoboth.class.getName();
		return IPParams;
	}
	
	private PhotobothOptions PhotoParams=new PhotobothOptions();
	
	public Photoboth()
	{
		super.Params=PhotoParams;
		super.InitMemebers();
		super.InPlaceOperation=false;
	}
	
	@SuppressWarnings("static-access")
	@Override
	protected RetVal InternaRun()
	{
		// Locks are taken in index order 0 to 3, and all four entries must be non-null here.
		synchronized(PhotoParams.BitmapArray[0])
		{
			synchronized(PhotoParams.BitmapArray[1])
			{
				synchronized(PhotoParams.BitmapArray[2])
				{
					synchronized(PhotoParams.BitmapArray[3])
					{
						int nError=0;
						RetVal nRetVal;
						int nBitmapArrayWidth =PhotoParams.BitmapArray[0].Width;
						int nBitmapArrayHight =PhotoParams.BitmapArray[0].Hight;
						
						int nHeight=nBitmapArrayHight;
						// Sizes come from BitmapArray[0] only. For an 800x1000 first image:
						// nInterval is 5, nPicHeight is (1000-25)/4 = 243, nPicWidth is
						// 800*243/1000 = 194, and nWidth is 194+10 = 204. Below 200 rows nInterval
						// is 0, and each picture gets a quarter of the height.
						int nInterval= (nHeight /200);
						// four pictures stacked with five gaps between and around them
						int nPicHeight=(nHeight -(5*nInterval));
						nPicHeight=nPicHeight/4;
						int nPicWidth=nBitmapArrayWidth*nPicHeight/nBitmapArrayHight;
						int nWidth=nPicWidth + (2*nInterval);
														
						for(int i=0;i<4;i++)
						{
							// Resize changes the input bitmaps themselves. A failure stops the
							// loop and leaves earlier entries already resized.
							nRetVal=PhotoParams.BitmapArray[i].Resize(nPicWidth, nPicHeight, 1);
							if(nRetVal!=RetVal.Success)
							{
								nError=-2;
								break;
							}
							if(PhotoParams.BitmapArray[i].ConvertToMutable8888()==false)
							{
								nError=-2;
								break;
							}
						}
						if(nError==0)
						{
							HTBitmap ReslutBitmap=HTBitmap.CreateEmptyHTBitmap(	nWidth	,
																				nHeight	,
																				0	);
							if(ReslutBitmap==null)
								return RetVal.NotEnoughMemory;
							Native2JavaInterface.J_PHOTOBOTTH(	nInterval,
																nPicHeight,
																nPicWidth,
																nHeight,
																ReslutBitmap,
																PhotoParams.BitmapArray[0],
																PhotoParams.BitmapArray[1],
																PhotoParams.BitmapArray[2],
																PhotoParams.BitmapArray[3],
																Params.FilterMode,
																this);
							PhotoParams.bitmap=ReslutBitmap;
						}
						
						return (nError==0 ? RetVal.Success:RetVal.NotEnoughMemory);
					}
				}
			}
		}
	}
	
	public HTBitmap run(HTBitmap[] bitmp,int Flages) throws IPExceptions
	{
		
		if(PhotoParams.SetParameters(bitmp,Flages)!=RetVal.Success)
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		
		return	run();
	}
	
	public RetVal   SetParameters(PhotobothOptions IPParam)
	{
		return Params.SetParameters(IPParam) ;
	}
}
