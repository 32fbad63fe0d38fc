/*
 * Derives proof-of-existence data from the document time stamps of a PAdES signature, as
 * ArchivePOEExtraction does from archive time stamps, with POEs of type DOC. A signature whose
 * time stamps are not PAdES time stamps has none.
 */
package iaik.esi.sva.validation;

import iaik.ades.AdESSignature;
import iaik.ades.POEType;
import iaik.ades.TimeStamp;
import iaik.ades.TimeStamps;
import iaik.ades.pades.PAdESTimeStamps;

import java.util.Set;

public class DocumentTimeStampPOEExtraction extends ArchivePOEExtraction {

	public DocumentTimeStampPOEExtraction() {
		super("Document Timestamp extraction/validation", POEType.DOC);
	}

	@Override
	protected Set<TimeStamp> getTimeStamps(AdESSignature sig) {
		TimeStamps ts = sig.getTimeStamps();
		return (ts instanceof PAdESTimeStamps) ? ((PAdESTimeStamps) ts).getDocumentTimeStamps() : null;
	}
}
