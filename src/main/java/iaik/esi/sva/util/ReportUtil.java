/*
 * Static helpers that set status, sub-status and message on arrays of ValidationReport, and write
 * a report tree into a DOM document. The setStatus overloads differ in how the main status is
 * chosen: either given directly, or looked up for the sub-status in the library configuration from
 * ValidationFactory.
 */
package iaik.esi.sva.util;

import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.validation.ValidationFactory;
import iaik.esi.sva.validation.ValidationReport;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This util class provides static methods
 * for manipulation with and transformation of {@link ValidationReport}.
 */ 
public final class ReportUtil {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private ReportUtil() {

	}

	/**
	 * Sets all reports in the <code>reports</code> array to
	 * <code>status</code> and <code>substatus</code>.
	 * 
	 * @param reports
	 *            the reports to modify
	 * @param status
	 *            the status to set
	 * @param subStatus
	 *            the substatus to set
	 */
	public static void setStatus(ValidationReport[] reports, SVAConstants.Status status,
			SVAConstants.SubStatus subStatus) {
		// A null array throws NullPointerException, and a null element fails at its first setter
		// call.
		for (ValidationReport rep : reports) {
			rep.setStatus(status);
			rep.setSubStatus(subStatus);
		}
	}

	/**
	 * Sets all reports in the <code>reports</code> array to
	 * <code>substatus</code> and its configured main indication.
	 * 
	 * @param reports
	 *            the reports to modify
	 * @param subStatus
	 *            the substatus to set
	 */
	public static void setStatus(ValidationReport[] reports, SVAConstants.SubStatus subStatus) {
		for (ValidationReport rep : reports) {
			// The main status comes from the configured sub-to-main mapping, so the same
			// sub-status can yield different main statuses under different configurations.
			rep.setStatus(ValidationFactory.getLibraryConfiguration()
					.getMainIndication(subStatus));
			rep.setSubStatus(subStatus);
		}
	}

	/**
	 * Sets all reports in the <code>reports</code> array to SUCCESS
	 * and clears their messages.
	 * 
	 * @param reports
	 *            the reports to modify
	 */
	public static void resetReportStatus(ValidationReport[] reports) {
		for (ValidationReport r : reports) {
			r.setStatus(ValidationFactory.getLibraryConfiguration()
					.getMainIndication(SVAConstants.SubStatus.SUCCESS));
			r.setSubStatus(SVAConstants.SubStatus.SUCCESS);
			// Messages are reset to the empty string, which convertToXMLStructure treats as no
			// text content.
			r.setMessage("");
		}
	}

	/**
	 * Sets all reports in the <code>r</code> array to
	 * <code>message</code>.
	 * 
	 * @param r
	 *            the reports to modify
	 * @param message
	 *            the message to set
	 */
	public static void setMessage(ValidationReport[] r, String message) {
		for (ValidationReport rep : r) {
			rep.setMessage(message);
		}
	}

	/**
	 * Converts the acyclic structure of a validation report (including all
	 * sub-reports) into XML structures and adds them to the supplied document.
	 * 
	 * @param report the root node of validation report to be converted
	 * @param doc the document to which the validation report should be added
	 * @param parent the element of the document to which the validation node
	 * should be added
	 */
	public static void convertToXMLStructure(ValidationReport report,
			Document doc, Element parent) {

		// Every character but letters, digits, '_', '.' and '-' is stripped to form the element
		// name, so "Basic Validation" becomes "BasicValidation" and "Archive Timestamp
		// extraction/validation" becomes "ArchiveTimestampextractionvalidation".
		Element reportName = doc.createElement(report.getValidationName()
				.replaceAll("[^\\p{L}\\p{N}_.-]", ""));
		parent.appendChild(reportName);

		if (!report.getMessage().equals(""))
			reportName.setTextContent(report.getMessage());

		reportName.setAttribute("indication", report.getSubStatus().toString());

		// Recursion is depth-first and follows sub-reports in list order; a report reachable from
		// itself would recurse until the stack overflows.
		for (ValidationReport currentReport : report.getSubValidationReports()) {
			convertToXMLStructure(currentReport, doc, reportName);
		}
	}
}
