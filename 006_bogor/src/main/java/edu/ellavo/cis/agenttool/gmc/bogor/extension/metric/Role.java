/*
 * JAXB binding for a role element, holding a required name and then a required metric type, in
 * that order.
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
    "metricType"
})
@XmlRootElement(name = "role")
public class Role {

    // The field names must match the propOrder entries, or JAXB rejects the class when the context
    // is built.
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
