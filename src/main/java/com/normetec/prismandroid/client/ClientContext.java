package com.normetec.prismandroid.client;

import android.content.Context;
import android.content.res.Configuration;

import com.normetec.prismandroid.vue.util.PrismUtils;
import com.tallevio.prismandroid.BuildConfig;

import java.util.Locale;

/**
 * Contexte du client (BuildConfig.COLLECTIVITE) : la langue que donne son paramètre
 * client.&lt;collectivité&gt;.langue, sinon le contexte reçu
 */
public class ClientContext {

	public static Context wrap(Context base) {
		String langue = PrismUtils.getString("client." + BuildConfig.COLLECTIVITE + ".langue", null);
		if (langue == null)
			return base;

		Configuration configuration = new Configuration(base.getResources().getConfiguration());
		configuration.setLocale(new Locale(langue));
		return base.createConfigurationContext(configuration);
	}
}
