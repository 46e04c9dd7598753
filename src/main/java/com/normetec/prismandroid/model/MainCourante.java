/*
 * Immutable holder for one long identifier, exposed by getId.
 */
package com.normetec.prismandroid.model;

public class MainCourante {
	private final long id;

	public MainCourante(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}
}
