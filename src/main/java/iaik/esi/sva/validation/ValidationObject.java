/*
 * Base class of every validation step, combining a name, a policy and a time strategy with an
 * ordered list of child steps. The default validate checks that a configuration exists, then runs
 * the children in order on one shared report. Once the report is no longer successful,
 * STOP_ON_ERROR ends the run; otherwise the report is marked critical and later children still
 * run. The policy and time strategy are passed to each child when it is registered and again
 * whenever they are set.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.ConfigurationAdapter;
import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.exception.ValidationException;
import iaik.esi.sva.policies.Policy;
import iaik.esi.sva.util.CurrentTimeStrategy;
import iaik.esi.sva.util.ITimeStrategy;
import iaik.esi.sva.util.ReportUtil;

import java.util.ArrayList;

public abstract class ValidationObject {

	private String name;

	private Policy policy;

	private ITimeStrategy timeStrategy;

	protected ArrayList<ValidationObject> validationObjects;

	public ValidationObject(String name, Policy policy) {
		this(name);
		this.policy = policy;
	}

	public ValidationObject(String name) {
		this.name = name;
		validationObjects = new ArrayList<ValidationObject>();
		// Every step starts with a current-time strategy until a parent or caller replaces it.
		timeStrategy = new CurrentTimeStrategy();
	}

	/**
	 * The child receives the parent's policy as it is at this moment, which is null if the parent
	 * has none yet; a later setPolicy on the parent updates it.
	 */
	protected void registerValidation(ValidationObject object) {
		object.setPolicy(policy);
		object.setTimeStrategy(timeStrategy);
		validationObjects.add(object);
	}

	public void validate(ValidationData data, ValidationReport report)
			throws ValidationException {
		if (!isConfigured(report))
			return;
		for (ValidationObject o : validationObjects) {
			if (report.getStatus() == SVAConstants.Status.SUCCESS) {
				o.validate(data, report);
			} else {
				if (SVAConstants.STOP_ON_ERROR)
					return;
				else {
					report.setCriticalError();
					o.validate(data, report);
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public Policy getPolicy() {
		return policy;
	}

	public void setPolicy(Policy policy) {
		this.policy = policy;
		for (ValidationObject o : validationObjects) {
			o.setPolicy(policy);
		}
	}

	public ITimeStrategy getTimeStrategy() {
		return timeStrategy;
	}

	public void setTimeStrategy(ITimeStrategy timeStrategy) {
		this.timeStrategy = timeStrategy;
		for (ValidationObject o : validationObjects) {
			o.setTimeStrategy(timeStrategy);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * On failure, the caller's report gets INVALID_SVA_CONFIGURATION and a Configuration child
	 * report, and the false result makes validate return before any step runs.
	 */
	protected boolean isConfigured(ValidationReport r) {

		if (!ConfigurationAdapter.instance().isConfigured()) {
			ValidationReport report = new ValidationReport("Configuration");
			report.setMessage("No (or invalid) configuration found.");
			ReportUtil.setStatus(new ValidationReport[] {r, report},SVAConstants.SubStatus.INVALID_SVA_CONFIGURATION);
			ReportUtil.setMessage(new ValidationReport[] {r, report}, "No (or invalid) configuration found.");
			r.addReport(report);
			return false;
		} else {
			return true;
					
		}
	}

}
