/*
 * Builds the HTTP endpoint strings the driver app calls on the dispatch server, all rooted at one
 * host and the /taxi/webresources path. Three constants are prefixes that callers finish by
 * appending ids, as the broadcast receivers do with OCUPADO plus the driver id and registration
 * id. Each static method joins its arguments into path segments or query parameters. Only text
 * values such as user names, passwords, registration ids and vouchers go through Uri.encode, while
 * numbers are concatenated as Java prints them.
 */
package br.com.braravo.taxipde.taxista;

import android.net.Uri;

import java.util.Date;

public class URL {

    /**
     * Shared host for every URL built here, so changing it moves all endpoints at once.
     */
    private static final String HOST = "dispatch.example";

    /**
     * Prefix only, ending in a slash: callers append the driver id, a slash and the registration
     * id, as in OCUPADO + 7 + "/" + regId.
     */
    public static final String OCUPADO = "http://" + HOST + "/taxi/webresources/taxista/ocupado/";
    public static final String LIVRE =   "http://" + HOST + "/taxi/webresources/taxista/livre/";
    public static final String MODELOS =   "http://" + HOST + "/taxi/webresources/mensagem/modelos";
    
    /**
     * User, password and registration id are encoded path segments, so a '/' inside any of them
     * stays within its own segment. The coordinates follow as double text, e.g. -23.5 and -46.6
     * give .../-23.5/-46.6.
     */
    public static String urlEntrar(String usuario, String senha, String regId, double latitude, double longitude){
        return  "http://" + HOST + "/taxi/webresources/taxista/login/" + Uri.encode(usuario) + "/" + Uri.encode(senha) + "/" + Uri.encode(regId) + "/" + latitude + "/" + longitude;
    }

    /**
     * tipo and idTaxista are appended without encoding, so they must already be valid path text.
     */
    public static String urlTabFila(String tipo, String idTaxista) {
        return  "http://" + HOST + "/taxi/webresources/taxista/fila/" + tipo + "/" + idTaxista;
    }

    public static String urlTabFilaGeral(String idTaxista) {
        return  "http://" + HOST + "/taxi/webresources/taxista/filas/" + idTaxista;
    }

    public static String urlTabMapa(String idTaxista) {
        return  "http://" + HOST + "/taxi/webresources/taxista/mapa/" + idTaxista;
    }

    public static String urlPagamentosTaxista(int idTaxista, int periodo) {
        return "http://" + HOST + "/taxi/webresources/taxista/pagamentos/" + idTaxista + "/" + periodo;
    }

    /**
     * All three values are encoded, so characters such as '/' or '?' in a password stay inside
     * their own segment.
     */
    public static String urlALterarSenha(String login, String senhaAtual, String novaSenha) {
        return "http://" + HOST + "/taxi/webresources/taxista/alterar/" + Uri.encode(login) + "/" + Uri.encode(senhaAtual) + "/" + Uri.encode(novaSenha);
    }

    /**
     * Query-string form where c is the call id and t is the token, both appended without encoding.
     */
    public static String urlVerificarAceite(String chamadaId, String token) {
        return "http://" +  HOST +"/taxi/webresources/chamada/aceitou?c=" + chamadaId+ "&t="+token;
    }

    public static String urlTrocarCarro(int idTaxista, int idCarro) {
        return "http://" +  HOST +"/taxi/webresources/taxista/trocarCarro/" + idTaxista + "/" + idCarro;
    }

    public static String urlAceitarChamada(int chamadaId, int idTaxista) {
        return "http://" +  HOST +"/taxi/webresources/chamada/aceitarNovo/" + chamadaId+ "/"+idTaxista;
    }

    /**
     * The token goes into the t parameter as is, without encoding.
     */
    public static String urlUltimaChamada(String tokenGcm) {
        return "http://" +  HOST +"/taxi/webresources/chamada/ultima?t=" + tokenGcm;
    }

    public static String urlUltimasChamada(int idTaxista) {
        return "http://" +  HOST +"/taxi/webresources/chamada/ultimas/mes/" + idTaxista;
    }

    public static String urlObterChamadaPorId(int idChamada) {
        return "http://" +  HOST +"/taxi/webresources/chamada/obter/" + idChamada;
    }

    public static String urlAtualizarTaxista(int idTaxista, double latitude, double longitude) {
        return "http://" +  HOST +"/taxi/webresources/taxista/atualizar/" + idTaxista + "/" + latitude + "/" + longitude;
    }

    public static String urlPendencias(int idTaxista) {
        return "http://" +  HOST +"/taxi/webresources/chamada/pendencias/" + idTaxista;
    }

    public static String urlEmbarcarCliente(int chamadaId) {
        return "http://" +  HOST +"/taxi/webresources/chamada/embarcar/" + chamadaId;
    }

    /**
     * valor is written as Java double text, so 12.5 stays 12.5 and 10 becomes 10.0, and the server
     * receives that form.
     */
    public static String urlConcluirChamada(int chamadaId, double valor, double latitude, double longitude) {
        return "http://" +  HOST +"/taxi/webresources/chamada/concluir/" + chamadaId + "/" + valor + "/" + latitude + "/" + longitude;
    }

    /**
     * The voucher is encoded and placed before the call id. The remaining segments match
     * urlConcluirChamada.
     */
    public static String urlConcluirChamadaComVoucher(String voucher, int chamadaId, double valor, double latitude, double longitude) {
        return "http://" +  HOST +"/taxi/webresources/chamada/concluirComVoucher/" + Uri.encode(voucher) +"/" + chamadaId + "/" + valor + "/" + latitude + "/" + longitude;
    }

    public static String urlMensagemRecebido(int mensagemId) {
        return "http://" +  HOST + "/taxi/webresources/mensagem/recebido?m=" + mensagemId;
    }

    public static String urlPermissoes(int idTaxista) {
        return "http://" +  HOST + "/taxi/webresources/taxista/permissoes/" + idTaxista;
    }

    public static String urlAgendamentosHoje(int taxistaId) {
        return "http://" +  HOST + "/taxi/webresources/agendamento/hoje/" + taxistaId;
    }

    public static String urlTaxistaFoto(int idTaxista) {
        return "http://" +  HOST + "/taxi/webresources/taxista/foto/" + idTaxista;
    }

    public static String urlUltimoComando(int idAfiliacao) {
        return "http://" +  HOST + "/taxi/webresources/comando/ultimo/" + idAfiliacao;
    }

    /**
     * Both dates go out as epoch milliseconds from getTime(), and each must be non-null or the
     * call throws NullPointerException.
     */
    public static String urlObterVouchersUtilizados(int taxistaId, Date dataInicio, Date dataFim) {
        return "http://" +  HOST + "/taxi/webresources/voucher/utilizados/" + taxistaId + "/" + dataInicio.getTime() + "/" + dataFim.getTime();
    }

    public static String urlVerificarVersao() {
        return "http://" +  HOST + "/taxi/webresources/taxista/versao";
    }

    /**
     * Unlike urlVerificarVersao, this path ends in a slash.
     */
    public static String urlobterConfiguracao() {
        return "http://" +  HOST + "/taxi/webresources/taxista/configuracao/";
    }

}
