/*
 * Stores and reads the app's settings and cached state as key-value pairs in one private
 * SharedPreferences file named by Constantes.ARQUIVOPREF. Private typed helpers do the actual
 * reads and writes, each opening the file through the application context, and each public getter
 * or setter pairs one helper with a fixed key constant. Values SharedPreferences can't hold
 * directly are packed: doubles go in as raw long bits, and frequency settings arrive in seconds
 * and are stored in milliseconds. A null Context makes every writer do nothing and every reader
 * return a fixed fallback instead of the stored default. limpar and the two limpar... methods
 * remove keys to reset state.
 */
package br.com.braravo.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Date;

public class PropriedadesUtil {
	
	/**
	 * Key for the time of the last location send, kept as epoch milliseconds by
	 * salvarUltimoEnvioLocalizacao.
	 */
	public static final String ULTIMO_ENVIO_LOCALIZACAO = "ultimoEnvioLocalizacao";
	
	private static File config;
	
	
	/**
	 * Returns the string under chave, or null when the key is absent or the context is null, so
	 * callers can't tell those two cases apart.
	 */
	private static String obter(Context contexto, String chave) {
		
		if (contexto != null) {
			
			// Going through the application context lets any Activity or Service context reach the
			// same file; MODE_PRIVATE keeps it readable only by this app.
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			return pref.getString(chave, null); // getting String
		}
		
		return null;
	}
	
	/**
	 * Gives 0 for an absent key but null for a null context; the boxed Long return type is what
	 * lets that null reach the caller.
	 */
	private static Long obterLong(Context contexto, String chave) {
		
		if (contexto != null) {
			
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			return pref.getLong(chave, 0l); // getting long
		}
		
		return null;
	}
	
	/**
	 * valorPadrao applies only to an absent key; a null context yields false even when the
	 * caller's default is true, as with obterTocarPendencia.
	 */
	private static boolean obterBoolean(Context contexto, String chave, boolean valorPadrao) {
		
		if (contexto != null) {
			
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			return pref.getBoolean(chave, valorPadrao); // getting boolean
		}
		
		return false;
	}
	
	/**
	 * Reverses the packing done by salvar(double): the stored long is reinterpreted bit for bit as
	 * a double. An absent key falls back to the bits of 0.0, which are 0L, so the result is 0.0;
	 * storing -46.63 and reading it back gives exactly -46.63.
	 */
	private static Double obterDouble(Context contexto, String chave) {
		
		if (contexto != null) {
			
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			return Double.longBitsToDouble(pref.getLong(chave,Double.doubleToLongBits(0.0))); // getting Double
		}
		
		return null;
	}
	
	/**
	 * An absent key and a null context both give 0, so a stored 0 can't be told apart from no
	 * value.
	 */
	private static int obterInt(Context contexto, String chave) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
	
			return pref.getInt(chave, 0); // getting Int
		}
	
		return 0;
	}

	
	
	/**
	 * Unlike obterInt, an absent key gives 20000 ms, so the intervals have a working value before
	 * any setting is saved; a null context still gives 0.
	 */
	private static int obterFrequencia(Context contexto, String chave) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
	
			return pref.getInt(chave, 20000); // getting Int, default 20000 ms
		}
	
		return 0;
	}
	
	/**
	 * Each salvar overload writes one key and calls commit, which writes synchronously before
	 * returning, so a read right after sees the new value.
	 */
	private static void salvar(Context contexto, String chave, String valor) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.putString(chave, valor); // Storing string
			
			editor.commit(); // commit changes
		}
	}
	
	private static void salvar(Context contexto, String chave, int valor) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.putInt(chave, valor); // Storing int
			
			editor.commit(); // commit changes
		}
	}
	
	/**
	 * SharedPreferences has no double type, so the value is stored as its raw long bits and must
	 * be read back with obterDouble, not obterLong.
	 */
	private static void salvar(Context contexto, String chave, double valor) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.putLong(chave, Double.doubleToRawLongBits(valor)); // Storing double as raw long bits
			
			editor.commit(); // commit changes
		}
	}
	
	/**
	 * The float's raw int bits are widened to a long and stored with putLong, so the entry reads
	 * back as a long rather than as a float.
	 */
	private static void salvar(Context contexto, String chave, float valor) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.putLong(chave, Float.floatToRawIntBits(valor)); // Storing float as raw int bits
			
			editor.commit(); // commit changes
		}
	}
	
	private static void salvar(Context contexto, String chave, boolean valor) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.putBoolean(chave, valor); // Storing boolean - true/false
			
			editor.commit(); // commit changes
		}
	}
	
	private static void salvar(Context contexto, String chave, long valor) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.putLong(chave, valor); // Storing long
			
			editor.commit(); // commit changes
		}
	}
	
	/**
	 * Removes the session-related keys listed below; keys not listed, such as LOGIN_CELULAR,
	 * TEXTOS, MODELOS, CLIENTEPOJO, the frequencies, CHAMADA_DATA, ULTIMA_LAT, ULTIMO_LON and the
	 * CODIGO_ keys, stay in the file.
	 */
	public static void limpar(Context contexto) {
		
		if (contexto != null) {
			
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
			
			editor.remove(PropriedadesUtil.CELULARCHAVE);
			editor.remove(PropriedadesUtil.CHAMADAPOJO);
			editor.remove(PropriedadesUtil.SENHACHAVE);
			editor.remove(PropriedadesUtil.TAXISTAPOJO);
			editor.remove(PropriedadesUtil.STATUSLIVRECHAVE);
			editor.remove(PropriedadesUtil.VERSAOAPP);
			editor.remove(PropriedadesUtil.TOCAR_PENDENCIA);
			editor.remove(PropriedadesUtil.TOCAR_MENSAGEM);
			editor.remove(PropriedadesUtil.FOTO);
			editor.remove(PropriedadesUtil.MALANDRAGEM);
			editor.remove(PropriedadesUtil.SINCRONIZAR_MALANDRAGEM);
			editor.remove(PropriedadesUtil.COMANDO);
			editor.remove(PropriedadesUtil.RECUSAS);
			editor.remove(PropriedadesUtil.EMBARCADO);
			
			// All removals sit on the one editor, so this single commit applies them together.
			editor.commit(); // commit changes
		}
	}
	
	//** Objetos **//
	public final static String TAXISTAPOJO = "TaxistaPojoJSON";
	public final static String CHAMADAPOJO = "ChamadaPojoJSON";
	public final static String CLIENTEPOJO = "ClientePojoJSON";
	/**
	 * Key for a long time value read, written and cleared by the ...TempoChamadaPOJO methods.
	 */
	public final static String CHAMADA_DATA = "chamadaData";
	/**
	 * Key for a double stored as raw long bits through salvarGPS and obterGPS.
	 */
	public final static String GPS = "precisaoGPS";
	
	/**
	 * The POJO getters and setters store and return the string unchanged; no parsing happens in
	 * this class.
	 */
	public static String obterTaxistaPOJO(Context contexto) {
		
		return obter(contexto, TAXISTAPOJO);
	}
	
	public static String obterChamadaPOJO(Context contexto) {
		
		return obter(contexto, CHAMADAPOJO);
	} 
	
	/**
	 * Returns 0 when no version has been saved.
	 */
	public static int obterVersao(Context contexto) {
		
		return obterInt(contexto, VERSAOAPP);
	}
	
	public static String obterLoginCelular(Context contexto) {
		
		return obter(contexto, LOGIN_CELULAR);
	}
	
	/**
	 * The sound flags default to true, so sound stays on until a false value is saved.
	 */
	public static boolean obterTocarPendencia(Context contexto) {
		
		return obterBoolean(contexto, TOCAR_PENDENCIA, true);
	}
	
	public static boolean obterTocarMensagem(Context contexto) {
		
		return obterBoolean(contexto, TOCAR_MENSAGEM, true);
	}
	
	/**
	 * Returns epoch milliseconds, 0 if nothing was ever saved, and null with a null context.
	 */
	public static Long obterUltimoEnvioLocalizacao(Context contexto) {
		
		return obterLong(contexto, ULTIMO_ENVIO_LOCALIZACAO);
	}
	
	public static String obterTextos(Context contexto) {
		
		return obter(contexto, TEXTOS);
	}
	
	public static String obterModelos(Context contexto) {
		
		return obter(contexto, MODELOS);
	}
	
	public static void salvarTaxistaPOJO(Context contexto, String valor) {
		
		salvar(contexto, TAXISTAPOJO, valor);
	}
	
	public static void salvarChamadaPOJO(Context contexto, String valor) {
		
		salvar(contexto, CHAMADAPOJO, valor);
	}
	
	public static void salvarVersao(Context contexto, int valor) {
		
		salvar(contexto, VERSAOAPP, valor);
	}
	
	public static void salvarStatusLivre(Context contexto, boolean valor) {
		
		salvar(contexto, STATUSLIVRECHAVE, valor);
	}
	
	public static void salvarLoginCelular(Context contexto, String valor) {
		
		salvar(contexto, LOGIN_CELULAR, valor);
	}
	
	public static void salvarTextos(Context contexto, String valor) {
		
		salvar(contexto, TEXTOS, valor);
	}
	
	public static void salvarModelos(Context contexto, String valor) {
		
		salvar(contexto, MODELOS, valor);
	}
	
	/**
	 * Writes under any key the caller chooses, so it can overwrite one of this class's own keys if
	 * the names match.
	 */
	public static void salvarChaveValor(Context contexto, String chave, String valor) {
		
		salvar(contexto, chave, valor);
	}
	
	public static void salvarTocarPendencia(Context contexto, boolean valor) {
		
		salvar(contexto, TOCAR_PENDENCIA, valor);
	}
	
	public static void salvarTocarMensagem(Context contexto, boolean valor) {
		
		salvar(contexto, TOCAR_MENSAGEM, valor);
	}
	
	/**
	 * data must not be null; its getTime() milliseconds are stored as a long, matching what
	 * obterUltimoEnvioLocalizacao reads.
	 */
	public static void salvarUltimoEnvioLocalizacao(Context contexto, Date data) {
		
		salvar(contexto, ULTIMO_ENVIO_LOCALIZACAO, data.getTime());
	}
	
	
	
	//** CHAVES NÃO SERIALIZÁVEIS **//
	
	public final static String STATUSLIVRECHAVE = "livre";
	
	public final static String CELULARCHAVE = "celular";
	
	public final static String SENHACHAVE = "senha";
	
	public final static String VERSAOAPP = "versao";
	
	/**
	 * The three frequency keys hold milliseconds; their setters take seconds and obterFrequencia
	 * supplies 20000 when unset.
	 */
	public final static String FREQUENCIA_LIVRE = "frequenciaLivre";
	
	public final static String FREQUENCIA_OCUPADO = "frequenciaOcupado";
	
	public final static String FREQUENCIA_ATENDENDO = "frequenciaAtendendo";
	
	public final static String LOGIN_CELULAR = "loginCelular";
	
	public final static String TAXISTA_LOGADO = "taxistaLogado";
	
	public final static String TOCAR_PENDENCIA = "tocarPendencia";
	
	public final static String TOCAR_MENSAGEM = "tocarMensagem";
	
	public final static String TEXTOS = "textos";
	
	public final static String MODELOS = "modelos";
	
	/**
	 * The last coordinates are stored as raw long bits and must go through the double getters and
	 * setters below.
	 */
	public final static String ULTIMA_LAT = "ultimaLat";
	
	public final static String ULTIMO_LON = "ultimoLon";
	
	public final static String EMBARCADO = "Embarcado";
	
	public final static String INFORMAR_VALOR = "informarValor";
	
	/**
	 * Holds a long read and written by the TempoMalandragem methods; both limpar and
	 * limparTempoMalandragem remove it.
	 */
	public final static String MALANDRAGEM = "malandragemTime";
	
	public final static String SINCRONIZAR_MALANDRAGEM = "SincronizarStatus";
	
	public final static String CODIGO_CHAMADA = "codChamada";
	
	public final static String CODIGO_PENDENCIA = "codPendencia";
	
	public final static String CODIGO_MENSAGEM = "codMensagem";
	
	public final static String CODIGO_COMANDO = "codComando";
	
	public final static String FOTO = "taxistaFoto";
	
	public final static String COMANDO = "afiliacaoComando";
	
	public final static String RECUSAS = "RECUSAS";
	
	public static int obterFrequenciaLivre(Context contexto) {
		
		return obterFrequencia(contexto, FREQUENCIA_LIVRE);
	}
	
	/**
	 * Converts seconds to milliseconds before storing: 30 becomes 30000, which
	 * obterFrequenciaLivre returns as is. Inputs above 2147483 seconds overflow the int product.
	 */
	public static void salvarFrequenciaLivre(Context contexto, int valor) {
		
		valor = valor * 1000;
		
		salvar(contexto, FREQUENCIA_LIVRE, valor);
	}
	
	public static int obterFrequenciaOcupado(Context contexto) {
		
		return obterFrequencia(contexto, FREQUENCIA_OCUPADO);
	}
	
	/**
	 * Same seconds-to-milliseconds conversion as salvarFrequenciaLivre.
	 */
	public static void salvarFrequenciaOcupado(Context contexto, int valor) {
		
		valor = valor * 1000;
		
		salvar(contexto, FREQUENCIA_OCUPADO, valor);
	}
	
	public static int obterFrequenciaAtendendo(Context contexto) {
		
		return obterFrequencia(contexto, FREQUENCIA_ATENDENDO);
	}
	
	/**
	 * Same seconds-to-milliseconds conversion as salvarFrequenciaLivre.
	 */
	public static void salvarFrequenciaAtendendo(Context contexto, int valor) {
		
		valor = valor * 1000;
		
		salvar(contexto, FREQUENCIA_ATENDENDO, valor);
	}
	
	
	/**
	 * Paired with obterUltimoLon; the key holds raw long bits, so only these double methods read
	 * it correctly.
	 */
	public static void salvarUltimoLon(Context contexto, double valor) {
		
		salvar(contexto, ULTIMO_LON, valor);
	}
	
	public static double obterUltimoLon(Context contexto) {
		
		return obterDouble(contexto, ULTIMO_LON);
	}
	
	
	public static void salvarUltimaLat(Context contexto, double valor) {
		
		salvar(contexto, ULTIMA_LAT, valor);
	}
	
	public static double obterUltimaLat(Context contexto) {
		
		return obterDouble(contexto, ULTIMA_LAT);
	}
	
	
	/**
	 * Defaults to false when unset, and limpar removes this key.
	 */
	public static void salvarEmbarcado(Context contexto, boolean valor) {
		
		salvar(contexto, EMBARCADO, valor);
	}
	
	public static boolean obterEmbarcado(Context contexto) {

		return obterBoolean(contexto, EMBARCADO, false);
	}
	
	
	public static void salvarInformarValor(Context contexto, boolean valor) {
		
		salvar(contexto, INFORMAR_VALOR, valor);
	}
	
	/**
	 * Defaults to true when unset; limpar leaves this key in place.
	 */
	public static boolean obterInformarValor(Context contexto) {

		return obterBoolean(contexto, INFORMAR_VALOR, true);
	}
	
	
	//** TEMPO MALANDRAGEM **//
	
	public static long obterTempoMalandragem(Context contexto) {
		
		// An unset key gives 0.
		return obterLong(contexto, MALANDRAGEM);
	}
	
	
	public static void salvarTempoMalandragem(Context contexto, long valor) {
		
		salvar(contexto, MALANDRAGEM, valor);
	}
	
	
	/**
	 * Removes only MALANDRAGEM, so a later obterTempoMalandragem returns 0.
	 */
	public static void limparTempoMalandragem(Context contexto) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.remove(PropriedadesUtil.MALANDRAGEM);
			
			editor.commit(); // commit changes
			
		}
	}
	
	
	//** MALANDRAGEM **//
	
	public static void salvarSincronizarMalandragem(Context contexto, boolean valor) {
		
		salvar(contexto, SINCRONIZAR_MALANDRAGEM, valor);
	}
	
	
	/**
	 * Defaults to false when unset.
	 */
	public static boolean obterSincronizarMalandragem(Context contexto) {
		
		return obterBoolean(contexto, SINCRONIZAR_MALANDRAGEM, false);
	}
	
	
	//** DATA CHAMADA POJO **//
	
	public static long obterTempoChamadaPOJO(Context contexto) {
		
		// Returns 0 when unset or after limparTempoChamadaPOJO has removed the key.
		return obterLong(contexto, CHAMADA_DATA);
	}
	
	
	public static void salvarTempoChamadaPOJO(Context contexto, long valor) {
		
		salvar(contexto, CHAMADA_DATA, valor);
	}
	
	
	public static void limparTempoChamadaPOJO(Context contexto) {
		
		if (contexto != null) {
	
			SharedPreferences pref = contexto.getApplicationContext().getSharedPreferences(Constantes.ARQUIVOPREF, Context.MODE_PRIVATE); // 0 - for private mode
			
			SharedPreferences.Editor editor = pref.edit();
	
			editor.remove(PropriedadesUtil.CHAMADA_DATA);
			
			editor.commit(); // commit changes
			
		}
	}
	
	
	//** CÓDIGO CHAMADA POJO **//
	
	public static void salvarCodChamada(Context contexto, int valor) {
		
		salvar(contexto, CODIGO_CHAMADA, valor);
	}
	
	
	/**
	 * Returns 0 when no code has been saved, as do the other code getters below.
	 */
	public static int obterCodChamada(Context contexto) {
		
		return obterInt(contexto, CODIGO_CHAMADA);
	}
	
	
	//** CÓDIGO PENDÊNCIA **//
	
	public static void salvarCodPendencia(Context contexto, int valor) {
		
		salvar(contexto, CODIGO_PENDENCIA, valor);
	}
	
	
	public static int obterCodPendencia(Context contexto) {
		
		return obterInt(contexto, CODIGO_PENDENCIA);
	}
	
	
	//** CÓDIGO MENSAGEM **//
	
	public static void salvarCodMensagem(Context contexto, int valor) {
		
		salvar(contexto, CODIGO_MENSAGEM, valor);
	}
	
	
	public static int obterCodMensagem(Context contexto) {
		
		return obterInt(contexto, CODIGO_MENSAGEM);
	}
	
	
	//** CÓDIGO COMANDO **//
	
	public static void salvarCodComando(Context contexto, int valor) {
		
		salvar(contexto, CODIGO_COMANDO, valor);
	}
	
	
	public static int obterCodComando(Context contexto) {
		
		return obterInt(contexto, CODIGO_COMANDO);
	}
	
	
	/**
	 * Returns null when unset; there is no typed setter for this key here, but salvarChaveValor
	 * with FOTO can write it.
	 */
	public static String obterFoto(Context contexto) {
		
		return obter(contexto, FOTO);
	}
	
	/**
	 * Returns null when unset; salvarChaveValor with COMANDO can write this key.
	 */
	public static String obterComando(Context contexto) {
		
		return obter(contexto, COMANDO);
	}
	
	
	//** GPS **//
	
	public static void salvarGPS(Context contexto, double valor) {
		
		salvar(contexto, GPS, valor);
	}
	
	/**
	 * Reads 0.0 when nothing has been saved.
	 */
	public static double obterGPS(Context contexto) {
		
		return obterDouble(contexto, GPS);
	}
	
	
	//** RECUSAS **//
	
	public static void salvarRecusas(Context contexto, int valor) {
		
		// limpar removes this count along with the other session keys.
		salvar(contexto, RECUSAS, valor);
	}
	
	public static int obterRecusas(Context contexto) {
		
		return obterInt(contexto, RECUSAS);
	}
	
	
	
}
