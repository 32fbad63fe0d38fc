/*
 * Test time source returning a fixed calendar date.
 */
package iaik.esi.sva.util;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Implements the {@link ITimeStrategy} interface.
 * This is just a test class returning a hard-coded date.
 */
public class DevelopmentTimeStrategy implements ITimeStrategy  {
	@Override
	public Date getTime() {
		
		GregorianCalendar c = new GregorianCalendar();
		// The month argument is zero-based, and seconds and milliseconds keep their values from
		// when the calendar was created.
		c.set(2013, 4, 12, 00, 00);
		
		return c.getTime();
	}
}
