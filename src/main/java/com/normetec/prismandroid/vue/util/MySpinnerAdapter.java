/*
 * String ArrayAdapter for a Spinner, using the platform's simple layouts for the closed spinner
 * and its dropdown rows.
 */
package com.normetec.prismandroid.vue.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * Liste de choix d'un Spinner
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {
	/**
	 * Fond de la ligne choisie
	 */
	public static final int COULEUR_LIGNE_BASE = Color.WHITE;

	public MySpinnerAdapter(Context context, Spinner spinner, List<String> valeurs) {
		// ArrayAdapter keeps the given list as its backing data, so the caller's list and the
		// adapter's entries are the same object.
		super(context, android.R.layout.simple_spinner_item, valeurs);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
