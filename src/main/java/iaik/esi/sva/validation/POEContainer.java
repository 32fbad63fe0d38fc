/*
 * Collects proof-of-existence (POE) dates for certificates, CRLs, OCSP responses and AdES
 * signatures, plus one POEFormat per POEType. Each object kind has its own map, filled through the
 * overloaded addPOE methods, which keep the earliest date per object and per type, and addAll
 * merges another container into this one map by map. The
 * getPOEby* lookups return the stored date, or the time from the caller's ValidationObject time
 * strategy when nothing is recorded, so a missing POE yields the current validation time rather
 * than null. The isEmpty checks tell whether any or a given kind of POE was collected.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.ades.POEFormat;
import iaik.ades.POEType;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds all POEs; for each POEType only the earliest POE is kept.
 */
public class POEContainer{

	/**
	 * Keyed by type, holding at most one POEFormat per type: the one with the earliest time seen
	 * so far.
	 */
	protected Map<POEType, POEFormat> poes;
	protected Map<X509Certificate, Date> certPoes;
	protected Map<X509CRL, Date> crlPoes;
	protected Map<OCSPResponse, Date> ocspPoes;
	protected Map<AdESSignature, Date> adesPoes;

	public POEContainer() {
		poes = new HashMap<POEType, POEFormat>();
		certPoes = new HashMap<X509Certificate, Date>();
		crlPoes = new HashMap<X509CRL, Date>();
		ocspPoes = new HashMap<OCSPResponse, Date>();
		adesPoes = new HashMap<AdESSignature, Date>();
	}

	/**
	 * Keeps the earliest date for an object: a later POE for the same certificate does not replace
	 * an earlier one, as with the typed POEs in addPOE(POEFormat).
	 */
	public void addPOE(X509Certificate c, Date d) {
		addEarliest(certPoes, c, d);
	}

	public void addPOE(X509CRL crl, Date d) {
		addEarliest(crlPoes, crl, d);
	}

	public void addPOE(OCSPResponse ocsp, Date d) {
		addEarliest(ocspPoes, ocsp, d);
	}

	public void addPOE(AdESSignature sig, Date d) {
		addEarliest(adesPoes, sig, d);
	}

	private static <K> void addEarliest(Map<K, Date> m, K key, Date d) {
		if (!m.containsKey(key) || m.get(key).after(d))
			m.put(key, d);
	}

	/**
	 * Adds a POE which has a POEType. An existing POE of the same type is
	 * only replaced if the new one is earlier.
	 * @param p
	 *            the POE, see {@link POEType}
	 */
	void addPOE(POEFormat p) {
		if (poes.containsKey(p.getPOEType())) {
			// Replaces only when the stored time is strictly after the new one: stored 10:00 and
			// new 09:00 replaces it, while new 10:00 or 11:00 keeps the stored entry.
			if (poes.get(p.getPOEType()).getTime().after(p.getTime())) {
				poes.remove(p.getPOEType());
				poes.put(p.getPOEType(), p);
			}
		} else {
			poes.put(p.getPOEType(), p);
		}
	}
	
	/**
	 * Adds all POEs of the POEContainer to this POEContainer
	 * @param cont
	 */
	public void addAll(POEContainer cont) {
		// Everything goes through the addPOE methods, so the earliest date per type and per
		// object wins.
		for (POEType t : cont.poes.keySet())
			addPOE(cont.poes.get(t));
		for (X509Certificate c : cont.certPoes.keySet())
			addPOE(c, cont.certPoes.get(c));
		for (X509CRL c : cont.crlPoes.keySet())
			addPOE(c, cont.crlPoes.get(c));
		for (OCSPResponse o : cont.ocspPoes.keySet())
			addPOE(o, cont.ocspPoes.get(o));
		for (AdESSignature sig : cont.adesPoes.keySet())
			addPOE(sig, cont.adesPoes.get(sig));
	}

	public Date getPOEbyCert(X509Certificate c, ValidationObject vo) {
		if (certPoes.containsKey(c)) {
			return certPoes.get(c);
		}
		// With no recorded POE, the current time of the caller's time strategy stands in, so
		// comparisons against it treat the object as existing only now.
		return vo.getTimeStrategy().getTime();
	}

	public Date getPOEbyCRL(X509CRL c, ValidationObject vo) {
		if (crlPoes.containsKey(c)) {
			return crlPoes.get(c);
		}
		return vo.getTimeStrategy().getTime();
	}

	public Date getPOEbyOCSP(OCSPResponse ocsp, ValidationObject vo) {
		if (ocspPoes.containsKey(ocsp)) {
			return ocspPoes.get(ocsp);
		}
		return vo.getTimeStrategy().getTime();
	}

	public Date getPOEbyAdESSignature(AdESSignature sig, ValidationObject vo) {
		if (adesPoes.containsKey(sig)) {
			return adesPoes.get(sig);
		}
		return vo.getTimeStrategy().getTime();
	}

	public Date getPOEbyType(POEType type, ValidationObject vo) {
		if (poes.containsKey(type))
			return poes.get(type).getTime();
		else
			return vo.getTimeStrategy().getTime();
	}

	public boolean isEmpty() {
		if (!poes.isEmpty())
			return false;
		if (!adesPoes.isEmpty())
			return false;
		if (!certPoes.isEmpty())
			return false;
		if (!crlPoes.isEmpty())
			return false;
		if (!ocspPoes.isEmpty())
			return false;

		return true;
	}
	
	public boolean POEFormatisEmpty() {		
		return poes.isEmpty();
	}
	
	public boolean POECertIsEmpty() {		
		return certPoes.isEmpty();
	}
	
	public boolean POECrlIsEmpty() {		
		return crlPoes.isEmpty();
	}
	
	public boolean POEOcspIsEmpty() {		
		return ocspPoes.isEmpty();
	}
	
	public boolean POEAdESIsEmpty() {		
		return adesPoes.isEmpty();
	}	
}
