/*
 * Single access point to the library's settings. On first use it loads the properties file at the
 * location SVAConstants names; a stream, a map or a whole LibraryConfiguration can replace those
 * settings later. All settings share one map: a missing number reads 0, a missing flag false and a
 * missing string or path null. Relative paths resolve against the folder of the configuration
 * file they came from.
 */
package iaik.esi.sva;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigurationAdapter {

	private static ConfigurationAdapter instance;

	private LibraryConfiguration config = new LibraryConfiguration();

	private ConfigurationAdapter() {
		reloadDefaultConfiguration();
	}

	public static synchronized ConfigurationAdapter instance() {
		if (instance == null)
			instance = new ConfigurationAdapter();
		return instance;
	}

	/**
	 * Loads the configuration file at the location SVAConstants names; if it cannot be read, the
	 * library is left unconfigured.
	 */
	public void reloadDefaultConfiguration() {
		File file = new File(SVAConstants.getConfigFileLocation());
		try (InputStream in = new FileInputStream(file)) {
			overrideFilePolicy(in);
			config.configDir = file.getAbsoluteFile().getParentFile();
		} catch (IOException e) {
			config.setConfigurationMap(null);
		}
	}

	/**
	 * Replaces the settings by the properties read from the stream.
	 */
	public void overrideFilePolicy(InputStream in) {
		try {
			config.setConfigurationMap(load(in));
		} catch (IOException e) {
			config.setConfigurationMap(null);
		}
	}

	private static Map<String, String> load(InputStream in) throws IOException {
		Properties p = new Properties();
		p.load(in);
		Map<String, String> map = new HashMap<String, String>();
		for (String key : p.stringPropertyNames())
			map.put(key, p.getProperty(key).trim());
		return map;
	}

	public LibraryConfiguration getConfig() {
		return config;
	}

	public LibraryConfiguration getLibraryConfig() {
		return config;
	}

	public void setLibraryConfig(LibraryConfiguration config) {
		this.config = config;
	}

	public boolean isConfigured() {
		return config != null && config.getConfigurationMap() != null;
	}

	public String getString(String key) {
		return isConfigured() ? config.getConfigurationMap().get(key) : null;
	}

	public int getInt(String key) {
		String value = getString(key);
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	public String getLibraryString(String key) {
		return getString(key);
	}

	public boolean getLibraryBoolean(String key) {
		return getBoolean(key);
	}

	public String getLibraryPath(String key) {
		String value = getString(key);
		if (value == null || config.configDir == null || new File(value).isAbsolute())
			return value;
		return new File(config.configDir, value).getPath();
	}
}
