/*
 * Stand-in for the original library's XAdES property validation result: a plain holder of a result
 * code and an info text. It validates nothing.
 */
package iaik.xml.crypto.xades.form;

public class XAdESPropertyValidationResult {
	private final String resultCode;
	private final String info;

	public XAdESPropertyValidationResult(String resultCode, String info) {
		this.resultCode = resultCode;
		this.info = info;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return info == null ? resultCode : resultCode + " (" + info + ")";
	}
}
