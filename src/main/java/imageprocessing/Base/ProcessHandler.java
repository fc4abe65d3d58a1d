/*
 * Carries a filter's results back from its worker to the thread that owns this Handler. The worker
 * sends progress values and a final RetVal as messages, and handleMessage forwards them to the
 * filter. IsProcessInturrupted suppresses only progress updates, so the finish message is still
 * delivered.
 */
package imageprocessing.Base;

import android.os.Handler;
import android.os.Message;

import imageprocessing.Utility.RetVal;

class ProcessHandler extends Handler {

	public BaseIPFilter IPFilter = null;
	public boolean IsProcessInturrupted = false;
	public boolean IsNativeProccessRunning = false;
	
	public ProcessHandler(BaseIPFilter InIPFilter){
		IPFilter = InIPFilter;
	}
	
	public void handleMessage(Message msg)
	{
		//101 marks the end of the process, values between 0 and 100 are progressbar updates
		if (msg.arg1 == 101)
		{
			IPFilter.ProcessDone((RetVal)msg.obj);	
		}
		else if (msg.arg1 > 0 && msg.arg1 < 100)
		{
			IPFilter.SetProgressBar(msg.arg1);	
		}
	}
	
	public void sendProcessFinishedMessage(RetVal ret)
	{
		Message m=obtainMessage();
		m.arg1 = 101;
		m.obj = ret;
		sendMessage(m);	
	}
	
	public void sendProgressBarUpdatedMessage(int ProgrBar)
	{
		if (!IsProcessInturrupted)
		{	
			Message m=obtainMessage();
			m.arg1 = ProgrBar;
			sendMessage(m);
		}
	}
}
