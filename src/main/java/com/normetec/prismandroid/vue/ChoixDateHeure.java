/*
 * Building an instance immediately shows a date dialog seeded from the given calendar. Confirming
 * it writes the date into that calendar and opens a 24-hour time dialog. Confirming the time sets
 * the hour and minute and passes the same calendar to the subclass's action. The caller's calendar
 * is changed in place, and seconds and milliseconds keep their earlier values.
 */
package com.normetec.prismandroid.vue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Choix d'une date puis d'une heure, en partant du calendrier donné ; action reçoit le choix
 */
public abstract class ChoixDateHeure {

	public ChoixDateHeure(final Context context, final Calendar calendrier) {
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker vue, int annee, int mois, int jour) {
				// DatePicker months are 0-based like Calendar's, so picking December gives mois
				// 11, which is passed through unchanged.
				calendrier.set(annee, mois, jour);

				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker vue, int heure, int minute) {
						calendrier.set(Calendar.HOUR_OF_DAY, heure);
						calendrier.set(Calendar.MINUTE, minute);
						// Reached only after both dialogs are confirmed; cancelling the time
						// dialog leaves the new date already written into the calendar, without
						// calling action.
						action(calendrier);
					}
				}, calendrier.get(Calendar.HOUR_OF_DAY), calendrier.get(Calendar.MINUTE), true).show();
			}
		}, calendrier.get(Calendar.YEAR), calendrier.get(Calendar.MONTH), calendrier.get(Calendar.DAY_OF_MONTH)).show();
	}

	public abstract void action(Calendar calendar);
}
