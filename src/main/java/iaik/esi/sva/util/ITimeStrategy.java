package iaik.esi.sva.util;

import java.util.Date;

/**
 * Implement this interface to apply a custom strategy for retrieving
 * the current time. This e.g. allows to use system time or application
 * (user) defined time.
 */
public interface ITimeStrategy 
{
	/**
	 * This strategy is used within the individual validation processes 
	 * to get the current time.
	 * 
	 * @return the {@link Date} used as current time
	 */
	public Date getTime();
}
