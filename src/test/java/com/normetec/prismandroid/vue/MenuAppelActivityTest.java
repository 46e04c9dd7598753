/*
 * Robolectric tests that drive MenuAppelActivity through its spinners, date button, and save and
 * cancel buttons, then check what it queues in a LocalisationService. ouvrir starts the screen
 * from an Intent and can register the service's binder so the screen's bindService connects.
 * choisir and cliquer act on a view and then idle the main looper, so posted listeners run before
 * the assertions. A single service lives for the whole test method, so a second ouvrir keeps
 * earlier queue entries, and later indexes count on from them.
 */
package com.normetec.prismandroid.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.model.ActionCentral;
import com.normetec.prismandroid.model.AstreinteEnCours;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.localisation.LocalisationService;
import com.tallevio.prismandroid.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuAppelActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new test object for each method, so each test starts with an empty queue that
	 * is shared by all its ouvrir calls.
	 */
	private final LocalisationService service = Robolectric.buildService(LocalisationService.class).create().get();
	/**
	 * Replaced by each ouvrir, so lifecycle calls such as pause act on the last screen opened.
	 */
	private ActivityController<MenuAppelActivity> controleur;

	/**
	 * Démarre l'écran comme l'application ; avec lier, fait la part de l'hôte : bindService lie le service construit
	 */
	private MenuAppelActivity ouvrir(Evenement evenement, boolean lier) {
		Intent intent = new Intent(app, MenuAppelActivity.class);
		if (evenement != null) {
			AstreinteEnCours astreinte = new AstreinteEnCours();
			astreinte.e = evenement;
			// The event goes in as a serializable AstreinteEnCours under the APPEL_ASTREINTE key.
			intent.putExtra(MenuAppelActivity.APPEL_ASTREINTE, astreinte);
		}
		if (lier) {
			Intent liaison = new Intent(app, LocalisationService.class);
			// Robolectric connects only a bindService whose intent matches this one, and it hands
			// over the real service's binder, so the screen writes to the same aTransmettre that
			// the test reads; with lier false, the screen gets no binder and acts as unbound.
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(liaison, liaison.getComponent(), service.onBind(liaison));
		}
		// setup runs create, start, post-create, resume and visible; idling afterwards delivers
		// the service connection and other posted work.
		controleur = Robolectric.buildActivity(MenuAppelActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return controleur.get();
	}

	/**
	 * Reads the adapter's entries in order, which is the choice list the user sees.
	 */
	private static List<String> valeurs(MenuAppelActivity activite, int id) {
		Spinner spinner = activite.findViewById(id);
		List<String> valeurs = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++)
			valeurs.add((String) spinner.getItemAtPosition(i));
		return valeurs;
	}

	private static void choisir(MenuAppelActivity activite, int id, String valeur) {
		Spinner spinner = activite.findViewById(id);
		// Spinner delivers selection changes through posted callbacks, so the looper is idled for
		// the screen to react before the next step.
		spinner.setSelection(valeurs(activite, id).indexOf(valeur));
		ShadowLooper.idleMainLooper();
	}

	private static void cliquer(MenuAppelActivity activite, int id) {
		activite.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void ouvreLeFormulaireEtLieLeService() throws Exception {
		MenuAppelActivity activite = ouvrir(null, true);

		Button date = activite.findViewById(R.id.choixDate);
		// The button text is parsed back with the shared format, which drops seconds, so the gap
		// is allowed from 0 up to 120000 ms (two minutes); for example, opening at 10:31:45 shows
		// "10:31", a 45 s gap.
		long ecart = System.currentTimeMillis() - MetierCommun.formatDate.parse(date.getText().toString()).getTime();
		assertTrue(ecart >= 0 && ecart < 120000);
		// An empty choice comes first, then ACTIONS_COMPATIBLES_COMMENTAIRE without "Commentaire".
		assertEquals(Arrays.asList("", "Appel usager", "Appel astreinte", "Appel reçu", "Appel émis", "Début d'activité",
				"Fin d'activité"), valeurs(activite, R.id.spinnerTypeAction));
		assertEquals(Arrays.asList("Routes", "Ouvrages", "Autre"), valeurs(activite, R.id.spinnerListeDomaine));
		assertEquals(Arrays.asList("", "Renseignement", "Réclamation"), valeurs(activite, R.id.spinnerNatureAction));
		// Le type vide choisi au départ vide les sous-types
		assertTrue(valeurs(activite, R.id.spinnerListeAction).isEmpty());
		assertEquals("fr", activite.getResources().getConfiguration().getLocales().get(0).getLanguage());
		// One connection shows that the screen bound the service during setup.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void associeLEvenementDeLAstreinte() {
		MenuAppelActivity activite = ouvrir(new Evenement("EVT-12", "845"), true);
		// With an event, the types are the empty choice followed by ACTIONS_COMPATIBLES_EVENEMENTS
		// without "Commentaire".
		assertEquals(Arrays.asList("", "Appel usager", "Appel astreinte", "Appel reçu", "Appel émis"),
				valeurs(activite, R.id.spinnerTypeAction));
		choisir(activite, R.id.spinnerTypeAction, "Appel astreinte");
		cliquer(activite, R.id.bt_intervention_save);

		// A save queues the comment at index 0 and then the action at index 1, both tied to the
		// event.
		assertEquals("EVT-12", ((LocalisationService.Commentaire) service.aTransmettre.get(0)).evenement.getCodeEvenement());
		assertEquals("EVT-12", ((ActionCentral) service.aTransmettre.get(1)).codeEvenement);

		// Sans code d'événement : son identifiant de référence
		cliquer(ouvrir(new Evenement("", "845"), true), R.id.bt_intervention_save);
		// The second save on the same service fills indexes 2 and 3, so index 3 is its action; the
		// empty code falls back to the reference "845".
		assertEquals("845", ((ActionCentral) service.aTransmettre.get(3)).codeEvenement);
	}

	@Test
	public void unTypeAppelChargeDestinatairesEtNaturesDuDomaine() {
		MenuAppelActivity activite = ouvrir(null, true);
		choisir(activite, R.id.spinnerTypeAction, "Appel usager");

		// No domain has been chosen, so the recipients belong to the first domain listed,
		// "Routes".
		assertEquals(Arrays.asList("Centre d'exploitation", "Pompiers", "Gendarmerie"), valeurs(activite, R.id.spinnerListeAction));
		assertEquals(Arrays.asList("", "Accident", "Chaussée glissante", "Obstacle"), valeurs(activite, R.id.spinnerNatureAction));
		// Natures are shown because this domain has its own nature list.
		assertEquals(View.VISIBLE, activite.findViewById(R.id.spinnerNatureAction).getVisibility());
	}

	@Test
	public void leDomaineChoisiChangeDestinatairesEtNatures() {
		MenuAppelActivity activite = ouvrir(null, true);
		choisir(activite, R.id.spinnerTypeAction, "Appel astreinte");
		choisir(activite, R.id.spinnerListeDomaine, "Ouvrages");
		assertEquals(Arrays.asList("Service des ouvrages d'art", "Pompiers"), valeurs(activite, R.id.spinnerListeAction));
		assertEquals(Arrays.asList("", "Pont endommagé", "Inondation"), valeurs(activite, R.id.spinnerNatureAction));

		// Domaine sans listes : destinataires de la clé de base, natures masquées
		choisir(activite, R.id.spinnerListeDomaine, "Autre");
		// "Autre" has no domain-specific list, so the recipients come from the base key and the
		// natures are hidden.
		assertEquals(Arrays.asList("Usager", "Pompiers", "Gendarmerie", "Mairie"), valeurs(activite, R.id.spinnerListeAction));
		assertEquals(View.GONE, activite.findViewById(R.id.spinnerNatureAction).getVisibility());
	}

	@Test
	public void lesSousTypesSuiventLeType() {
		MenuAppelActivity activite = ouvrir(null, true);
		choisir(activite, R.id.spinnerTypeAction, "Fin d'activité");
		// Activity types show activity sous-types; the third entry here differs from
		// ACTION_SOUS_TYPE_ACTIVITE.
		assertEquals(Arrays.asList("Patrouille", "Intervention", "Salage"), valeurs(activite, R.id.spinnerListeAction));

		choisir(activite, R.id.spinnerTypeAction, "Appel émis");
		assertEquals(Arrays.asList("Centre d'exploitation", "Pompiers", "Gendarmerie"), valeurs(activite, R.id.spinnerListeAction));

		// Choosing the empty type again empties the sous-types.
		choisir(activite, R.id.spinnerTypeAction, "");
		assertTrue(valeurs(activite, R.id.spinnerListeAction).isEmpty());
	}

	@Test
	public void choisitLaDateEtLHeure() {
		MenuAppelActivity activite = ouvrir(null, true);
		Button date = activite.findViewById(R.id.choixDate);
		// The preset text is where the dialogs start: 5 March shows as day 5 and month 2, because
		// months are 0-based.
		date.setText("05/03/2026 08:15");
		cliquer(activite, R.id.choixDate);

		DatePickerDialog choixDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(5, choixDate.getDatePicker().getDayOfMonth());
		assertEquals(2, choixDate.getDatePicker().getMonth());
		// updateDate(2026, 11, 24) means 24 December; confirming it opens the time dialog, which
		// starts from the preset 08:15.
		choixDate.updateDate(2026, 11, 24);
		choixDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		TimePickerDialog choixHeure = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(8, shadowOf(choixHeure).getHourOfDay());
		assertEquals(15, shadowOf(choixHeure).getMinute());
		choixHeure.updateTime(22, 40);
		choixHeure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// Both choices are written back to the button with formatDate.
		assertEquals("24/12/2026 22:40", date.getText().toString());
	}

	@Test
	public void enregistreLeCommentaireEtLAction() throws Exception {
		// Service pas encore lié : rien n'est envoyé et le formulaire reste ouvert
		MenuAppelActivity activite = ouvrir(null, false);
		// Unbound: the save queues nothing and does not close the screen.
		cliquer(activite, R.id.bt_intervention_save);
		assertFalse(activite.isFinishing());

		activite = ouvrir(null, true);
		choisir(activite, R.id.spinnerTypeAction, "Appel usager");
		choisir(activite, R.id.spinnerListeAction, "Pompiers");
		choisir(activite, R.id.spinnerNatureAction, "Obstacle");
		((EditText) activite.findViewById(R.id.intervention_commentaire)).setText("Arbre tombé");
		((Button) activite.findViewById(R.id.choixDate)).setText("05/03/2026 08:15");
		cliquer(activite, R.id.bt_intervention_save);

		long debut = MetierCommun.formatDate.parse("05/03/2026 08:15").getTime();
		LocalisationService.Commentaire commentaire = (LocalisationService.Commentaire) service.aTransmettre.get(0);
		ActionCentral action = (ActionCentral) service.aTransmettre.get(1);
		// Comment text = type " - " sous-type " - " domaine " : " nature, a space and the typed
		// text, so "Appel usager" + " - Pompiers" + " - Routes" + " : " + "Obstacle Arbre tombé".
		assertEquals("Appel usager - Pompiers - Routes : Obstacle Arbre tombé", commentaire.texte);
		assertEquals(debut, commentaire.date);
		assertNull(commentaire.evenement);
		// Fields in declaration order; codeEvenement is null without an event, and debut is the
		// button's date, parsed.
		assertEquals(Arrays.asList(2701L, "Appel usager", "Pompiers", "Routes", "Obstacle", "Obstacle Arbre tombé", null, debut),
				Arrays.asList(action.mcig, action.type, action.sousType, action.domaine, action.nature, action.commentaire,
						action.codeEvenement, action.debut));
		assertTrue(activite.isFinishing());

		// Sans nature, le texte seul
		activite = ouvrir(null, true);
		((EditText) activite.findViewById(R.id.intervention_commentaire)).setText("Arbre tombé");
		cliquer(activite, R.id.bt_intervention_save);
		// The first ouvrir in this test queued nothing, so this third screen's action is at index
		// 3; with no nature, the commentaire is the typed text alone.
		assertEquals("Arbre tombé", ((ActionCentral) service.aTransmettre.get(3)).commentaire);
	}

	@Test
	public void annulerFermeSansRienEnvoyer() {
		MenuAppelActivity activite = ouvrir(null, true);
		cliquer(activite, R.id.bt_intervention_cancel);

		assertTrue(activite.isFinishing());
		// Cancelling closes the screen without queueing anything.
		assertTrue(service.aTransmettre.isEmpty());
	}

	@Test
	public void retourAvecLeServiceLieFerme() {
		final List<String> etapes = new ArrayList<String>();
		// Records the lifecycle steps, to check that pause runs without a stop for the finishing
		// screen.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) { etapes.add("start"); }
			public void onActivityResumed(Activity a) { etapes.add("resume"); }
			public void onActivityPaused(Activity a) { etapes.add("pause"); }
			public void onActivityStopped(Activity a) { etapes.add("stop"); }
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		MenuAppelActivity activite = ouvrir(null, true);
		service.arretVolontaire = true;
		// With the service bound, back clears arretVolontaire and closes the screen.
		activite.onBackPressed();
		assertFalse(service.arretVolontaire);
		assertTrue(activite.isFinishing());

		// La pause délie le service et lui retire l'activité
		service.activityArretVolontaire = activite;
		// The pause is expected to clear activityArretVolontaire and unbind through the screen's
		// conn.
		controleur.pause();
		assertNull(service.activityArretVolontaire);
		assertEquals(activite.conn, shadowOf(app).getUnboundServiceConnections().get(0));
		assertEquals(Arrays.asList("start", "resume", "pause"), etapes);
	}

	@Test
	public void retourSansServiceLieRelieEtResteOuvert() {
		MenuAppelActivity activite = ouvrir(null, false);
		// Without a bound service, back is expected to bind again, giving a second connection, and
		// to keep the screen open; idling lets that bind run.
		activite.onBackPressed();
		ShadowLooper.idleMainLooper();

		assertFalse(activite.isFinishing());
		assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
	}
}
