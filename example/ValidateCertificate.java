/*
 * Example: validates one X.509 certificate against the configured trust anchors, prints the
 * report and writes it as XML.
 *
 * Usage: ValidateCertificate <configuration file> <certificate file> <output XML file>
 */

import iaik.esi.sva.validation.ValidationData;
import iaik.esi.sva.validation.ValidationFactory;
import iaik.esi.sva.validation.ValidationObject;
import iaik.esi.sva.validation.ValidationReport;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ValidateCertificate {

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("Usage: ValidateCertificate <configuration file> <certificate file> <output XML file>");
			System.exit(2);
		}
		ValidationFactory.setConfigFilePath(args[0]);

		X509Certificate cert;
		try (InputStream in = new FileInputStream(args[1])) {
			cert = new X509Certificate(in);
		}

		ValidationObject validation = ValidationFactory.getValidation(ValidationFactory.Validation.X509);
		ValidationReport report = new ValidationReport("Certificate validation");
		validation.validate(new ValidationData(cert), report);

		System.out.print(report.toString());
		report.toXMLFile(new File(args[2]));
	}
}
