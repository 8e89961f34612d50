/*
 * Wraps a list of PagamentoPOJO. The JSON property name comes from the accessors, so it is
 * pagamentoPOJOList rather than pagamentos, and the list stays null when that property is absent.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaPagamentoPOJO implements Serializable
{
    private List<PagamentoPOJO> pagamentoPOJOList;

    public List<PagamentoPOJO> getPagamentoPOJOList() {
        return pagamentoPOJOList;
    }

    public void setPagamentoPOJOList(List<PagamentoPOJO> pagamentoPOJOList) {
        this.pagamentoPOJOList = pagamentoPOJOList;
    }
}
