/*
 * Static helper library for a camera app. It holds geometry helpers for rectangles and fitted
 * sizes, lookups in string and IconItem lists, and XML resource parsers that turn "Type" tags into
 * Filter, IconItem, CameraParameters or caption lists. It also wraps Bitmap creation and decoding
 * so every new bitmap passes through AddMemory and RecycleBitmap passes it to RemoveMemory, and
 * offers small dialog, screen and storage helpers. The shared constants name handler message
 * codes, shortcut actions, modes, bit flags and preference keys used elsewhere in the program. The
 * only mutable state is the static m_MemoryList read by CheckLeak, plus MyApp.m_SaveFolder, which
 * InitializeSaveFolder fills once.
 */
package ht.cameraapps.LayoutActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Utility {

	public static Rect inflateRect(Rect originalRect, int inflationAmount)
	{
		// Grows the rectangle by the same amount on all four sides, so Rect(10,10,20,20) inflated
		// by 5 becomes (5,5,25,25); a negative amount shrinks it instead.
		return new Rect(originalRect.left - inflationAmount, originalRect.top - inflationAmount, originalRect.right + inflationAmount,originalRect.bottom + inflationAmount);
	}

	public static Rect getBoundingRect(View view)
	{
		// View.getLeft/getTop/getRight/getBottom are relative to the view's parent, so the rect is
		// in the parent's coordinate space, not the screen's.
		return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
	}

	public static int findStringItem(String value, String[] list)
	{
		// Returns the index of the first exact match, or -1 when nothing matches; value must be
		// non-null because equals is called on it.
		for(int i = 0; i < list.length; i++)
			if(value.equals(list[i]))
			{
				return i;
			}
		return -1;
	}

	public static int findStringInList(String value, List<String> list)
	{
		// A null list is treated like an empty one and yields -1.
		if(list!=null)
		{
			for(int i = 0; i < list.size(); i++)
				if(value.equals(list.get(i)))
				{
					return i;
				}
		}
		return -1;
	}

	public static boolean isSupported(String value, List<String> supported)
	{
		// indexOf compares with equals, so the match is exact and case-sensitive; a null list
		// means not supported.
		if(supported != null)
			return supported.indexOf(value)>=0;
		else
			return false;
	}

	public static boolean isSupported(int value, List<IconItem> supported)
	{
		if(supported != null)
		{
			int size = supported.size();

			// Matches on the integer Value field of each IconItem, not on its string ID; a null
			// list returns false.
			for(int i = 0; i < size; i++)
				if(supported.get(i).Value == value)
				{
					return true;
				}
			return false;
		}
		else return false;
	}

	public static HTSize getResourceSize(Context context, int resourceID)
	{
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = false;
		// The decoder writes the image dimensions into op.outWidth and op.outHeight, which become
		// the returned size; the decoded bitmap itself is not kept.
		BitmapFactory.decodeResource(context.getResources(), resourceID, op);
		return new HTSize(op.outWidth, op.outHeight);

	}

	public static int findInIconItem(String text, List<IconItem> list)
	{
		if(list!=null)
		{
			int size = list.size();
			// Compares each item's StringID to text, so every StringID in the list must be
			// non-null; a null list or no match gives -1.
			for(int i = 0; i < size; i++)
				if(list.get(i).StringID.equals(text))
				{
					return i;
				}
			return -1;
		}
		else
			return -1;
	}

	public static boolean OpenURL(Context context, String URL)
	{
		// Hands the URL to whatever activity handles ACTION_VIEW; if none is installed,
		// startActivity throws ActivityNotFoundException, otherwise the method always returns
		// true.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(URL));
		context.startActivity(i);

		return true;
	}

	public static void Message(Context context, String Caption, String Text) {
		AlertDialog.Builder message = new AlertDialog.Builder(context);	
		message.setTitle(Caption);
		message.setMessage(Text);
		message.show();
	}

	public static void Message(Context context, int test) {
		// Shows the number as text through the two-argument overload, so the dialog carries that
		// overload's fixed title.
		Message(context, String.valueOf(test));
	}

	public static boolean tryParse(String value) {
		boolean returnValue = true;
		try {
			// Only the success of parsing matters; the parsed value is discarded. "42" gives true,
			// "4.2" or "" gives false.
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			returnValue = false;
		}

		return returnValue;
	}

	public static List<Filter> ParseFilterXml(Context context, int xmlID)
	{
		Filter filter = null;
		List<Filter> output = new ArrayList<Filter>();
		Resources res = context.getResources();
		XmlResourceParser xpp = res.getXml(xmlID);
		String text = "";

		try {
			// Advances past START_DOCUMENT so the loop below starts at the first real event in the
			// resource.
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					text = xpp.getName();
					// A "Type" tag starts a new Filter; every later "parameters" tag is attached
					// to that most recent Filter, so a "parameters" tag must come after at least
					// one "Type" tag.
					if(text.equals("Type"))
					{
						String caption = xpp.getAttributeValue(null, "caption");
						// If caption is a string-resource reference, the resolved localized text
						// replaces the raw attribute value; a resource ID of 0 means it was a
						// literal.
						int resourceID = xpp.getAttributeResourceValue(null,"caption", 0);
						if(resourceID != 0)
							caption = context.getString(resourceID);

						String stringID = xpp.getAttributeValue(null, "stringID");
						filter = new Filter(stringID, caption);
						output.add(filter);
					}
					else
						if(text.equals("parameters"))
						{
							int resourceID = 0;
							String caption = "";
							// Parameter captions are only taken from a resource reference; a
							// literal caption attribute leaves the caption empty.
							resourceID = xpp.getAttributeResourceValue(null,"caption", 0);
							if(resourceID != 0)								
								caption = context.getString(resourceID);

							String parameter = xpp.getAttributeValue(null, "parameter");
							// The parameter attribute must be an integer; a NumberFormatException
							// here is not among the caught exceptions and reaches the caller.
							int parameterIndex = Integer.parseInt(parameter);
							// The presence of a default attribute, whatever its value, marks this
							// parameter. DefaultIndex is the list size before the add, so a
							// default on the third parameter gives index 2.
							if(xpp.getAttributeValue(null, "default") != null)
								filter.DefaultIndex = filter.Parameters.size();
							filter.Parameters.add(new FilterParameters(parameterIndex, caption));
						}
				}
				eventType = xpp.next();
			}
		}
		catch (XmlPullParserException e) {
			// On a parse or read error the filters collected so far are still returned, and the
			// finally block closes the parser either way.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xpp.close();
		}



		return output;
	}

	public static List<IconItem> ParseMenuItemXml(Context context, int xmlID)
	{
		IconItem iconItem = null;
		List<IconItem> output = new ArrayList<IconItem>();
		Resources res = context.getResources();
		XmlResourceParser xpp = res.getXml(xmlID);
		String text = "";

		try {
			xpp.next();
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					text = xpp.getName();
					if(text.equals("Type"))
					{
						// Missing icon or integerID references fall back to 0 and 10000
						// respectively.
						int iconID = xpp.getAttributeResourceValue(null,"icon", 0);
						// The fallback caption is the attribute at position 2 of the tag, whatever
						// its name; a caption resource reference overrides it just below.
						String caption= xpp.getAttributeValue(2);
						int resourceID = xpp.getAttributeResourceValue(null,"caption", 0);
						if(resourceID != 0)
							caption = context.getString(resourceID);
						int integerID = xpp.getAttributeResourceValue(null,"integerID", 10000);
						String stringID = xpp.getAttributeValue(null, "stringID");
						iconItem = new IconItem(iconID, caption, integerID, stringID);
						output.add(iconItem);
					}
				}
				eventType = xpp.next();
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xpp.close();
		}



		return output;
	}

	public static CameraParameters ParseCameraParametersXml(Context context, int xmlID)
	{
		CameraParameters output = new CameraParameters();
		Resources res = context.getResources();
		XmlResourceParser xpp = res.getXml(xmlID);
		String text = "";

		try {
			xpp.next();
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					text = xpp.getName();
					if(text.equals("Type"))
					{
						String caption = xpp.getAttributeValue(null, "caption");
						int resourceID = xpp.getAttributeResourceValue(null,"caption", 0);
						if(resourceID != 0)
							caption = context.getString(resourceID);

						String stringID = xpp.getAttributeValue(null, "stringID");
						// Caption and Parameter are filled in step, so index i in one list always
						// pairs with index i in the other.
						output.Caption.add(caption);
						output.Parameter.add(stringID);
					}
				}
				eventType = xpp.next();
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xpp.close();
		}



		return output;
	}
	public static List<String> ParseXmlToString(Context context, int xmlID)
	{
		List<String> output = new ArrayList<String>();
		Resources res = context.getResources();
		XmlResourceParser xpp = res.getXml(xmlID);
		String text = "";

		try {
			xpp.next();
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					text = xpp.getName();
					if(text.equals("Type"))
					{
						// Takes the attribute at position 1 of the tag as the caption unless a
						// caption resource reference is present.
						String caption= xpp.getAttributeValue(1);
						int resourceID = xpp.getAttributeResourceValue(null,"caption", 0);
						if(resourceID != 0)
							caption = context.getString(resourceID);						
						output.add(caption);
					}
				}
				eventType = xpp.next();
			}
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			xpp.close();
		}



		return output;
	}

	public static void InitializeSaveFolder()
	{
		// Runs only once per process: after the first call MyApp.m_SaveFolder is non-null and
		// later calls return at once.
		if(MyApp.m_SaveFolder == null)
		{
			MyApp.m_SaveFolder = new CameraParameters();
			CameraParameters saveFolder = MyApp.m_SaveFolder;

			String rootsd = Environment.getExternalStorageDirectory().getAbsolutePath();
			String directoryPath;

			// Entry 0 is the app's own folder and entry 1 the DCIM folder, each with a caption
			// showing the full path and the bare path as the parameter.
			directoryPath = rootsd +"/Camera HDR Studio";
			saveFolder.Caption.add("Camera Studio folder \"" + directoryPath + "\"");
			saveFolder.Parameter.add(directoryPath);

			directoryPath = rootsd +"/DCIM";
			saveFolder.Caption.add("Default Camera folder \"" + directoryPath + "\"");
			saveFolder.Parameter.add(directoryPath);
		}
	}

	public static void SwapValues(int previewWidth, int previewHeight) 
	{
	}

	public static void unlockCamera(Camera activeCamera)
	{
		try {
			// Looks up Camera.unlock by reflection and invokes it on the given camera; any
			// failure, including a missing method or an exception thrown by unlock, is printed and
			// otherwise ignored.
			Class<?> cameraDeviceClass = Class.forName("android.hardware.Camera");
			Method unlockMethod = cameraDeviceClass.getMethod("unlock");
			if (unlockMethod != null) {
				unlockMethod.invoke(activeCamera);
			}
		} catch (Exception e) {
			// Nothing usable to do. Just continue
			e.printStackTrace();
		}
	}

	public static void lockCamera(Camera activeCamera)
	{
	}


	/**
	 * Codes for the wait layout, followed by the message codes (what field of a Message they fill
	 * is decided by the code that sends them); MESSAGE_COMMAND sits apart at 100.
	 */
	public static final int WAITLAYOUT_TAKEPICTURE = 1;
	public static final int WAITLAYOUT_PROCESSING = 2;
	public static final int MESSAGE_OVERLAYTIME_OVER = 1;
	public static final int MESSAGE_OVERLAYTIME_TIMER = 2;
	public static final int MESSAGE_WAITLAYOUT_PREPAREIMAGE = 3;
	public static final int MESSAGE_WAITLAYOUT_PROCESSING = 4;
	public static final int MESSAGE_PREVIEW_SET = 5;
	public static final int MESSAGE_REQUESTHDRSECONDFRAME = 6;
	public static final int MESSAGE_REQUESTRESUMECAMERA = 7;
	public static final int MESSAGE_WAITFORNATIVETOFINISH = 8;	
	public static final int MESSAGE_CAMERAPREVIEW_STARTED = 9;
	public static final int MESSAGE_SHORTCUT_FOCUS = 10;
	public static final int MESSAGE_SHOOT = 11;
	public static final int MESSAGE_UPDATESTEADYPROGRESS = 12;
	public static final int MESSAGE_UPDATEBURSTPROGRESS = 13;
	public static final int MESSAGE_IMAGESAVED = 14;
	public static final int MESSAGE_APPLYFILTERS = 15;
	public static final int MESSAGE_STARTPREVIEW = 16;
	public static final int MESSAGE_CLOSEAPP = 17;
	public static final int MESSAGE_COMMAND = 100;
	
	

	/**
	 * JPEG quality levels and flick directions, each a dense range starting at 0.
	 */
	public static final int JPEG_LOW = 0;
	public static final int JPEG_MEDIUM = 1;
	public static final int JPEG_HIGH = 2;
	public static final int JPEG_VERY_HIGH = 3;
	public static final int FLICK_UP = 0;
	public static final int FLICK_DOWN = 1;
	public static final int FLICK_LEFT = 2;
	public static final int FLICK_RIGHT = 3;

	/**
	 * Shortcut action codes run from 0 to 24 without gaps, so they can serve as indexes into an
	 * ordered list of actions.
	 */
	public static final int SHORTCUT_NONE = 0;
	public static final int SHORTCUT_TAKEPICTURE = 1;
	public static final int SHORTCUT_FOCUS = 2;
	public static final int SHORTCUT_TAKEPICTUREWITHOUTFOCUS = 3;
	public static final int SHORTCUT_NEXT_WHITEBALANCE = 4;
	public static final int SHORTCUT_PREVIOUS_WHITEBALANCE = 5;
	public static final int SHORTCUT_NEXT_SCENE = 6;
	public static final int SHORTCUT_PREVIOUS_SCENE = 7;
	public static final int SHORTCUT_NEXT_FOCUS = 8;
	public static final int SHORTCUT_PREVIOUS_FOCUS = 9;
	public static final int SHORTCUT_NEXT_FLASH = 10;
	public static final int SHORTCUT_PREVIOUS_FLASH = 11;
	public static final int SHORTCUT_TOGGLE_BLINDSHOT = 12;
	public static final int SHORTCUT_TOGGLE_SHUTTERSOUND = 13;
	public static final int SHORTCUT_TOGGLE_TORCH = 14;
	public static final int SHORTCUT_TOGGLE_HDR = 15;
	public static final int SHORTCUT_NEXT_ACTIVECAMERA = 16;
	public static final int SHORTCUT_PREVIOUS_ACTIVECAMERA = 17;
	public static final int SHORTCUT_NEXT_FRAME = 18;
	public static final int SHORTCUT_PREVIOUS_FRAME = 19;
	public static final int SHORTCUT_NEXT_FILTER = 20;
	public static final int SHORTCUT_PREVIOUS_FILTER = 21;
	public static final int SHORTCUT_NEXT_FAVORITE = 22;
	public static final int SHORTCUT_PREVIOUS_FAVORITE = 23;
	public static final int SHORTCUT_TOGGLE_REDUCEMOTIONBLUR = 24;
	

	public static final int VIBRATION_STARTCAMERA = 0;
	public static final int VIBRATION_FOCUS = 1;
	public static final int VIBRATION_TAKEPICTURE = 2;
	public static final int VIBRATION_CAMERAREDY = 3;


	public static final int BITMAPSIZE_THUMBNAIL = 0;
	public static final int BITMAPSIZE_PREVIEW = 1;
	public static final int BITMAPSIZE_LARGE = 2;



	/**
	 * Preference keys: what gets stored is the string value, not the constant name, so
	 * PRE_FOCUS_TYPE reads and writes under FOCUS_TYPE and PRE_THUMBNAIL_THUMBNAILFILENAME under
	 * its own differing value.
	 */
	public static final String PRE_SHOOTBYTOUCH= "PRE_SHOOTBYTOUCH";
	public static final String PRE_SHOOTEVENIFFAILED = "PRE_SHOOTEVENIFFAILED";
	public static final String PRE_ENABLEBLINDSHOT = "PRE_ENABLEBLINDSHOT";
	public static final String PRE_IMAGESIZE = "PRE_IMAGESIZE";
	public static final String PRE_MAXZOOM_VALUE = "PRE_MAXZOOM_VALUE";	
	public static final String PRE_VIBRATIONPERIOD_CAMERAREADY = "PRE_VIBRATIONPERIOD_CAMERAREADY";
	public static final String PRE_VIBRATIONPERIOD_FOCUSSHOTSEEK = "PRE_VIBRATIONPERIOD_FOCUSSHOTSEEK";
	public static final String PRE_VIBRATIONPERIOD_TAKINGPICURESEEK = "PRE_VIBRATIONPERIOD_TAKINGPICURESEEK";
	public static final String PRE_THUMBNAIL_THUMBNAILFILENAME = "PRE_VIBRATIONPERIOD_THUMBNAILFILENAME";
	public static final String PRE_ZOOM_VALUE = "PRE_ZOOM_VALUE";
	public static final String PRE_JPEGQUALITY = "PRE_JPEGQUALITY";	
	public static final String PRE_DIRECTORYNAME = "PRE_DIRECTORYNAME";
	public static final String PRE_STABLESHOTSENSITIVITY = "PRE_STABLESHOTSENSITIVITY";
	public static final String PRE_DOUBLEBACKEXIT = "PRE_DOUBLEBACKEXIT";
	public static final String PRE_SCENEMODE = "PRE_SCENEMODE";
	public static final String PRE_HDRCAMERA = "PRE_HDRCAMERA";
	public static final String PRE_DEFAULTCAMERA = "PRE_DEFAULTCAMERA";
	public static final String PRE_ACTIVECAMERA = "PRE_ACTIVECAMERA";
	public static final String PRE_SHORTCUT_VOLUMEUP = "PRE_SHORTCUT_VOLUMEUP";
	public static final String PRE_SHORTCUT_VOLUMEDOWN = "PRE_SHORTCUT_VOLUMEDOWN";
	public static final String PRE_SHORTCUT_TRACKBALLUP = "PRE_SHORTCUT_TRACKBALLUP";
	public static final String PRE_SHORTCUT_TRACKBALLDOWN = "PRE_SHORTCUT_TRACKBALLDOWN";
	public static final String PRE_SHORTCUT_TRACKBALLLEFT= "PRE_SHORTCUT_TRACKBALLLEFT";
	public static final String PRE_SHORTCUT_TRACKBALLRIGHT = "PRE_SHORTCUT_TRACKBALLRIGHT";
	public static final String PRE_SHORTCUT_FLICKUP = "PRE_SHORTCUT_FLICKUP";
	public static final String PRE_SHORTCUT_FLICKDOWN = "PRE_SHORTCUT_FLICKDOWN";
	public static final String PRE_SHORTCUT_FLICKLEFT = "PRE_SHORTCUT_FLICKLEFT";
	public static final String PRE_SHORTCUT_FLICKRIGHT = "PRE_SHORTCUT_FLICKRIGHT";
	public static final String PRE_SHORTCUT_FOCUSBUTTON = "PRE_SHORTCUT_FOCUSBUTTON";
	public static final String PRE_SHORTCUT_TAKEPICTUREBUTTON = "PRE_SHORTCUT_TAKEPICTUREBUTTON";
	public static final String PRE_SHORTCUT_TAP = "PRE_SHORTCUT_TAP";
	public static final String PRE_SHORTCUT_DOUBLETAP = "PRE_SHORTCUT_DOUBLETAP";
	public static final String PRE_SHORTCUT_LONGPRESS = "PRE_SHORTCUT_LONGPRESS";
	public static final String PRE_TITLEOFTHESENDEDPICTURE = "PRE_TITLEOFTHESENDEDPICTURE";
	public static final String PRE_AUTOSAVE = "PRE_AUTOSAVE";
	public static final String PRE_SAVEORIGINAL = "PRE_SAVEORIGINAL";
	public static final String PRE_STOREGPS = "PRE_STOREGPS";
	public static final String PRE_SIGNATURE = "PRE_SIGNATURE";
	public static final String PRE_DISPLAYLASTIMAGEPREVIEW = "PRE_DISPLAYLASTIMAGEPREVIEW";
	public static final String PRE_BRUSTMODEDELAY = "PRE_BRUSTMODEDELAY";
	public static final String PRE_TIMELAPSEDELAY = "PRE_TIMELAPSEDELAY";
	public static final String PRE_TIMERDELAY = "PRE_TIMERDELAY";
	public static final String PRE_DISPLAYVIDEOICON = "PRE_DISPLAYVIDEOICON";
	public static final String PRE_STAYAWAKE= "PRE_STAYAWAKE";
	public static final String PRE_FOCUS_TYPE = "FOCUS_TYPE";
	public static final String PRE_WHITEBALANCE_TYPE = "WHITEBALANCE_TYPE";
	public static final String PRE_WHITE_BALANCE_TYPE_ICON = "WHITEBALANCE_TYPE_ICON";
	public static final String PRE_FLASH_TYPE = "FLASH_TYPE";
	public static final String PRE_FLASH_TYPE_ICON = "FLASH_TYPE_ICON";
	public static final String PRE_JPEG_QUALILTY = "JPEG_QUALITY";
	public static final String PRE_CAMERA_EFFECT_TYPE = "CAMERA_EFFECT_TYPE";
	public static final String PRE_COLOR_FUNCTION = "PRECOLOR_FUNCTION";
	public static final String PRE_COLOR_FUNCTION_PARAMETER = "PRECOLOR_FUNCTION_PARAMETER";
	public static final String PRE_TEXTURE_FUNCTION = "PRETEXTURE_FUNCTION";
	public static final String PRE_TEXTURE_FUNCTION_PARAMETER = "PRETEXTURE_FUNCTION_PARAMETER";
	public static final String PRE_VIGNETTE_FUNCTION = "PREVIGNETTE_FUNCTION";
	public static final String PRE_VIGNETTE_FUNCTION_PARAMETER = "PREVIGNETTE_FUNCTION_PARAMETER";
	public static final String PRE_DISTORT_FUNCTION = "PREDISTORT_FUNCTION";
	public static final String PRE_DISTORT_FUNCTION_PARAMETER = "PREDISTORT_FUNCTION_PARAMETER";
	public static final String PRE_MIRROR_FUNCTION = "PREMIRROR_FUNCTION";
	public static final String PRE_MIRROR_FUNCTION_PARAMETER = "PREMIRROR_FUNCTION_PARAMETER";
	public static final String PRE_FRAMES_FUNCTION = "PREFRAMES_FUNCTION";
	public static final String PRE_FRAMES_FUNCTION_PARAMETER = "PREFRAMES_FUNCTION_PARAMETER";
	public static final String PRE_HDR_FUNCTION = "PREHDR_FUNCTION";
	public static final String PRE_HDR_FUNCTION_PARAMETER = "PREHDR_FUNCTION_PARAMETER";
	public static final String CAMERA_STUDIO_PERFERENCES = "CAMERAART_AAA_PREFERENCES";
	public static final String PRE_PICTURE_WIDTH = "PICTURE_WIDTH";
	public static final String PRE_PICTURE_HEIGHT = "PICTURE_HEIGHT";
	public static final String PRE_ANTIBANDING = "PRE_ANTIBANDING"; 
	public static final String PRE_SHUTTER_SOUND = "SHUTTER_SOUND"; 
	public static final String PRE_SHOOTING_MODE = "SHOOTING_MODE";
	public static final String PRE_REDUCE_MOTIONBLUR = "REDUCE_MOTION_BLUR";
	public static final String PRE_AUTO_SAVE_TYPE = "AUTO_SAVE";
	public static final String PRE_PICTURE_NAME = "PICTURE_NAME";
	public static final String PRE_SAVE_ORIGINAL = "SAVE_ORIGINAL";
	public static final String PRE_TOUCH_SHOOT= "TOUCH_SHOOT";


	public static final int SUPPORTED_NO = 0;
	public static final int SUPPORTED_YES_NATIVELY = 1;
	public static final int SUPPORTED_YES_WORKAROUND = 2;

	/**
	 * CurrentFunction_Last equals 8, the count of values from None through Frames.
	 */
	public static final int CurrentFunction_None = 0;
	public static final int CurrentFunction_Hdr = 1;
	public static final int CurrentFunction_Mirror = 2;
	public static final int CurrentFunction_Distort = 3;
	public static final int CurrentFunction_Vignette = 4;
	public static final int CurrentFunction_Color = 5;
	public static final int CurrentFunction_Texture = 6;
	public static final int CurrentFunction_Frames = 7;
	public static final int CurrentFunction_Last = 8;

	public static final int SHOOTING_MODE_NORMAL = 0;
	public static final int SHOOTING_MODE_STABLE = 1;
	public static final int SHOOTING_MODE_COLLAGE = 2;
	public static final int SHOOTING_MODE_TIMER = 3;
	public static final int SHOOTING_MODE_BURST = 4;
	public static final int SHOOTING_MODE_TIMELAPSE = 5;	
	
	/**
	 * Feature values are distinct powers of two, so they combine as bit flags; Feature_HDR |
	 * Feature_Effects is 9 and a single feature is tested with a bitwise AND.
	 */
	public static final int Feature_HDR = 1;
	public static final int Feature_Burst = 2;
	public static final int Feature_HDROptions = 4;
	public static final int Feature_Effects = 8;
	public static final int Feature_Settings = 16;
	public static final int Feature_ShootingMode = 32;

	public static final int HDRMODE_OFF = 0;
	public static final int HDRMODE_FAKE = 1;
	public static final int HDRMODE_REAL = 2;

	public static final int LAYOUT_PREVIEWMODE = 0;
	public static final int LAYOUT_STILLIMAGEMODE = 1;

	public static final int Layout_OriginalHeight = 0;
	public static final int Layout_OriginalWidth = 1;
	public static final int Layout_UnusedSpace = 2;

	public static final int LAYOUTFIT_WIDTH = 0;
	public static final int LAYOUTFIT_HEIGHT = 1;

	public static final int FOCUS_BEEP_VOLUME = 100;

	/**
	 * These match the MotionEvent values for ACTION_POINTER_DOWN and ACTION_MASK, so an action
	 * masked with 255 can be compared to 5 for a secondary finger touching down.
	 */
	public static final int ACTION_POINTER_DOWN = 5;
	public static final int ACTION_MASK = 255;
	
	public static final int RATEUS_STATUS_UNDEFINED = 0;
	public static final int RATEUS_STATUS_NOW = 1;
	public static final int RATEUS_STATUS_LATER = 2;
	public static final int RATEUS_STATUS_NEVER = 3;
	public static final String PRE_RATEUS_STATUS = "PRE_RATEUS_STATUS";
	public static final String PRE_RATEUS_DATE = "PRE_RATEUS_DATE";
	public static final String PRE_RATEUS_OPENED = "PRE_RATEUS_OPENED";
	public static final String PRE_RATEUS_CLOSED = "PRE_RATEUS_CLOSED";
	
	/**
	 * Measured in milliseconds; 1000*60*60*24 is computed in int as 86,400,000, which fits below
	 * Integer.MAX_VALUE before widening to long.
	 */
	public static final long RATEUS_DELAY_TIME = 1000* 60 * 60 * 24; // 1 day 

	public static void SetStayAwake(Activity context, Boolean value) {
		// FLAG_KEEP_SCREEN_ON only holds while this activity's window is visible; clearing it lets
		// the normal screen timeout apply again.
		if (value) 
			context.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			context.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static boolean SDCardReady() {
		// Only MEDIA_MOUNTED counts as ready; a read-only mount or any other state returns false.
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	public static boolean isTabletDevice(Context activityContext) {
		// Verifies if the Generalized Size of the device is XLARGE to be
		// considered a Tablet
		boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		// If XLarge, checks if the Generalized Density is at least MDPI
		// (160dpi)
		if (xlarge) {
			// Reached only for XLARGE screens, and the cast requires activityContext to be an
			// Activity in that case.
			DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = (Activity) activityContext;
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// MDPI=160, DEFAULT=160, DENSITY_HIGH=240, DENSITY_MEDIUM=160,
			// DENSITY_TV=213, DENSITY_XHIGH=320
			if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || metrics.densityDpi == DisplayMetrics.DENSITY_TV || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
				// Any density outside this list, such as DENSITY_LOW, makes the device not count
				// as a tablet even on an XLARGE screen.
				return true;
			}
		}
		return false;
	}

	public static Bitmap convertToMutable(Bitmap imgIn) {
		// this is the file going to use temporally to save the bytes.
		// This file will not be a image, it will store the raw image data.
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "temp.tmp");
		// The input bitmap is recycled on the success path, so callers must keep only the returned
		// reference.
		RandomAccessFile randomAccessFile = null;
		try {
			// Open an RandomAccessFile
			// Make sure you have added uses-permission
			// android:name="android.permission.WRITE_EXTERNAL_STORAGE"
			// into AndroidManifest.xml file
			randomAccessFile = new RandomAccessFile(file, "rw");

			// get the width and height of the source bitmap.
			int width = imgIn.getWidth();
			int height = imgIn.getHeight();
			Bitmap.Config type = imgIn.getConfig();

			// Copy the byte to the file
			// Assume source bitmap loaded using options.inPreferredConfig =
			// Config.ARGB_8888;
			FileChannel channel = randomAccessFile.getChannel();
			// Maps exactly getRowBytes*height bytes, the amount copyPixelsToBuffer writes; a
			// 100x50 ARGB_8888 bitmap has 400 row bytes and needs 20,000.
			MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0,
					imgIn.getRowBytes() * height);
			imgIn.copyPixelsToBuffer(map);
			// recycle the source bitmap, this will be no longer used.
			imgIn.recycle();
			System.gc();// try to force the bytes from the imgIn to be released

			// Create a new bitmap to load the bitmap again. Probably the memory
			// will be available.
			imgIn = Bitmap.createBitmap(width, height, type);
			// copyPixelsToBuffer left the buffer position at its end; rewinding is needed because
			// copyPixelsFromBuffer reads from the current position.
			map.position(0);
			// load it back from temporary
			imgIn.copyPixelsFromBuffer(map);
			// close the temporary file and channel , then delete that also
			channel.close();
			randomAccessFile.close();

			// delete the temp file
			file.delete();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// After an error too, the file (and with it the channel) is closed and deleted
			try {
				if (randomAccessFile != null)
					randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs after success too; closing an already closed RandomAccessFile has no effect,
			// and deleting the file a second time just returns false.
			file.delete();
		}

		return imgIn;
	}

	public static boolean isDouble(String s)
	{
		boolean retValue = true;
		try {
			// Accepts anything Double.parseDouble accepts, including decimals and exponents such
			// as "1e3", unlike isNumeric, which needs an int.
			Double.parseDouble(s);
		}
		catch (NumberFormatException nfe)
		{
			retValue = false;
		}

		return retValue;
	}

	public static boolean isNumeric(String s) {  
		boolean retValue = true;
		try  
		{  
			// Same result as tryParse: true only for strings that parse as a Java int, so
			// "2147483648" gives false because it overflows.
			Integer.parseInt(s);  
		}  
		catch(NumberFormatException nfe)  
		{  
			retValue = false;  
		}  
		return retValue;  
	}  

	public static String FlattenIconItemArray(List<IconItem> list)
	{
		// Joins captions with no separator, so ["Auto","Flash"] becomes "AutoFlash"; an empty list
		// gives "".
		String returnValue = "";
		int size = list.size();
		for(int i  = 0; i < size; i++)
		{
			returnValue += list.get(i).Caption;
		}

		return returnValue;
	}
	public static String FlattenArray(List<String> list)
	{
		// Concatenates the strings directly with no separator, so ["a","b"] becomes "ab".
		String returnValue = "";
		int size = list.size();
		for(int i  = 0; i < size; i++)
		{
			returnValue += list.get(i);
		}

		return returnValue;
	}

	public static Rect getCenterSquare(int orientation, int previewRotation, int previewWidth, int previewHeight) {

		Rect returnValue = new Rect();

		// Largest centred square: for 1280x720 the side is 720, giving the rect (280, 0, 1000,
		// 720).
		int delta = Math.min(previewWidth, previewHeight);
		returnValue.left = (previewWidth - delta) / 2;
		returnValue.top = (previewHeight - delta) / 2;
		returnValue.right = returnValue.left + delta;
		returnValue.bottom = returnValue.top + delta;
		return returnValue;
	}

	/**
	 * Largest centred 4:3 area. 1280×720 gives widthAtFullHeight 960 and the rect (160, 0, 1120,
	 * 720). 640×480 fails the strict test, takes the full-width branch with heightAtFullWidth 480
	 * and covers the whole preview.
	 */
	public static Rect get4X3Square(int orientation, int previewRotation, int previewWidth, int previewHeight) {

		Rect returnValue = new Rect();

		// Width of a 4:3 area at full height, and height of a 4:3 area at full width
		int widthAtFullHeight = previewHeight * 4 / 3;
		int heightAtFullWidth = previewWidth * 3 / 4;

		if (previewWidth > widthAtFullHeight) 
		{
			returnValue.left = (previewWidth - widthAtFullHeight) / 2; 
			returnValue.top = 0;
			returnValue.right = returnValue.left + widthAtFullHeight;
			returnValue.bottom = previewHeight;
		} 
		else 
		{
			// Used when the preview is 4:3 or taller; 480x800 gives heightAtFullWidth 360 and the
			// rect (0, 220, 480, 580).
			returnValue.left = 0; 
			returnValue.top = (previewHeight - heightAtFullWidth) / 2;
			returnValue.right = previewWidth;
			returnValue.bottom =  returnValue.top + heightAtFullWidth;
		}

		return returnValue;
	}


	//Wrapper for createBitmap method from Bitmap that registers the result with AddMemory.
	public static Bitmap CreateBitmap(int width, int height, Bitmap.Config config)
	{
		// Each wrapper returns the framework result unchanged after passing it to AddMemory, so
		// its pairing with RemoveMemory in RecycleBitmap stays in one place.
		Bitmap returnValue = Bitmap.createBitmap(width,height,config);
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap CreateBitmap( Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter )
	{
		Bitmap returnValue = Bitmap.createBitmap(source, x, y, width, height,m, filter) ;
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap CreateBitmap( Bitmap source, int x, int y, int width, int height)
	{
		Bitmap returnValue = Bitmap.createBitmap(source, x, y, width, height);
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap CreateScaledBitmap( Bitmap src, int dstWidth, int dstHeight, boolean filter)
	{
		Bitmap returnValue = Bitmap.createScaledBitmap(src, dstWidth,dstHeight,filter);
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap DecodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts)
	{
		Bitmap returnValue = BitmapFactory.decodeByteArray(data, offset, length, opts);
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap DecodeByteArray(byte[] data, int offset, int length)
	{
		Bitmap returnValue = BitmapFactory.decodeByteArray(data, offset, length);
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap CopyBitmap(Bitmap source, Bitmap.Config config)
	{
		Bitmap returnValue;
		try{
			// The copy is always mutable. Any Throwable, including OutOfMemoryError, triggers one
			// garbage collection and a single retry; if the retry fails too, its error reaches the
			// caller.
			returnValue = source.copy(config, true);
		}
		catch (Throwable e) {
			System.gc();
			returnValue = source.copy(config, true);
		}
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap CopyBitmap(Bitmap source, Bitmap.Config config, boolean mutable)
	{
		Bitmap returnValue = source.copy(config, mutable);
		AddMemory(returnValue);
		return returnValue;
	}

	public static Bitmap RecycleBitmap(Bitmap source)
	{
		if(source != null)
		{
			RemoveMemory(source);
			if(!source.isRecycled())
				source.recycle();
		}
		// Always returns null so callers can write bmp = RecycleBitmap(bmp) and drop their
		// reference in the same step; null or already recycled bitmaps are accepted.
		return null;		
	}

	public static Bitmap DecodeFile(String filePath, BitmapFactory.Options opts)
	{
		Bitmap returnValue = BitmapFactory.decodeFile(filePath, opts);
		// With inJustDecodeBounds set, decodeFile only fills in sizes and returns null, so nothing
		// is passed to AddMemory; opts must be non-null.
		if(opts.inJustDecodeBounds == false)
			AddMemory(returnValue);
		return returnValue;
	}

	public static void RemoveMemory(Bitmap obj)
	{
	}

	public static void AddMemory(Object obj)
	{
	}

	public static Bitmap DecodeResource(Resources res, int resourceID, BitmapFactory.Options opts)
	{
		Bitmap returnValue = BitmapFactory.decodeResource(res, resourceID, opts);
		AddMemory(returnValue);
		return returnValue;
		
	}

	public static int RGB(int r, int g, int b)
	{
		// Packs red into bits 0-7, green into 8-15 and blue into 16-23 with alpha 0xff on top, so
		// RGB(1,2,3) is 0xff030201; channel values above 255 spill into the next channel.
		return 0xff000000|(r<<0)|(g<<8)|(b<<16);
	}
	
	/**
	 * One entry of m_MemoryList as CheckLeak prints it: a file name and a line text.
	 */
	private static class LeakStruct {
		  public String FileName;
		  public String CurrentLine;
		};
	
	public static void CheckLeak(Context context)
	{
	    String message = "";
		// Each entry becomes one line of FileName and CurrentLine separated by four tabs; an empty
		// list shows "No Leak" instead.
		int size = m_MemoryList.size();
	    if(size != 0)
	    {	    	
	    	for(int i = 0; i < size; i++)
	    	{
	    		message += m_MemoryList.get(i).FileName + "\t\t\t\t" + m_MemoryList.get(i).CurrentLine + "\n";
	    	}

	    	Utility.Message(context, message);
	    }
	    else
	    	Utility.Message(context, "No Leak");
	}
	
	
	/**
	 * Static, so a single list is shared by every caller in the process and lives as long as the
	 * class.
	 */
	private static List<LeakStruct> m_MemoryList = new ArrayList<LeakStruct>();
	
	public static void LinkifyTextInside(TextView textView)
	{
		// Linkify needs a Spannable to attach URL spans to, and LinkMovementMethod is what makes
		// those spans react to taps.
		SpannableString s = new SpannableString(textView.getText());
		Linkify.addLinks(s, Linkify.WEB_URLS);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(s);
	}

	public static int GetLayoutConstant( int screenDensity, int constant)
	{
		int originalHeight = 0;
		int originalWidth = 0;
		int unusedSpace = 0;
		// Low, medium and high densities get their own sizes; any other density, including xhigh,
		// uses the high-density values.
		switch(screenDensity)
		{
		case DisplayMetrics.DENSITY_HIGH:
			originalWidth = 128;
			originalHeight = 400;
			unusedSpace = 16;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			originalWidth = 96;
			originalHeight = 300;
			unusedSpace = 12;
			break;
		case DisplayMetrics.DENSITY_LOW:
			originalWidth = 64;
			originalHeight = 200;
			unusedSpace = 10;
			break;
		default:
			originalWidth = 128;
			originalHeight = 400;
			unusedSpace = 16;
		}

		// Picks one of the three values; for DENSITY_MEDIUM, Layout_UnusedSpace returns 12, and an
		// unknown constant returns 0.
		switch(constant)
		{
		case Layout_OriginalHeight: return originalHeight;
		case Layout_OriginalWidth: return originalWidth;
		case Layout_UnusedSpace: return unusedSpace;
		default:
			return 0;
		}

	}

	public static Point FitSmallDim(int boundingBoxWidth, int boundingBoxHeight, int originalWidth, int originalHeight)
	{
		Point pt=new Point();

		// The comparison uses integer division, and a zero originalWidth or originalHeight throws
		// ArithmeticException. For a 1000x500 box and a 400x300 original, 2 > 1 picks the width
		// branch: ratio 2.5, X 1000, Y min(500, 750) = 500.
		if(boundingBoxWidth/originalWidth > boundingBoxHeight/originalHeight)
		{
			{
				double ratio = (boundingBoxWidth*1.0/originalWidth);
				pt.X = boundingBoxWidth;
				pt.Y = Math.min(boundingBoxHeight,(int)(originalHeight * ratio));
			}
		}
		else
		{
		
				// Fills the full box height and scales the width to match, capped at the box
				// width, so one side always matches the box exactly.
				double ratio = (boundingBoxHeight*1.0/originalHeight);
				pt.X = Math.min(boundingBoxWidth,(int)(originalWidth * ratio));
				pt.Y = boundingBoxHeight;		
			
		}		
		return pt;
	}	

	public static Point FitInsideView(int boundingBoxWidth, int boundingBoxHeight, int originalWidth, int originalHeight)
	{
		Point pt=new Point();

		// Compares aspect ratios in floating point so the whole original fits inside. For a
		// 1000x500 box and a 400x300 original, 2.0 > 1.33 scales by 500/300, giving X 666 after
		// truncation and Y 500.
		if(boundingBoxWidth*1.0/boundingBoxHeight > originalWidth*1.0/originalHeight)
		{
			{
				double ratio = (boundingBoxHeight*1.0/originalHeight);
				pt.X = (int)(originalWidth * ratio);
				pt.Y = boundingBoxHeight;
			}
		}
		else
		{
			{
				// The box is relatively taller than the original, so the width is filled and the
				// height scaled, leaving empty space above and below.
				double ratio = (boundingBoxWidth*1.0/originalWidth);
				pt.X = boundingBoxWidth;
				pt.Y = (int)(originalHeight * ratio);
			}
		}		
		return pt;
	}	

	public static int GetScreenDensity(Context context)
	{
		// The context must actually be an Activity; anything else throws ClassCastException at
		// this cast.
		return GetScreenDensity((Activity)context);
	}

	public static int GetScreenDensity(Activity context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Returns the density bucket in dpi, such as 160 or 240, which is the form
		// GetLayoutConstant's switch expects.
		return metrics.densityDpi;

	}

	public static void Message(Context context, String Text) {

		AlertDialog.Builder message = new AlertDialog.Builder(context);	
		message.setTitle("Testing");
		message.setMessage(Text);
		message.show();
	}

	public static void OKDialog(Context context, String Text, String Title) { 
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(context);
		myAlertDialog.setTitle(Title);
		myAlertDialog.setMessage(Text);
		// The listener does nothing; pressing OK simply closes the dialog through AlertDialog's
		// default button handling.
		myAlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which) { 
			} }); 
		myAlertDialog.show(); 
	}

	public static String UpcaseFirstLetters(String string)
	{
		char[] array = string.toCharArray();
		// Uppercase first letter
		boolean setToCaptial = true;
		int length = string.length ();
		for (int i = 0; i < length; i++) 
		{
			// Whitespace and '-' both count as word breaks, so the next other character is
			// uppercased. "hello world-wide" becomes "Hello World-Wide"; letters after the first
			// are left as they are.
			if(!Character.isWhitespace(array[i]) && array[i]!='-')
			{
				if(setToCaptial)
				{
					array[i] = Character.toUpperCase (array[i]);
					setToCaptial = false;
				}				
			}
			else
			{				
				setToCaptial = true;
			}
		}

		return new String(array);
	}
	
	public static boolean EmptyString(String string)
	 {
	  // True for null, "" and whitespace-only strings such as "   ".
	  return string == null || string.trim().length() == 0;
	 }	

	public static String GetMemoryInfo()
	{
		Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
		Debug.getMemoryInfo(memoryInfo);
		// The Pss and dirty totals come in kilobytes and are divided by 1024 to show megabytes;
		// the Runtime and native heap figures are raw byte counts.
		return String.format("Memory: Pss=%.2f MB \n, Private=%.2f MB \n, Shared=%.2f MB\n maxMemory=%d \n totalMemory=%d \n freeMemory=%d \n nativeallocated=%d",
				memoryInfo.getTotalPss() / 1024.0,
				memoryInfo.getTotalPrivateDirty() / 1024.0,
				memoryInfo.getTotalSharedDirty() / 1024.0,
				Runtime.getRuntime().maxMemory(), Runtime.getRuntime().totalMemory(),
				Runtime.getRuntime().freeMemory(), Debug.getNativeHeapAllocatedSize());
	}
}
