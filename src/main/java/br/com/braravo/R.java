package br.com.braravo;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int curve_shap = 2131099768;

        public static final int ic_atencao = 2131099790;

        public static final int pendencia = 2131100052;

        public static final int custom_button_shap = 2131099769;

        public static final int ic_launcher = 2131099844;

        public static final int taxi_notificacao = 2131100061;

        public static final int taxi_notificacao_ocupado = 2131100062;

        public static final int ic_message = 2131099854;

        public static final int envelope = 2131099777;

    }

    public static final class id {

        private id() {
        }

        public static final int btn_no = 2131165238;

        public static final int btn_yes = 2131165239;

        public static final int txt_dia = 2131165605;

    }

    public static final class layout {

        private layout() {
        }

        public static final int custom_dialog = 2131361850;

        public static final int custom_dropdown = 2131361851;

    }

    public static final class string {

        private string() {
        }

        public static final int strCliente = 2131493006;

        public static final int strAvisoSemConexao = 2131493005;

        public static final int strDesembarque = 2131493007;

        public static final int strEmpresa = 2131493008;

        public static final int strInformeCodigoVoucher = 2131493009;

        public static final int strMensagemAlterandoCarro = 2131493010;

        public static final int strMensagemAtendendo = 2131493011;

        public static final int strMensagemAtualizandoEstado = 2131493012;

        public static final int strMensagemAtualizandoLocalizacao = 2131493013;

        public static final int strMensagemCadastrandoCliente = 2131493014;

        public static final int strMensagemCancelandoChamada = 2131493015;

        public static final int strMensagemEntrandoNoSistema = 2131493016;

        public static final int strMensagemLocalizandoTaxistas = 2131493023;

        public static final int strMensagemSaindoDoSistema = 2131493027;

        public static final int strMensagemLocalizandoEndereco = 2131493022;

        public static final int strMensagemFalhaRede = 2131493019;

        public static final int strMensagemEnviandoResposta = 2131493017;

        public static final int strMensagemEnviandoSolicitacao = 2131493018;

        public static final int strNenhumVoucherUtilizado = 2131493028;

        public static final int strObtendoVouchersUtilizados = 2131493029;

        public static final int strRespostaHABILITAR = 2131493030;

        public static final int strTenteNovamente = 2131493032;

        public static final int strTotalDeHoje = 2131493035;

        public static final int strTotalDoMesAnterior = 2131493037;

        public static final int strTotalDoMes = 2131493036;

        public static final int strValor = 2131493038;

        public static final int strVoucher = 2131493039;

        public static final int strVouchersUtilizadosHoje = 2131493040;

        public static final int strMensagemNovaMensagemTaxiPDE = 2131493024;

        public static final int strMensagemHabilitarConexao = 2131493020;

        public static final int strMensagemOCUPADO = 2131493025;

        public static final int strMensagemLIVRE = 2131493021;

        public static final int strMensagemPENDENCIA = 2131493026;

        public static final int strRespostaNAOHABILITAR = 2131493031;

        public static final int strTituloAguarde = 2131493033;

        public static final int strTituloAlerta = 2131493034;

    }

    public static final class style {

        private style() {
        }

        public static final int AppBaseTheme = 2131558405;

        public static final int AppTheme = 2131558406;

    }

}
