/*
 * Holds a menu button's label and drawable name, fixed at construction and read through the two
 * getters.
 */
package com.base.testOpos.persistence;

/**
 * One button of a menu list: its label and the name of the drawable shown beside it.
 */
public class Boton {
	private String nombre;
	private String imagen;

	/**
	 * The third text is not used by any list.
	 */
	public Boton(String nombre, String imagen, String texto) {
		this.nombre = nombre;
		this.imagen = imagen;
	}

	public String getNombre() {
		return nombre;
	}

	public String getImagen() {
		return imagen;
	}
}
