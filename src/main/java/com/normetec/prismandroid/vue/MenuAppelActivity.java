/*
 * Shows a form for recording an action (type, sub-type, domain, nature, comment, date), optionally
 * tied to an on-call event passed in the launching Intent, and hands the resulting ActionCentral
 * to the bound LocalisationService. onCreate fills the type spinner and wires listeners; choosing
 * a type or a domain calls changementAction, which rebuilds the sub-type list (recipients per
 * domain, or activity kinds) and the nature list. The service field is set asynchronously by the
 * ServiceConnection bound in onResume and cleared in onPause, so save and reprise depend on that
 * binding having completed. Saving prepends the nature to the typed comment, reads the date back
 * from the date button's text and closes the activity.
 */
package com.normetec.prismandroid.vue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.normetec.prismandroid.MetierCommun;
import com.normetec.prismandroid.client.ClientContext;
import com.normetec.prismandroid.client.ClientLayouts;
import com.normetec.prismandroid.model.ActionCentral;
import com.normetec.prismandroid.model.AstreinteEnCours;
import com.normetec.prismandroid.model.ConstantesPrismCommun;
import com.normetec.prismandroid.model.evenements.Evenement;
import com.normetec.prismandroid.service.identification.IdentificationControleurFactory;
import com.normetec.prismandroid.service.localisation.LocalisationService;
import com.normetec.prismandroid.service.preferences.ConfigurationControleurFactory;
import com.normetec.prismandroid.vue.util.MySpinnerAdapter;
import com.normetec.prismandroid.vue.util.PrismUtils;
import com.tallevio.prismandroid.R;

import gls.outils.GLS;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class MenuAppelActivity  extends Activity {
	public static final String NATURE_INTERVENTION_NEANT = "-";

	public static final String APPEL_ASTREINTE = "appelAstreinte";

	public static final String APPEL_NEANT = "Néant";

	public static final String LOGCAT_TAG = "InterventionActivity";

	/**
	 * Association à un objet métier (ex : AstreinteEnCours)
	 */
	public Object objet;

	/**
	 * Assigned once in onCreate; listeAction holds the sub-types and natureAction the natures, and
	 * both are rebuilt with new adapters whenever the type or domain changes.
	 */
	private Spinner typeAction;
	private Spinner listeAction;
	private Spinner natureAction;
	private Spinner listeDomaine;
	private Button choixDate;
	private Button choixDateFin;
	private CheckBox intervalDate;
	
	public static final String SEPARATEUR_COMMENTAIRE = "§";

	/**
	 * Null until onServiceConnected runs, and set back to null by onPause and
	 * onServiceDisconnected; reprise and save check it before use.
	 */
	private LocalisationService.LocalisationBinder service;

	@Override
	protected void attachBaseContext(Context base) {
		// Every later resource or service lookup made through this activity's base context goes
		// through the context returned by ClientContext.wrap.
		super.attachBaseContext(ClientContext.wrap(base));
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs after normal inflation so ClientLayouts.appliquer works on the views of
		// layoutResID; onCreate's own setContentView call passes through here.
		ClientLayouts.appliquer(this, layoutResID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.intervention_activity);
		// Appel à associer
		objet = getIntent().getSerializableExtra(APPEL_ASTREINTE);
		
		choixDate = this.findViewById(R.id.choixDate);


		choixDate.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				afficherChoixDate();

			}
		});

		// Sélectionne la date du jour dans le bouton (à la création de la vue)
		updateLibelleDate(GregorianCalendar.getInstance());
		
		typeAction = this.findViewById(R.id.spinnerTypeAction);
		// The first entry built by chargerTypesActions is always an empty string, so selection 0
		// starts the form with no type chosen.
		chargerTypesActions();
		typeAction.setSelection(0);
		// Fires for the initial empty selection too, which sends changementAction down its default
		// branch and empties the sub-type list.
		typeAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if(typeAction != null && typeAction.getSelectedView() != null) {
					typeAction.getSelectedView().setBackgroundColor(MySpinnerAdapter.COULEUR_LIGNE_BASE);
					changementAction();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		
		});
		

		listeAction = this.findViewById(R.id.spinnerListeAction);
		// This configured list is only the starting content; chargerActions replaces it as soon as
		// a type is selected.
		listeAction.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, listeAction,
				ConfigurationControleurFactory.getInstance().getAppelRecu()));

		
		listeAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if(listeAction != null && listeAction.getSelectedView() != null)
					listeAction.getSelectedView().setBackgroundColor(MySpinnerAdapter.COULEUR_LIGNE_BASE);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		
		});

		listeDomaine = this.findViewById(R.id.spinnerListeDomaine);
		// Built from the configuration key with an empty default, so the spinner can hold no
		// entries, making getDomaine return null.
		listeDomaine.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, listeDomaine,
				PrismUtils.getListeConfig("actions.domaine.appel", new String[0])));
		// A domain change also runs changementAction, so the recipient and nature lists follow the
		// selected domain.
		listeDomaine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if(listeDomaine != null && listeDomaine.getSelectedView() != null) {
					listeDomaine.getSelectedView().setBackgroundColor(MySpinnerAdapter.COULEUR_LIGNE_BASE);
					changementAction();
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		
		});

		natureAction = this.findViewById(R.id.spinnerNatureAction);
		// Starting list only; chargerNaturesActions later replaces it or hides the spinner.
		natureAction.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, natureAction,
				ConfigurationControleurFactory.getInstance().getObjetAppel()));

		
		natureAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if(natureAction != null && natureAction.getSelectedView() != null)
					natureAction.getSelectedView().setBackgroundColor(MySpinnerAdapter.COULEUR_LIGNE_BASE);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		
		});

		
		final Button savebtn = findViewById(R.id.bt_intervention_save);
		savebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});

		final Button cancelbtn = findViewById(R.id.bt_intervention_cancel);
		// Leaves without building an action or calling the service.
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Seeds the picker with the date currently shown on the button, which is the only place the
	 * chosen date is kept; unparseable text leaves the calendar at the current time. The picker's
	 * action callback writes the picked value back to the button.
	 */
	private void afficherChoixDate() {
		Calendar calendrier = new GregorianCalendar();
			
		try {
			calendrier.setTimeInMillis(MetierCommun.formatDate.parse(choixDate.getText().toString()).getTime());
		} catch (ParseException e) {
			calendrier.setTimeInMillis(calendrier.getTimeInMillis());
		}
			 
        new ChoixDateHeure(this, calendrier) {
			
			@Override
			public void action(Calendar calendar) {
				updateLibelleDate(calendar);
			}
		};
	}

	/**
	 * A null calendar yields the current date and time in MetierCommun.formatDate form.
	 */
	private String getLibelleDate(Calendar calendar) {
		if(calendar != null) {
			return MetierCommun.formatDate.format(calendar.getTime());
		}

		return MetierCommun.formatDate.format(GregorianCalendar.getInstance().getTime());
	}

	private void updateLibelleDate(Calendar calendar) {
		choixDate.setText(getLibelleDate(calendar));
	}

	
	
	/**
	 * Builds the ActionCentral from the current spinner selections; an empty spinner gives a null
	 * field. Example: nature "X" with typed text "abc" stores comment "X abc"; with an empty
	 * nature the typed text is stored alone.
	 */
	private void save() {
		// Sauvegarde du commentaire
		ActionCentral act = new ActionCentral();

		act.setMcig(IdentificationControleurFactory.getInstance().getMainCourrante().getId());
		act.setType((String) typeAction.getSelectedItem());
		act.setSousType((String) listeAction.getSelectedItem());
		act.setDomaine((String) listeDomaine.getSelectedItem());
		act.setNature((String) natureAction.getSelectedItem());

		String commentaire = ((EditText) findViewById(R.id.intervention_commentaire)).getText().toString();
		
		String commentaireNature = (String) natureAction.getSelectedItem();
		if(!GLS.estVide(commentaireNature))
			commentaire = commentaireNature + " " + commentaire; 
		
		
		act.setCommentaire(commentaire);

		// Same parsing as afficherChoixDate: if the button text does not parse, the date stays at
		// the current time.
		GregorianCalendar date = new GregorianCalendar();
		try {
			date.setTimeInMillis(MetierCommun.formatDate.parse(choixDate.getText().toString()).getTime());
		} catch (ParseException e) {
			date.setTimeInMillis(date.getTimeInMillis());
		}

		// Association à l'événement de l'astreinte
		Evenement evt = null;
		// For an on-call event the action gets the event's code, or its reference id when that
		// code is empty, and the event is passed on with the comment.
		if(objet != null && objet instanceof AstreinteEnCours) {
			AstreinteEnCours astreinte = (AstreinteEnCours) objet;
			if(! GLS.estVide(astreinte.e.getCodeEvenement()))
				act.setCodeEvenement(astreinte.e.getCodeEvenement());
			else
				act.setCodeEvenement(astreinte.e.getIdReference());
			evt = astreinte.e;
		}
	
		act.setDebut(date.getTimeInMillis());
		
		// The comment is sent with the same timestamp as the action's start, then the action
		// itself, both before the activity closes; until the service is bound nothing is sent and
		// the form stays open.
		if (service == null) {
			Log.e(LOGCAT_TAG, "service is not connected");
			return;
		}
		service.ajoutCommentaire(act.toString(),date.getTimeInMillis(), evt);
		service.ajoutAction(act);
		finish();
	}

	/**
	 * Indique si le type d'action sélectionné fait partie des actions à destinataires (appel)
	 */
	private boolean estTypeAppel() {
		// Calls toString on the selected item, so it requires a selection; changementAction checks
		// for null before calling it.
		if(MetierCommun.estDedans(ConstantesPrismCommun.ACTIONS_DESTINATAIRES, typeAction.getSelectedItem().toString()))
			return true;
		
		return false;
	}

	/**
	 * Matches the same two labels that changementAction's switch routes to chargerTypesActivites.
	 */
	private boolean estTypeActivite() {
		return (GLS.egal(typeAction.getSelectedItem(), "Début d'activité")) ||
				(GLS.egal(typeAction.getSelectedItem(), "Fin d'activité")); 
	}
	
	
	private String getDomaine() {
		return (String) listeDomaine.getSelectedItem();
	}
	
	private void chargerDestinataires() {
		chargerActions(getDestinataires(getDomaine()));
	}

	private void chargerTypesActivites() {
		chargerActions(PrismUtils.getListeConfig("actions.soustype.activite", ConstantesPrismCommun.ACTION_SOUS_TYPE_ACTIVITE));
	}
	
	/**
	 * Retourne la liste des destinataires associée au domaine sélectionné
	 * @param domaine
	 */
	public List<String> getDestinataires(String domaine) {
		String cle = "actions.soustype.appel";
		String listeApp = null;
		
		if(MetierCommun.estVide(domaine)) {
			listeApp = PrismUtils.getString(cle, null);
		} else {
			cle = cle.concat(".").concat(domaine.toLowerCase());
			listeApp = PrismUtils.getString(cle, null);
			if(listeApp == null) {
				// On n'a pas trouvé une liste pour ce domaine : liste par défaut
				return getDestinataires(null);
			}
		}

		List<String> valeurs = PrismUtils.getListeConfig(cle, MetierCommun.getListe(ConstantesPrismCommun.APPEL_RECU_DEFAUT));

		return PrismUtils.getValeurs(listeApp, valeurs, true);
	}


	/**
	 * Types listed in ACTIONS_DESTINATAIRES are handled before the switch: they load the domain's
	 * recipients and natures and return early, and only that branch reloads natures. Otherwise the
	 * label chooses the sub-type source, and any other label, including the empty first entry,
	 * leaves the sub-type spinner empty.
	 */
	private void changementAction() {
		if(typeAction.getSelectedItem() != null) {
			
			if(estTypeAppel()) {
				chargerDestinataires();
				chargerNaturesActions(getDomaine());
				afficherDateFin(true);
				return;
			}
	
			switch(GLS.getString(typeAction.getSelectedItem())) {
				case "Appel reçu":
					 chargerDestinataires();
					 afficherDateFin(true);
					 break;
				case "Appel émis":
					chargerDestinataires();
					afficherDateFin(true);
					break;
				case "Début d'activité":
					chargerTypesActivites();
					afficherDateFin(false);
					break;
				case "Fin d'activité":
					chargerTypesActivites();
					afficherDateFin(false);
					break;
				default : 
					chargerActions(new ArrayList<String>());
					afficherDateFin(true);
					break;
			}
		
		}
	}


	private void chargerDomaine() {
		listeDomaine.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, listeDomaine,
				PrismUtils.getListeConfig("actions.domaine.appel", new String[0])));
	}
	
	/**
	 * Each call installs a new adapter, discarding the previous list.
	 */
	private void chargerActions(List<String> actions) {
		listeAction.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, listeAction,
				actions));
	}
	
	/**
	 * Null or empty domain gives the base key; domain "Nord" gives "actions.nature.appel.nord".
	 */
	public String getCleNatureAppel(String domaine) {
		// Charge la liste des natures associées au domaine de l'appel
		String cle = "actions.nature.appel";
		
		if(domaine == null || domaine.isEmpty()) {
			return cle;
		}
		
		cle = cle.concat(".").concat(domaine.toLowerCase());
		
		return cle;
	}
	
	/**
	 * Natures are loaded only for recipient types; otherwise, or when the configured list is
	 * empty, the spinner is hidden with GONE and emptied, so save reads no nature.
	 */
	protected void chargerNaturesActions(String domaine) {
		if(natureAction != null) {
			List<String> listeNatures = null; 
			
			if(estTypeAppel())
				listeNatures = PrismUtils.getListeConfig(getCleNatureAppel(domaine), (String) null);
			
			if(!GLS.estVide(listeNatures)) {
				natureAction.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, natureAction,
						listeNatures));
				natureAction.setVisibility(View.VISIBLE);
			} else {
				natureAction.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, natureAction,
						new ArrayList<String>()));
				natureAction.setVisibility(View.GONE);
			}
			
		} else {
			natureAction.setVisibility(View.GONE);
		}
	}


	/**
	 * Retourne l'objet associé à cette activité
	 * @return Entité métier (ex : astreinte en cours)
	 */
	private Object getObjetAssocie() {
		return objet;
	}

	
	/**
	 * Keeps, in the order of the compatibility constant, only actions also present in the
	 * configured actions.type list, after a leading empty entry. Example: compatible {A, B, C} and
	 * configured {C, A} give ["", A, C]. Any associated object selects the event-compatible list.
	 */
	protected void chargerTypesActions() {

		if (typeAction != null) {

			// Récupération de la liste des actions possibles
			List<String> actionsPossibles = PrismUtils.getListeConfig("actions.type", ConstantesPrismCommun.ACTIONS_DEFAUT);
			
			String[] actionsFiltrees = null;

			// Filtrage des actions selon la liste des actions paramétrées 
			List<String> actions = new ArrayList<String>();
			actions.add("");

			Object associe = getObjetAssocie();

			if(associe != null) {
				// Evènement associé : filtrera donc sur la liste des actions pouvant ajouter des commentaires sur un évènement 
				actionsFiltrees = ConstantesPrismCommun.ACTIONS_COMPATIBLES_EVENEMENTS;
			} else {
				// Pas d'évènement associé
				actionsFiltrees = ConstantesPrismCommun.ACTIONS_COMPATIBLES_COMMENTAIRE;
			}
			
			for(String action : actionsFiltrees) {
				if(MetierCommun.estDedans(actionsPossibles, action)) {
					actions.add(action);
				}
			}
			
			typeAction.setAdapter(new MySpinnerAdapter(MenuAppelActivity.this, typeAction, actions));
		}
	}

	
	private boolean estObjetAppelDeclenchementIntervention(String objet) {
		if (MetierCommun
					.getIndiceObjetListe(
							ConfigurationControleurFactory.getInstance()
									.getObjetAppelDeclenchementIntervention(),
							objet) >= 0) {
			return true;
		}

		return false;
	}

	/**
	 * Shared by bind and unbind; unbindService must receive this same connection instance.
	 */
	final ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.d(LOGCAT_TAG, "Le service de localisation est maintenant déconnecté");
			service = null;

		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			Log.d(LOGCAT_TAG, "Le service de localisation est connecté !");
			service = (LocalisationService.LocalisationBinder) binder;
		}
	};

	
	@Override
	protected void onResume() {
		// Binds on every resume because onPause unbinds, so service is available again only after
		// onServiceConnected runs.
		super.onResume();
		Log.i(LOGCAT_TAG, "onResume");

		connectLocalisationService();
	}

	/**
	 * Perte de focus de l'activité
	 */
	@Override
	protected void onPause() {
		super.onPause();

		Log.i(LOGCAT_TAG, "onPause");

		if (service != null) {
			// Clears the activity reference held by the service before unbinding.
			service.setActivityArretVolontaire(null);
		}
		// Unbinds through the application context because connectLocalisationService bound
		// through it, also while the bind is pending or the service is disconnected.
		getApplicationContext().unbindService(conn);
		service = null;

	}
	
	@Override
	public void onBackPressed() {
		// Back goes through reprise, so the activity only closes while the service is bound.
		reprise();
	}

	/**
	 * When bound, calls setArretVolontaire(false) and closes; when not, it starts a new bind and
	 * stays open, so back must be pressed again once connected.
	 */
	public void reprise() {
		if (service != null) {
			service.setArretVolontaire(false);
			finish();
		} else {
			Log.e(LOGCAT_TAG, "service is not connected");
			connectLocalisationService();
		}
	}
	
	
	private void connectLocalisationService() {
		Intent intentLocalisationService = new Intent(getApplicationContext(), LocalisationService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; a false return is only
		// logged, and service stays null.
		if (!getApplicationContext().bindService(intentLocalisationService, conn, Context.BIND_AUTO_CREATE)) {
			Log.e(LOGCAT_TAG, "Impossible de bind le service.");
		}
	}

	private void afficherDateFin(boolean afficher) {
	}
}
