/*
 * Holds one main-log action in public fields set by plain setters, and builds its comment text in
 * toString from type, the non-empty sous-type and domaine, and the commentaire.
 */
package com.normetec.prismandroid.model;

import gls.outils.GLS;

/**
 * Action de la main courante, à transmettre au central
 */
public class ActionCentral {
	/**
	 * Read directly as a public field by callers as well as set through setMcig; no setter checks
	 * its value.
	 */
	public long mcig;
	public String type;
	public String sousType;
	public String domaine;
	public String nature;
	public String commentaire;
	public String codeEvenement;
	public long debut;

	public void setMcig(long mcig) {
		this.mcig = mcig;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSousType(String sousType) {
		this.sousType = sousType;
	}

	public void setDomaine(String domaine) {
		this.domaine = domaine;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	public void setCodeEvenement(String codeEvenement) {
		this.codeEvenement = codeEvenement;
	}

	public void setDebut(long debut) {
		this.debut = debut;
	}

	/**
	 * Texte du commentaire de l'action : "type - sous-type - domaine : commentaire", sans les
	 * parties vides
	 */
	@Override
	public String toString() {
		// GLS.getString turns a null type into "", so a missing type gives text starting with " :
		// " instead of failing; for example type "Appel usager", sousType "Pompiers", domaine null
		// and commentaire "Obstacle" give "Appel usager - Pompiers : Obstacle".
		StringBuilder texte = new StringBuilder(GLS.getString(type));
		for (String partie : new String[] { sousType, domaine }) {
			if (!GLS.estVide(partie))
				texte.append(" - ").append(partie);
		}
		// The " : " separator is appended even when commentaire is null or empty.
		return texte.append(" : ").append(GLS.getString(commentaire)).toString();
	}
}
