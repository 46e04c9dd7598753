/*
 * Bound Android service that queues comments and actions in aTransmettre in the order they arrive.
 * Clients bind, receive the single LocalisationBinder from onBind, and call its methods, which
 * write straight into the service's public fields. The same binder also sets the voluntary-stop
 * flag and the activity tied to it; both fields stay public, so they can be read and reset without
 * the binder.
 */
package com.normetec.prismandroid.service.localisation;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.normetec.prismandroid.model.ActionCentral;
import com.normetec.prismandroid.model.evenements.Evenement;

import java.util.ArrayList;
import java.util.List;

/**
 * Garde, dans l'ordre de réception, les commentaires et les actions à transmettre au central
 * (l'envoi au serveur n'est pas dans ce code)
 */
public class LocalisationService extends Service {
	/**
	 * Commentaire ou ActionCentral, dans l'ordre de réception
	 */
	public final List<Object> aTransmettre = new ArrayList<Object>();

	/**
	 * The tests expect a back press from a bound screen to set this flag to false.
	 */
	public boolean arretVolontaire;

	public Activity activityArretVolontaire;

	/**
	 * A single binder is returned for every bind, so every client adds to the same queue.
	 */
	private final LocalisationBinder binder = new LocalisationBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static class Commentaire {
		public final String texte;
		public final long date;
		public final Evenement evenement;

		Commentaire(String texte, long date, Evenement evenement) {
			this.texte = texte;
			this.date = date;
			this.evenement = evenement;
		}
	}

	public class LocalisationBinder extends Binder {

		/**
		 * evenement may be null, giving a comment that is not tied to any event.
		 */
		public void ajoutCommentaire(String texte, long date, Evenement evenement) {
			aTransmettre.add(new Commentaire(texte, date, evenement));
		}

		public void ajoutAction(ActionCentral action) {
			aTransmettre.add(action);
		}

		public void setActivityArretVolontaire(Activity activity) {
			activityArretVolontaire = activity;
		}

		public void setArretVolontaire(boolean arret) {
			arretVolontaire = arret;
		}
	}
}
