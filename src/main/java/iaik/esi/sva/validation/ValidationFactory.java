/*
 * Builds validation objects by type and forwards configuration calls to the ConfigurationAdapter
 * singleton. Public Validation values are mapped by name onto InternalValidation, which adds TST
 * and an X509 variant without revocation checking. Each request gets a new Policy (type TST for
 * TST, SIG otherwise) and a new ValidationObject, so objects returned here share no policy. The
 * configuration setters change global state, which every validation object reads through the same
 * adapter in isConfigured.
 */
package iaik.esi.sva.validation;

import iaik.esi.sva.ConfigurationAdapter;
import iaik.esi.sva.LibraryConfiguration;
import iaik.esi.sva.SVAConstants;
import iaik.esi.sva.policies.Policy;
import iaik.esi.sva.policies.X509ValidationContext;

import java.io.InputStream;
import java.util.Map;

/**
 * This factory class is used to get hold of different Validation objects
 * according to type.
 * <p>
 * This factory class can be also used to configure the SVA (including
 * the underlying PKI library).
 * </p> 
 * 
 */
public class ValidationFactory {
    
    /**
     * ENUM containing the public validation types.
     */
    public enum Validation {
        /**
         * Each name here must also exist in InternalValidation, because the translation goes by
         * name.
         */
        BASIC, ADEST, LONG_TERM, X509
    };

    public enum InternalValidation {
        /**
         * A value added here also needs a case in the switch below; otherwise getValidation
         * returns null for it.
         */
        BASIC, TST, ADEST, LONG_TERM, X509, X509_NO_REV_CHECK
    }

    private static InternalValidation translateToInternalValidationType(
            Validation v) {
        // The mapping uses valueOf on the name, for example ADEST maps to
        // InternalValidation.ADEST; a public name with no internal match would throw
        // IllegalArgumentException.
        return InternalValidation.valueOf(v.toString());
    }

    /**
     * With this method the default configuration file location can be overridden
     * and the default configuration is reloaded.
     * 
     * @param configFilePath
     *            the location of the configuration file
     */
    public static void setConfigFilePath(String configFilePath) {
        // The location is overridden first so that the reload reads from the new path.
        SVAConstants.overrideConfigFileLocation(configFilePath);
        ConfigurationAdapter.instance().reloadDefaultConfiguration();
    }

    /**
     * With this method the default configuration file (defined in <code>SVAConstants</code>) can be overridden.
     * 
     * @param configFile
     *           the configuration as input stream
     */
    public static void setConfigFile(InputStream configFile) {
        // The stream replaces the file-based policy inside the adapter rather than changing the
        // configured path.
        ConfigurationAdapter.instance().overrideFilePolicy(configFile);
    }
    
    /**
     * With this method the SVA configuration including the underlying PKI configuration can be set.
     * 
     * @param config
     *           The Map containing the configuration.
     */
    public static void setConfigurationMap(Map<String, String> config) {
        // The map goes into the adapter's shared configuration object, so it affects every
        // validation object created before or after this call.
        ConfigurationAdapter.instance().getConfig().setConfigurationMap(config);
    }
    
    /**
     * With this method the SVA configuration including the underlying PKI configuration can be set.
     * 
     * @param config
     *           a valid LibraryConfiguration object
     */
    public static void setLibraryConfiguration(LibraryConfiguration config) {
        ConfigurationAdapter.instance().setLibraryConfig(config);
    }
    
    /**
     * With this method the SVA configuration including the underlying PKI configuration can be retrieved.     
     * 
     * @return the LibraryConfiguration object
     */
    public static LibraryConfiguration getLibraryConfiguration() {
        return ConfigurationAdapter.instance().getLibraryConfig();        
    }
    
    /**
     * With this method the SVA configuration including the underlying PKI configuration can be retrieved.     
     * 
     * @return the configuration as Map
     */
    public static Map<String, String> getConfigurationMap() {
        return ConfigurationAdapter.instance().getConfig().getConfigurationMap();
    }

    /**
     * Create a new validation object with the desired type (using default
     * policy).
     * 
     * @param validation
     *            the desired validation
     * @return a new instance of the requested ValidationObject
     */
    public static ValidationObject getValidation(Validation validation) {
        return getValidation(translateToInternalValidationType(validation));
    }

    /**
     * Creates a new validation object with the desired type (using default
     * policy).
     * 
     * @param validation
     *            the desired validation
     * @return a new instance of the requested ValidationObject
     */
    public static ValidationObject getValidation(InternalValidation validation) {
        // Delegates with the boolean flag set to false.
        return getValidation(validation, false);
    }

    public static ValidationObject getValidation(InternalValidation validation,
            boolean checkDsigManifests) {
        ValidationObject validationObject = null;
        Policy policy = null;

        // Passing a null type throws NullPointerException at this switch.
        switch (validation) {
        case BASIC:
            policy = new Policy(Policy.Type.SIG);
            validationObject = new BasicValidation(policy);
            break;
        case TST:
            policy = new Policy(Policy.Type.TST);
            // Only TST gets a TST-type policy, on which TSTValidation's constructor registers its
            // timestamp constraints.
            validationObject = new TSTValidation(policy);
            break;
        case ADEST:
            policy = new Policy(Policy.Type.SIG);
            validationObject = new AdESTValidation(policy);
            break;
        case LONG_TERM:
            policy = new Policy(Policy.Type.SIG);
            validationObject = new LongTermValidation(policy);
            break;
        case X509:
            policy = new Policy(Policy.Type.SIG);
            validationObject = new X509CertValidation();
            // X509CertValidation is created without a policy, so the policy is first given a new
            // X509ValidationContext and then attached.
            policy.setX509ValidationContext(new X509ValidationContext());
            validationObject.setPolicy(policy);
            break;
        case X509_NO_REV_CHECK:
            policy = new Policy(Policy.Type.SIG);
            validationObject = new X509CertValidation();
            policy.setX509ValidationContext(new X509ValidationContext());
            // Same as X509, except that revocation checking is turned off in the context before
            // the policy is attached.
            policy.getX509ValidationContext().setCheckRevocation(false);
            validationObject.setPolicy(policy);
            break;
        }
        // The result is null only for a type with no matching case above.
        return validationObject;

    }

}
