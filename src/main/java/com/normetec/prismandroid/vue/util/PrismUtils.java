package com.normetec.prismandroid.vue.util;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;

import java.util.ArrayList;
import java.util.List;

public class PrismUtils {
	/**
	 * Séparateur des valeurs d'une liste dans les paramètres
	 */
	public static final String SEPARATEUR_LISTE = ";";

	public static String getString(String cle, String defaut) {
		return ConfigurationControleurFactory.getInstance().getString(cle, defaut);
	}

	public static List<String> getListeConfig(String cle, List<String> defaut) {
		return getValeurs(getString(cle, null), defaut, true);
	}

	public static List<String> getListeConfig(String cle, String[] defaut) {
		return getListeConfig(cle, MetierCommun.getListe(defaut));
	}

	/**
	 * @param defaut liste par défaut, sous sa forme de paramètre (valeurs séparées) ; null : liste vide
	 */
	public static List<String> getListeConfig(String cle, String defaut) {
		return getValeurs(getString(cle, defaut), new ArrayList<String>(), true);
	}

	/**
	 * Découpe une liste paramétrée ; une liste absente (null) donne la liste par défaut
	 * @param sansEspaces retire les espaces autour de chaque valeur
	 */
	public static List<String> getValeurs(String valeurs, List<String> defaut, boolean sansEspaces) {
		if (valeurs == null)
			return defaut;

		List<String> liste = new ArrayList<String>();
		for (String valeur : valeurs.split(SEPARATEUR_LISTE))
			liste.add(sansEspaces ? valeur.trim() : valeur);
		return liste;
	}
}
