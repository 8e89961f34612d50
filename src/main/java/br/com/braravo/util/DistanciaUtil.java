package br.com.braravo.util;

import java.math.BigDecimal;

/**
 * 
 *         Calcula a distancia entre duas coordenadas
 */
public class DistanciaUtil {
	
	// raio da terra em kilometros
	private static final int RAIO = 6371;
	
	/**
	 * 
	 * @param lat1 - Latitude da primeira coordenada
	 * @param lon1 - Longitude da primeira coordenada
	 * @param lat2 - Latitude da segunda coordenada
	 * @param lon2 - Longitude da segunda coordenada
	 * @return - Distancia em metros
	 */
	public static double distancia(BigDecimal lat1, BigDecimal lon1, BigDecimal lat2, BigDecimal lon2) {
		
		// -1 signals a missing coordinate, because a real distance is never negative.
		if (lat1 == null || lat2 == null || lon1 == null || lon2 == null) return -1;
		
		// Degrees are converted to radians, e.g. 180 becomes PI.
		double lat1Rad = lat1.doubleValue() * Math.PI / 180;
		double lon1Rad = lon1.doubleValue() * Math.PI / 180;
		double lat2Rad = lat2.doubleValue() * Math.PI / 180;
		double lon2Rad = lon2.doubleValue() * Math.PI / 180;

        double a1 = Math.sin((lat1Rad - lat2Rad) / 2);
        double a2 = Math.sin((lon1Rad - lon2Rad) / 2);

        // This is the haversine term. a stays within [0, 1], and atan2 of sqrt(a) and sqrt(1 - a)
        // gives the central angle c.
        double a = a1 * a1 + Math.cos(lat1Rad) * Math.cos(lat2Rad) * a2 * a2;
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double d = RAIO * c;
        
        // Kilometres are converted to metres. For example, one degree of latitude gives about
        // 111195 m.
        return d * 1000; // Metros
	}
	
	/**
	 * 
	 * @param lat1 - Latitude da primeira coordenada
	 * @param lon1 - Longitude da primeira coordenada
	 * @param lat2 - Latitude da segunda coordenada
	 * @param lon2 - Longitude da segunda coordenada
	 * @return - Distancia em metros
	 */
	public static double distancia(double lat1, double lon1, double lat2, double lon2) {
		
		// Same formula as the BigDecimal overload, but there is no null check and no -1 result.
		double lat1Rad = lat1 * Math.PI / 180;
		double lat2Rad = lat2 * Math.PI / 180;

        double a1 = Math.sin((lat1Rad - lat2Rad) / 2);
        double a2 = Math.sin((lon1 * Math.PI / 180 - lon2 * Math.PI / 180) / 2);

        double a = a1 * a1 + Math.cos(lat1Rad) * Math.cos(lat2Rad) * a2 * a2;
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double d = RAIO * c;
        
        return d * 1000; // Metros
	}

}
