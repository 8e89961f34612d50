/*
 * Wraps a list of VoucherPOJO under the JSON property voucherPOJOList, a name taken from the
 * accessors. Unknown properties are skipped, and an absent list stays null.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaVoucherPOJO implements Serializable
{
    private List<VoucherPOJO> voucherPOJOList;

    public List<VoucherPOJO> getVoucherPOJOList()
    {
        return voucherPOJOList;
    }

    public void setVoucherPOJOList(List<VoucherPOJO> voucherPOJOList)
    {
        this.voucherPOJOList = voucherPOJOList;
    }
}
