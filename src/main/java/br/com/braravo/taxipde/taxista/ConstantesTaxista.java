/*
 * Shared constants: the server host and web-service base address, a location key, the int
 * tempoMalandragem, and menu positions 0 to 6, where 6 is logout.
 */
package br.com.braravo.taxipde.taxista;

public class ConstantesTaxista {


public static final int tempoMalandragem = 5;
public static final String HOST = "servidor.example";
public static final String URL = "http://servidor.example/taxi/webresources";

public static final String LOCATION = "locationTaxi";

public static final int fragmentPrincipal = 0;
public static final int fragmentMonitoramento = 1;
public static final int fragmentComunicacao = 2;
public static final int fragmentChamadas = 3;
public static final int fragmentVouchers = 4;
public static final int fragmentConfiguracao = 5;
public static final int logout = 6;
}
