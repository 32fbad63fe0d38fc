package iaik.esi.sva.validation.constraints.cryptographic;

import iaik.ades.AdESSignature;
import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.ValidationReport;
import iaik.esi.sva.validation.constraints.ValidationConstraint;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The <code>HashingAlgorithmConstraint</code> can be used to ensure that no hashing
 * algorithm (md5, sha1) outdated at signature generation time or a particular future point in 
 * time has been used.
 * <p> <hr><p>
 */
public class HashingAlgorithmConstraint extends ValidationConstraint {
	
	public static final String MD5 = "md5";

	public static final String SHA1 = "sha1";

	protected Map<String, Date> outdatedAlgorithms;
	
	/**
	 * Constructs a <code>HashingAlgorithmConstraint</code>.
	 * @param o {@link ValidationObject} that runs the constraint check. 
	 */
	public HashingAlgorithmConstraint(ValidationObject o) {
		super(o, "Hashing algorithm constraint");
		outdatedAlgorithms = new HashMap<String, Date>();
	}
	
	/**
	 * Adds a hashing algorithm name / outdate timestamp to the restriction list
	 * @param algorithmName corresponds to a hashing algorithm identifier string
	 * @param notValidAfter the point in time after which the hashing algorithm is outdated
	 */
	public void addOutdatedAlgorithm(String algorithmName, Date notValidAfter){
		outdatedAlgorithms.put(algorithmName, notValidAfter);
	}
	
	/**
	 * Adds a list of hashing algorithm name / outdate timstamp pairs to the 
	 * restriction list.
	 * @param map a dictionary containing hashing algorithm identifier strings and
	 * 			timestamps at which the hashing algorithm has been outdated.
	 */
	public void addOutdatedAlgorithms(Map<String, Date> map){
		outdatedAlgorithms.putAll(map);
	}

	@Override
	public boolean validate(ValidationData data, ValidationReport report, AdESSignature context) {
		Date poe = (considerPOEs)?data.getPoeContainer().getPOEbyAdESSignature(context, parent):this.parent.getTimeStrategy().getTime();
		Date oldestTS = data.getAdESSignature().getOldestSignedTimeStamp();
		for (String key: outdatedAlgorithms.keySet()){
			if ((oldestTS != null) && outdatedAlgorithms.get(key).before(oldestTS)){
				if (isKeyUsed(context, key)){
					setStatusMessage(key + "-hash used to create the signature even though it is " +
							"forbidden by constraint. " + this.outdatedAlgorithmsToString());
					return false;
				}
			} else if (outdatedAlgorithms.get(key).before(poe) && isKeyUsed(context, key)){
				setStatusMessage(key + "-hash used even though it is " +
						"forbidden by constraint. " + this.outdatedAlgorithmsToString());
				return false;
			}
		}
		setStatusMessage(outdatedAlgorithmsToString());
		return true;
	}
	
	private boolean isKeyUsed(AdESSignature context, String key) {
		if (!context.getSignatureAlgorithm().toLowerCase().contains(key)
				&& context.doHashingAlgorithmConstraintCheck(key)){
			return false;
		}
		else return true;
	}
	
	private String outdatedAlgorithmsToString(){
		String ret = "";
		for (String key:outdatedAlgorithms.keySet()){
			if (ret != ""){
				ret += "; ";
			} else {
				ret = "Outdated algorithms: ";
			}
			ret += key + ", " + outdatedAlgorithms.get(key);
		}
		return ret;
	}
		

}
