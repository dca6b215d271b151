/*
 * JAXB registry for this package, with one no-argument factory method per bound class. Each call
 * returns a new, empty instance, which the sample writer uses to build its document.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Agent createAgent() {
        return new Agent();
    }

    public Goal createGoal() {
        return new Goal();
    }

    public Metric createMetric() {
        return new Metric();
    }

    public Value createValue() {
        return new Value();
    }

    public NameValuePair createNameValuePair() {
        return new NameValuePair();
    }

    public Role createRole() {
        return new Role();
    }

    public MetricType createMetricType() {
        return new MetricType();
    }

    public Name createName() {
        return new Name();
    }
}
