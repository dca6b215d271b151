/*
 * JAXB binding for a metricType element, holding a required name followed by one required
 * name-value pair.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "nameValuePair"
})
@XmlRootElement(name = "metricType")
public class MetricType {

    @XmlElement(required = true)
    protected Name name;
    // Holds a single pair, and the pair carries its own name and value, as the sample writer
    // shows.
    @XmlElement(required = true)
    protected NameValuePair nameValuePair;

    public Name getName() {
        return name;
    }

    public void setName(Name value) {
        this.name = value;
    }

    public NameValuePair getNameValuePair() {
        return nameValuePair;
    }

    public void setNameValuePair(NameValuePair value) {
        this.nameValuePair = value;
    }
}
