/*
 * A way of collecting proofs of existence (POEs) from a signature, e.g. from its archive
 * time-stamps. POEExtractionStrategyProvider lists the strategies LongTermValidation runs.
 */
package iaik.esi.sva.validation;

public interface IPOEExctractionStrategy {

	/**
	 * Collects the POEs that this strategy finds for the signature in <code>data</code>; the
	 * validation of their sources is reported below <code>report</code>.
	 */
	POEContainer extractPOEs(ValidationData data, ValidationObject object, ValidationReport report);
}
