package com.normetec.prismandroid.model;

public class ConstantesPrismCommun {
	/**
	 * Types d'action à destinataires : choisir l'un d'eux charge les destinataires et les
	 * natures du domaine
	 */
	public static final String[] ACTIONS_DESTINATAIRES = { "Appel usager", "Appel astreinte" };

	public static final String[] ACTIONS_COMPATIBLES_COMMENTAIRE = { "Commentaire", "Appel usager",
			"Appel astreinte", "Appel reçu", "Appel émis", "Début d'activité", "Fin d'activité" };

	public static final String[] ACTIONS_COMPATIBLES_EVENEMENTS = { "Commentaire", "Appel usager",
			"Appel astreinte", "Appel reçu", "Appel émis" };

	/**
	 * Types proposés quand le paramètre actions.type manque
	 */
	public static final String[] ACTIONS_DEFAUT = ACTIONS_COMPATIBLES_COMMENTAIRE;

	public static final String[] ACTION_SOUS_TYPE_ACTIVITE = { "Patrouille", "Intervention", "Viabilité hivernale" };

	public static final String[] APPEL_RECU_DEFAUT = { "Usager", "Pompiers", "Gendarmerie" };
}
