package imageprocessing.Utility;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class ThreadUtility {
	/**
	 * Format is name:(id)N:(Priority)P:(group)G.
	 */
	public static String getThreadSignature() {
		Thread t = Thread.currentThread();
		long id = t.getId();
		String name = t.getName();
		long priority = t.getPriority();
		String gname = t.getThreadGroup().getName();
		return (name + ":(id)" + id + ":(Priority)" + priority + ":(group)" + gname);
	}
	public static int getNumCores() {
		// At least 1, since no matching cpu entries gives 0.
		return Math.max(IntgetNumCores(), 1);
	}
	public static int IntgetNumCores() {
	    // Private Class to display only CPU devices in the directory listing
	    class CpuFilter implements FileFilter {
	        @Override
	        public boolean accept(File pathname) {
	            // Check if filename is "cpu", followed by a number
	            try {
	                if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
	                return true;
	                }
	            } catch(Exception e) {
	            }
	            return false;
	        }
	    }
	    try {
	        // Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        // Filter to only list the devices we care about
	        File[] files = dir.listFiles(new CpuFilter());
	        // listFiles returns null when the directory can't be read. The resulting exception
	        // falls through to the runtime count.
	        return files.length;
	    } catch(Exception e) {
	        // Fall back to the runtime's count, or 1 core
	    	try{
	    		return Runtime.getRuntime().availableProcessors();
	    	}catch(Exception ex) {
        	return 1;
	    	}
    }
} 

}
