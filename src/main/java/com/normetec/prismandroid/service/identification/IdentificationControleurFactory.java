/*
 * Lazily builds one shared IdentificationControleur, synchronized so that concurrent first calls
 * cannot create two.
 */
package com.normetec.prismandroid.service.identification;

public class IdentificationControleurFactory {
	private static IdentificationControleur instance;

	public static synchronized IdentificationControleur getInstance() {
		if (instance == null)
			instance = new IdentificationControleur();
		return instance;
	}
}
