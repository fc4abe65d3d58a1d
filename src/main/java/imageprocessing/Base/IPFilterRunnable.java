package imageprocessing.Base;

import imageprocessing.Utility.RetVal;

class IPFilterRunnable implements Runnable {

	ProcessHandler mainThreadHandler = null;
	
	public IPFilterRunnable (ProcessHandler h) {
		mainThreadHandler = h;
	}
	
	public void run() {
	//This function calls the native function and gives the result to the Main UI Handler
		mainThreadHandler.IsNativeProccessRunning = true;
		RetVal ret = mainThreadHandler.IPFilter.InternaRun();
		mainThreadHandler.IsNativeProccessRunning = false;
		mainThreadHandler.sendProcessFinishedMessage(ret);
	}

}
