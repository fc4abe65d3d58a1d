package imageprocessing.IPFilters;

import android.content.Context;
import android.graphics.Bitmap;

import imageprocessing.Base.BaseIPFilter;
import imageprocessing.Base.BaseIPOptionsMask;
import imageprocessing.Utility.AndroidBitmapUtility;
import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.OnProgressBarUpdatedListener;
import imageprocessing.Utility.RetVal;

/**
 * Each public method wraps its input with ConvToHTBitmap, runs one filter, and returns OutBitmap.
 * The result reaches OutBitmap only through OnProcessFinished, so every filter must call that
 * method before run() returns. Concurrent calls on one instance share that single field.
 */
public class AllFilters implements OnProgressBarUpdatedListener {


	/**
	 * This is written only by OnProcessFinished. If a filter produces no resultant image, the
	 * method returns null.
	 */
	Bitmap OutBitmap = null;

	Context ApplicationContext = null;

	/**
	 * A failure in InitLib is only printed, so construction still succeeds. Later filter calls
	 * then run against a library whose setup threw.
	 */
	public AllFilters(Context context) {
		ApplicationContext = context;
		try {
			InitializeLibrary.InitLib(ApplicationContext);
		} catch (IPExceptions e1) {
			e1.printStackTrace();
		}
	}

	@Override
			public void OnProcessStarted(Object obj) {
	}

	@Override
	public void OnProgressBarUpdated(int CurrentProgress, Object obj) {
	}

	/**
	 * This must run after the filter's work has finished. The filter is ended first, then its
	 * result is read, converted to an ARGB_8888 Android bitmap, and finally the native image is
	 * released.
	 */
	@Override
	public void OnProcessFinished(Object obj, RetVal ret) {

		// The callback object must be a BaseIPFilter. Any other type throws ClassCastException
		// here.
		BaseIPFilter Filter = (BaseIPFilter) obj;
		// The filter is ended before its resultant image is requested, so the result is read from
		// a finished filter.
		Filter.EndFilter();
		HTBitmap Outhtbitmap = Filter.GetResultantImage();
		// When there is no result, OutBitmap is null, not an earlier call's image.
		OutBitmap = null;
		if (Outhtbitmap != null) {
			// The Android copy is taken before the HTBitmap is freed, because the native data
			// cannot be read once it has been released.
			OutBitmap = Outhtbitmap
			.GetAndroidBitmap(Bitmap.Config.ARGB_8888);

			Outhtbitmap.FreeHTBitmap_NotAttached();
		}



	}

	/**
	 * Every input goes through mode 0. The returned value is not checked by any caller in this
	 * class.
	 */
	private HTBitmap ConvToHTBitmap(Bitmap bitmap) {

		return HTBitmap.CreateHTBitmapByMode(bitmap, 0);

	}

	/**
	 * This loads a drawable resource as ARGB_8888 and wraps it as an HTBitmap for use as a mask.
	 * It returns null if either the load or the wrap fails.
	 */
	HTBitmap GetHTResource(int MaskID) {
		Bitmap LoadedBitmap;
		HTBitmap HTResource;
		LoadedBitmap = AndroidBitmapUtility.LoadResource(
				ApplicationContext.getResources(), Bitmap.Config.ARGB_8888,
				MaskID, true);

		if (LoadedBitmap == null) {
			return null;
		}

		HTResource = ConvToHTBitmap(LoadedBitmap);
		// When the wrap fails, the loaded Android bitmap has no other owner, so it is freed here
		// before returning null.
		if (HTResource == null) {
			AndroidBitmapUtility.FreeBitmap(LoadedBitmap);
			return null;
		}

		return HTResource;
	}

	/**
	 * Display AdvancedHDR of the image
	 * 
	 * @param {Bitmap[]} Exposurebitmaps : the <b>input</b> images, the first
	 *                     one is used as 'High Exposure', the second one as
	 *                     'Low Exposure'<br>
	 * @param {bool} DoClipping : if this is <b>true</b>, then clipping will
	 *               be applied for each of the input image, otherwise, the
	 *               two images will applied to CLAHE without clipping <br>
	 * @param {float} fclipLimit : this setting is valid when DoClipping is set
	 *               to <b>true</b> <br>
	 * @param {int} distribution : determine how to distribute the bins when
	 *               there is an excess , the valid range is <b>0</b> to
	 *               <b>1</b> , <b>0</b> means equally distribute the excess
	 *               bins to all of the bins , <b>1</br> means only
	 *               distribute the excess values to non-zero bins. <br>
	 * @param {float} alpha : this is a value which has range [0.0 ,
	 *               1.0], a = 0 means low exposure image, a = 1 means high
	 *               exposure image.<br>
	 * @param {int}  ColDiv : this is a integral value which has range [1 , X] <br>
	 * @param {int}  RowDiv : assume the source image size = WIDTH x HEIGHT
	 *               then (ColSize = CEIL(WIDTH / ColDiv)) and (RowSize =
	 *               CEIL(HEIGHT / RowDiv))<br>
	 * @return {Bitmap} OutBitmap
	 */
	public Bitmap AdvancedHDR(Bitmap[] Exposurebitmaps, boolean DoClipping,
			float fclipLimit, int x, int distribution, float alpha, int ColDiv, int RowDiv) throws IPExceptions {
		// The first two entries are used as high and low exposure. There is no length check, so an
		// array shorter than two throws ArrayIndexOutOfBoundsException, and any extra entries are
		// ignored.
		HTBitmap in[] = { ConvToHTBitmap(Exposurebitmaps[0]),
				ConvToHTBitmap(Exposurebitmaps[1]) };

		AdvancedHDR Filter = new AdvancedHDR();

		AdvancedHDROptions IPParams = new AdvancedHDROptions();

		IPParams.bitmap_HighExposure = in[0];
		IPParams.bitmap_LowExposure = in[1];
		IPParams.DoClipping = DoClipping;
		IPParams.fclipLimit = fclipLimit;

		IPParams.x = x;
		IPParams.distribution = distribution;
		IPParams.alpha = alpha;
		// ColDiv and RowDiv set the tile grid. For example, a 1000x600 image with ColDiv 3 and
		// RowDiv 4 gives ColSize CEIL(1000/3) = 334 and RowSize CEIL(600/4) = 150.
		IPParams.ColDiv = ColDiv;
		IPParams.RowDiv = RowDiv;
		// The options are attached before initFilter and run. The listener is registered before
		// run so that OnProcessFinished fills OutBitmap.
		Filter.SetParameters(IPParams);

		Filter.SetOnProgressBarUpdatedListener(this);
		Filter.initFilter();
		// run() is expected to deliver OnProcessFinished before it returns. The next line reads
		// OutBitmap immediately afterwards.
		Filter.run();

		return OutBitmap;

	}


	/**
	 * Display AdvancedHDR of a single image
	 * 
	 * 
	 * @param {Bitmap} Inbitmap : the <b>input</b> image<br>
	 * @param {float} fclipLimit : the clip limit <br>
	 * @param {int} distribution : determine how to distribute the bins when
	 *               there is an excess , the valid range is <b>0</b> to
	 *               <b>1</b> , <b>0</b> means equally distribute the excess
	 *               bins to all of the bins , <b>1</br> means only
	 *               distribute the excess values to non-zero bins. <br>
	 * @param {float} alpha : this is a value which has range [0.0 ,
	 *               1.0], a = 0 means low exposure image, a = 1 means high
	 *               exposure image.<br>
	 * @param {int}  ColDiv : this is a integral value which has range [1 , X] <br>
	 * @param {int}  RowDiv : assume the source image size = WIDTH x HEIGHT
	 *               then (ColSize = CEIL(WIDTH / ColDiv)) and (RowSize =
	 *               CEIL(HEIGHT / RowDiv))<br>
	 * @return {Bitmap} OutBitmap
	 */
	
	public Bitmap AdvancedFakeHDR(Bitmap Inbitmap,
			  float fclipLimit, int x, int distribution, float alpha, int ColDiv, int RowDiv) throws IPExceptions {

// This uses the same option flow as AdvancedHDR, but with one source image and no DoClipping
// field.
HTBitmap in = ConvToHTBitmap(Inbitmap);

AdvancedFakeHDR Filter = new AdvancedFakeHDR();

AdvancedFakeHDROptions IPParams = new AdvancedFakeHDROptions();

IPParams.bitmap = in;
IPParams.fclipLimit = fclipLimit;

IPParams.x = x;
IPParams.distribution = distribution;
IPParams.alpha = alpha;
IPParams.ColDiv = ColDiv;
IPParams.RowDiv = RowDiv;
Filter.SetParameters(IPParams);

Filter.SetOnProgressBarUpdatedListener(this);
Filter.initFilter();
Filter.run();

return OutBitmap;

}


/**
* Display the blur of the image using the gaussian derivative filter
*           <br>
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @param {int} BlurBitmapFlages : the blur flags<br>
* @return {Bitmap} OutBitmap
*/
public Bitmap BlurBitmap(Bitmap bitmap, int BlurBitmapFlages) throws IPExceptions {
// The one-element array only carries the wrapped input. Only in[0] is passed to run.
HTBitmap in[] = { ConvToHTBitmap(bitmap) };

BlurBitmap Filter = new BlurBitmap();

Filter.SetOnProgressBarUpdatedListener(this);

Filter.run(in[0], BlurBitmapFlages);

return OutBitmap;
}

/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will do a pencil
* drawing effect on it.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @return {Bitmap}
*/

public Bitmap pencileffect(Bitmap bitmap) throws IPExceptions {

HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

pencileffect Filter = new pencileffect();

Filter.SetOnProgressBarUpdatedListener(this);

Filter.run(Inhtbitmap, 0);

return OutBitmap;
}

/**
* <b>input</b> 4 Bitmaps, <b>output</b> a Bitmap. This api will mix the four
* input bitmaps.
* 
* @param {Bitmap[]} bitmaps : exactly four input images
* @return {Bitmap} null if the array does not hold four bitmaps
*/
public Bitmap Photoboth(Bitmap bitmaps[]) throws IPExceptions {

// A null array throws NullPointerException here. Any length other than four returns null before
// anything is converted.
if(bitmaps.length!=4)
{
	return null;
}

HTBitmap Inhtbitmaps[] = new HTBitmap[4];

// Bitmaps are wrapped in array order, so their position decides which slot each one fills in the
// mix.
for(int i=0;i<4;i++)
{
	Inhtbitmaps[i]=ConvToHTBitmap(bitmaps[i]);
}

Photoboth Filter = new Photoboth();
Filter.SetOnProgressBarUpdatedListener(this);

Filter.run(Inhtbitmaps,0);

return OutBitmap;
 
}

/**
* <b>input</b> 2 Bitmaps, <b>output</b> a Bitmap. This api will combine the
* two exposures into an HDR image.
* 
* @param {Bitmap[]} bitmaps : exactly two input images, the first one is
*               used as 'High Exposure', the second one as 'Low Exposure'<br>
* @param {float} Brightness : the brightness of the result<br>
* @param {boolean} DoClipping : if this is <b>true</b>, then clipping will
*               be applied for each of the input image<br>
* @return {Bitmap} null if the array does not hold two bitmaps
*/

public Bitmap Hdr(Bitmap bitmaps[],float Brightness,boolean DoClipping) throws IPExceptions {

// This must be exactly two. Index 0 becomes the high exposure and index 1 the low exposure,
// matching AdvancedHDR.
if(bitmaps.length!=2)
{
	return null;
}

HTBitmap in[] = { ConvToHTBitmap(bitmaps[0]),
		ConvToHTBitmap(bitmaps[1]) };

Hdr Filter = new Hdr();

HdrOptions IPParams = new HdrOptions();

IPParams.bitmap_HighExposure = in[0];
IPParams.bitmap_LowExposure = in[1];
// The HdrOptions field name is spelled Britness, and the Brightness argument is stored there.
IPParams.Britness = Brightness;
IPParams.ClipLDRImages = DoClipping;

Filter.SetParameters(IPParams);

Filter.SetOnProgressBarUpdatedListener(this);
Filter.initFilter();
Filter.run();

return OutBitmap;


}

/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will only contain
* red , and change all other channels to gray scale.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @param {int} GrayScaleFlages
* 
* @return {Bitmap}
*/

public Bitmap GrayScale(Bitmap bitmap,int GrayScaleFlages) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	GrayScale Filter = new GrayScale();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, false, GrayScaleFlages);

	return OutBitmap;
}
/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will let each
* channel have it's best intensity level distrubution.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @return {Bitmap}
*/

public Bitmap AutoLevel(Bitmap bitmap,int AutoLevelFlages) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	AutoLevel Filter = new AutoLevel();

	
	// No listener is registered for AutoLevel. Instead, the start and finish callbacks are invoked
	// here directly around a synchronous run, so OutBitmap is filled exactly once.
	OnProcessStarted(Filter);

	Filter.run(Inhtbitmap, AutoLevelFlages);
	

	// Success is reported unconditionally. If run throws, this line is skipped and the exception
	// propagates to the caller.
	OnProcessFinished(Filter, RetVal.Success);

	return OutBitmap;
}

/**
* <b>input</b> a Bitmap and a Mask, <b>output</b> a Bitmap. This api will
* combine the two bitmap as a vignette style.
* 
* @param {int} MaskID : the mask image's resource Id<br>
* @param {int} VignetteImageFlages
* 
* @return {Bitmap}
*/

public Bitmap VignetteImage(Bitmap bitmap,int MaskID,int VignetteImageFlages) throws IPExceptions {
	
	// The mask is loaded before the input is converted, so a missing mask returns null without
	// wrapping the input bitmap.
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	
	// Unlike the other mask filters, VignetteImage takes its input, mask and flags through a
	// BaseIPOptionsMask instead of arguments to run.
	BaseIPOptionsMask Ops = new BaseIPOptionsMask();

	// The flags travel with the two images inside the options object.
	Ops.SetParameters(Inhtbitmap, htbitmap2,VignetteImageFlages);

	
	VignetteImage Filter = new VignetteImage();

	Filter.SetParameters(Ops);
	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run();

	return OutBitmap;
	
}


/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will obviously
* let your image looks more sharp.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* 
* @return {Bitmap}
*/

public Bitmap Sharpenp(Bitmap bitmap) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Sharpenp Filter = new Sharpenp();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
	
}
/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will obviously
* let your image looks more like a embossed style.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* 
* @return {Bitmap}
*/

public Bitmap Emboss(Bitmap bitmap) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Emboss Filter = new Emboss();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
	
}
/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will let the
* bitmap looks more dreamy.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @param {int} DreamyFlages : the dreamy level
* <br>
* @return {Bitmap}
*/

public Bitmap Dreamy(Bitmap bitmap,int DreamyFlages) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Dreamy Filter = new Dreamy();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, DreamyFlages);

	return OutBitmap;
	
}

/**
* <b>input</b> a Bitmap and a Mask. This api will apply the mask to the
* bitmap as a crumple effect.
* 
* @param {int} MaskID : the mask image's resource Id<br>
* @param {int} Level : 0~2 
* 
* @return {Bitmap} the input bitmap, or null if the mask can't be loaded
*/

public Bitmap Crumple(Bitmap bitmap,int MaskID,int level) throws IPExceptions {
	
	// A missing mask returns null before the input is converted.
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	
	Crumple Filter = new Crumple();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, htbitmap2 , level );

	// The caller receives the same Bitmap reference it passed in, not OutBitmap.
	return bitmap;
	
}

/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will mix the
* input bitmap channels to make the output bitmap have some interesting
* visual effect.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* 
* @return {Bitmap}
*/

public Bitmap ChannelMixer(Bitmap bitmap) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	ChannelMixer Filter = new ChannelMixer();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
	
}
/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the
* input bitmap become sharpen, softer, or more vivid.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* 
* @return {Bitmap}
*/

public Bitmap AdjustHSV(Bitmap bitmap) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	AdjustHSV Filter = new AdjustHSV();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
	
}
/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the
* input bitmap looks more vivid.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @param {int} SaturateColorsFlages : HTSaturateColors.SaturateColors_3 :
* slightly vivid , HTSaturateColors.SaturateColors_4 : very
* vivid<br>
* @return {Bitmap}
*/

public Bitmap SaturateColors(Bitmap bitmap,int SaturateColorsFlages) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	SaturateColors Filter = new SaturateColors();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, SaturateColorsFlages);

	return OutBitmap;
	
}

/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the
* input bitmap looks motion blurred.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* 
* @return {Bitmap}
*/

public Bitmap MOTIONBLUR(Bitmap bitmap) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	MOTIONBLUR Filter = new MOTIONBLUR();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
	
}

/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the
* input bitmap looks like have an artustic edge detection effect.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* 
* @return {Bitmap}
*/

public Bitmap ArtusticEdgeDetection(Bitmap bitmap) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	ArtusticEdgeDetection Filter = new ArtusticEdgeDetection();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
	
}

/**
* <b>input</b> a Bitmap and a Mask, <b>output</b> a Bitmap. This api will
* combine the two bitmap as an wave-like style.
* 
* @param {int} MaskID : the mask image's resource Id<br>
* @param {int} WEAVEFlags0 : 0~1 , this will affect the vertical or
*               horizontal wave
*               <br>
* @param {int} WEAVEFlags1 : 0~1 , this will affect the vertical or
*               horizontal wave
*               <br>
* @param {int} WEAVEFlags2 : 0~1 , this will affect the continuousness of
*               the wave <br>
* 
* @return {Bitmap}
*/

public Bitmap WEAVE(Bitmap bitmap,int MaskID,int WEAVEFlags0,int WEAVEFlags1,int WEAVEFlags2) throws IPExceptions {
	
	// Each of the three WEAVE flags takes 0 or 1, per the method's own comment.
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	
	WEAVE Filter = new WEAVE();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, htbitmap2 , WEAVEFlags0, WEAVEFlags1, WEAVEFlags2 );

	return OutBitmap;
	
}
/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will combine
* two input Bitmaps to make the output have like a canvas effect.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @param {int} MaskID (make sure this mask has the same width and height as the input bitmap) : the mask image's resource Id<br>
* @param {int} CANVASFlages : the two images mix type
*               <br>
* @param {int} CANVASFlages2 :  1 or 0  , 0 will enhance black parts of the canvasbytmap , 1 will enhance white parts of the canvasbytmap
* 
* @return {Bitmap}
*/

public Bitmap CANVAS(Bitmap bitmap,int MaskID,int CANVASFlages,int CANVASFlages2) throws IPExceptions {
	
	// The mask is expected to match the input's width and height. No size check is done here, so a
	// mismatch is left to the filter.
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	CANVAS Filter = new CANVAS();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, htbitmap2 , CANVASFlages , CANVASFlages2);

	return OutBitmap;
	
}

/**
* <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the
* input bitmap looks dry and hot like a sunny day.
* 
* @param {Bitmap} bitmap : the <b>input</b> image<br>
* @param {int} HeatFlages :
*               <br>
* 
* @return {Bitmap}
*/

public Bitmap Heat(Bitmap bitmap,int HeatFlages) throws IPExceptions {
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Heat Filter = new Heat();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, HeatFlages);

	return OutBitmap;
	
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap looks cold and blue .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br> 
 * @param {int} ColdFlages : <br>
 * 
 * @return {Bitmap}
 */								
public Bitmap Cold(Bitmap bitmap,int ColdFlages) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Cold Filter = new Cold();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, ColdFlages);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap looks kalidoscope like .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br> 
 * @param {int} KalidoScopeFlages : <br>
 * 
 * @return {Bitmap}
 */	

public Bitmap KalidoScope(Bitmap bitmap,int KalidoScopeFlages) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	KalidoScope Filter = new KalidoScope();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, KalidoScopeFlages);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap and a Mask, <b>output</b> a Bitmap. This api will make the input bitmap look like a film frame.
 * @param {int} MaskID : the mask image's resource Id<br>
 * 
 * @return {Bitmap}
 */
public Bitmap FilmStrip(Bitmap bitmap,int MaskID) throws IPExceptions {

	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	FilmStrip Filter = new FilmStrip();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, htbitmap2, 0);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap look like a water down image .
 * @param {int} reflection : reflection percentage<br>
 * 
 * @return {Bitmap}
 */

public Bitmap Reflection(Bitmap bitmap,int reflection) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Reflection Filter = new Reflection();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, reflection);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap and a Mask, <b>output</b> a Bitmap. This api will make the input bitmap look like a glowing border frame.
 * @param {int} MaskID : this mask will determine the frame outline shape , the mask's background color will be used to inverse-draw the frame outline
 * 
 * @return {Bitmap}
 */

public Bitmap GlowBorder(Bitmap bitmap,int MaskID) throws IPExceptions {

	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	GlowBorder Filter = new GlowBorder();

	Filter.SetOnProgressBarUpdatedListener(this);

	Filter.run(Inhtbitmap, htbitmap2, 0);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap darker .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} npercent : the percentage of darken<br>
 * 
 * @return {Bitmap}
 */

public Bitmap Darken(Bitmap bitmap,int npercent) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Darken Filter = new Darken();

	// As with AutoLevel, the callbacks are called directly instead of through a registered
	// listener.
	OnProcessStarted(Filter);

	Filter.run(Inhtbitmap, npercent);

	// Success is reported without inspecting the result of run. If run throws, OnProcessFinished
	// is never reached.
	OnProcessFinished(Filter, RetVal.Success);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap brighter .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} npercent : the percentage of brighten<br>
 * 
 * @return {Bitmap}
 */
public Bitmap Brighten(Bitmap bitmap,int npercent) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Brighten Filter = new Brighten();

	// This uses the same direct-callback pattern as Darken, so OutBitmap is set here and not by
	// the filter.
	OnProcessStarted(Filter);

	Filter.run(Inhtbitmap, npercent);

	// Success is reported unconditionally, and OutBitmap keeps its previous value if the filter
	// produced no result image.
	OnProcessFinished(Filter, RetVal.Success);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, a color, <b>output</b> a Bitmap. This api will create mix the input bitmap and a color, and use that as the background.
 * @param {int} color : the background color to mix with<br>
 * 
 * @return {Bitmap}
 */
public Bitmap PHOTOASBACKGROUND(Bitmap bitmap,int color) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	PHOTOASBACKGROUND Filter = new PHOTOASBACKGROUND();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, color);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap have a Lomo effect like .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} LomoEffectFlages :
 * 
 * @return {Bitmap}
 */
public Bitmap LomoEffect(Bitmap bitmap,int LomoEffectFlages) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	LomoEffect Filter = new LomoEffect();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, LomoEffectFlages);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap have vintage effect .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} VintageFlages : <br>
 *             
 * 
 * @return {Bitmap}
 */
public Bitmap Vintage(Bitmap bitmap,int VintageFlages) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Vintage Filter = new Vintage();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, VintageFlages);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap,  <b>output</b> a Bitmap. This api will make the input bitmap's color become invert .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * 
 * @return {Bitmap}
 */
public Bitmap Invert(Bitmap bitmap) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Invert Filter = new Invert();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap become a pure x-ray visual style .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * 
 * @return {Bitmap}
 */
public Bitmap XRay(Bitmap bitmap) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	XRay Filter = new XRay();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap looks just like a thermal visual style.
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * 
 * @return {Bitmap}
 */
public Bitmap Thermal(Bitmap bitmap) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Thermal Filter = new Thermal();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will add a frame around the input bitmap.
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} nFactor : frame thickness 
 * @param {int} Color : frame color
 * 
 * @return {Bitmap}
 */

public Bitmap HTFrame(Bitmap bitmap,int nFactor,int Color) throws IPExceptions
{

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	HTFrame Filter = new HTFrame();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, nFactor, Color);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the input bitmap range down the R,G,B channel Components .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * 
 * @return {Bitmap}
 */
public Bitmap Posterize(Bitmap bitmap) throws IPExceptions {

	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);

	Posterize Filter = new Posterize();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, 0);

	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the bitmap become a rounded rectangle frame .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} nFactor : determine the frame's border size :: x  , 
 *            width : x + 2 * WidthHeightRatio
 *            height : x 
 *             
 * @param {int} nColor : the frame color
 * 
 * @return {Bitmap}
 */

public Bitmap RoundedFrame(Bitmap bitmap,int nFactor,int nColor) throws IPExceptions
{
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	RoundedFrame Filter = new RoundedFrame();
	Filter.SetOnProgressBarUpdatedListener(this);
	Filter.run(Inhtbitmap, nFactor, nColor);
	
	return OutBitmap;	
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will swap the R,G,B channel .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br> 
 * @param {int} SwapColorsFlages : <br>
 * 
 * @return {Bitmap}
 */

public Bitmap SwapColors(Bitmap bitmap,int SwapColorsFlages) throws IPExceptions
{
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	SwapColors Filter = new SwapColors();
	
	Filter.SetOnProgressBarUpdatedListener(this);
	
	Filter.run(Inhtbitmap, SwapColorsFlages );
	
	return OutBitmap;	
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will make the image looks like something scary is on the scene .
 *  
 * @param {Bitmap} bitmap : the <b>input</b> image<br> 
 * @param {int} ScaryFlages : <br>
 * 
 * @return {Bitmap}
 */

public Bitmap Scary(Bitmap bitmap,int ScaryFlages) throws IPExceptions
{
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	Scary Filter = new Scary();
	
	Filter.SetOnProgressBarUpdatedListener(this);
	
	Filter.run(Inhtbitmap, ScaryFlages );
	
	return OutBitmap;	
}

/**
 * <b>input</b> a Bitmap and another mask number, <b>output</b> a Bitmap. This api will do a color effect .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} MonoFlage0 : background color<br>
 * @param {int} MonoFlage1 : background mask image index<br>
 *             
 * 
 * @return {Bitmap}
 */

public Bitmap Mono(Bitmap bitmap,int MonoFlage0,int MonoFlage1) throws IPExceptions
{
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	Mono Filter = new Mono();
	
	Filter.SetOnProgressBarUpdatedListener(this);
	
	// MonoFlage1 is passed as an index, not a resource ID, so GetHTResource is not used for it.
	Filter.run(Inhtbitmap, MonoFlage0 , MonoFlage1 );
	
	return OutBitmap;	
}

/**
 * <b>input</b> a Bitmap and a another Bitmap mask, <b>output</b> a Bitmap. This api will act like an Instant Polaroid Camera will do to the image .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} MaskID : mask's resource ID<br>
 * @param {int} PolaroidFlages : <br>
 *            
 * @return {Bitmap}
 */

public Bitmap Polaroid(Bitmap bitmap,int MaskID,int PolaroidFlages) throws IPExceptions
{
	
	// A missing mask returns null before the input is converted, as in the other mask filters.
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	Polaroid Filter = new Polaroid();
	
	Filter.SetOnProgressBarUpdatedListener(this);
	
	Filter.run(Inhtbitmap, htbitmap2 , PolaroidFlages );
	
	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api will continue overlay to the image .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} MaskID : mask's resource ID (make sure this mask has the same width and height as the input bitmap)<br>
 * @param {int} StampFlages : <br>
 *             
 * @return {Bitmap}
 */

public Bitmap Stamp(Bitmap bitmap,int MaskID,int StampFlages) throws IPExceptions
{
	
	// The mask is expected to match the input's width and height, and nothing here checks that.
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	Stamp Filter = new Stamp();
	
	Filter.SetOnProgressBarUpdatedListener(this);
	
	Filter.run(Inhtbitmap, htbitmap2 , StampFlages );
	
	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, a mask, <b>output</b> a Bitmap. This api use the mask as the green Dial of Infrared Night Vision Glasses and applies to the image .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} MaskID : mask's resource ID<br>
 *            
 * @return {Bitmap}
 */

public Bitmap NightVision(Bitmap bitmap,int MaskID) throws IPExceptions
{
	
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	NightVision Filter = new NightVision();
	
	Filter.SetOnProgressBarUpdatedListener(this);
	
	Filter.run(Inhtbitmap, htbitmap2 , 0 );
	
	return OutBitmap;
}

/**
 * <b>input</b> a Bitmap, <b>output</b> a Bitmap. This api  will make your image looks grains-like .
 * 
 * @param {Bitmap} bitmap : the <b>input</b> image<br>
 * @param {int} MaskID : mask's resource ID<br>
 * @param {int} GrainsFlages : 0 or 1 , mask combination type, 0 right below , 1 for right above<br>
 *            
 * @return {Bitmap}
 */

public Bitmap Grains(Bitmap bitmap,int MaskID , int GrainsFlages ) throws IPExceptions
{
	
	// GrainsFlages selects whether the mask combines below (0) or above (1) the image, per the
	// method's own comment.
	HTBitmap htbitmap2 = GetHTResource(MaskID);

	if (htbitmap2 == null) {
		return null;
	}
	
	HTBitmap Inhtbitmap = ConvToHTBitmap(bitmap);
	
	Grains Filter = new Grains();
	
	Filter.SetOnProgressBarUpdatedListener(this);
	
	
	Filter.run(Inhtbitmap, htbitmap2  , GrainsFlages );
	
	return OutBitmap;
}



}
