/*
 * Holds a list of MensagemPOJO. Unlike the other list wrappers, it is neither annotated with
 * ignoreUnknown nor Serializable.
 */
package br.com.braravo.pojo;

import java.util.List;

public class ListaMensagemPOJO {
    private List<MensagemPOJO> mensagens;

    public List<MensagemPOJO> getMensagens() {
        return mensagens;
    }

    public void setMensagens(List<MensagemPOJO> mensagens) {
        this.mensagens = mensagens;
    }
}
