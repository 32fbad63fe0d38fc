package iaik.ades;

import iaik.esi.sva.exception.CryptoVerification.NoSignedObjectFoundException;
import iaik.esi.sva.exception.CryptoVerification.ObjectIntegrityCheckFailedException;
import iaik.esi.sva.exception.CryptoVerification.SignatureNotVerifiedException;
import iaik.esi.sva.exception.SignersCertId.DigestVerificationFailedException;
import iaik.esi.sva.exception.SignersCertId.IssuerSerialNotMatchingException;
import iaik.esi.sva.exception.SignersCertId.NoCertDigestIncludedException;
import iaik.esi.sva.exception.SignersCertId.NoIssuerSerialFoundException;
import iaik.esi.sva.exception.SignersCertId.NoSignerCertFoundException;
import iaik.x509.X509Certificate;

import java.util.Date;

/**
 * Common methods/information contained in all the CAdES, PAdES and XAdES signatures.

 *  
 */
public interface AdESSignature {

  /**
   * Returns the actual certificate used to create the respective signature.
   * Should be the exact same certificate used during the validation process.
   * 
   * @return the actual certificate used to produce the the respective signature. {@link X509Certificate}
   */
  X509Certificate getSignerCertificate();
  
  /**
   * Returns the CertificateValidationData contained within the respective signature.
   * This might represent some or even all of the needed certificate validation data.
   * 
   * @return the CertificateValidationData contained within the respective signature. 
   * {@link CertificateValidationData}
   */
  CertificateValidationData getCertificateValidationData();
  
  /**
   * Returns the signing-time (included as signed attribute) of the signature.
   * If no such information is included, it returns null. The signingTime is also
   * reported as verified, when the signature is found to be valid.
   * 
   * @return signingTime signed attribute. 
   */
  Date getSigningTime();
  
  /**
   * The signature algorithm used to produce the signature value.
   * <br>Requirements: SHA1 and SHA256 signatures must be supported. 
   * Alternatively, algorithms might be supported.
   * <br>If no such information is included, it returns null.
   * 
   * @return a string representing the signature algorithm.
   */
  String getSignatureAlgorithm();
  
  /**
   * Return the Signature type of this signature.
   * <br>Requirement: ASIC, PAdES and CAdES signatures must be supported.
   * {@link AdESSignatureType}
   * 
   * @return Signature type
   */
  AdESSignatureType getType();
  
  /**
   * Return the Signature Form, i.e., BES, XL, etc.<br>
   * Refers to the claimed form already sufficient to later validate the actual signature.
   * 
   * Note: as opposed to {@link AdESFormResult#getForm()} this method returns
   * what the signer claims the level of the signature to be and NOT the actual
   * achieved level.
   *  
   * {@link AdESForm}
   * 
   * @return the form of the signature.
   */
  AdESForm getForm();
  
  /**
   * Return the BaseLineProfile of this signature, i.e., B, T, etc.
   * {@link BaseLineProfile}
   * 
   * @return Baseline profile of the signature.
   */
  BaseLineProfile getBaseLineProfile();
  
  /**
   * Returns signature related timestamps for the SVA verification.
   * 
   * @return all timestamps related to the respective signature and its properties.
   * {@link TimeStamps}
   */
  TimeStamps getTimeStamps();
  
  /**
   * Returns the original signature object, depending on the type of the signature, such as:<br>
   * XAdES:  Element<br>
   * PAdES:  PDSignature<br>
   * CAdES: CAdESSignature<br>
   * 
   * @return Return the initial signature object.
   */
  Object getSignature();
  
  /**
   * Returns the oldest of the signature involved signed timestamps.<br>
   * Returns null if no such timestamps are found.
   * 
   * @return oldest signed timestamp signing time.
   */
  Date getOldestSignedTimeStamp();
  
  //Validations
  /**
   * This method verifies the respective signature as it is within the document.
   * 
   * If the signature is invalid, corresponding exceptions are thrown.
   */
  void doSignatureConsistencyValidation()  throws NoSignerCertFoundException, NoCertDigestIncludedException, DigestVerificationFailedException,IssuerSerialNotMatchingException, NoIssuerSerialFoundException;
  
  /**
   * Performs the cryptographic verification of the signature, i.e., uses the public key,
   * that is part of the signer certificate and the signature algorithm/public-key algorithm
   * in order to check the signature value towards well known associations of the type:
   * - {SHA1, RSA} -> http://www.w3.org/2000/09/xmldsig#rsa-sha1<br>
   * - {SHA1, DSA} -> http://www.w3.org/2000/09/xmldsig#dsa-sha1<br>
   * - {SHA256, RSA} -> http://www.w3.org/2001/04/xmldsig-more#rsa-sha256<br>
   * - {SHA384, RSA} -> http://www.w3.org/2001/04/xmldsig-more#rsa-sha384<br>
   * - {RIPEMD160, RSA} -> http://www.w3.org/2001/04/xmldsig-more#rsa-ripemd160<br>
   * - {SHA512, RSA} -> http://www.w3.org/2001/04/xmldsig-more#rsa-sha512<br>
   * <br>Throws exception if the signature fails to be verified and delegates the 
   * verification to be done only depending on its own success (NOT including the result of any followed 
   * by validations, such as, path and revocation validation)
   */
  void doCryptographicVerification() throws NoSignedObjectFoundException, ObjectIntegrityCheckFailedException, SignatureNotVerifiedException;
  
  /**
   * Performs the cryptographic verification of timestamp contained within a signature.
   * <br>Verifies towards the same known associations as {@link #doCryptographicVerification()}!
   * <br>Throws exception if the signature fails to be verified and delegates the 
   * verification to be done only depending on its own success (NOT including the result of any followed 
   * by validations, such as, path and revocation validation)
   * 
   * @param timeStamp TimeStamp under verification
   * 
   * @return Returns true if the verification carried out successfully and false otherwise.
   */
  boolean doTimeStampSignatureValidation(TimeStamp timeStamp);

  /**
   * Performs the cryptographic verification of hash associated to/present in a timestamp.
   * <br>Verifies such that the hash present within the timestamp actually matches the received signature value.
   * <br>Throws exception if the signature fails to be verified and delegates the 
   * verification to be done only depending on its own success (NOT including the result of any followed 
   * by validations, such as, path and revocation validation)
   * 
   * @param timeStamp TimeStamp under verification
   * 
   * @return Returns true if the verification carried out successfully and false otherwise.
   */
  boolean doTimeStampHashValidation(TimeStamp timeStamp);
  
  /**
   * Performs the coherence validation of a timestamp.
   * <br>Two (2) verifications are carried out:<br>
   *  1. Certificate chain of timestamp supports the signingTime extension.<br>
   *  2. Recomputation of OCSP RespIDs is successful & RespIDs match with those inside the timestamp.<br>
   * <br>Throws exception if the signature fails to be verified and delegates the 
   * verification to be done only depending on its own success (NOT including the result of any followed 
   * by validations, such as, path and revocation validation)
   * 
   * @param timeStamp TimeStamp under verification.
   * 
   * @return Returns true if the verification carried out successfully and false otherwise.
   */
  boolean doTimeStampCoherenceValidation(TimeStamp timeStamp);
  
  /**
   * Returns true if the hashing algorithm is considered to be constraint.
   * Such algorithms are:
   * <ul>
   *   <li>SHA256</li>
   *   <li>SHA384</li>
   *   <li>SHA512</li>
   * </ul>
   * 
   * @param hashingAlgorithmUri the hashing algorithm to check
   * @return true if the hashing algorithm is considered to be acceptable, otherwise false.
   */
  boolean doHashingAlgorithmConstraintCheck(String hashingAlgorithmUri);
}
