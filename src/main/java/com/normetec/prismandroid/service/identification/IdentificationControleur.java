/*
 * Tient lieu de l'identification auprès du central, qui n'est pas dans ce code : ouvre
 * elle-même la main courante, dont l'identifiant vient des paramètres.
 */
package com.normetec.prismandroid.service.identification;

import com.normetec.prismandroid.model.MainCourante;
import com.normetec.prismandroid.vue.util.PrismUtils;

public class IdentificationControleur {
	private final MainCourante mainCourante = new MainCourante(
			Long.parseLong(PrismUtils.getString("identification.maincourante.id", "0")));

	public MainCourante getMainCourrante() {
		return mainCourante;
	}
}
