/*
 * Builds the single ConfigurationControleur from /configuration.properties at the classpath root
 * on the first call; later calls return the same object.
 */
package com.normetec.prismandroid.service.preferences;

public class ConfigurationControleurFactory {
	private static ConfigurationControleur instance;

	public static synchronized ConfigurationControleur getInstance() {
		if (instance == null)
			instance = new ConfigurationControleur("/configuration.properties");
		return instance;
	}
}
