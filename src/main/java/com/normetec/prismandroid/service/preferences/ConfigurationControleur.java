/*
 * Loads a classpath properties resource once, as UTF-8, when the object is built, and answers key
 * lookups with defaults. The list getters go through PrismUtils, which splits ';'-separated values
 * and reads keys back through the shared factory instance rather than through this object.
 */
package com.normetec.prismandroid.service.preferences;

import com.normetec.prismandroid.model.ConstantesPrismCommun;
import com.normetec.prismandroid.vue.util.PrismUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

/**
 * Paramètres de l'application, lus dans le fichier livré avec elle
 */
public class ConfigurationControleur {
	private final Properties parametres = new Properties();

	/**
	 * Package-private, so it is built through ConfigurationControleurFactory; an I/O failure is
	 * rethrown as IllegalStateException naming the resource, and try-with-resources closes the
	 * stream.
	 */
	ConfigurationControleur(String fichier) {
		try (InputStream in = getClass().getResourceAsStream(fichier)) {
			parametres.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("Paramètres illisibles : " + fichier, e);
		}
	}

	public String getString(String cle, String defaut) {
		return parametres.getProperty(cle, defaut);
	}

	public List<String> getAppelRecu() {
		// An absent key gives APPEL_RECU_DEFAUT, but an empty value gives a list holding one "",
		// because "".split(";") yields a single empty string.
		return PrismUtils.getListeConfig("actions.soustype.appel", ConstantesPrismCommun.APPEL_RECU_DEFAUT);
	}

	public List<String> getObjetAppel() {
		// An absent key gives an empty list.
		return PrismUtils.getListeConfig("actions.nature.appel", new String[0]);
	}

	public List<String> getObjetAppelDeclenchementIntervention() {
		return PrismUtils.getListeConfig("actions.nature.appel.declenchement", new String[0]);
	}
}
