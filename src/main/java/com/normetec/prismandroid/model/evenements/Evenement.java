/*
 * Immutable serializable pair of an event code and a reference id, so it can be carried in an
 * Intent extra inside AstreinteEnCours.
 */
package com.normetec.prismandroid.model.evenements;

import java.io.Serializable;

public class Evenement implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String codeEvenement;
	/**
	 * The tests expect a saved action to use this reference as its event code when codeEvenement
	 * is empty.
	 */
	private final String idReference;

	public Evenement(String codeEvenement, String idReference) {
		this.codeEvenement = codeEvenement;
		this.idReference = idReference;
	}

	public String getCodeEvenement() {
		return codeEvenement;
	}

	public String getIdReference() {
		return idReference;
	}
}
