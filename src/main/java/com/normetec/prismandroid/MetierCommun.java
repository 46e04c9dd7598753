package com.normetec.prismandroid;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MetierCommun {
	/**
	 * Format des dates affichées et relues par les écrans
	 */
	public static final SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public static boolean estVide(String chaine) {
		return chaine == null || chaine.isEmpty();
	}

	public static boolean estDedans(List<String> liste, String valeur) {
		return liste != null && liste.contains(valeur);
	}

	public static boolean estDedans(String[] tableau, String valeur) {
		return estDedans(getListe(tableau), valeur);
	}

	public static List<String> getListe(String[] tableau) {
		return new ArrayList<String>(Arrays.asList(tableau));
	}

	/**
	 * Indice de l'objet dans la liste, -1 s'il n'y est pas
	 */
	public static int getIndiceObjetListe(List<String> liste, String objet) {
		return liste == null ? -1 : liste.indexOf(objet);
	}
}
