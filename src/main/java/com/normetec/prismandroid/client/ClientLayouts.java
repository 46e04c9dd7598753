package com.normetec.prismandroid.client;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.normetec.prismandroid.vue.util.PrismUtils;
import com.tallevio.prismandroid.BuildConfig;

/**
 * Modifications du client (BuildConfig.COLLECTIVITE) sur une vue chargée : masque les vues dont
 * le paramètre client.&lt;collectivité&gt;.&lt;nom de la vue chargée&gt;.masquer donne les identifiants
 */
public class ClientLayouts {

	public static void appliquer(Activity activite, int layoutResID) {
		Resources ressources = activite.getResources();
		String cle = "client." + BuildConfig.COLLECTIVITE + "." + ressources.getResourceEntryName(layoutResID) + ".masquer";

		for (String nom : PrismUtils.getListeConfig(cle, (String) null)) {
			View vue = activite.findViewById(ressources.getIdentifier(nom, "id", ressources.getResourcePackageName(layoutResID)));
			if (vue != null)
				vue.setVisibility(View.GONE);
		}
	}
}
