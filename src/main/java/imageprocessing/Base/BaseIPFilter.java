/*
 * Runs an image filter over the inputs held in Params, either on the calling thread or on a worker
 * thread, and reports start, progress and finish to an optional listener. A subclass supplies
 * InternaRun and may override InternalInit and InternalEnd; the typed run overloads store inputs
 * into Params and then call run(). When NeedInitialization is set, callers must call initFilter
 * before run and EndFilter afterwards, and a failed synchronous run calls EndFilter itself. While
 * IsRunning is true, setters, init, end, parameter reads and GetResultantImage do nothing or
 * return null.
 */
package imageprocessing.Base;

import android.util.Log;

import imageprocessing.Utility.HTBitmap;
import imageprocessing.Utility.IPExceptions;
import imageprocessing.Utility.OnProgressBarUpdatedListener;
import imageprocessing.Utility.RetVal;
import imageprocessing.Utility.ThreadUtility;

public abstract class BaseIPFilter
{
	public class Flages 
	{    
		public static final int Default=0;    
	}
	
	
	
	public BaseIPFilter()
	{

		// IsRunning is still false at this point, so InitMemebers always resets its flags during
		// construction.
		InitMemebers();
		ProgressBarListener=null;
		IsRunningInSeparateThread=false;	
		IsRunning=false;
		WorkerThrad=null;
		InturruptProcess=false;

	}
	protected void InitMemebers()
	{
		if (IsRunning) 
			return;

		NeedInitialization=false;
		IsIntialized=false;
		InPlaceOperation=true ;	


	}

	
	/**
	 * Only raises flags: the running work sees them when its next SetProgressBar or
	 * SendProgressBarMessage call returns false, and ProcessDone clears InturruptProcess again.
	 */
	public void InturruptProcess()
	{
		if (!IsRunning) 
			return;
		InturruptProcess=true;

		if (mainThreadHandler!=null&&IsRunning ) mainThreadHandler.IsProcessInturrupted=true;
	 	
	}

	/**
	 * Holds the inputs and, after run, the result bitmap. Its runtime type must match the options
	 * class that each run overload casts it to, or that cast throws ClassCastException.
	 */
	protected BaseOptions Params=new BaseIPOptions();

	public boolean InPlaceOperation;
	protected boolean NeedInitialization;
	protected boolean IsIntialized;

	public boolean InturruptProcess;



	public void SetRunInSeparateThread(boolean SeparateThreadRun)
	{
		if (IsRunning) return;
		IsRunningInSeparateThread=SeparateThreadRun;
	}

	protected OnProgressBarUpdatedListener ProgressBarListener;
	public void SetOnProgressBarUpdatedListener (OnProgressBarUpdatedListener registerthis)
	{
		if (IsRunning) return;
		ProgressBarListener=registerthis;
	}

	protected void ProcessStarted()
	{
		Log.d("Thread tracing", ThreadUtility.getThreadSignature () + "ProcessDone");		
		if (ProgressBarListener!=null) ProgressBarListener.OnProcessStarted(this);
	}


	/**
	 * Inputs are freed before the final 100% update. IsRunning and InturruptProcess are reset
	 * with or without a listener.
	 */
	protected void ProcessDone(RetVal ret)
	{
		Log.d("Thread tracing", ThreadUtility.getThreadSignature () + "ProcessDone");		
		FreeInputParameters();            
		SetProgressBar(100);	
		IsRunning=false;
		if (ProgressBarListener!=null)
			ProgressBarListener.OnProcessFinished(this,ret);
		InturruptProcess=false;
	}


	protected boolean SetProgressBar(int Progbar)
	{

		// The flag is checked before and after the callback, so a listener that calls
		// InturruptProcess during the update also gets false back.
		if (InturruptProcess) return false;
		if (ProgressBarListener!=null) ProgressBarListener.OnProgressBarUpdated(Progbar,this);
		if (InturruptProcess) return false;
		return true;

	}
	protected boolean SendProgressBarMessage(int Progbar)
	{

		if (InturruptProcess) return false;
		mainThreadHandler.sendProgressBarUpdatedMessage(Progbar);
		if (InturruptProcess) return false;
		return true;

	}
	/**
	 * Clamps to 1..99 so that 0 and 100 stay reserved for the start and done reports: 0 becomes 1
	 * and 150 becomes 99. When nothing is running or no handler exists, it calls the listener
	 * directly; otherwise it sends the value through mainThreadHandler.
	 */
	protected boolean NativeSetProgressBar(int Progbar)
	{
		Log.d("Thread tracing", ThreadUtility.getThreadSignature () + "InternalSetProgressBar");
		if (Progbar<1) Progbar=1;
		if (Progbar>99) Progbar=99;
		if (!IsRunning||mainThreadHandler==null) 
			return SetProgressBar(Progbar);
		return SendProgressBarMessage(Progbar);
	}

	/**
	 * Does nothing unless NeedInitialization is set. It throws when Params fail validation or when
	 * InternalInit returns anything but Success, and in both cases IsIntialized stays false.
	 */
	public void initFilter() throws IPExceptions
	{
		if (IsRunning) return;
		if (NeedInitialization==false) return;
		if (!Params.IsValidParam()) throw new IPExceptions( RetVal.InvalidParameteres.toString());
		RetVal ret=InternalInit();
		IsIntialized=(ret==RetVal.Success);
		if (!IsIntialized) throw new IPExceptions( ret.name());
	}

	public void FreeInputParameters()
	{

		Params.FreeParameters();

	}




	public HTBitmap run() throws IPExceptions
	{
		Log.d("Thread tracing",  ThreadUtility.getThreadSignature () + "IPFilter.run");
		if (IsRunning)
		{
			return null;
		}

		// Inputs are freed before each throw, so a rejected call does not keep them.
		if (!IsIntialized&&NeedInitialization) 
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.ThisFunctionNeedTobeInitializedFirst.name());

		}

		if (!Params.IsValidParam()) 
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}


		RetVal nret=RetVal.Success;
		if (IsRunningInSeparateThread)
		{
			if (mainThreadHandler==null) mainThreadHandler=new ProcessHandler(this);
			// A new worker starts only when none exists or the previous one has terminated;
			// otherwise the call returns null and nothing runs.
			if (WorkerThrad==null||(WorkerThrad!=null&&WorkerThrad.getState()==Thread.State.TERMINATED))
			{ 
				WorkerThrad=new Thread(new IPFilterRunnable(mainThreadHandler));
				WorkerThrad.setPriority(Thread.MAX_PRIORITY);
				// Start and 0% are reported on the calling thread before start(). IsRunning is set
				// before start(), so the worker's progress goes through the handler.
				ProcessStarted();
				SetProgressBar(0);
				IsRunning=true;
				WorkerThrad.start();
			}
			else
				return null;
		}
		else
		{
			ProcessStarted();
			SetProgressBar(0);
			nret=InternaRun();		
			ProcessDone(nret);
		}


		// In threaded mode nret stays Success, so only a synchronous failure throws. With
		// NeedInitialization it first ends the filter, so initFilter must run again before the
		// next run.
		if (nret!=RetVal.Success)	
		{
			if (NeedInitialization) EndFilter();
			throw new IPExceptions(nret.name());	
		}

		// In threaded mode IsRunning was set before start, so this returns null unless IsRunning
		// has already been cleared.
		return GetResultantImage();

	}


	public void EndFilter()
	{
		if (IsRunning) return;
		IsIntialized=false;	
		InternalEnd();
	}




	/**
	 * Each overload rejects calls while running and loads its arguments into Params through the
	 * matching options class. If the options reject them, it frees the inputs and throws;
	 * otherwise it delegates to run().
	 */
	protected HTBitmap run(HTBitmap bitmp,HTBitmap BitmapNative, HTBitmap Mask,int inFilterMode0,float inparam1,float inparam2,float inparam3,float inparam4,float inparam5,float inparam6) throws IPExceptions
	{
		if (IsRunning) return null;
		if ((RetVal.Success!=((BaseIPOptionsMany)Params).SetParameters(bitmp,BitmapNative,Mask,inFilterMode0,inparam1,inparam2,inparam3,inparam4,inparam5,inparam6)))
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		return  run();
	}

	protected HTBitmap run(HTBitmap bitmp,int Flages) throws IPExceptions
	{
		if (IsRunning) return null;
		if ((RetVal.Success!=((BaseIPOptions)Params).SetParameters(bitmp,Flages)))
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		return  run();
	}


	protected HTBitmap run(HTBitmap bitmp,HTBitmap Mask,int Flages) throws IPExceptions
	{
		if (IsRunning) return null;
		if ((RetVal.Success!=((BaseIPOptionsMask)Params).SetParameters(bitmp,Mask,Flages)))
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		return  run();
	}


	protected HTBitmap run(HTBitmap bitmp,HTBitmap Mask,int Flages,int Flages2) throws IPExceptions
	{
		if (IsRunning) return null;
		if ((RetVal.Success!=((BaseIPOptionsMaskTwo)Params).SetParameters(bitmp,Mask,Flages,Flages2)))
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		return  run();
	}

	protected HTBitmap run(HTBitmap bitmp,HTBitmap Mask,int Flages,int Flages2,int Flages3) throws IPExceptions
	{
		if (IsRunning) return null;
		if ((RetVal.Success!=((BaseIPOptionsMaskThree)Params).SetParameters(bitmp,Mask,Flages,Flages2,Flages3)))
		{
			FreeInputParameters();
			throw new IPExceptions(RetVal.InvalidParameteres.name());
		}
		return  run();
	}

	/**
	 * Copies this filter's options into the caller's object through that object's
	 * SetInternalParam, so IPParam should be of the same options class as Params.
	 */
	public void GetParameters( BaseOptions IPParam)
	{

		if (IsRunning) return ;

		IPParam.SetInternalParam(Params);
	}


	public HTBitmap GetResultantImage()
	{
		if (IsRunning) return null;
		return Params.bitmap;
	}

	/**
	 * Default hook that succeeds unless a run is active; initFilter requires Success from it.
	 */
	protected  RetVal InternalInit()
	{
		if (IsRunning) return RetVal.ObjectIsCurrentlyRunningInAnotherThread;
		return RetVal.Success;
	}
	protected  void InternalEnd()
	{
		return ;
	}
	public boolean IsRunning()
	{
		return IsRunning;
	}


	public boolean IsRunningInSeparateThread;
	protected abstract RetVal InternaRun();



	private ProcessHandler mainThreadHandler ;


	private boolean IsRunning;

	private Thread WorkerThrad;

}
