/*
 * Bridges Java image filters to native code through static methods. Most J_ wrappers first check
 * the shared IsNativeLoaded flag and, only if it is true, forward their arguments unchanged to a
 * private native method. When the flag is false, void wrappers do nothing, int wrappers return -1
 * or 0, and object wrappers return null or their input. A few wrappers work out sizes in Java
 * before the native call: WEAVE thread sizes, the POLAROID crop and new bitmap, and the
 * noise-bitmap resizing for STAMP, NIGHTVISION and GRAINS. HDR and stabilization work is split
 * into Init, process and End calls that share an ObjIdx or native state.
 */
package imageprocessing.IPFilters;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.RetVal;

/**
 * Static-only bridge; its one piece of Java state is IsNativeLoaded, which is not set to true
 * anywhere in this class, so code elsewhere in the package must set it before any guarded wrapper
 * does work. The public natives declared directly below are called with no flag check.
 */
public final class Native2JavaInterface
{
	/** loadLibrary Flag. */
	protected static boolean IsNativeLoaded = false;

	// HalfBasic
	public static native int MakeItTransperant(HTBitmap pBitmap, HTBitmap pMaskBitmap, HTBitmap pResultBitmap);
	/**
	 * Public native entry points such as this one skip the IsNativeLoaded check, so calling them
	 * before the library is loaded goes straight to the JVM's native linking.
	 */
	public static native void ThresholdAlfa(HTBitmap pBitmap,int nThreshold);
	public static native void RestoreOriginalData(HTBitmap pBitmap, HTBitmap pOriginalBitmap);
	public	static native  void InitLookUpTables();
	// HalfBasic

	// WARP
	public static native void iwrapinit(HTBitmap pBitmap, int nMode);
	/**
	 * The WARP entry points are public natives with no Java-side guard or argument checks; callers
	 * pass the mode, region and flag values through unchanged.
	 */
	public static native void iwrapprocess(HTBitmap pBitmap,int nX ,int nY ,int nWidth ,float fScale ,int nFlags0 ,int nFlags1 ,int nFlags2);
	public static native void iwrapEnd();
	// WARP


	protected static void J_MakeUnmarkedGray(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,int invermask)
	{MakeUnmarkedGray(pBitmap,pBitmapNative,pAlfa,invermask);}
	/**
	 * These masked-effect wrappers, unlike the ones further down, do not check IsNativeLoaded;
	 * each forwards straight to its private native counterpart.
	 */
	protected static void J_Colorizeit(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,int NColor)
	{ColorizeIt(pBitmap,pBitmapNative,pAlfa,NColor);}
	protected static void J_ApplyGhostEffect(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,int amount,BaseIPFilter Obj2)
	{ApplyGhostEffect(pBitmap,pBitmapNative,pAlfa,amount,Obj2);}
	protected static void J_Oily(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,int ScaleGradient,int smoothingAmount,int rsizefactor)
	{Oily(pBitmap,pBitmapNative,pAlfa,ScaleGradient,smoothingAmount,rsizefactor);}
	protected static void J_BluredZoomMask(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,float rotation,float zoom,BaseIPFilter Obj2)
	{BluredZoomMask(pBitmap,pBitmapNative,pAlfa,rotation,zoom,Obj2);}
	protected static void J_GlassyMask(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,float turbulence,float xyScale,int invertmask,BaseIPFilter Obj2)
	{GlassyMask(pBitmap,pBitmapNative,pAlfa,turbulence,xyScale,invertmask,Obj2);}
	protected static void J_BluredZoom(HTBitmap pBitmap,HTBitmap pBitmapNative,float cenx,float ceny,float rotation,float zoom,BaseIPFilter Obj2)
	{BluredZoom(pBitmap,pBitmapNative,cenx,ceny,rotation,zoom,Obj2);}
	protected static void J_Glassy(HTBitmap pBitmap,HTBitmap pBitmapNative,float turbulence,float xyScale,BaseIPFilter Obj2)
	{Glassy(pBitmap,pBitmapNative,turbulence,xyScale,Obj2);}

	/**
	 * Returns -1 without touching the frames when the library is not loaded; otherwise it returns
	 * whatever the native stabilizer reports. Callers should treat -1 as "nothing done".
	 */
	public static int J_ForTesting_StabilizeRGBFrames(HTBitmap pBitmap,int CPUsNumbers,int[] IsValidFrame)
	{return !IsNativeLoaded?-1:FORTESTINGStabilizeRGBVideoFrames(pBitmap,CPUsNumbers,IsValidFrame);}	
	public static int J_StabilizeRGBFrames(HTBitmap pBitmap,int CPUsNumbers,int[] IsValidFrame)
	{return !IsNativeLoaded?-1:StabilizeRGBVideoFrames(pBitmap,CPUsNumbers,IsValidFrame);}	
	/**
	 * Takes raw frame bytes with an explicit Width and Height instead of an HTBitmap; the same -1
	 * result marks an unloaded library.
	 */
	public static int J_StabilizeYUV42Frames(byte[] pFrame,int CPUsNumbers,int[] IsValidFrame,int Width,int Height)
	{return !IsNativeLoaded?-1:StabilizeYUV42VideoFrames(pFrame,CPUsNumbers,IsValidFrame,Width,Height);}	
	/**
	 * Releases the stabilization state inside the native library; it does nothing when the library
	 * was never loaded.
	 */
	public static void J_EndVS()
	{if(IsNativeLoaded) EndVS();}



	/**-------------------------------Basic Filters Stage------------------------------------------------------*/
	/** Basic Gray Scale or Decolorize operation. */
	protected static void J_grayscale(HTBitmap bitmapcolor,boolean ReturnAsInt,int Flages)
	{if(IsNativeLoaded) grayscale(bitmapcolor,ReturnAsInt,Flages);}
	/** Basic fast blur filter. */
	protected static void J_BlurBitmap(HTBitmap bitmapcolor,int Flages,BaseIPFilter Obj2)
	{if(IsNativeLoaded) BlurBitmap(bitmapcolor,Flages,Obj2);}
	/** Basic fast pencil effect like gray but with edge detection. */
	protected static int  J_pencileffect(HTBitmap bitmapcolor,int Flages,BaseIPFilter Obj2)
	{return !IsNativeLoaded?0:pencileffect(bitmapcolor,Flages,Obj2) ;}
	/**This converts the colour PixelsArray to HSV colour space, adjusts the dynamic range and then converts back to RGB and returns Values.*/
	protected static void J_ADJUSTHSV(HTBitmap pBitmap, int Flages,BaseIPFilter Obj2)
	{if(IsNativeLoaded)  ADJUSTHSV(pBitmap,Flages,Obj2);}
	/** Artistic Edge Detection*/
	protected static void J_ARTISTICEDGEDETECTION(HTBitmap pBitmap, int Flages,BaseIPFilter Obj2)
	{if(IsNativeLoaded)  ARTISTICEDGEDETECTION(pBitmap,Flages,Obj2);}
	/**Stroke Border Edges from any shape.*/
	protected static void J_GLOWBORDER(HTBitmap pBitmap, HTBitmap pBorderBitmap,int nStartPositionX,int nStartPositionY,int Flages,BaseIPFilter Obj2)
	{if(IsNativeLoaded)  GLOWBORDER(pBitmap,pBorderBitmap,nStartPositionX,nStartPositionY,Flages,Obj2);}
	/**Applied Fast HDR	algorithm on source bitmap.	*/
	protected static int  J_HTHDR(HTBitmap im0,HTBitmap im1,boolean DoCropping,float Britness,int Flages,BaseIPFilter Obj2)
	{return !IsNativeLoaded?0:HTHDR(im0,im1,DoCropping,Britness,Flages,Obj2);}
	/** Fake Fast HDR	algorithm on source bitmap.	*/
	protected static int J_FakeHTHDR(HTBitmap pBitmap,float Britness,int Flages)
	{return !IsNativeLoaded?0:FakeHTHDR(pBitmap,Britness,Flages);}
	/**Applied Advanced HDR	algorithm on source bitmap.	*/
	protected static int J_AdvancedHTHDR(HTBitmap im0,HTBitmap im1,boolean DoClipping,float infclipLimit,int inx,
							int indistribution,float inalpha,int inRowDiv,int inColDiv,int Flages,int ObjIdx,BaseIPFilter obj2)
	{
		// Returns 0 when unloaded, so a caller cannot tell an absent library from a native result
		// of 0. ObjIdx is the value the caller uses with J_InitHDR and J_EndHDR.
		return !IsNativeLoaded?0:AdvancedHTHDR(im0,im1,DoClipping,infclipLimit,inx,indistribution,inalpha,
							  inRowDiv,inColDiv,Flages,ObjIdx,obj2);}

	/**
	 * Returns -1 when unloaded, which differs from the 0 that the processing wrappers return in
	 * the same case; pair each Init with the matching End for the same ObjIdx.
	 */
	protected static int J_InitHDR(int Width, int Hight,int isFake)	{return !IsNativeLoaded?-1:InitHDR(Width,Hight,isFake);}	
	protected static void J_EndHDR(int ObjIdx)	{if(IsNativeLoaded) EndHDR(ObjIdx);}


	/**
	 * The LM variant takes no size arguments at Init; its ObjIdx feeds J_AdvancedHTHDR_LM,
	 * J_GetXYOffset_LM and J_EndHDR_LM.
	 */
	protected static int J_InitHDR_LM()	{return !IsNativeLoaded?-1:InitHDRLM();}	
	protected static void J_EndHDR_LM(int ObjIdx)	{if(IsNativeLoaded) EndHDRLM(ObjIdx);}
	protected static int J_AdvancedHTHDR_LM(HTBitmap im0,HTBitmap im1,boolean DoClipping,float infclipLimit,
											int    inx,int	indistribution,float	inalpha,
											int	inRowDiv
		  ,int	inColDiv
		  ,int	Flages
		  ,int ObjIdx,
		  int	TWidth)
	{
		// Same shape as J_AdvancedHTHDR, but passes TWidth instead of a BaseIPFilter object to the
		// native side.
		return !IsNativeLoaded?0:AdvancedHTHDRLM(im0,im1,DoClipping,infclipLimit,
				inx,indistribution,inalpha, inRowDiv, inColDiv,Flages,ObjIdx,TWidth);
	}
	/**
	 * Returns 0 when unloaded.
	 */
	protected static int J_GetXYOffset_LM(HTBitmap im0,HTBitmap im1,int ObjIdx) {return !IsNativeLoaded?0:GetXYOffsetLM(im0,im1,ObjIdx);}

	
	
	/**
	 * From here on, every wrapper forwards only when IsNativeLoaded is true; otherwise the bitmap
	 * is left unchanged.
	 */
	protected static void J_AutoLevel(HTBitmap pBitmap, int Flages)
	{if(IsNativeLoaded) AutoLevel(pBitmap,Flages);}
	/** Vignette photo edges.  **/
	protected static void J_VignetteImage(HTBitmap pBitmap,HTBitmap pMaskBitmap,int Flages)
	{if(IsNativeLoaded) VignetteImage(pBitmap,pMaskBitmap,Flages);}

	protected static void J_Sharpenp(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) Sharpenp(pBitmap,Flages);}

	protected static void J_Emboss(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) Emboss(pBitmap,Flages);}



	protected static void J_DREAMY(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) DREAMY(pBitmap,Flages);}
	protected static void J_CRUMPLE(HTBitmap pBitmap,HTBitmap pMaskBitmap,int Flages)
	{if(IsNativeLoaded) CRUMPLE(pBitmap,pMaskBitmap,Flages);}
	protected static void J_CHANNELMIXER(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) CHANNELMIXER(pBitmap,Flages);}
	protected static void J_SATURATECOLORS(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) SATURATECOLORS(pBitmap,Flages);}
	protected static void J_MOTIONBLUR(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) MOTIONBLUR(pBitmap,Flages);}
	protected static void J_WEAVE(HTBitmap pBitmap,HTBitmap pMaskBitmap,int Flages0,int Flages1,int Texture) {
	// Thread sizes are worked out here from the bitmap's shorter side, so the native WEAVE
	// receives pixel sizes rather than the preset number in Flages0. Flages1 is accepted but not
	// forwarded.
	if (IsNativeLoaded) {
		// These defaults, width 32 and hole 16, apply when Flages0 matches no case.
		int nThreadWidth = 32;
		int nThreadHoleSize = 16;
		switch (Flages0) {
			case 0:
				// Rounds min/24.5 to the nearest integer with a floor of 1. Example: a 1000x800
				// bitmap gives 800/24.5+0.5 = 33.15, so the width is 33 and the hole is 16.
				nThreadWidth = (int) Math.max(1, Math.min(pBitmap.Width, pBitmap.Hight) / 24.5 + 0.5);
				nThreadHoleSize = Math.max(1, nThreadWidth / 2);
				break;
			case 1:// Default_8
				// Example: a 1000x800 bitmap gives 800/12.5+0.5 = 64.5, so the width is 64 and the
				// hole is 32.
				nThreadWidth = (int) Math.max(1, Math.min(pBitmap.Width, pBitmap.Hight) / 12.5 + 0.5);
				nThreadHoleSize = Math.max(1, nThreadWidth / 2);
				break;

			case 2:// Default_4

				nThreadWidth = (int) Math.max(1, Math.min(pBitmap.Width, pBitmap.Hight) / 12.5 + 0.5);
				// Same thread width as case 1, with a quarter-size hole: a 1000x800 bitmap gives
				// 64 and 16.
				nThreadHoleSize = Math.max(1, nThreadWidth / 4);
				break;

		}
		WEAVE(pBitmap, pMaskBitmap, nThreadWidth, nThreadHoleSize, Texture);
	}
}
	protected static void J_CANVAS(HTBitmap pBitmap,HTBitmap pMaskBitmap,int Flag1,int Flag2,BaseIPFilter Obj2)
	{if(IsNativeLoaded) CANVAS(pBitmap,pMaskBitmap,Flag1,Flag2,Obj2);}
	protected static void J_HEAT(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) HEAT(pBitmap,Flages);}
	protected static void J_COLD(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) COLD(pBitmap,Flages);}
	protected static void J_KALIDOSCOPE(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) KALIDOSCOPE(pBitmap,Flages);}
	protected static void J_FILMSTRIP(HTBitmap pBitmap,HTBitmap pMaskBitmap,int nStripWidth,int Flages)
	{if(IsNativeLoaded) FILMSTRIP(pBitmap, pMaskBitmap, nStripWidth, Flages);}
	protected static void J_REFLECTION(HTBitmap pBitmap, HTBitmap pMaskBitmap,int ncrColor,int Flages)
	{if(IsNativeLoaded) REFLECTION(pBitmap, pMaskBitmap,ncrColor,Flages);}
	protected static void J_DARKEN(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) DARKEN(pBitmap, Flages);}
	protected static void J_BRIGHTEN(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded) BRIGHTEN(pBitmap, Flages);}

	protected static void J_PHOTOBOTTH(int nSpace,int nPictureHeight,int nPictureWidth,int nTotalHeight
			,HTBitmap ResultBitmap,HTBitmap pDataBitmap0,HTBitmap pDataBitmap1,HTBitmap pDataBitmap2,HTBitmap pDataBitmap3,int Flages,BaseIPFilter Obj2)
	{if(IsNativeLoaded) PHOTOBOTTH(nSpace,nPictureHeight,nPictureWidth, nTotalHeight,ResultBitmap,
							pDataBitmap0,pDataBitmap1,pDataBitmap2,pDataBitmap3,Flages,Obj2);}
	protected static void J_PHOTOASBACKGROUNDA(int[] OArrayA,int ncrColor,int Flages)
	{if(IsNativeLoaded)  PHOTOASBACKGROUNDA(OArrayA,ncrColor,Flages);}
	protected static void J_PHOTOASBACKGROUNDB(HTBitmap pBitmap,int[] OColorArray,int nBackGroundY,int nBackGroundX,int Flages)
	{if(IsNativeLoaded)  PHOTOASBACKGROUNDB(pBitmap,OColorArray,nBackGroundY,nBackGroundX,Flages);}
	protected static void J_PHOTOASBACKGROUNDC(HTBitmap pCroppedBitmap,HTBitmap pResizedBitmap,int nPositionY,int nPositionX,int Flages)
	{if(IsNativeLoaded)  PHOTOASBACKGROUNDC(pCroppedBitmap,pResizedBitmap,nPositionY,nPositionX,Flages);}
	protected static HTBitmap J_PHOTOASBACKGROUNDD(int OrigWidth,int OrigHight,HTBitmap pCroppedBitmap,HTBitmap pResizedBitmap,int nPositionY,int nPositionX,int[] OColorArray,int nBackGroundY,
						 int nBackGroundX,int Flages)
	{return !IsNativeLoaded?null:PHOTOASBACKGROUNDD(OrigWidth,OrigHight,pCroppedBitmap,pResizedBitmap,nPositionY, nPositionX,OColorArray,nBackGroundY, nBackGroundX,Flages);}
	protected static void J_LOMOEFFECT(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)  LOMOEFFECT(pBitmap,Flages);}
	protected static void J_VINTAGE(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)  VINTAGE(pBitmap,Flages);}
	protected static void J_INVERT(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)  INVERT(pBitmap,Flages);}
	protected static void J_XRAY(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)  XRAY(pBitmap,Flages);}
	protected static void J_THERMAL(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)  THERMAL(pBitmap,Flages);}
	protected static void J_HTFRAME(HTBitmap pBitmap,int Flages0,int Flages1)
	{if(IsNativeLoaded)  HTFRAME(pBitmap,Flages0,Flages1);}
	protected static void J_POSTERIZE(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)  POSTERIZE(pBitmap,Flages);}
	protected static void J_ROUNDEDFRAME(HTBitmap pBitmap,int Flages0,int Flages1)
	{if(IsNativeLoaded)  ROUNDEDFRAME(pBitmap,Flages0,Flages1);}
	protected static void J_SWAPCOLORS(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)   SWAPCOLORS(pBitmap,Flages);}
	protected static void J_SCARY(HTBitmap pBitmap,int Flages)
	{if(IsNativeLoaded)   SCARY(pBitmap,Flages);}
	protected static void J_MONO( HTBitmap pBitmap,int Flags0,int Flags1)
	{if(IsNativeLoaded)   MONO( pBitmap,Flags0,Flags1);}

	/**
	 * Replaces the bitmap instead of editing it: the input is freed and a new, larger bitmap is
	 * returned, so callers must use the return value. When the library is not loaded, the same
	 * input comes back untouched.
	 */
	protected static HTBitmap J_POLAROID(HTBitmap pBitmap,HTBitmap pNoiseBitmap,int nPolariodType)
	{
		if(IsNativeLoaded)
		{
			int nWidth=pBitmap.Width;
			int nHeight=pBitmap.Hight;
			
			int nShunkSize=0;
			int nEdgeWidth=0;
			int nPolariodArea=0;
			int nExtraCropping=0;
			
			// Any type other than 0 to 3 leaves every size at 0, so the result is a centered
			// square of the shorter side with no border.
			switch(nPolariodType)
			{
				case 0 : // Default
					// Example for 1000x800: the chunk is 20, the edge is 40, and the bottom area
					// is 160.
					nShunkSize=(Math.min(nWidth,nHeight))/40;
					nEdgeWidth=nShunkSize<<1;
					nPolariodArea=(nEdgeWidth<<2);
					break;
				case 1 : //	SUPPER_DEFAULT
					nShunkSize=(Math.min(nWidth,nHeight))/40;
					nEdgeWidth=nShunkSize<<1;
					// Same chunk and edge sizes as type 0, but the bottom area is only one edge
					// width tall.
					nPolariodArea=(nEdgeWidth);
					break;
				case 2 : // Default_Square 
					// Example for 1000x800: the chunk is 13, the edge is 26, the area is 208, and
					// the extra crop is 52.
					nShunkSize=(Math.min(nWidth,nHeight))/60;
					nEdgeWidth=nShunkSize<<1;
					nPolariodArea=(nEdgeWidth<<3);
					nExtraCropping=(nEdgeWidth<<1);
					break;
				case 3 : // Default_Square
					// Type 3 computes the same values as type 2, but the branch below uses them
					// differently and ignores nExtraCropping.
					nShunkSize=(Math.min(nWidth,nHeight))/60;
					nEdgeWidth=nShunkSize<<1;
					nPolariodArea=(nEdgeWidth<<3);
					nExtraCropping=(nEdgeWidth<<1);
					break;
			}
			
			int nCropHeight;
			int nCropWidth;
			int nX;
			int nY;
			// Types other than 3 crop a square of the shorter side minus two chunks, centered
			// horizontally and starting one chunk from the top. Type 2 on 1000x800 gives a
			// 774-wide crop, trimmed to 722 tall, at x=113 and y=13.
			if(nPolariodType!=3)
			{
				if(nWidth>nHeight)
				{
					nCropHeight=nHeight-(nShunkSize<<1);
					nCropWidth=nCropHeight;
				}
				else
				{
					nCropWidth=nWidth-(nShunkSize<<1);
					nCropHeight=nCropWidth;
				}
				// Only the height is trimmed, so types 2 and 3 yield a crop wider than it is tall.
				nCropHeight-=nExtraCropping;
				nX=(nWidth/2)-(nCropWidth/2);
				nY=nShunkSize;
			}
			else
			{
				// Type 3 keeps the aspect ratio instead of squaring. For 1000x800 the crop is
				// 948x566 at x=26, y=117, and the new bitmap comes out as exactly 1000x800 again.
				nCropHeight=nHeight-(nShunkSize<<1)-nPolariodArea;
				nCropWidth=nWidth-(nShunkSize<<2);
				nX=nShunkSize<<1;
				nY=nShunkSize+(nPolariodArea>>1);
			}
			
			// The crop must be taken before the source is freed on the next line, because it reads
			// from pBitmap.
			HTBitmap pCroppedBitmap = HTBitmap.CreateSubHTBitmap(pBitmap,nX,nY,nCropWidth,nCropHeight,0);
			pBitmap.FreeHTBitmap();
			// The new canvas has an edge on both sides, an edge on top, and the polaroid area at
			// the bottom. Type 0 on 1000x800 gives 80+760 = 840 wide by 760+40+160 = 960 tall.
			pBitmap = HTBitmap.CreateEmptyHTBitmap((nEdgeWidth<<1)+nCropWidth,nCropHeight+nEdgeWidth+nPolariodArea,0);
			int nBorderFill=1;
			
			// The native call fills the new bitmap from the cropped copy using the noise bitmap;
			// nBorderFill is always 1 here.
			POLAROID(pBitmap,pNoiseBitmap,pCroppedBitmap,nEdgeWidth,nBorderFill);
			
			// The cropped copy is only an intermediate and is freed once POLAROID has drawn it.
			pCroppedBitmap.FreeHTBitmap();
		}
		return pBitmap;
	}

	protected static void J_STAMP(HTBitmap pBitmap, HTBitmap pNoiseBitmap, int ncrBackColor)
	{
		if(IsNativeLoaded)
		{
			// The stamp size is derived from the bitmap. Example 1040x780: the border is 780/52 =
			// 15, the paper is 1010x750, and the iteration size is 75.
			int nBorderValue=(Math.min(pBitmap.Width,pBitmap.Hight)/52);
			int nPaperWidth=pBitmap.Width-(nBorderValue<<1);
			int nPaperHeight=pBitmap.Hight-(nBorderValue<<1);
			int nMinimum=Math.min(nPaperWidth,nPaperHeight);
			float fIterationSize=nMinimum/10f;
			int nIterationSize=(int)fIterationSize;
			
			// A stamp three quarters of the iteration size: 75 gives 56. The height keeps the
			// noise bitmap's aspect ratio, so a 200x100 noise bitmap becomes 56x28; a zero noise
			// width would divide by zero.
			int nStampWidth=(nIterationSize*3)/4;
    		int nStampHeight=(pNoiseBitmap.Hight*nStampWidth)/pNoiseBitmap.Width;


			RetVal ResizeResult= pNoiseBitmap.Resize(nStampWidth,nStampHeight,1);
			// The conversion runs first and therefore even when the resize failed; STAMP is called
			// only if both the conversion and the resize succeed.
			if(pNoiseBitmap.ConvertToMutable8888() && ResizeResult==RetVal.Success )STAMP(pBitmap,pNoiseBitmap,ncrBackColor);
		}
	}

	protected static void J_NIGHTVISION(HTBitmap pBitmap, HTBitmap pNoiseBitmap,int Flages)
	{
		if(IsNativeLoaded)
		{
			// The noise is scaled to half the bitmap's size, and the resize result is ignored;
			// only a failed conversion skips NIGHTVISION.
			pNoiseBitmap.Resize(pBitmap.Width/2, pBitmap.Hight/2,1);
			if(pNoiseBitmap.ConvertToMutable8888()) NIGHTVISION(pBitmap,pNoiseBitmap,Flages);
		}
	}


	protected static void J_GRAINS(HTBitmap pBitmap, HTBitmap pNoiseBitmap,int nGrainSize)
	{
		if(IsNativeLoaded)
		{
			int nSize;
			// The grain tile is square and based on the longer side: 1200x900 gives 600 for
			// nGrainSize 2 and 300 for any other value.
			nSize=Math.max(pBitmap.Width,pBitmap.Hight);
			int denominator=4;
			switch(nGrainSize)
			{
				case  2: // Normal
					denominator/=2;
					break;
				default: // 1 Big ,
					break;
			}
			int nGrainDim=(nSize/(denominator));
			pNoiseBitmap.Resize(nGrainDim,nGrainDim,1);
			// nGrainSize is also passed to the native GRAINS, so it affects both the tile size and
			// the native effect.
			if(pNoiseBitmap.ConvertToMutable8888()) GRAINS(pBitmap,pNoiseBitmap,nGrainSize);
		}
	}





	/**
	 * Fills the bitmap from a YUV byte buffer in native code; it does nothing when the library is
	 * not loaded.
	 */
	public static void J_FillBitmapbyYUVData(HTBitmap pBitmap,byte[] YUVData)
	{
		if(IsNativeLoaded) FillBitmapFromYUVData(pBitmap,YUVData);
	}

	public static void J_decodeYUV2(	int[] jout
							  ,byte[] jfg
							  ,int width
							  ,int height)
	{
		// Writes decoded pixels into jout from the YUV bytes in jfg using the given width and
		// height; the buffer sizes are not checked on the Java side.
		if(IsNativeLoaded) decodeYUV2(jout,jfg,width,height);
	}


	/**
	 * The private natives below can only be reached through the J_ wrappers above, which is where
	 * the IsNativeLoaded check and the size calculations happen.
	 */
	private static native void grayscale(HTBitmap bitmapcolor, boolean ReturnAsInt, int Flages);
	private static native void BlurBitmap(HTBitmap bitmapcolor, int Flages,BaseIPFilter Obj2);
	private static native int  pencileffect(HTBitmap bitmapcolor, int Flages,BaseIPFilter Obj2);
	private static native void ADJUSTHSV(HTBitmap pBitmap, int Flages,BaseIPFilter Obj2);
	private static native void ARTISTICEDGEDETECTION(HTBitmap pBitmap, int Flages,BaseIPFilter Obj2);
	private static native  void GLOWBORDER(HTBitmap pBitmap, HTBitmap pBorderBitmap,int nStartPositionX,int nStartPositionY,int Flages,BaseIPFilter Obj2);
	private static native int  HTHDR(HTBitmap im0,HTBitmap im1,boolean DoCropping,float Britness,int Flages,BaseIPFilter Obj2);
	private static native int   FakeHTHDR(HTBitmap pBitmap,float Britness,int Flages);
	private static native int   AdvancedHTHDR(HTBitmap im0,HTBitmap im1,boolean DoClipping,float infclipLimit,int inx,
								int indistribution,float inalpha,int inRowDiv,int inColDiv,int Flages,int ObjIdx,BaseIPFilter obj2);
	private static native  int InitHDR(int Width, int Hight,int isFake);
	private static native void EndHDR(int ObjIdx);

	private static native int  InitHDRLM();
	private static native void EndHDRLM(int ObjIdx);
	private static native int  AdvancedHTHDRLM(HTBitmap im0,HTBitmap im1,boolean DoClipping,float infclipLimit,int inx,
								int indistribution,float inalpha,int inRowDiv,int inColDiv,int Flages,int ObjIdx,int TWidth);
	private static native int  GetXYOffsetLM(HTBitmap im0,HTBitmap im1,int ObjIdx);

	private static native void MakeUnmarkedGray(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,int invermask);
	private static native void ColorizeIt(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,int NColor);
	private static native void ApplyGhostEffect(HTBitmap pBitmap,HTBitmap pBitmapNative,HTBitmap pAlfa,int amount,BaseIPFilter Obj2);
	private static native void Oily(HTBitmap pBitmap, HTBitmap pBitmapNative,HTBitmap pAlfa,int ScaleGradient,int smoothingAmount,int rsizefactor);
	private static native void BluredZoomMask(HTBitmap pBitmap, HTBitmap pBitmapNative,HTBitmap pAlfa,float rotation,float zoom,BaseIPFilter Obj2);
	private static native void GlassyMask(HTBitmap pBitmap, HTBitmap pBitmapNative,HTBitmap pAlfa,float turbulence,float xyScale,int invertmask,BaseIPFilter Obj2);
	private static native void BluredZoom(HTBitmap pBitmap, HTBitmap pBitmapNative,float cenx,float ceny,float rotation,float zoom,BaseIPFilter Obj2);
	private static native void Glassy(HTBitmap pBitmap, HTBitmap pBitmapNative,float turbulence,float xyScale,BaseIPFilter Obj2);
													  
	private static native void AutoLevel(HTBitmap pBitmap,int Flages);
	private static native void VignetteImage(HTBitmap pBitmap,HTBitmap pMaskBitmap,int Flages);
	private static native void Sharpenp(HTBitmap pBitmap, int Flages);
	private static native void Emboss(HTBitmap pBitmap,int Flages);

	private static native void DREAMY(HTBitmap pBitmap,int Flages);
	private static native void CRUMPLE(HTBitmap pBitmap,HTBitmap pMaskBitmap,int Flages);
	private static native void CHANNELMIXER(HTBitmap pBitmap,int Flages);
	private static native void SATURATECOLORS(HTBitmap pBitmap,int Flages);
	private static native void MOTIONBLUR(HTBitmap pBitmap,int Flages);
	private static native void WEAVE(HTBitmap pBitmap,HTBitmap pMaskBitmap,int nThreadWidth,int nThreadHoleSize,int Texture);
	private static native void CANVAS(HTBitmap pBitmap,HTBitmap pMaskBitmap,int Flag1,int Flag2,BaseIPFilter Obj2);
	private static native void HEAT(HTBitmap pBitmap,int Flages);
	private static native void COLD(HTBitmap pBitmap,int Flages);
	private static native void KALIDOSCOPE(HTBitmap pBitmap,int Flages);
	private static native void FILMSTRIP(HTBitmap pBitmap, HTBitmap pMaskBitmap,int nStripWidth,int Flages);
	private static native void REFLECTION(HTBitmap pBitmap, HTBitmap pMaskBitmap,int ncrColor,int Flages);
	private static native void DARKEN(HTBitmap pBitmap,int Flages);
	private static native void BRIGHTEN(HTBitmap pBitmap,int Flages);
	private static native void PHOTOBOTTH(int nSpace,int nPictureHeight,int nPictureWidth, int nTotalHeight,
							  HTBitmap ResultBitmap,HTBitmap pDataBitmap0,HTBitmap pDataBitmap1,HTBitmap pDataBitmap2,HTBitmap pDataBitmap3,
							  int Flages,BaseIPFilter Obj2);
	private static native void PHOTOASBACKGROUNDA(int[] OArrayA,int ncrColor,int Flages);
	private static native void PHOTOASBACKGROUNDB(HTBitmap pBitmap,int[] OColorArray,int nBackGroundY,int nBackGroundX,int Flages);
	private static native void PHOTOASBACKGROUNDC(HTBitmap pCroppedBitmap,HTBitmap pResizedBitmap,int nPositionY,int nPositionX,int Flages);
	/**
	 * The only native here that returns a bitmap; its wrapper turns an unloaded library into null,
	 * so callers of J_PHOTOASBACKGROUNDD must handle null.
	 */
	private static native HTBitmap PHOTOASBACKGROUNDD(int OrigWidth,int OrigHight,HTBitmap pCroppedBitmap,HTBitmap pResizedBitmap,int nPositionY,int nPositionX,int[] OColorArray,int nBackGroundY,
								int nBackGroundX,int Flages);
	private static native void LOMOEFFECT(HTBitmap pBitmap,int Flages);
	private static native void VINTAGE(HTBitmap pBitmap,int Flages);
	private static native void INVERT(HTBitmap pBitmap,int Flages);
	private static native void XRAY(HTBitmap pBitmap,int Flages);
	private static native void THERMAL(HTBitmap pBitmap,int Flages);
	private static native void HTFRAME(HTBitmap pBitmap,int Flages0,int Flages1);
	private static native void POSTERIZE(HTBitmap pBitmap,int Flages);
	private static native void ROUNDEDFRAME(HTBitmap pBitmap,int Flages0,int Flages1);
	private static native void SWAPCOLORS(HTBitmap pBitmap,int Flages);
	private static native void SCARY(HTBitmap pBitmap,int Flages);
	private static native void MONO(HTBitmap pBitmap,int Flags0,int Flags1);
	private static native void POLAROID(HTBitmap pBitmap,HTBitmap pNoiseBitmap,HTBitmap pCroppedBitmap,int nEdgeWidth,int nBorderFill);
	private static native void STAMP(HTBitmap pBitmap, HTBitmap pNoiseBitmap, int ncrBackColor);
	private static native void NIGHTVISION(HTBitmap pBitmap, HTBitmap pNoiseBitmap,int Flages);
	private static native void GRAINS(HTBitmap pBitmap, HTBitmap pNoiseBitmap,int nGrainSize);
	/**
	 * The three stabilizers share native state that EndVS releases.
	 */
	private static native int FORTESTINGStabilizeRGBVideoFrames(HTBitmap pBitmap,int CPUsNumbers,int[] IsValidFrame);
	private static native int StabilizeRGBVideoFrames(HTBitmap pBitmap,int CPUsNumbers,int[] IsValidFrame);
	private static native int StabilizeYUV42VideoFrames(byte[] pFrame,int CPUsNumbers,int[] IsValidFrame,int Width,int Height);
	private  static native void EndVS();
	private static native void FillBitmapFromYUVData(HTBitmap pBitmap,byte[] YUVData);
    private static native void decodeYUV2(int[] jout,byte[] jfg,int width,int height);
}
