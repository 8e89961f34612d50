/*
 * Declares an empty class that holds no state and no behaviour.
 */
package br.com.braravo.taxipde.taxista.location;

public class ServiceControl {
}
