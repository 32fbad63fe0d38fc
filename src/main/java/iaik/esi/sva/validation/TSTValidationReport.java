/*
 * Carries two timestamp lists between timestamp steps alongside the usual report data: candidates
 * waiting for verification and timestamps that have passed it. The getters return the live lists,
 * which callers clear and extend directly.
 */
package iaik.esi.sva.validation;

import iaik.ades.TimeStamp;

import java.util.ArrayList;
import java.util.List;

public class TSTValidationReport extends ValidationReport {
	private List<TimeStamp> candidateTimeStamps;
	private List<TimeStamp> trustedTimeStamps = new ArrayList<TimeStamp>();

	public TSTValidationReport(String validationName) {
		super(validationName);
		this.candidateTimeStamps = new ArrayList<TimeStamp>();
	}

	public void addTrustedTimeStamp(TimeStamp stamp) {
		trustedTimeStamps.add(stamp);
	}

	public List<TimeStamp> getTrustedTimeStamps() {
		return trustedTimeStamps;
	}

	public void addCandidateTimeStamp(TimeStamp stamp) {
		candidateTimeStamps.add(stamp);
	}

	public void addCandidateTimeStamps(List<TimeStamp> stamps) {
		candidateTimeStamps.addAll(stamps);
	}

	public List<TimeStamp> getCandidateTimeStamps() {
		return candidateTimeStamps;
	}
}
