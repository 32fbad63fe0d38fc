/*
 * Filters the trusted time-stamps of a TSTValidationReport using the outdated-algorithm table
 * inherited from HashingAlgorithmConstraint. It deletes in place each time-stamp whose signature
 * algorithm was outdated too early, and passes only if at least one remains. The data and context
 * arguments are not read, and no status message is set. Without enableDeleteSubsequent each
 * time-stamp is judged against its own signing time; with it, a reference time is carried along
 * the list.
 */
package iaik.esi.sva.validation.constraints.cryptographic;

import iaik.ades.AdESSignature;
import iaik.ades.TimeStamp;
import iaik.esi.sva.validation.TSTValidationReport;
import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.ValidationReport;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The <code>TSTHashingAlgorithmConstraint</code> can be used to ensure that no hashing
 * algorithm (md5, sha1) outdated at signature generation time or a particular future point in 
 * time has been used.
 * <p> <hr><p>
 */
public class TSTHashingAlgorithmConstraint extends HashingAlgorithmConstraint {

	/**
	 * Maps the upper-case names "SHA1" and "MD5" to the lower-case keys of the MD5 and SHA1
	 * constants; any other name is looked up unchanged, so its case must match the table keys.
	 */
	private Map<String, String> algorithmNameMapping;
	
	private boolean deleteSubsequent = false;
	
	/**
	 * Constructs a <code>TSTHashingAlgorithmConstraint</code> for the provided validation 
	 * or authentication object.
	 * @param o {@link ValidationObject} that runs the constraint check. 
	 */
	public TSTHashingAlgorithmConstraint(ValidationObject o) {
		super(o);
		algorithmNameMapping = new HashMap<String, String>();
		algorithmNameMapping.put("SHA1", "sha1");
		algorithmNameMapping.put("MD5", "md5");
		
	}
	
	@Override
	public boolean validate(ValidationData data, ValidationReport report, AdESSignature context) {
		// The report must be a TSTValidationReport, otherwise the cast in either branch throws
		// ClassCastException.
		if (this.deleteSubsequent){
			return validateWDeletion(report);
		} else {
			return validateWoDeletion(report);
		}
	}
	
	private boolean validateWDeletion(ValidationReport report){
		List<TimeStamp> l = ((TSTValidationReport)report).getTrustedTimeStamps();
		// The reference starts at the time strategy's time. A time-stamp whose algorithm is listed
		// is dropped when its outdate date lies before the reference, so the order of the list
		// matters.
		Date date = this.parent.getTimeStrategy().getTime();
		String sigalgo;
		for (int i=0; i<l.size(); i++){
			sigalgo = l.get(i).getSignatureAlgorithm();
			if (algorithmNameMapping.containsKey(sigalgo)){
				sigalgo = algorithmNameMapping.get(sigalgo);
			}
			if (outdatedAlgorithms.containsKey(sigalgo)){
				// Example: with sha1 outdated at T0 and a reference T2 after T0, a sha1 time-stamp
				// is dropped; if sha1 were outdated at T3 after T2, it would be kept.
				if (outdatedAlgorithms.get(sigalgo).before(date)){
					// Stepping i back after a removal keeps the element that shifted into slot i
					// from being skipped.
					l.remove(i);
					i--;
				} else {
					// A kept time-stamp's signing time becomes the reference for later entries;
					// unlisted algorithms leave the reference unchanged.
					date = l.get(i).getSigningTime();
				}
				
			}
		}
		// A list emptied by the removals fails the constraint.
		if (l.size() == 0) return false;
		return true;
	}
	
	private boolean validateWoDeletion(ValidationReport report){
		List<TimeStamp> l = ((TSTValidationReport)report).getTrustedTimeStamps();
		String sigalgo;
		for (int i=0; i<l.size(); i++){
			sigalgo = l.get(i).getSignatureAlgorithm();
			if (algorithmNameMapping.containsKey(sigalgo)){
				sigalgo = algorithmNameMapping.get(sigalgo);
			}
			// Here each time-stamp is tested only against its own signing time, so one removal
			// does not affect how the others are judged.
			if (this.outdatedAlgorithms.containsKey(sigalgo) && 
					(this.outdatedAlgorithms.get(sigalgo).before(l.get(i).getSigningTime()))){
				l.remove(i);
				i--;
			}
		}
		if (l.size() == 0) return false;
		return true;
		
	}
	
	public void enableDeleteSubsequent(){
		this.deleteSubsequent = true;
	}
		

}
