/*
 * Wraps a map from area name to a list of strings, bound from JSON, and adds two read helpers.
 * getAreas returns the keys as a new, sorted list, and getFilaDeTaxistas returns the list stored
 * under one key. Both helpers return null when the map was never set.
 */
package br.com.braravo.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilaGeralPOJO implements Serializable
{
    private Map<String, List<String>> areasComFila;

    public Map<String, List<String>> getAreasComFila()
    {
        return areasComFila;
    }

    public void setAreasComFila(Map<String, List<String>> areasComFila)
    {
        this.areasComFila = areasComFila;
    }

    public List<String> getAreas()
    {
        if(areasComFila == null)
        {
            return null;
        }

        Set<String> setAreas = areasComFila.keySet();

        List<String> result = new ArrayList<String>();

        for(String area : setAreas)
        {
            result.add(area);
        }

        // Sorts by String natural order, which compares character codes. Uppercase therefore comes
        // first: for example, "Z" sorts before "a".
        Collections.sort(result);

        return result;
    }

    public List<String> getFilaDeTaxistas(String area)
    {
        if(areasComFila == null)
        {
            return null;
        }

        // Map.get returns null both for a missing key and for a key mapped to null, and either
        // result is passed through unchanged.
        List<String> result = areasComFila.get(area);

        if(result == null)
        {
            return null;
        }

        return result;
    }
}
