package br.com.braravo.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Only an element type of the queue and start-up lists; nothing reads its fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaxistaSimplesPOJO implements Serializable
{
}
