/*
 * Holds one image either as a reference to an Android Bitmap (attached) or as an int handle to
 * pixel data managed by native methods, and ObjectType records which. Static factories create an
 * instance and fill it through the private AttachBitmap, SetBitmap, SetBitmap_LMHDR or
 * AttachNativeBitmap, each of which refuses to load while ContainsData is true. Fill, resize,
 * rotate and convert branch on ObjectType to either a native method keyed by NativeBitmapID or an
 * AndroidBitmapUtility call, then update Width and Hight. Methods that change the fields lock the
 * instance, getters read without a lock, and the free methods return the object to its empty
 * state.
 */
package imageprocessing.Utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class HTBitmap 
{
	//Object is either null , attached bitmap, or Native Bitmap
	private int NativeBitmapID=-1;
	private Bitmap AttachedBitmap=null;
	/**
	 * Set by every successful load path and cleared by the free, detach and move methods; while it
	 * is true each loader returns ThereIsAlreadyAnotherBitmap, so an instance has to be emptied
	 * before it can take a new image.
	 */
	private boolean ContainsData=false;
	private int ObjectType=-1; //-1 is empty, 0 is a native Object, 1 is a mutable attached bitmap, 2 is any other attached bitmap
	/**
	 * Public and writable; for a native object these are the only record of its size, and
	 * GetAndroidBitmap sizes its output bitmap from them.
	 */
	public int Width=0;
	public int Hight=0;
	
	
	
	/**
	 * Decodes the resource and attaches it with conversion to mutable ARGB_8888, so a successful
	 * load leaves ObjectType 1.
	 */
	public RetVal LoadAndAttachResourceBitmap(Resources Res,int Id,BitmapFactory.Options Ops)
	{
		RetVal TR;
		synchronized(this)
		{
			// Checked before decoding so that a full instance does not decode the resource at all;
			// AttachBitmap checks again under the same lock.
			if(!ContainsData)
			{
				TR= AttachBitmap(AndroidBitmapUtility.LoadResource(Res,Id,Ops),true);
				if(TR==RetVal.Success)
				{
					this.Width=AttachedBitmap.getWidth();
					this.Hight=AttachedBitmap.getHeight();
				}
			}
			else
				TR=RetVal.ThereIsAlreadyAnotherBitmap;
		}
		return TR;
	}
	
	//If Attach_True_Copy_False is false , the bitmap is copied . otherwise the bitmap gets attached
	//using this option, the bitmap may get converted to 8888 mutable bitmap
	public RetVal CreateHTBitmap(Bitmap bitmap , boolean Attach_True_Copy_False ,boolean ConvertTo8888Writable)
	{
		RetVal TR;
		synchronized(this)
		{
			// The copy path goes through SetBitmap, which needs a mutable bitmap and ignores
			// ConvertTo8888Writable; the attach path stores the caller's reference, or the
			// converted result when conversion is asked for.
			if(Attach_True_Copy_False)
				TR= AttachBitmap(bitmap,ConvertTo8888Writable);
			else
				TR= SetBitmap(bitmap);
		}
		return TR;
	}
	
	
	/**
	 * Builds a native object of OrigW by OrigH from the alpha bitmap, passing OrigW as the row
	 * byte count, and wraps its handle; returns null when the native call gives -1 or wrapping
	 * fails.
	 */
	public static  HTBitmap CreateHTBitmapFromResizedAlphaBitmap(Bitmap AlfaBitmap,int OrigW,int OrigH)
	{
		HTBitmap NewHTB=new HTBitmap();
		int Htref=FillObjectFromAlphaBitmapSU(AlfaBitmap,OrigW,OrigH,OrigW);
		if(Htref==-1)
			NewHTB=null;
		else
		{
			if(NewHTB.AttachNativeBitmap(Htref,OrigW,OrigH)!=RetVal.Success)
			{
				// AttachNativeBitmap rejects any negative handle, so a result below -1 reaches
				// here and is freed rather than left without an owner.
				FreeNativeBitmap(Htref);
				NewHTB=null;
			}
		}
		return NewHTB;
	}
	
	
	
	
	//mode 0 attaches the bitmap, mode 1 copies a mutable bitmap into a native object
	public  static HTBitmap CreateHTBitmapByMode(Bitmap bitmap, int mode)
	
	{
		
		RetVal TR;
		HTBitmap NewHTB = null;
		// Mode 0 needs a valid bitmap and attaches it without conversion, giving type 1 or 2; mode
		// 1 needs a mutable bitmap and copies it into a native object. Any other mode, or a failed
		// check in mode 0, ends at the final return null.
		if(mode==0)
		{
			if(AndroidBitmapUtility.CheckValidity(bitmap))
			{
				
				NewHTB=new HTBitmap();
				TR=NewHTB.CreateHTBitmap(bitmap,true,false);
				if(TR==RetVal.Success)
				{
				
				return NewHTB;
				}
				else
				{
					return null;
				}
			}
		}
		else if(mode==1)
		{
		// isMutable is called directly, so the bitmap must be non-null in mode 1.
		if(bitmap.isMutable()==true)
		{
		   NewHTB=new HTBitmap();
			TR=NewHTB.CreateHTBitmap(bitmap,false,false);
			if(TR==RetVal.Success)
			{
			
			return NewHTB;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
		
	}
	return null;
	}


	//create empty Object If ObjectType is 0 else create Android Bitmap
	public static HTBitmap CreateEmptyHTBitmap(int inWidth , int inHight , int inObjectType )
	{
	    HTBitmap NewHTB=new HTBitmap();
	    
	    // Type 0 makes a native object; any other value makes a new ARGB_8888 Android bitmap
	    // attached without conversion. A created resource is freed when wrapping fails, so a null
	    // result leaves nothing held.
	    if(inObjectType==0)
	    {
		    // Row bytes are four per pixel, e.g. width 100 gives 400.
		    int Htref=CreateEmptyObject(inWidth,inHight,inWidth*4);
			if(Htref==-1)
				NewHTB=null;
			else
			{
				if(NewHTB.AttachNativeBitmap(Htref,inWidth,inHight)!=RetVal.Success)
				{
					FreeNativeBitmap(Htref);
					NewHTB=null;
				}
			}
	    }
		else
		{
			Bitmap NewBitmap=AndroidBitmapUtility.CreateNewBitmap(inWidth,inHight,Bitmap.Config.ARGB_8888);
			if(NewBitmap==null)
				NewHTB=null;
			else
			{
				if(NewHTB.AttachBitmap(NewBitmap,false)!=RetVal.Success)
				{
					AndroidBitmapUtility.FreeBitmap(NewBitmap);
					NewHTB=null;
				}
			}
		}
		
		return NewHTB;
	}
	
	
	/**
	 * Copies the rectangle at X,Y of size inWidth by inHight out of htbitmap into a new instance;
	 * htbitmap has to be loaded or null is returned.
	 */
	public static HTBitmap CreateSubHTBitmap(HTBitmap htbitmap,int X,int Y,int inWidth , int inHight , int inObjectType)
	{
		HTBitmap NewhtBit=null;
		
		if(!htbitmap.IsIntialized())
			return null;
		// A native source always yields a native result, whatever inObjectType asks for.
		if(htbitmap.GetHtBitmapObjectType()==0)
		{
			NewhtBit=CreateEmptyHTBitmap(inWidth , inHight , 0);
			if(NewhtBit==null)
				return null;
			// The object-to-object fill reports failure as -1, while the bitmap fill below counts
			// anything other than 1 as failure; either way the empty target is freed so its handle
			// is released.
			if(FillObjectFromObject(htbitmap.GetHTObject(),NewhtBit.GetHTObject(),X,Y,inWidth,inHight)==-1)
			{
				NewhtBit.FreeHTBitmap();
				NewhtBit=null;
			}
			
		}
		else
		{
			Bitmap bitmap=htbitmap.GetAttachedBitmap();
			
			// A mutable attached source wanted as type 0 is copied straight into a fresh native
			// object.
			if(inObjectType==0 && bitmap.isMutable())
			{
				NewhtBit=CreateEmptyHTBitmap(inWidth , inHight , 0);
				if(NewhtBit==null)
					return null;
				
				if(FillObjectFromBitmap(bitmap,NewhtBit.GetHTObject(),X,Y,inWidth,inHight)!=1)
				{
					NewhtBit.FreeHTBitmap();
					return null;
				}
			}
			else
			{
				// Otherwise the region is first cropped into a new ARGB_8888 bitmap.
				Bitmap CropBitmap=AndroidBitmapUtility.CreateBitmap(bitmap,X,Y,inWidth,inHight,Bitmap.Config.ARGB_8888);
				if(CropBitmap==null)
					return null;
				NewhtBit=new HTBitmap();
				// An 8888 crop with a nonzero inObjectType is attached with conversion and owned
				// by the new instance; in every other case the crop is copied into a native object
				// and then recycled, even when the copy fails, since nothing keeps a reference to
				// it.
				if(CropBitmap.getConfig()==Bitmap.Config.ARGB_8888 && inObjectType!=0)
				{
					if(NewhtBit.AttachBitmap(CropBitmap, true)!=RetVal.Success)
						NewhtBit=null;
				}
				else
				{
					if(NewhtBit.SetBitmap(CropBitmap)!=RetVal.Success)
						NewhtBit=null;
					CropBitmap.recycle();
				}
			}
		}
		return NewhtBit;
		
	}
	
	
	/**
	 * Copies a mutable bitmap into a new native object; the bitmap itself is not stored, so the
	 * caller keeps ownership of it.
	 */
	private RetVal SetBitmap(Bitmap bitmap)
	{
		synchronized(this)
		{
			if(!bitmap.isMutable())
				return RetVal.InvalidParameteres;
			
			if(ContainsData)
				return RetVal.ThereIsAlreadyAnotherBitmap;
			
				// A failed conversion stores -1, the same value as the empty state, so the
				// instance stays empty.
				NativeBitmapID=ConvToNativeBitmap(bitmap);
			if(NativeBitmapID==-1)
				return RetVal.UnabletoCreateNativeBitmap;
			else
			{
				ContainsData=true;
				ObjectType=0;
				this.Width=bitmap.getWidth();
				this.Hight=bitmap.getHeight();
				return RetVal.Success;
			}
		
		}
		
	}
	
	//If ConvertTo8888Writable is true, the bitmap is converted to a mutable 8888 bitmap before attaching
	private RetVal AttachBitmap(Bitmap bitmap , boolean ConvertTo8888Writable)
	{
		synchronized(this)
		{
			// Without conversion the caller's reference is stored and ObjectType is 1 if it passes
			// Is_Valid_Mutable_Bitmap, else 2; with conversion the converted result has to pass
			// the stricter mutable-8888 check and is then type 1.
			if(!ConvertTo8888Writable)
			{
				if(ContainsData)
					return RetVal.ThereIsAlreadyAnotherBitmap;
				
				if(!AndroidBitmapUtility.CheckValidity(bitmap))
					return RetVal.InvalidParameteres;
				else
					AttachedBitmap=bitmap;
				ContainsData=true;
				if(AndroidBitmapUtility.Is_Valid_Mutable_Bitmap(bitmap))
					ObjectType=1;
				else
					ObjectType=2;
				this.Width=AttachedBitmap.getWidth();
				this.Hight=AttachedBitmap.getHeight();
				return RetVal.Success;
			}
			else
			{
				if(ContainsData)
				{
					return RetVal.ThereIsAlreadyAnotherBitmap;
				}
				Bitmap BitmapTemp=AndroidBitmapUtility.ConvertToMutableAnd8888(bitmap,true);
				if(!AndroidBitmapUtility.Is_Valid_Mutable_8888_Bitmap(BitmapTemp))
				{
					return RetVal.InvalidParameteres;
				}
				else
					AttachedBitmap=BitmapTemp;
			
				ContainsData=true;
				ObjectType=1;
				this.Width=AttachedBitmap.getWidth();
				this.Hight=AttachedBitmap.getHeight();
				return RetVal.Success;
			}
		}
	}
	
	//can be used after full initialization only.
	public RetVal FillColor(int color)
	{
		synchronized (this)
		{
		if(ContainsData)
		{
			// Native objects are filled by FillObjectByColor and attached ones by
			// Bitmap.eraseColor; only an empty instance reports failure.
			if(ObjectType==0)
				FillObjectByColor(NativeBitmapID,color);
			else if(ObjectType==1 || ObjectType==2)
			{
				AttachedBitmap.eraseColor(color);
			}
		}
		else
			return RetVal.UsingUnInitializedObject;
		
		return RetVal.Success;
	}
		}
	
	/**
	 * Takes ownership of a native handle; a full instance and a negative handle both give
	 * ThereIsAlreadyAnotherBitmap, and the caller then still owns the handle and frees it, as the
	 * factories do.
	 */
	private RetVal AttachNativeBitmap(int inNativeBitmap , int inWidth , int inHight)
	{
		synchronized(this)
		{
			if(ContainsData || inNativeBitmap<0)
				return RetVal.ThereIsAlreadyAnotherBitmap;
			else
				NativeBitmapID=inNativeBitmap;
			ContainsData=true;
			ObjectType=0;
			this.Width=inWidth;
			this.Hight=inHight;
			return RetVal.Success;
		}
	}
	
	
	//Transfers the attached bitmap (or ownership of the Native Bitmap) to inhtbitmap and empties this object
	public void MoveDatato(HTBitmap inhtbitmap)
	{
		// Locks the source first, then the target, under the class lock so that two moves in
		// opposite directions cannot each hold one object and wait for the other.
		synchronized(HTBitmap.class)
		{
			synchronized(this)
			{
				synchronized(inhtbitmap)
				{
					// An empty source moves nothing and leaves the target as it was.
					if(!ContainsData)
						return;
					RetVal TR=RetVal.Success;
					if(ObjectType==0)
						TR=inhtbitmap.AttachNativeBitmap(NativeBitmapID,Width,Hight);
					else if(ObjectType==1 || ObjectType==2)
						TR=inhtbitmap.AttachBitmap(AttachedBitmap,false);
					// A target that already holds data takes nothing, so this object keeps its data.
					if(TR!=RetVal.Success)
						return;
					
					// The fields are cleared without freeing anything, because the target now owns
					// the handle or bitmap.
					NativeBitmapID=-1;
					ContainsData=false;
					ObjectType=-1;
					Width=0;
					Hight=0;
				}
			}
		}
	}
	
	/**
	 * For a native object returns a new bitmap of Width by Hight in Conf with the pixels copied
	 * in, owned by the caller; for an attached one returns the held reference itself and ignores
	 * Conf, so freeing it affects this object.
	 */
	public Bitmap GetAndroidBitmap(Bitmap.Config Conf)
	{
		if(!ContainsData)
			return null;
		if(ObjectType==0)
		{
			if(NativeBitmapID==-1)
				return null;
			else
			{
				Bitmap OutBitmap;
				OutBitmap=AndroidBitmapUtility.CreateNewBitmap(Width,Hight,Conf);
				if(OutBitmap==null)
					return OutBitmap;
				CopyObjectDataIntoBitmap(OutBitmap,NativeBitmapID);
				return OutBitmap;
			}
		}
		else if(ObjectType==1 || ObjectType==2)
		{
			return AttachedBitmap;
		}
		return null;
	}
	
	/**
	 * Leaves this object as it is and returns a new instance holding a resized copy; native data
	 * goes through the four-argument native GetResized, attached data through ResizeBitmap with
	 * false as its last argument.
	 */
	public HTBitmap GetResized(int NewWidth,int NewHight,int Intepolation)
	{
		HTBitmap NewHTB=new HTBitmap();
		if(!ContainsData)
			return null;
		if(ObjectType==0)
		{
			if(NativeBitmapID==-1)
				return null;
			else
			{
				int NewNativeBitmap=GetResized(NativeBitmapID,NewWidth,NewHight,Intepolation);
				if(NewNativeBitmap==-1)
					return null;
				NewHTB.AttachNativeBitmap(NewNativeBitmap,NewWidth,NewHight);
				return NewHTB;
			}
		}
		else if(ObjectType==1 || ObjectType==2)
		{
			Bitmap ReszBit=AndroidBitmapUtility.ResizeBitmap(this.AttachedBitmap,NewWidth,NewHight,false);
			if(ReszBit==null)
				return null;
			NewHTB.AttachBitmap(ReszBit,false);
			return NewHTB;
		}
		return null;
	}
	
	//same as Resize, returns true on success
	public boolean NResize(int NewWidth,int NewHight,int Intepolation)
	{
		synchronized(this)
		{
		return Resize(NewWidth,NewHight,Intepolation)==RetVal.Success;
		}
	}
	
	//affects the object data.	
	public RetVal Resize(int NewWidth,int NewHight,int Intepolation)
	{
		synchronized(this)
		{
		if(!ContainsData)
			return RetVal.UsingUnInitializedObject;
		if(ObjectType==0)
		{
			if(NativeBitmapID==-1)
				return RetVal.UsingUnInitializedObject;
			else
			{
				// This is the four-argument native Resize, not a recursive call; it resizes in
				// place, keeps the handle, and a false result is reported as NotEnoughMemory.
				boolean bRet=Resize(NativeBitmapID,NewWidth,NewHight,Intepolation);
				if(bRet)
				{
				this.Width=NewWidth;
				this.Hight=NewHight;
				return RetVal.Success;
				}
				else
					return RetVal.NotEnoughMemory;
			}
		}
		else if(ObjectType==1 || ObjectType==2)
		{
			// The attached bitmap is replaced by the resize result and ObjectType is worked out
			// again from it.
			Bitmap TAttachedBitmap=AndroidBitmapUtility.ResizeBitmap(this.AttachedBitmap,NewWidth,NewHight,true);
			if(TAttachedBitmap==null)
				return RetVal.NotEnoughMemory;
			AttachedBitmap=TAttachedBitmap;
			if(AndroidBitmapUtility.Is_Valid_Mutable_8888_Bitmap(AttachedBitmap))
				ObjectType=1;
			else
				ObjectType=2;
			this.Width=NewWidth;
			this.Hight=NewHight;
			return RetVal.Success;
		}
		return RetVal.UsingUnInitializedObject;
		}
	}
	
	public boolean RotateBy_90_180_270(int angle)
	{
		// Only 90, 180 and 270 are accepted; 0 or 360 returns false.
		if(angle!=90)
			if(angle!=180)
				if(angle!=270)
					return false;
		
		synchronized(this)
		{
			if(!ContainsData)
				return false;
			if(ObjectType==2 || ObjectType==1)
			{
				if(!AndroidBitmapUtility.CheckValidity(AttachedBitmap))
					return false;
				// The rotated bitmap is kept only if it passes the mutable-8888 check, so after
				// success an attached image is type 1; on failure AttachedBitmap keeps its old
				// reference.
				Bitmap RotatedBitmap=AndroidBitmapUtility.RotateByAngleAndDestroyOrinal(angle, this.AttachedBitmap);
				if(AndroidBitmapUtility.Is_Valid_Mutable_8888_Bitmap(RotatedBitmap))
					AttachedBitmap=RotatedBitmap;
				else
					return false;
				if(AndroidBitmapUtility.Is_Valid_Mutable_8888_Bitmap(AttachedBitmap))
					ObjectType=1;
				else
					ObjectType=2;
				Width=AttachedBitmap.getWidth();
				Hight=AttachedBitmap.getHeight();
			}
			else if(ObjectType==0 && NativeBitmapID!=-1)
			{
				boolean bRet=this.RotateByMultipleOf90(NativeBitmapID, angle, 0);
				if(bRet)
				{
					// A quarter turn swaps the sides, e.g. 640x480 becomes 480x640; 180 keeps
					// them.
					if(angle==90 || angle==270)
					{
						int T=Width;
						Width=Hight;
						Hight=T;
					}
				}
				else
					return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Only a type 2 image is converted; type 0 and 1 return true untouched, and an empty object
	 * returns false.
	 */
	public boolean ConvertToMutable8888()
	{
		synchronized(this)
		{
			if(!ContainsData)
				return false;
			if(this.ObjectType==2)
			{
				if(!AndroidBitmapUtility.CheckValidity(AttachedBitmap))
					return false;
				Bitmap NewBitmap=AndroidBitmapUtility.ConvertToMutableAnd8888(AttachedBitmap,true);
				if(!AndroidBitmapUtility.Is_Valid_Mutable_8888_Bitmap(NewBitmap))
					return false;
				this.ObjectType=1;
				this.AttachedBitmap=NewBitmap;
			}
		}
		return true;
	}
	
	
	
	/**
	 * Gives the same result as GetHTBitmap: the attached reference, or null for empty and native
	 * objects.
	 */
	public Bitmap GetAttachedBitmap()
	{
		if(!ContainsData)
			return null;
			
		if(ObjectType==1 || ObjectType==2)
			return AttachedBitmap;
		else
			return null;
	}
	//this function should be used carefully.
	public void DeAttachAttachedBitmap()
	{
		synchronized (this)
		{
		if(!ContainsData)
			return;
		
		// Drops the reference without recycling, so whoever holds the bitmap owns it; a native
		// object is left untouched.
		if(ObjectType==1 || ObjectType==2)
		{
			AttachedBitmap=null;
			ObjectType=-1;
			ContainsData=false;
		}
		}
	}
	
	public void FreeAttachedBitmap()
	{
		synchronized(this)
		{
			if(!ContainsData)
				return;
			// Does nothing for a native object; FreeHTBitmap releases a handle.
			if(ObjectType==1 || ObjectType==2)
			{
				AndroidBitmapUtility.FreeBitmap(AttachedBitmap);
				AttachedBitmap=null;
				ObjectType=-1;
				ContainsData=false;
			}
		}
	}
	
	
	//Frees a native bitmap; an attached bitmap is only released, not recycled
	public void FreeHTBitmap_NotAttached()
	{
		synchronized(this)
		{
			if(ContainsData)
			{
				// Clears ContainsData first; for an attached image only the reference is dropped.
				ContainsData=false;
				if(ObjectType==0)
				FreeNativeBitmap(NativeBitmapID);
				NativeBitmapID=-1;
				ObjectType=-1;
				this.AttachedBitmap=null;
			}
		}
	}
	
	
	public void FreeHTBitmap()
	{
		synchronized(this)
		{
			if(ContainsData)
			{
				ContainsData=false;
				// Frees the native handle or, if not yet recycled, the attached bitmap, then
				// resets the fields to the empty state.
				if(ObjectType==0)
					FreeNativeBitmap(NativeBitmapID);
				else if(!AttachedBitmap.isRecycled())
					AndroidBitmapUtility.FreeBitmap(AttachedBitmap);
				NativeBitmapID=-1;
				ObjectType=-1;
				this.AttachedBitmap=null;
			}
		}
	}
	
	public boolean IsIntialized()
	{
		return ContainsData;
	}
	
	//returns the ObjectType value (-1, 0, 1 or 2)
	public int GetHtBitmapObjectType()
	{
		return ObjectType;
	}
	
	/**
	 * Returns the native handle, or -1 for empty and attached objects; CreateSubHTBitmap passes it
	 * to the native fill calls.
	 */
	public int GetHTObject()
	{
		if(!ContainsData)
			return -1;
		if(ObjectType==0)
			return NativeBitmapID;
		else
			return -1;
	}
	
	public Bitmap GetHTBitmap()
	{
		if(!ContainsData)
			return null;
		if(ObjectType==1 || ObjectType==2)
			return this.AttachedBitmap;
		return null;
	}
	
	/**
	 * Like SetBitmap but converts with the extra oWidth, oHight and oRB values; Width and Hight
	 * still come from the bitmap, and mutability is checked by the factory below instead.
	 */
	private RetVal SetBitmap_LMHDR(Bitmap bitmap,int oWidth, int oHight, int oRB)
	{
		synchronized(this)
		{
			if(ContainsData)
				return RetVal.ThereIsAlreadyAnotherBitmap;
			NativeBitmapID=ConvToNativeBitmapHDRLM(bitmap,oWidth,oHight,oRB);
			if(NativeBitmapID==-1)
				return RetVal.UnabletoCreateNativeBitmap;
			else
			{
				ContainsData=true;
				ObjectType=0;
				Width=bitmap.getWidth();
				Hight=bitmap.getHeight();
				return RetVal.Success;
			}
		}
		
	}
	
	public  static HTBitmap CreateHTBitmapByMode_LMHDR(Bitmap bitmap, int oWidth,int oHight ,int oRB)
	
	{
		
		RetVal TR;
		HTBitmap NewHTB = null;
		if(bitmap.isMutable()==true)
		{
		   NewHTB=new HTBitmap();
			TR=NewHTB.SetBitmap_LMHDR(bitmap,oWidth,oHight,oRB);
			if(TR==RetVal.Success)
			{
			
			return NewHTB;
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
		
	
	
	}
	
	
	/**
	 * Refills the existing native object from a mutable bitmap; with no handle or an immutable
	 * bitmap nothing is copied and the object stays as it was.
	 */
	public RetVal FillObjectFromBitmap_HDRLM(Bitmap bitmap,int oWidth)
	{
		
		if(NativeBitmapID!=-1)
		{
			if(bitmap.isMutable())
			{
				
			FillObjectFromBitmapHDRLM(bitmap,NativeBitmapID, oWidth);
			
			}
		}
		return RetVal.Success;
	}
	
	
	
	/**
	 * Native methods work on int handles; callers treat -1 as a failed create.
	 */
	private native int ConvToNativeBitmap(Bitmap ABitmap);
	
	private static native int ConvToNativeBitmapHDRLM(Bitmap ABitmap,int oWidth,int oHight,int oRB);
	
	private native int FillObjectByColor(int NativeBitmapID,int color);
	
	private native int GetResized(int NativeBitmapID,int NewWidth,int NewHight,int Intepolation);
	
	
	private native int CreateFromObject(int SrcNativeBitmapID);
	
	private native boolean Resize(int NativeBitmapID,int NewWidth,int NewHight,int Intepolation);
	
	
	private native boolean RotateByMultipleOf90(int NativeBitmapID,int Angle,int Flag);

	
	
	
	private static native int CreateEmptyObject(int iWidth,int iHight,int RowBytes);
	private static native int FillObjectFromBitmapHDRLM(Bitmap BitImg,int NativeBitmapID, int oWidth);
	private native boolean CopyObjectDataIntoBitmap(Object OutBitmap,int NativeBitmapID);
	private static native int FillObjectFromObject(int OrinalObject,int NewObject,int XStart,int YStart,int NWidth,int NHight);
	private static native int FillObjectFromBitmap(Object InputBitmap,int NewObject,int XStart,int YStart,int NWidth,int NHight);
	//returns object ID
	private static native int FillObjectFromAlphaBitmapSU(Bitmap InputBitmap,int OrgW,int OrgHight,int RowBytes);

	/**
	 * Releases a handle; each caller in this class afterwards resets NativeBitmapID to -1 or
	 * discards the wrapper that never stored it.
	 */
	private static native void FreeNativeBitmap(int NativeBitmapID);

}
