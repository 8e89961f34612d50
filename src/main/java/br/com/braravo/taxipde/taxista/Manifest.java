/*
 * Holds the package-qualified C2D_MESSAGE permission name as a string constant.
 */
package br.com.braravo.taxipde.taxista;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="br.com.braravo.taxipde.taxista.permission.C2D_MESSAGE";
  }
}
