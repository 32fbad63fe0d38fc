package iaik.ades;

import iaik.x509.X509Certificate;

import java.util.Date;

/**
 * Represents an abstract TimeStamp representation
 * 
 * 
 */
public class TimeStampImpl implements TimeStamp {

  private  X509Certificate signatureCertificate;
  private  CertificateValidationData sigCertValData;
  private  Date signingTime;
  private  boolean isValid;
  private  String sigAlgo;
  private  Object originalTimeStamp;
  
  /**
   * 
   * @param cert signature timestamp certificate.
   * @param certvaldata validation data certificates and revocation data.
   * @param signdate signature time
   * @param valid whether the timestamp is valid
   * @param algo hash algorithm
   * @param original the original timestamp token
   */
  public TimeStampImpl(X509Certificate cert, CertificateValidationData certvaldata,
                        Date signdate, boolean valid,String algo, Object original) {
    this.signatureCertificate = cert;
    this.sigCertValData = certvaldata;
    this.signingTime = signdate;
    this.isValid = valid;
    this.sigAlgo = algo;
    this.originalTimeStamp = original;
  }
  
  @Override
  public  X509Certificate getSignatureCertificate(){
    return this.signatureCertificate;
  }
  @Override
  public  CertificateValidationData getSignatureCertificateValidationData(){
    return this.sigCertValData;
  }
  @Override
  public   Date getSigningTime() {
    
    return this.signingTime;
  }
  @Override
  public  boolean isTimeStampValid(){
    return this.isValid;
  }
  @Override
  public  String getSignatureAlgorithm() {
    return this.sigAlgo;
  }
  @Override
  public  Object getTimeStamp() {
    return this.originalTimeStamp;
  }
  
  

}
