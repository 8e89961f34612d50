package central;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the dispatch central, the server that commands the taxis. It answers every
 * endpoint the app calls under /taxi/webresources, by path and whatever the Host header (the app
 * reaches it through the http proxy setting), for the tests and the start example.
 * <p>
 * The state is a Gson tree loaded from seed.json beside this class. Times in the seed may be
 * written "agora-90" or "hoje+540": minutes from now or from today's 00:00, made epoch ms on
 * loading. Keys the app does not know (senha, idAfiliacao, idTaxista, habilitado, logado, foto,
 * entradaNaFila, embarcado, ...) are state only and are left out of the answers.
 */
public class CentralStandIn {

    private static final String PREFIXO = "/taxi/webresources/";
    private static final String SEED = "stubs/central/central/seed.json";
    private static final long DIA = 24L * 60 * 60 * 1000;

    private final HttpServer servidor;
    private final JsonObject estado;
    private final List<String> requisicoes = new ArrayList<String>();
    private final Gson gson = new Gson();
    private long sequenciaFila;

    /** Starts the central on 127.0.0.1 and prints its port: the start example runs this. */
    public static void main(String[] args) throws IOException {
        CentralStandIn central = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Central na porta " + central.getPorta());
    }

    /** Starts a central with the seeded state on a free loopback port. */
    public static CentralStandIn iniciar() throws IOException {
        return iniciar(0);
    }

    /** Starts a central with the seeded state on the given loopback port (0: a free one). */
    public static CentralStandIn iniciar(int porta) throws IOException {
        CentralStandIn central = new CentralStandIn(lerSeed(), porta);
        central.servidor.start();
        return central;
    }

    private CentralStandIn(JsonObject estado, int porta) throws IOException {
        this.estado = estado;
        for (JsonObject t : lista("taxistas")) {
            sequenciaFila = Math.max(sequenciaFila, longo(t, "entradaNaFila"));
        }
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), porta), 0);
        servidor.createContext("/", this::atender);
    }

    public int getPorta() {
        return servidor.getAddress().getPort();
    }

    public void parar() {
        servidor.stop(0);
    }

    /** The live state. Tests may read and change it; synchronize on this central while doing so. */
    public JsonObject getEstado() {
        return estado;
    }

    /** Every request so far, as "METHOD /path?query body", the path without /taxi/webresources. */
    public synchronized List<String> getRequisicoes() {
        return new ArrayList<String>(requisicoes);
    }

    /** Adds a call (status 'I', idAfiliacao 1 and data now unless given) and returns its new id. */
    public synchronized int colocarChamada(JsonObject chamada) {
        int id = 0;
        for (JsonObject c : lista("chamadas")) {
            id = Math.max(id, inteiro(c, "id"));
        }
        JsonObject nova = chamada.deepCopy();
        nova.addProperty("id", id + 1);
        if (!nova.has("status")) nova.addProperty("status", "I");
        if (!nova.has("idAfiliacao")) nova.addProperty("idAfiliacao", 1);
        if (!nova.has("data")) nova.addProperty("data", System.currentTimeMillis());
        estado.getAsJsonArray("chamadas").add(nova);
        return id + 1;
    }

    /** The call as the app receives it (ChamadaPOJO JSON), e.g. for a "chamada" push; or null. */
    public synchronized JsonObject montarChamada(int id) {
        JsonObject c = buscar("chamadas", id);
        return c == null ? null : montarChamada(c);
    }

    /** The driver as the app receives him (TaxistaPOJO JSON), e.g. for a "posicao" push; or null. */
    public synchronized JsonObject montarTaxista(int id) {
        JsonObject t = buscar("taxistas", id);
        return t == null ? null : montarTaxista(t);
    }

    private void atender(HttpExchange troca) throws IOException {
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String caminho = troca.getRequestURI().getPath();
        String consulta = troca.getRequestURI().getRawQuery();
        Resposta resposta = null;
        synchronized (this) {
            String curto = caminho.startsWith(PREFIXO) ? caminho.substring(PREFIXO.length() - 1) : caminho;
            requisicoes.add(troca.getRequestMethod() + " " + curto + (consulta == null ? "" : "?" + consulta)
                    + (corpo.isEmpty() ? "" : " " + corpo));
            if (caminho.startsWith(PREFIXO)) {
                try {
                    resposta = tratar(caminho.substring(PREFIXO.length()).split("/"), lerConsulta(consulta), corpo);
                } catch (RuntimeException e) {
                    resposta = new Resposta(400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        if (resposta == null) {
            resposta = new Resposta(404, "text/plain", new byte[0]);
        }
        troca.getResponseHeaders().set("Content-Type", resposta.tipo);
        troca.sendResponseHeaders(resposta.status, resposta.corpo.length == 0 ? -1 : resposta.corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(resposta.corpo);
        }
    }

    /** Routes by the path segments after /taxi/webresources/; null means 404. */
    private Resposta tratar(String[] p, Map<String, String> q, String corpo) {
        String rota = p.length > 1 ? p[0] + "/" + p[1] : p[0];
        switch (rota) {
            case "taxista/login": return login(p[2], p[3], p[4], decimal(p[5]), decimal(p[6]));
            case "taxista/livre": return mudarStatus(num(p[2]), p[3], 'L', decimal(p[4]), decimal(p[5]));
            case "taxista/ocupado": return mudarStatus(num(p[2]), p.length > 3 ? p[3] : "", 'I', 0, 0);
            case "taxista/atualizar": return atualizar(num(p[2]), decimal(p[3]), decimal(p[4]));
            case "taxista/pagamentos": return listaDoTaxista(num(p[2]), num(p[3]), "pagamentos");
            case "taxista/permissoes": return listaDoTaxista(num(p[2]), -1, "permissoes");
            case "taxista/atualizarPagamentos": return guardarListaDoTaxista(corpo, "pagamentos");
            case "taxista/atualizarPermissoes": return guardarListaDoTaxista(corpo, "permissoes");
            case "taxista/alterar": return alterarSenha(p[2], p[3], p[4]);
            case "taxista/trocarCarro": return trocarCarro(num(p[2]), num(p[3]));
            case "taxista/foto": return foto(num(p[2]));
            case "taxista/versao": return new Resposta(200, "text/plain", estado.get("versao").getAsString());
            case "taxista/logout": return logout(corpo);
            case "taxista/filas": return filas(num(p[2]));
            case "chamada/obter": return buscar("chamadas", num(p[2])) == null ? null : json(montarChamada(num(p[2])));
            case "chamada/ultima": return ultimaChamada(num(q.get("t")));
            case "chamada/aceitarNovo": return aceitar(num(p[2]), num(p[3]));
            case "chamada/embarcar": return embarcar(num(p[2]));
            case "chamada/concluir": return concluir(num(p[2]), decimal(p[3]));
            case "chamada/concluirComVoucher": return concluirComVoucher(p[2], num(p[3]), decimal(p[4]));
            case "chamada/pendencias": return pendencias(num(p[2]));
            case "chamada/ultimas": return "mes".equals(p[2]) ? ultimasDoMes(num(p[3])) : null;
            case "agendamento/hoje": return agendamentosDeHoje(num(p[2]));
            case "voucher/utilizados": return vouchersUtilizados(num(p[2]), Long.parseLong(p[3]), Long.parseLong(p[4]));
            case "comando/ultimo": return ultimoComando(num(p[2]));
            case "mensagem/recebido": return recebido(q.get("m"));
            case "mensagem/criar": return criarMensagem(corpo);
            case "mensagem/modelos": return modelos(corpo);
            case "mensagem/enviarAvisoParaCliente": return aviso(corpo);
            default: return null;
        }
    }

    /** LoginPOJO: the driver, or a driver with id -1 (phone/password), -3 (not enabled), -2 (no car). */
    private Resposta login(String celular, String senha, String token, double lat, double lon) {
        JsonObject t = taxistaPorCelular(celular);
        int erro = 0;
        if (t == null || !senha.equals(texto(t, "senha"))) {
            erro = -1;
        } else if (t.has("habilitado") && !t.get("habilitado").getAsBoolean()) {
            erro = -3;
        } else if (!t.has("carro") || t.get("carro").isJsonNull()) {
            erro = -2;
        }
        JsonObject login = new JsonObject();
        if (erro != 0) {
            JsonObject semTaxista = new JsonObject();
            semTaxista.addProperty("id", erro);
            login.add("taxista", semTaxista);
        } else {
            t.addProperty("regId", token);
            t.addProperty("logado", true);
            posicionar(t, lat, lon);
            if (!atendendo(t)) definirStatus(t, 'L');
            login.add("taxista", montarTaxista(t));
        }
        login.add("configuracao", estado.get("configuracao"));
        return json(login);
    }

    /** livre ('L', at the end of his area's queue) or ocupado ('I'); 'A' stays while he serves a call. */
    private Resposta mudarStatus(int id, String regId, char status, double lat, double lon) {
        JsonObject t = buscar("taxistas", id);
        if (t == null) return null;
        if (!regId.isEmpty() && !"null".equals(regId)) t.addProperty("regId", regId);
        posicionar(t, lat, lon);
        if (!atendendo(t)) definirStatus(t, status);
        return json(montarTaxista(t));
    }

    /** AtualizacaoPOJO: the area of the new position, the queue place, and a call offered to him. */
    private Resposta atualizar(int id, double lat, double lon) {
        JsonObject t = buscar("taxistas", id);
        if (t == null) return null;
        posicionar(t, lat, lon);
        int idDaChamada = 0;
        for (JsonObject c : lista("chamadas")) {
            if ("I".equals(texto(c, "status")) && inteiro(c, "idTaxista") == id) idDaChamada = inteiro(c, "id");
        }
        JsonObject atualizacao = new JsonObject();
        atualizacao.addProperty("nomeDaArea", nomeDaArea(t));
        atualizacao.addProperty("posicaoNaFila", posicaoNaFila(t));
        atualizacao.addProperty("idDaChamada", idDaChamada);
        return json(atualizacao);
    }

    /** PagamentosTaxistaPOJO or PermissoesTaxistaPOJO: his own list once saved, else the seeded one. */
    private Resposta listaDoTaxista(int id, int idAfiliacao, String chave) {
        JsonObject t = buscar("taxistas", id);
        if (t == null || (idAfiliacao >= 0 && inteiro(t, "idAfiliacao") != idAfiliacao)) return null;
        JsonObject resultado = new JsonObject();
        resultado.add(chave, (t.has(chave) ? t.get(chave) : estado.get(chave)).deepCopy());
        resultado.add("taxista", montarTaxista(t));
        return json(resultado);
    }

    private Resposta guardarListaDoTaxista(String corpo, String chave) {
        JsonObject recebido = lerObjeto(corpo);
        JsonObject t = recebido == null || !recebido.has("taxista") || !recebido.get("taxista").isJsonObject()
                ? null : buscar("taxistas", inteiro(recebido.getAsJsonObject("taxista"), "id"));
        if (t == null || !recebido.has(chave) || !recebido.get(chave).isJsonArray()) return json(false);
        t.add(chave, recebido.get(chave).deepCopy());
        return json(true);
    }

    private Resposta alterarSenha(String celular, String atual, String nova) {
        JsonObject t = taxistaPorCelular(celular);
        boolean alterou = t != null && atual.equals(texto(t, "senha")) && !nova.isEmpty();
        if (alterou) t.addProperty("senha", nova);
        return json(alterou);
    }

    private Resposta trocarCarro(int id, int idCarro) {
        JsonObject t = buscar("taxistas", id);
        if (t != null && t.has("carros")) {
            for (JsonElement carro : t.getAsJsonArray("carros")) {
                if (inteiro(carro.getAsJsonObject(), "id") == idCarro) {
                    t.add("carro", carro.deepCopy());
                    return json(true);
                }
            }
        }
        return json(false);
    }

    private Resposta foto(int id) {
        JsonObject t = buscar("taxistas", id);
        if (t == null || !t.has("foto") || !t.get("foto").getAsBoolean()) return null;
        return new Resposta(200, "image/png", gerarPng(48, 0x1565C0 + id * 0x203000, 0xFFCC80));
    }

    /** Body TaxistaPOJO: the driver is logged out and made unavailable; "null" or unknown: false. */
    private Resposta logout(String corpo) {
        JsonObject recebido = lerObjeto(corpo);
        JsonObject t = recebido == null ? null : buscar("taxistas", inteiro(recebido, "id"));
        if (t == null) return json(false);
        t.addProperty("logado", false);
        definirStatus(t, 'I');
        return json(true);
    }

    /** FilaGeralPOJO: each area of his affiliation with its free drivers in queue order. */
    private Resposta filas(int id) {
        JsonObject t = buscar("taxistas", id);
        if (t == null) return null;
        JsonObject areasComFila = new JsonObject();
        for (JsonObject area : lista("areas")) {
            List<JsonObject> fila = new ArrayList<JsonObject>();
            for (JsonObject outro : lista("taxistas")) {
                if (posicaoNaFila(outro) > 0 && texto(area, "nome").equals(nomeDaArea(outro))
                        && inteiro(outro, "idAfiliacao") == inteiro(t, "idAfiliacao")) fila.add(outro);
            }
            fila.sort(Comparator.comparingInt(this::posicaoNaFila));
            JsonArray nomes = new JsonArray();
            for (JsonObject outro : fila) nomes.add(texto(outro, "nome") + " " + texto(outro, "sobrenome"));
            areasComFila.add(texto(area, "nome"), nomes);
        }
        JsonObject filaGeral = new JsonObject();
        filaGeral.add("areasComFila", areasComFila);
        return json(filaGeral);
    }

    /** His accepted call ('A'), else a call offered to him ('I'), else an empty body. */
    private Resposta ultimaChamada(int idTaxista) {
        JsonObject atual = null;
        for (JsonObject c : lista("chamadas")) {
            String status = texto(c, "status");
            if (inteiro(c, "idTaxista") == idTaxista && ("A".equals(status) || ("I".equals(status) && atual == null))) {
                atual = c;
            }
        }
        return atual == null ? new Resposta(200, "application/json", new byte[0]) : json(montarChamada(atual));
    }

    /** Gives an open ('I') or pending ('N') call to a driver not already serving one: the holder's id, or 0. */
    private Resposta aceitar(int idChamada, int idTaxista) {
        JsonObject c = buscar("chamadas", idChamada);
        JsonObject t = buscar("taxistas", idTaxista);
        if (c == null) return json(0);
        String status = texto(c, "status");
        if (t != null && ("I".equals(status) || "N".equals(status)) && !atendendo(t)
                && inteiro(t, "idAfiliacao") == inteiro(c, "idAfiliacao")) {
            c.addProperty("status", "A");
            c.addProperty("idTaxista", idTaxista);
            definirStatus(t, 'A');
        }
        status = texto(c, "status");
        return json("A".equals(status) || "C".equals(status) ? inteiro(c, "idTaxista") : 0);
    }

    private Resposta embarcar(int id) {
        JsonObject c = buscar("chamadas", id);
        boolean embarcou = c != null && "A".equals(texto(c, "status"));
        if (embarcou) c.addProperty("embarcado", true);
        return json(embarcou);
    }

    private Resposta concluir(int id, double valor) {
        JsonObject c = buscar("chamadas", id);
        if (c == null || !"A".equals(texto(c, "status"))) return json(false);
        fechar(c, valor);
        return json(true);
    }

    /** Answers the quoted name of a TipoStatusConcluirChamada constant. */
    private Resposta concluirComVoucher(String codigo, int id, double valor) {
        JsonObject c = buscar("chamadas", id);
        JsonObject voucher = null;
        for (JsonObject v : lista("vouchers")) {
            if (texto(v, "codigo").equalsIgnoreCase(codigo.trim())) voucher = v;
        }
        String resultado;
        if (c == null || !"A".equals(texto(c, "status"))) {
            resultado = "ERRO_CHAMADA";
        } else if (valor <= 0) {
            resultado = "ERRO_PARAMETROSINVALIDOS";
        } else if (!c.has("embarcado") || !c.get("embarcado").getAsBoolean()) {
            resultado = "ERRO_CHAMADA_NAO_EMBARCADA";
        } else if (voucher == null) {
            resultado = "ERRO_VOUCHER_NAO_ENCONTRADO";
        } else if (voucher.has("cancelado") && voucher.get("cancelado").getAsBoolean()) {
            resultado = "ERRO_VOUCHER_CANCELADO";
        } else if (longo(voucher, "desembarque") > 0) {
            resultado = "ERRO_VOUCHER_UTILIZADO";
        } else if (voucher.has("validade") && longo(voucher, "validade") < System.currentTimeMillis()) {
            resultado = "ERRO_VOUCHER_VENCIDO";
        } else {
            fechar(c, valor);
            voucher.addProperty("idTaxista", inteiro(c, "idTaxista"));
            voucher.addProperty("desembarque", longo(c, "desembarque"));
            voucher.addProperty("valor", valor);
            resultado = "SUCESSO";
        }
        return json(resultado);
    }

    /** ListaChamadaPOJO: the pending ('N') calls of his affiliation. */
    private Resposta pendencias(int idTaxista) {
        JsonObject t = buscar("taxistas", idTaxista);
        if (t == null) return null;
        List<JsonObject> chamadas = new ArrayList<JsonObject>();
        for (JsonObject c : lista("chamadas")) {
            if ("N".equals(texto(c, "status")) && inteiro(c, "idAfiliacao") == inteiro(t, "idAfiliacao")) {
                chamadas.add(c);
            }
        }
        return listaDeChamadas(chamadas);
    }

    /** ListaChamadaPOJO: his calls of the last 30 days but the open ones, newest first. */
    private Resposta ultimasDoMes(int idTaxista) {
        List<JsonObject> chamadas = new ArrayList<JsonObject>();
        long inicio = System.currentTimeMillis() - 30 * DIA;
        for (JsonObject c : lista("chamadas")) {
            if (inteiro(c, "idTaxista") == idTaxista && !"I".equals(texto(c, "status")) && longo(c, "data") >= inicio) {
                chamadas.add(c);
            }
        }
        chamadas.sort(Comparator.comparingLong((JsonObject c) -> longo(c, "data")).reversed());
        return listaDeChamadas(chamadas);
    }

    /** ListaAgendamentoPOJO: his scheduled rides of today, in time order. */
    private Resposta agendamentosDeHoje(int idTaxista) {
        long hoje = inicioDeHoje();
        List<JsonObject> agendamentos = new ArrayList<JsonObject>();
        for (JsonObject a : lista("agendamentos")) {
            long data = longo(a, "dataDaChamada");
            if (inteiro(a, "idTaxista") == idTaxista && data >= hoje && data < hoje + DIA) agendamentos.add(a);
        }
        agendamentos.sort(Comparator.comparingLong((JsonObject a) -> longo(a, "dataDaChamada")));
        return json(embrulhar("agendamentos", agendamentos, "idTaxista"));
    }

    /** ListaVoucherPOJO: the vouchers he used with desembarque in [inicio, fim]. */
    private Resposta vouchersUtilizados(int idTaxista, long inicio, long fim) {
        List<JsonObject> vouchers = new ArrayList<JsonObject>();
        for (JsonObject v : lista("vouchers")) {
            long desembarque = longo(v, "desembarque");
            if (inteiro(v, "idTaxista") == idTaxista && desembarque > 0 && desembarque >= inicio
                    && desembarque <= fim) {
                vouchers.add(v);
            }
        }
        return json(embrulhar("voucherPOJOList", vouchers, "idTaxista", "validade", "cancelado"));
    }

    /** ComandoPOJO: the newest command of the affiliation, or an empty body. */
    private Resposta ultimoComando(int idAfiliacao) {
        JsonObject ultimo = null;
        for (JsonObject c : lista("comandos")) {
            if (inteiro(c, "idAfiliacao") == idAfiliacao
                    && (ultimo == null || longo(c, "data") >= longo(ultimo, "data"))) {
                ultimo = c;
            }
        }
        return ultimo == null ? new Resposta(200, "application/json", new byte[0])
                : json(semChaves(ultimo, "idAfiliacao"));
    }

    private Resposta recebido(String idMensagem) {
        if (idMensagem == null) return json(false);
        estado.getAsJsonArray("mensagensRecebidas").add(num(idMensagem));
        return json(true);
    }

    /** Body MensagemPOJO: stored with an id and the time; false for an empty text. */
    private Resposta criarMensagem(String corpo) {
        JsonObject mensagem = lerObjeto(corpo);
        if (mensagem == null || texto(mensagem, "texto").trim().isEmpty()) return json(false);
        JsonArray mensagens = estado.getAsJsonArray("mensagens");
        mensagem.addProperty("id", mensagens.size() + 1);
        mensagem.addProperty("data", System.currentTimeMillis());
        mensagens.add(mensagem);
        return json(true);
    }

    /** Body AfiliacaoPOJO: ListaModeloMensagemPOJO with that affiliation's models. */
    private Resposta modelos(String corpo) {
        JsonObject afiliacao = lerObjeto(corpo);
        List<JsonObject> modelos = new ArrayList<JsonObject>();
        for (JsonObject m : lista("modelos")) {
            if (afiliacao != null && inteiro(m, "idAfiliacao") == inteiro(afiliacao, "id")) modelos.add(m);
        }
        return json(embrulhar("modelos", modelos, "idAfiliacao"));
    }

    /** Body AvisoPOJO: stored for the call's client; true if the call exists. */
    private Resposta aviso(String corpo) {
        JsonObject aviso = lerObjeto(corpo);
        if (aviso == null || buscar("chamadas", inteiro(aviso, "idChamada")) == null) return json(false);
        aviso.addProperty("data", System.currentTimeMillis());
        estado.getAsJsonArray("avisos").add(aviso);
        return json(true);
    }

    private void fechar(JsonObject c, double valor) {
        c.addProperty("status", "C");
        c.addProperty("valor", valor);
        c.addProperty("desembarque", System.currentTimeMillis());
        JsonObject t = buscar("taxistas", inteiro(c, "idTaxista"));
        if (t != null) definirStatus(t, 'I');
    }

    /** Sets statusLogin; becoming free puts him at the end of his area's queue. */
    private void definirStatus(JsonObject t, char status) {
        if (status == 'L' && !"L".equals(texto(t, "statusLogin"))) t.addProperty("entradaNaFila", ++sequenciaFila);
        t.addProperty("statusLogin", String.valueOf(status));
    }

    /** Stores a position (0.0/0.0 means no fix) and moves him to the nearest area whose radius holds it. */
    private void posicionar(JsonObject t, double lat, double lon) {
        if (lat == 0.0 && lon == 0.0) return;
        t.addProperty("latitude", lat);
        t.addProperty("longitude", lon);
        String nova = null;
        double menor = Double.MAX_VALUE;
        for (JsonObject area : lista("areas")) {
            double dy = (lat - area.get("latitude").getAsDouble()) * 111320;
            double dx = (lon - area.get("longitude").getAsDouble()) * 111320 * Math.cos(Math.toRadians(lat));
            double distancia = Math.sqrt(dx * dx + dy * dy);
            if (distancia <= area.get("raio").getAsDouble() && distancia < menor) {
                menor = distancia;
                nova = texto(area, "nome");
            }
        }
        if (nova != null && !nova.equals(nomeDaArea(t))) {
            JsonObject area = new JsonObject();
            area.addProperty("nome", nova);
            t.add("area", area);
            if ("L".equals(texto(t, "statusLogin"))) t.addProperty("entradaNaFila", ++sequenciaFila);
        }
    }

    /** Whether he holds an accepted call. */
    private boolean atendendo(JsonObject t) {
        for (JsonObject c : lista("chamadas")) {
            if ("A".equals(texto(c, "status")) && inteiro(c, "idTaxista") == inteiro(t, "id")) return true;
        }
        return false;
    }

    /** 1-based place among the free drivers of his area and affiliation; 0 when not free. */
    private int posicaoNaFila(JsonObject t) {
        if (!"L".equals(texto(t, "statusLogin"))) return 0;
        int posicao = 1;
        for (JsonObject outro : lista("taxistas")) {
            if (outro != t && "L".equals(texto(outro, "statusLogin")) && nomeDaArea(outro).equals(nomeDaArea(t))
                    && inteiro(outro, "idAfiliacao") == inteiro(t, "idAfiliacao")
                    && longo(outro, "entradaNaFila") < longo(t, "entradaNaFila")) {
                posicao++;
            }
        }
        return posicao;
    }

    private JsonObject montarTaxista(JsonObject t) {
        JsonObject taxista = semChaves(t, "senha", "idAfiliacao", "habilitado", "logado", "foto", "entradaNaFila",
                "pagamentos", "permissoes");
        taxista.add("afiliacao", afiliacao(inteiro(t, "idAfiliacao")));
        taxista.addProperty("posicaoNaFila", posicaoNaFila(t));
        return taxista;
    }

    private JsonObject montarChamada(JsonObject c) {
        JsonObject chamada = semChaves(c, "idAfiliacao", "idTaxista", "embarcado", "desembarque");
        chamada.add("afiliacao", afiliacao(inteiro(c, "idAfiliacao")));
        JsonObject t = buscar("taxistas", inteiro(c, "idTaxista"));
        if (t != null) chamada.add("taxista", montarTaxista(t));
        return chamada;
    }

    private Resposta listaDeChamadas(List<JsonObject> chamadas) {
        JsonArray lista = new JsonArray();
        for (JsonObject c : chamadas) lista.add(montarChamada(c));
        JsonObject resultado = new JsonObject();
        resultado.add("chamadas", lista);
        return json(resultado);
    }

    private JsonElement afiliacao(int id) {
        JsonObject a = buscar("afiliacoes", id);
        return a == null ? null : a.deepCopy();
    }

    private JsonObject taxistaPorCelular(String celular) {
        String digitos = celular.replaceAll("\\D", "");
        for (JsonObject t : lista("taxistas")) {
            if (!digitos.isEmpty() && digitos.equals(texto(t, "celular").replaceAll("\\D", ""))) return t;
        }
        return null;
    }

    private String nomeDaArea(JsonObject t) {
        return t.has("area") && t.get("area").isJsonObject() ? texto(t.getAsJsonObject("area"), "nome") : "";
    }

    private JsonObject buscar(String colecao, int id) {
        for (JsonObject o : lista(colecao)) {
            if (inteiro(o, "id") == id) return o;
        }
        return null;
    }

    private List<JsonObject> lista(String colecao) {
        List<JsonObject> resultado = new ArrayList<JsonObject>();
        if (estado.has(colecao)) {
            for (JsonElement e : estado.getAsJsonArray(colecao)) resultado.add(e.getAsJsonObject());
        }
        return resultado;
    }

    private static JsonObject embrulhar(String chave, List<JsonObject> itens, String... ocultas) {
        JsonArray lista = new JsonArray();
        for (JsonObject item : itens) lista.add(semChaves(item, ocultas));
        JsonObject resultado = new JsonObject();
        resultado.add(chave, lista);
        return resultado;
    }

    private static JsonObject semChaves(JsonObject o, String... chaves) {
        JsonObject copia = o.deepCopy();
        for (String chave : chaves) copia.remove(chave);
        return copia;
    }

    private static String texto(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : "";
    }

    private static int inteiro(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsInt() : 0;
    }

    private static long longo(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsLong() : 0;
    }

    private static int num(String s) {
        return Integer.parseInt(s.trim());
    }

    private static double decimal(String s) {
        return Double.parseDouble(s.trim());
    }

    private static JsonObject lerObjeto(String corpo) {
        try {
            JsonElement e = JsonParser.parseString(corpo);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> lerConsulta(String consulta) {
        Map<String, String> resultado = new HashMap<String, String>();
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) {
                    resultado.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return resultado;
    }

    private Resposta json(Object valor) {
        JsonElement e = valor instanceof JsonElement ? (JsonElement) valor : gson.toJsonTree(valor);
        return new Resposta(200, "application/json; charset=utf-8", gson.toJson(e));
    }

    private static long inicioDeHoje() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Reads seed.json from the class path, else from stubs/central/central/ under the working directory. */
    private static JsonObject lerSeed() throws IOException {
        byte[] bytes;
        try (InputStream entrada = CentralStandIn.class.getResourceAsStream("seed.json")) {
            bytes = entrada != null ? entrada.readAllBytes() : Files.readAllBytes(Paths.get(SEED));
        }
        JsonObject seed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        converterDatas(seed);
        return seed;
    }

    /** Turns "agora+N" / "hoje+N" (minutes) anywhere in the tree into epoch ms. */
    private static void converterDatas(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) converterDatas(item);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entrada : e.getAsJsonObject().entrySet()) {
                JsonElement valor = entrada.getValue();
                if (valor.isJsonPrimitive() && valor.getAsJsonPrimitive().isString()
                        && valor.getAsString().matches("(agora|hoje)([+-]\\d+)?")) {
                    String s = valor.getAsString();
                    long base = s.startsWith("agora") ? System.currentTimeMillis() : inicioDeHoje();
                    String minutos = s.replaceFirst("agora|hoje", "");
                    long deslocamento = minutos.isEmpty() ? 0 : Long.parseLong(minutos) * 60000;
                    entrada.setValue(new JsonPrimitive(base + deslocamento));
                } else {
                    converterDatas(valor);
                }
            }
        }
    }

    /** A square PNG of one colour with a round face of another, built without java.awt. */
    private static byte[] gerarPng(int lado, int fundo, int rosto) {
        ByteArrayOutputStream linhas = new ByteArrayOutputStream();
        for (int y = 0; y < lado; y++) {
            linhas.write(0);
            for (int x = 0; x < lado; x++) {
                int dx = x - lado / 2, dy = y - lado / 2;
                int cor = dx * dx + dy * dy < lado * lado / 9 ? rosto : fundo;
                linhas.write(cor >> 16 & 0xFF);
                linhas.write(cor >> 8 & 0xFF);
                linhas.write(cor & 0xFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            byte[] cabecalho = ByteBuffer.allocate(13).putInt(lado).putInt(lado).put((byte) 8).put((byte) 2).array();
            escreverBloco(png, "IHDR", cabecalho);
            ByteArrayOutputStream comprimido = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(comprimido)) {
                linhas.writeTo(d);
            }
            escreverBloco(png, "IDAT", comprimido.toByteArray());
            escreverBloco(png, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static void escreverBloco(ByteArrayOutputStream png, String tipo, byte[] dados) throws IOException {
        byte[] nome = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(nome);
        crc.update(dados);
        png.write(ByteBuffer.allocate(4).putInt(dados.length).array());
        png.write(nome);
        png.write(dados);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** One answer: HTTP status, content type and body. */
    private static class Resposta {
        final int status;
        final String tipo;
        final byte[] corpo;

        Resposta(int status, String tipo, byte[] corpo) {
            this.status = status;
            this.tipo = tipo;
            this.corpo = corpo;
        }

        Resposta(int status, String tipo, String corpo) {
            this(status, tipo, corpo.getBytes(StandardCharsets.UTF_8));
        }
    }
}
