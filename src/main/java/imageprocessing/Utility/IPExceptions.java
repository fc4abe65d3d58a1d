/*
 * Exception type carrying only a message, derived straight from Throwable.
 */
package imageprocessing.Utility;

public class IPExceptions extends Throwable 
{

	private static final long serialVersionUID = 1L;

	
	public  IPExceptions(String message)
	{
		super(message);
		
	}
}
