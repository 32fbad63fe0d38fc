package iaik.esi.sva.validation.constraints.cryptographic;

import iaik.ades.AdESSignature;
import iaik.esi.sva.util.KeyLengthMetadata;
import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.ValidationReport;
import iaik.esi.sva.validation.constraints.ValidationConstraint;
import iaik.x509.X509Certificate;

import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>KeyLengthConstraint</code> can be used to ensure that the RSA or ECC certificates involved in a signature creation process 
 * are not affected by a key length too low.
 * 
 */
public class KeyLengthConstraint extends ValidationConstraint {

	
	public static final String RSA = "rsa";
	
	public static final String ECC = "ecc";
	
	Map<String, KeyLengthMetadata> keyLengthRestrictions;
	
	Map<String, KeyLengthMetadata> caKeyLengthRestrictions;
	
	/**
	 * Creates a <code>KeyLengthConstraint</code> for the provided ValidationObject.
	 * After constraint generation add restrictions for RSA and ECC certificates
	 * to the constraint.
	 * @param o the ValidationObject
	 */
	public KeyLengthConstraint(ValidationObject o) {
		super(o, "Key length constraint");
		keyLengthRestrictions = new HashMap<String, KeyLengthMetadata>();
		caKeyLengthRestrictions = new HashMap<String, KeyLengthMetadata>();
	}
	
	/**
	 * Adds restrictions for RSA/ECC to the constraint.
	 * @param m The RSA/EC length metadata (Key: "rsa"/"ecc", Value: 
	 * 			KeyLengthMetadata object)
	 */
	public void addKeyLengthRestrictions(Map<String, KeyLengthMetadata> m){
		this.keyLengthRestrictions.putAll(m);
	}
	
	/**
	 * Adds restrictions for the CA keys for RSA/ECC to the constraint. CA
	 * certificates are only checked against these restrictions.
	 * @param m The RSA/EC length metadata (Key: "rsa"/"ecc", Value: KeyLengthMetadata
	 * 			object)
	 */
	public void addCAKeyLengthRestrictions(Map<String, KeyLengthMetadata> m){
		this.caKeyLengthRestrictions.putAll(m);
	}

	@Override
	public boolean validate(ValidationData data, ValidationReport report, AdESSignature context) {
		List<X509Certificate> chain = null;
		if ((chain = data.getChain()) == null) return true;
		Date poe = null;
		for (X509Certificate c: chain){
			boolean isCA = c.getBasicConstraints() >= 0;
			poe = (this.considerPOEs)?
					data.getPoeContainer().getPOEbyCert(c, this.parent):
						this.parent.getTimeStrategy().getTime();
			if (c.getPublicKey() instanceof RSAPublicKey){
				if ((isCA && this.caKeyLengthRestrictions.containsKey(RSA)) || (!isCA && this.keyLengthRestrictions.containsKey(RSA))){
					KeyLengthMetadata md = isCA?this.caKeyLengthRestrictions.get(RSA):this.keyLengthRestrictions.get(RSA);
					if (md.getInceptionDate().before(poe)){
						RSAPublicKey pk = (RSAPublicKey) c.getPublicKey();
						if (pk.getModulus().bitLength() < md.getMinKeylength()){
							setStatusMessage("RSA keylength ("+pk.getModulus().bitLength() + " bit) too small. " +
									restrictionsToString());
							return false;
						}
					}
				}
				continue;
			} else if (c.getPublicKey() instanceof ECPublicKey){
				if ((isCA && this.caKeyLengthRestrictions.containsKey(ECC)) || (!isCA && this.keyLengthRestrictions.containsKey(ECC))){
					KeyLengthMetadata md = isCA?this.caKeyLengthRestrictions.get(ECC):this.keyLengthRestrictions.get(ECC);
					if (md.getInceptionDate().before(poe)){
						ECPublicKey pk = (ECPublicKey)c.getPublicKey();
						int ks = pk.getParams().getCurve().getField().getFieldSize();
						if (ks < md.getMinKeylength()){
							setStatusMessage("ECC keylength ("+ ks + " bit) too small. " +
									restrictionsToString());
							return false;
						}
					}
				}
			}
		}
		setStatusMessage(restrictionsToString());
		return true;
	}

	protected String restrictionsToString(){
		String ret = "";
		KeyLengthMetadata md;
		for (String key: this.keyLengthRestrictions.keySet()){
			md = this.keyLengthRestrictions.get(key);
			if (ret != ""){
				ret += "; ";
			}
			else {
				ret = "Keylength restrictions: ";
			}
			ret += key + ", " + md.getMinKeylength() + ", " + md.getInceptionDate();
		}
		return ret;
	}

}
