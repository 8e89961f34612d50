package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Only an element type of the address lists; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EnderecoPOJO implements Serializable
{
}
