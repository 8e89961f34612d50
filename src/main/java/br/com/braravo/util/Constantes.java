/*
 * Shared constants: keys for the user and call extras, the name of the preferences file, the
 * message types and payload keys read from push messages, and the notification ids. A private
 * constructor keeps the class from being instantiated.
 */
package br.com.braravo.util;

public class Constantes {
	public static final String KEY_USUARIO = "KEY_USUARIO";
	public static final String KEY_CHAMADA = "KEY_CHAMADA";

	/**
	 * The unit of this value is not fixed here. Each caller decides how to read it.
	 */
	public static final int TIMEOUT = 10;

	public final static String CATCH = "CATCH";
	public final static String TAG = "TAXI-PAIDEGUA";

    public final static String ARQUIVOPREF = "configTaxiPdE";

	public final static String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public final static String MENSAGEM_GSM_LOGOUT = "logout";
	public final static String MENSAGEM_GSM_POSICAO = "posicao";
	public final static String MENSAGEM_GSM_PENDENCIA = "pendencia";

	public static final String SENHA_PADRAO_CADASTRAR = "123";

	// chaves utilizadas nas notificacoes
	public final static String MENSAGEM = "mensagem";
	public final static String AVISO = "aviso";
	public final static String COMANDO = "comando";
	public final static String CHAMADA = "chamada";
	public final static String OCUPAR = "ocupar";

	// tipos de notificacao
	public static final int NOTIFICACAO_PENDENCIA = 2;
	/**
	 * NotificacaoUtil passes NOTIFICACAO_* values as both notification ids and PendingIntent
	 * request codes. Calling notify with an id replaces whatever notification is shown under that
	 * id.
	 */
	public static final int NOTIFICACAO_STATUS = 1;

	public static final int NOTIFICACAO_NOVA_MENSAGEM_TAXIPDE = 2;
	public static final int NOTIFICACAO_COMANDO = 3;

	public static final int NOTIFICACAO_MALANDRAGEM = 4;

	/**
	 * Construtor privado pois a classe é de utilidade
	 */
	private Constantes() {
	}
}
