/*
 * JAXB binding for an agent element: a required name followed by a required metric type, in that
 * order. It is read and written by the shared marshalling code through the getters and setters
 * here.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes these fields directly rather than going through the
 * setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "metricType"
})
@XmlRootElement(name = "agent")
public class Agent {

    @XmlElement(required = true)
    protected Name name;
    @XmlElement(required = true)
    protected MetricType metricType;

    public Name getName() {
        return name;
    }

    public void setName(Name value) {
        this.name = value;
    }

    public MetricType getMetricType() {
        return metricType;
    }

    public void setMetricType(MetricType value) {
        this.metricType = value;
    }
}
