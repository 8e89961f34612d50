/*
 * Reads a whole InputStream into memory in 1 KB chunks and decodes the bytes with the platform
 * default charset. On IOException it returns null. The stream is left open, so the caller must
 * close it.
 */
package br.com.braravo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InputStreamToString {

	/**
	 * Construtor privado pois a classe é de utilidade
	 */
	private InputStreamToString() {}
	
	public static String converter(InputStream pIS) {
		
	    final int BUFFER = 1024;
	    byte[] buffer = new byte[BUFFER];

	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    
	    try {
	    	
	        int n = 0;
	        while ((n = pIS.read(buffer)) > 0) {
	            out.write(buffer, 0, n);
	        }
	    } catch (IOException io) {
	        io.printStackTrace();
	        return null;
	    }
	    
	    return new String(out.toByteArray());
	}

}
