/*
 * Checks the signing certificate of each trusted time-stamp in a TSTValidationReport against the
 * RSA or ECC minimum key lengths. It removes time-stamps whose key is too short and passes only
 * while at least one remains. Only the end-entity restriction map is consulted, never the CA map.
 * The reference time comes from the POE container or the time strategy, as in KeyLengthConstraint.
 */
package iaik.esi.sva.validation.constraints.cryptographic;

import iaik.ades.AdESSignature;
import iaik.ades.TimeStamp;
import iaik.esi.sva.util.KeyLengthMetadata;
import iaik.esi.sva.validation.TSTValidationReport;
import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.ValidationReport;
import iaik.x509.X509Certificate;

import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TSTKeyLengthConstraint extends KeyLengthConstraint {

	private boolean deleteSubsequent = false;

	public TSTKeyLengthConstraint(ValidationObject o) {
		super(o);
		// Replaces the map built by the superclass constructor with a new empty one; restrictions
		// must be added afterwards through addKeyLengthRestrictions.
		this.keyLengthRestrictions = new HashMap<String, KeyLengthMetadata>();
	}

	@Override
	public boolean validate(ValidationData data, ValidationReport report,
			AdESSignature context) {
		List<TimeStamp> l = ((TSTValidationReport) report).getTrustedTimeStamps();
		// Failing entries are collected and removed after the loop, because removing from l inside
		// the for-each could throw ConcurrentModificationException.
		List<TimeStamp> toRemove = new ArrayList<TimeStamp>();
		X509Certificate c;
		// kept across iterations: after a failure with deleteSubsequent the previous time is reused
		Date poe = null;
		// Starts true, so the first time-stamp always computes a time. It is left unchanged when
		// no restriction applies or the inception date is not before the time.
		boolean success = true;
		for (TimeStamp t : l) {
			c = t.getSignatureCertificate();
			// With deleteSubsequent enabled, a failure freezes the time, and later entries reuse
			// it until one passes a check.
			if (!deleteSubsequent) {
				poe = (this.considerPOEs) ?
        			data.getPoeContainer().getPOEbyCert(c, this.parent) :
            		this.parent.getTimeStrategy().getTime();
			} else if (success) {
				poe = (this.considerPOEs) ?
			        	data.getPoeContainer().getPOEbyCert(c, this.parent) :
			        		this.parent.getTimeStrategy().getTime();
			}
			// Keys that are neither RSA nor EC are not checked or removed, and do not change
			// success.
			if (c.getPublicKey() instanceof RSAPublicKey) {
				if (this.keyLengthRestrictions.containsKey(RSA)) {
					KeyLengthMetadata md = this.keyLengthRestrictions.get(RSA);
					// A restriction applies only once its inception date precedes the time. For
					// example, a 1024-bit modulus against a minimum of 2048 is removed.
					if (md.getInceptionDate().before(poe)) {
						RSAPublicKey pk = (RSAPublicKey) c.getPublicKey();
						if (pk.getModulus().bitLength() < md.getMinKeylength()) {
							toRemove.add(t);
							setStatusMessage(
									"RSA keylength ("
											+ pk.getModulus().bitLength()
											+ " bit) too small. "
											+ restrictionsToString());
							
							success = false;
							// Skips the line that would set success back to true.
							continue;
						}
						success = true;
					}
				}
				continue;
			} else if (c.getPublicKey() instanceof ECPublicKey) {
				if (this.keyLengthRestrictions.containsKey(ECC)) {
					KeyLengthMetadata md = this.keyLengthRestrictions
							.get(ECC);
					if (md.getInceptionDate().before(poe)) {
						ECPublicKey pk = (ECPublicKey) c.getPublicKey();
						// The EC key size is the bit size of the curve's underlying field.
						int ks = pk.getParams().getCurve().getField()
								.getFieldSize();
						if (ks < md.getMinKeylength()) {
							toRemove.add(t);
							setStatusMessage(
									"ECC keylength ("
											+ ks
											+ " bit) too small. "
											+ restrictionsToString());
							success = false;
							continue;
						}
						success = true;
					}
				}
			}
		}
		// The status message is set only on failures, so when every time-stamp passes it keeps
		// whatever it held before.
		l.removeAll(toRemove);
		return !l.isEmpty();
	}
	
	public void enableDeleteSubsequent(){
		this.deleteSubsequent = true;
	}

}
