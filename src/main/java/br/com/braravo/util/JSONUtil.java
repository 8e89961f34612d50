/*
 * JSON helpers built on the Jackson 1.x ObjectMapper, with a new mapper for each call. Serialising
 * returns null on failure without logging. Parsing prints the error to stderr and returns null.
 */
package br.com.braravo.util;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

public class JSONUtil {
	
	public static <T> String toString(T pTransferObject) {
		
		ObjectMapper mapper = new ObjectMapper();
        String retorno = null;
        
		try {
			retorno = mapper.writeValueAsString(pTransferObject);
		} catch (IOException ignore) { }
		
        return retorno;
	}
	

	
	public static <T> T fromString(String pJson, Class<T> pTipoTransferObject) {
		
		ObjectMapper mapper = new ObjectMapper();

		T retorno = null;
		
		try {
			
			retorno = mapper.readValue(pJson, pTipoTransferObject);
			
		} catch (IOException e) {
			
			e.printStackTrace(System.err);
			
		}
		
		return retorno;
		
	}

}
