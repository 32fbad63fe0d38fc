/*
 * Supplies a new Date holding the moment of each getTime call.
 */
package iaik.esi.sva.util;

import java.util.Date;

/**
 * Implements the {@link ITimeStrategy} interface.
 * Gets the current date.
 */
public class CurrentTimeStrategy implements ITimeStrategy  {
	@Override
	public Date getTime() {
		return new Date();
	}
}
