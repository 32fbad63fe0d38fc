/*
 * Fixed time source holding a signing time supplied at construction.
 */
package iaik.esi.sva.util;

import java.util.Date;

/**
 * Implements the {@link ITimeStrategy} interface.
 * This implementation is for the case, that
 * the ADES signature does not contain a
 * best-signature-time-stamp. In these cases, the
 * signing time is used.
 * 
 * If there is no signing time stored in the signature either,
 * the current date is used.
 *
 */
public class SigningTimeStrategy implements ITimeStrategy  {

	private Date signingTime_;
	
	public SigningTimeStrategy(Date signingTime) {
		// A null signing time is replaced by the time of construction, so getTime keeps returning
		// that moment rather than the time of each call.
		signingTime_ = (signingTime == null) ? new Date() : signingTime;
	}
	
	@Override
	public Date getTime() {
		return signingTime_;
	}
}
