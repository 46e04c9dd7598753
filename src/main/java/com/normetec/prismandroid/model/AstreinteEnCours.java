package com.normetec.prismandroid.model;

import com.normetec.prismandroid.model.evenements.Evenement;

import java.io.Serializable;

/**
 * Astreinte en cours, associée à l'événement qui l'a déclenchée
 */
public class AstreinteEnCours implements Serializable {
	private static final long serialVersionUID = 1L;

	public Evenement e;
}
