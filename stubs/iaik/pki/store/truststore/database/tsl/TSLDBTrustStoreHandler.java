/*
 * Stand-in for the original library's TSL database trust store handler. Reads the trust anchors
 * from an SQLite database (through sqlite-jdbc) at the profile's JDBC URI, e.g.
 * jdbc:sqlite:/tmp/tsl.db, with one table:
 *
 *   CREATE TABLE tsl_certificate (certificate BLOB, status TEXT, type TEXT)
 *
 * certificate is the DER encoding, status e.g. "accredited" or "undersupervision", type e.g.
 * "CA/QC". Rows whose status is one of the profile's statuses and whose type equals the profile's
 * type are anchors; rows whose certificate does not parse are skipped. It does not read or import
 * TSL documents.
 */
package iaik.pki.store.truststore.database.tsl;

import iaik.pki.PKIException;
import iaik.x509.X509Certificate;

import java.security.cert.CertificateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TSLDBTrustStoreHandler {

	public List<X509Certificate> getTrustAnchors(TSLTrustStoreProfile profile) throws PKIException {
		List<String> statuses = profile.getStatuses();
		String sql = "SELECT certificate FROM tsl_certificate WHERE type = ? AND status IN ("
				+ String.join(",", Collections.nCopies(statuses.size(), "?")) + ")";
		List<X509Certificate> anchors = new ArrayList<>();
		try (Connection con = DriverManager.getConnection(profile.getDbUri());
				PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, profile.getType());
			for (int i = 0; i < statuses.size(); i++)
				ps.setString(i + 2, statuses.get(i));
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					try {
						anchors.add(new X509Certificate(rs.getBytes(1)));
					} catch (CertificateException e) {
						// not a certificate: skipped
					}
				}
			}
		} catch (SQLException e) {
			throw new PKIException("Cannot read TSL trust store " + profile.getDbUri() + ": " + e.getMessage());
		}
		return anchors;
	}
}
