/*
 * Holds the outcome of one validation step as a tree: each node has a name, a status and sub
 * status, a message, optional long text and attachment, and child reports that validators append
 * with addReport. After setCriticalError every setter does nothing, so the recorded outcome is
 * frozen, but children can still be added. The query methods walk the tree depth first and return
 * a live node, flat lists of shallow copies, or a pruned copy. toXMLFile writes the whole tree,
 * plus a trace of the failing nodes, to an XML file.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.SVAConstants.Status;
import iaik.esi.sva.SVAConstants.SubStatus;
import iaik.esi.sva.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ValidationReport {

	protected Status status;

	protected SubStatus subStatus;

	private String validationName;

	private String message;

	private String longText;

	/**
	 * Once true it cannot be cleared; only the setters check it, not addReport or the queries.
	 */
	private boolean criticalError;

	private List<ValidationReport> subReports;

	private Object attachment;

	/**
	 * A new report starts as SUCCESS/SUCCESS with an empty message, so callers only need to set
	 * values when something goes wrong.
	 */
	public ValidationReport(String validationName) {
		super();
		this.validationName = validationName;
		this.subReports = new ArrayList<>();
		this.status = Status.SUCCESS;
		this.subStatus = SubStatus.SUCCESS;
		this.message = "";
		this.criticalError = false;
	}

	public ValidationReport(String validationName, Status status, SubStatus subStatus, String message) {
		this(validationName);
		this.status = status;
		this.subStatus = subStatus;
		this.message = message;
	}

	public void setStatus(Status status) {
		if (criticalError)
			return;
		this.status = status;
	}

	public Status getStatus() {

		return status;
	}

	public void setSubStatus(SubStatus subStatus) {
		if (criticalError)
			return;
		this.subStatus = subStatus;
	}

	public SubStatus getSubStatus() {
		return subStatus;
	}

	public void setMessage(String message) {
		if (criticalError)
			return;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public String getValidationName() {
		return validationName;
	}

	public void setValidationName(String validationName) {
		if (criticalError)
			return;
		this.validationName = validationName;
	}

	public List<ValidationReport> getSubValidationReports() {
		return subReports;
	}

	/**
	 * Children keep insertion order and nothing is rejected; the same object stays with the
	 * caller, so later changes to it still show in this tree.
	 */
	public void addReport(ValidationReport report) {
		subReports.add(report);
	}

	@Override
	public String toString() {
		return toString("");
	}

	/**
	 * Each level is indented two more spaces, and the sub status is shown only when it is not
	 * SUCCESS: a root A (SUCCESS) with child B (INDETERMINATE/TRY_LATER, message x) gives the line
	 * "A: SUCCESS, msg: " and then "  B: INDETERMINATE/TRY_LATER, msg: x".
	 */
	public String toString(String prefix) {
		String output = prefix;

		output += validationName + ": " + status.toString()
				+ ((subStatus.equals(SubStatus.SUCCESS)) ? "" : ("/" + subStatus.toString()))
				+ ", msg: " + message + "\n";
		for (ValidationReport r : subReports) {
			output += r.toString(prefix + "  ");
		}

		return output;
	}

	public Object getAttachment() {
		return attachment;
	}

	public void setAttachment(Object attachment) {
		if (criticalError)
			return;
		this.attachment = attachment;
	}

	public String getLongText() {
		return longText;
	}

	public void setLongText(String longText) {
		if (criticalError)
			return;
		this.longText = longText;
	}

	public void setCriticalError() {
	    criticalError = true;
	}

	/**
	 * Pre-order search that returns the live node, not a copy, or null if nothing matches; when
	 * names repeat, the match nearest the top and leftmost wins.
	 */
	public ValidationReport getSpecificResult(String resultName) {
		ValidationReport retVal = null;

		if (validationName.equals(resultName))
			return this;
		else {
			for (ValidationReport child: subReports) {
				retVal = child.getSpecificResult(resultName);
				if (retVal != null)
					return retVal;
			}
		}

		return null;
	}

	/**
	 * Matches come from this node first, then from each child subtree in order. Each entry is a
	 * new report holding only the name, status, sub status and message, so children, long text and
	 * attachment are dropped.
	 */
	public List<ValidationReport> getResultStartWith(String prefix) {
		List<ValidationReport> retVal = new ArrayList<>();

		if (validationName.startsWith(prefix))
			retVal.add(new ValidationReport(validationName, status, subStatus, message));

		for (ValidationReport child: subReports) {
			retVal.addAll(child.getResultStartWith(prefix));
		}

		return retVal;
	}

	/**
	 * Same traversal and shallow copies as getResultStartWith.
	 */
	public List<ValidationReport> getResultByStatus(Status wantedStatus){
		List<ValidationReport> retVal = new ArrayList<>();

		if(status.equals(wantedStatus))
			retVal.add(new ValidationReport(validationName, status, subStatus, message));

		for (ValidationReport child: subReports) {
			retVal.addAll(child.getResultByStatus(wantedStatus));
		}

		return retVal;
	}

	public List<ValidationReport> getResultBySubStatus(SubStatus wantedSubStatus) {
		List<ValidationReport> retVal = new ArrayList<>();

		if(subStatus.equals(wantedSubStatus))
			retVal.add(new ValidationReport(validationName, status, subStatus, message));

		for (ValidationReport child: subReports) {
			retVal.addAll(child.getResultBySubStatus(wantedSubStatus));
		}

		return retVal;
	}

	/**
	 * Returns null if this node's own status differs. Otherwise it returns a copy that keeps only
	 * nodes whose status and ancestors' statuses all match, because a child that does not match is
	 * cut off together with its whole subtree.
	 */
	public ValidationReport filterByStatus(Status filter) {

		if (status != filter)
			return null;

		return internFilterByStatus(filter, null);
	}

	private ValidationReport internFilterByStatus(Status filter, ValidationReport parent) {
		ValidationReport filteredReport = null;

		if (status == filter) {
			filteredReport = new ValidationReport(validationName, status, subStatus, message);
			for(ValidationReport child: subReports) {
				ValidationReport toAdd = child.internFilterByStatus(filter, filteredReport);
				if (toAdd != null)
					filteredReport.addReport(toAdd);
			}
			return filteredReport;
		}

		return filteredReport;
	}

	public void toXMLFile(File destinationFile) throws ParserConfigurationException, TransformerException {
		// An absolute path always contains a separator, so the substring is the parent directory,
		// which is created only when the file is not there yet.
		if (!destinationFile.exists()) {
			String filePath = destinationFile.getAbsolutePath();
			new File(filePath.substring(0, filePath.lastIndexOf(File.separatorChar))).mkdirs();
		}

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		Document doc = docBuilder.newDocument();

		// The element is named after the status text, so that text must be a legal XML name.
		Element rootElement = doc.createElement(status.toString());
		doc.appendChild(rootElement);

		Element subIndication = doc.createElement("SUBINDICATION");
		rootElement.appendChild(subIndication);
		subIndication.setTextContent(subStatus.toString());

		Element verificationTime = doc.createElement("VerificationTime");
		rootElement.appendChild(verificationTime);
		// This is the time the file is written, not the time used by the validation.
		verificationTime.setTextContent((new Date()).toString());

		// The root always matches its own status, so filterByStatus cannot return null here.
		if (status != Status.SUCCESS) {
			Element fails = doc.createElement("FailingTrace");
			rootElement.appendChild(fails);
			ValidationReport failedReports = this.filterByStatus(status);
			ReportUtil.convertToXMLStructure(failedReports, doc, fails);
		}

		Element detailedReport = doc.createElement("DetailedReport");
		rootElement.appendChild(detailedReport);
		ReportUtil.convertToXMLStructure(this, doc, detailedReport);

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(destinationFile.getAbsolutePath());

		transformer.transform(source, result);

	}

}
