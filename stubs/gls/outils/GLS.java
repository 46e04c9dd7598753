/*
 * Remplaçant de la bibliothèque externe gls.outils, qui n'est pas servie : seuls les membres
 * appelés par l'application, écrits d'après leurs appels.
 */
package gls.outils;

import java.util.Collection;
import java.util.Objects;

public class GLS {

	/**
	 * Vrai pour null, une chaîne vide ou une collection vide
	 */
	public static boolean estVide(Object objet) {
		if (objet instanceof Collection)
			return ((Collection<?>) objet).isEmpty();
		return objet == null || objet.toString().isEmpty();
	}

	public static boolean egal(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/**
	 * Texte de l'objet, chaîne vide pour null
	 */
	public static String getString(Object objet) {
		return objet == null ? "" : objet.toString();
	}
}
