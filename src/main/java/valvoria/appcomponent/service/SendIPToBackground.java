/*
 * Delivers an IPOperations job to the ApplyAndSaveIPFilters service and relays its progress back
 * to a BackgroundOperationStatus. The constructor starts the service when it is not running, then
 * binds to it. Once connected, it passes the job and a callback stub to ProcessThis and keeps the
 * returned process ID. The service reports ProcessStarted and ProcessDone through that stub, which
 * forward to the status object, and DeAttachFromService detaches the ID and unbinds.
 */
package valvoria.appcomponent.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import imageprocessing.Utility.BackgroundOperationStatus;

public class SendIPToBackground {
	Context mContext = null;
	boolean Isbindtoservice = false;
	ClientToService mIRemoteService;
	BackgroundOperationStatus mStatus = null ;
	IPOperations mipops = null ;
	public int InternalProcessID =0 ;
	/**
	 * Creates a Handler with no Looper argument, so this must run on a thread that has a Looper.
	 */
	public SendIPToBackground(Context context,BackgroundOperationStatus status , int ProcessID,IPOperations ipops ){
		mContext = context;
		mStatus = status;
		mipops = ipops ;
		handler = new PrivateHandler();
		// Starting the service as well as binding keeps it running after the unbind.
		if (!isServiceRunning()) {
			final Intent startIntent = new Intent();
			startIntent.setClassName(context.getPackageName(), "valvoria.appcomponent.service.ApplyAndSaveIPFilters");
            mContext.startService(startIntent);
		}
		final Intent bindIntent = new Intent();
		bindIntent.setClassName(context.getPackageName(), "valvoria.appcomponent.service.ApplyAndSaveIPFilters"); 
        // bindService returns false when the bind request fails.
        Isbindtoservice = mContext.bindService(bindIntent, mRemoteConnection, Context.BIND_AUTO_CREATE);
	}
	  private boolean isServiceRunning() {
		    ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
		      if ("valvoria.appcomponent.service.ApplyAndSaveIPFilters".equals(service.service.getClassName())) {
		        return true;
		      }
		    }
		    return false;
	}
	  public void DeAttachFromService(){
			// detach this process from the service before unbinding
			Log.d("MainBoundService", "DeAttachFromService" + InternalProcessID);
			try {
				if (mIRemoteService != null) {
					mIRemoteService.DeAttach(InternalProcessID);
					mIRemoteService = null ;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	        unbindService();
	  }

	private final ServiceToClient.Stub mBinder = new ServiceToClient.Stub() {
		@Override
		public void ProcessDone() throws RemoteException {
			Log.d("MainBoundService", "ProcessDone()");
			if (mStatus != null) {
				// Runs on a binder thread, not the thread that created this object.
				mStatus.OnProcessFinished(mipops);
				if (handler!=null){
					Message msg = handler.obtainMessage();
					msg.what = finishthis;
					// PrivateHandler takes no action on this code.
					handler.sendMessage(msg);
				}
			}

		}
		@Override
		public void ProcessStarted(int ProcessID) throws RemoteException {
			// Keeps only the first ID reported here; onServiceConnected stores the ProcessThis
			// result whether or not one is already set.
			if (InternalProcessID == 0){
				InternalProcessID = ProcessID ;
			}

			if (mStatus != null) {
				mStatus.OnProcessStarted(mipops);
			}
		}
	};
	boolean IsRemoteConnectedtoService = false;
	private ServiceConnection mRemoteConnection = new ServiceConnection() {
		// Called when the connection with the service is established
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder service) {
			IsRemoteConnectedtoService = true;
			mIRemoteService = ClientToService.Stub
					.asInterface(service);
			try {
				// The ID stored here is the one DeAttachFromService later passes to DeAttach.
				InternalProcessID = 	mIRemoteService.ProcessThis(mipops,mBinder);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Called when the connection with the service disconnects
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Clearing mIRemoteService makes DeAttachFromService skip the remote DeAttach call and
			// only unbind.
			Isbindtoservice = false;
			IsRemoteConnectedtoService = false;
			mIRemoteService = null;
		}
	};

	private void unbindService() {
		// Unbinds once, whether or not the connection was made or has since dropped; the binding
		// stays registered until then.
		if (mRemoteConnection != null) {
			mContext.unbindService(mRemoteConnection);
			mRemoteConnection = null;
			IsRemoteConnectedtoService = false;
			Isbindtoservice = false;
		}
	}
	 final static int finishthis = 1254 ;
	 PrivateHandler handler = null ;
	 private final class PrivateHandler extends Handler {
		    @Override
		    public void handleMessage(Message msg) {
		    	switch (msg.what) {
		    	case finishthis:
		    		break; 
		    	default:
		    		super.handleMessage(msg); 
		    	}
		    }
	 }
}
