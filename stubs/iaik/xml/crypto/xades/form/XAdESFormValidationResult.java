/*
 * Stand-in for the original library's XAdES form validation result: a plain holder of a form name,
 * result code, completeness, property results and sub-results by form. It validates nothing.
 */
package iaik.xml.crypto.xades.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XAdESFormValidationResult {
	private final String form;
	private final String resultCode;
	private final boolean complete;
	private final Map<String, XAdESFormValidationResult> subResults = new LinkedHashMap<>();
	private final Map<String, List<XAdESPropertyValidationResult>> propertyResults = new LinkedHashMap<>();

	public XAdESFormValidationResult(String form, String resultCode, boolean complete) {
		this.form = form;
		this.resultCode = resultCode;
		this.complete = complete;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getForm() {
		return form;
	}

	public boolean isValid() {
		return "VALID".equals(resultCode);
	}

	public boolean isComplete() {
		return complete;
	}

	public void addFormSubResult(String form, XAdESFormValidationResult sub) {
		subResults.put(form, sub);
	}

	/** @return the sub-result for the form, or null if absent */
	public XAdESFormValidationResult getFormSubResultByName(String form) {
		return subResults.get(form);
	}

	public void addPropertyResult(String property, XAdESPropertyValidationResult r) {
		propertyResults.computeIfAbsent(property, k -> new ArrayList<>()).add(r);
	}

	/** @return the results for the property, an empty list if absent */
	public List<XAdESPropertyValidationResult> getPropertyResultByName(String property) {
		return List.copyOf(propertyResults.getOrDefault(property, List.of()));
	}

	@Override
	public String toString() {
		return form + ": " + resultCode + (complete ? ", complete" : ", incomplete")
				+ ", properties " + propertyResults + ", sub-results " + subResults;
	}
}
