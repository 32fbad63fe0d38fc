/*
 * Keeps one lazily created shared instance that holds the list of POE extraction strategies,
 * starting with the archive and document time-stamp strategies in that order. Further strategies
 * can be added, and duplicates by equals are ignored.
 */
package iaik.esi.sva.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores all POE extraction strategies.
 */
public class POEExtractionStrategyProvider {
	private static POEExtractionStrategyProvider instance=null;
	private List<IPOEExctractionStrategy> strategies;
	
	private POEExtractionStrategyProvider(){
		strategies = new ArrayList<IPOEExctractionStrategy>();
		registerStrategy(new ArchivePOEExtraction());
		registerStrategy(new DocumentTimeStampPOEExtraction());
	}
	/**
	 * Gets singleton instance.
	 * @return
	 */
	public static POEExtractionStrategyProvider instance(){
		// The instance is created on first call, and the constructor registers the two built-in
		// strategies.
		if(instance==null)
			instance= new POEExtractionStrategyProvider();
		return instance;
	}
	/**
	 * Registers a new IPOEExctractionStrategy
	 * @param strategy
	 */
	public void registerStrategy(IPOEExctractionStrategy strategy){
		if(!strategies.contains(strategy))
			strategies.add(strategy);
	}
	/**
	 * Gets all strategies.
	 * @return
	 */
	public List<IPOEExctractionStrategy> getStrategies(){
		// Returns the live list, so changes made by callers affect the shared instance.
		return strategies;
	}
}
