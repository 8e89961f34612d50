/*
 * Wraps a list of AgendamentoPOJO under the JSON property agendamentos, so the array can be read
 * as one object. The list is null if the property is missing.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaAgendamentoPOJO implements Serializable
{
    private List<AgendamentoPOJO> agendamentos;

    public List<AgendamentoPOJO> getAgendamentos() {
        return agendamentos;
    }

    public void setAgendamentos(List<AgendamentoPOJO> agendamentos) {
        this.agendamentos = agendamentos;
    }
}
