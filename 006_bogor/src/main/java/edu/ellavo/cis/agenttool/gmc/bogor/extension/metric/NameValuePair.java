/*
 * Declares a data class bound to XML by JAXB. Field access and propOrder make it write its two
 * elements, name and then value, straight from the fields.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One name with its value, written in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "value"
})
@XmlRootElement(name = "nameValuePair")
public class NameValuePair {

    // Both elements are marked required for schema generation, but the setters store any value,
    // including null, without checks.
    @XmlElement(required = true)
    protected Name name;
    @XmlElement(required = true)
    protected Value value;

    public void setName(Name value) {
        this.name = value;
    }

    public void setValue(Value value) {
        this.value = value;
    }
}
