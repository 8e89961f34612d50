/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.principal;

public class PathJSONParser {
}
