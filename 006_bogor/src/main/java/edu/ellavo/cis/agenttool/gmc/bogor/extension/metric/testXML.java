/*
 * Builds a sample metric document by hand and writes it to metric.xml in the working directory. It
 * creates two agents, agent1 and agent2, and gives each a metric type named metric1 whose
 * name-value pair is called name and holds 63 and 78. Both agents go in through the live list that
 * getAgent returns, and then the whole Metric is marshalled with indented output.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class testXML {

    public static void main(String[] args) throws JAXBException, FileNotFoundException {
        ObjectFactory fac = new ObjectFactory();
        Metric metric = fac.createMetric();
        Agent a = fac.createAgent();
        MetricType m = fac.createMetricType();
        Name metrirname = fac.createName();
        metrirname.setContent("metric1");
        m.setName(metrirname);

        NameValuePair nvp = fac.createNameValuePair();
        Name nvpName = fac.createName();
        nvpName.setContent("name");
        nvp.setName(nvpName);
        Value nvpVale = fac.createValue();
        nvpVale.setContent("63");
        nvp.setValue(nvpVale);

        m.setNameValuePair(nvp);

        a.setMetricType(m);
        Name agentName = fac.createName();
        agentName.setContent("agent1");

        a.setName(agentName);

        // This list is the one stored inside metric, so adding to it puts the agent into the
        // document.
        List<Agent> agentlist = metric.getAgent();
        agentlist.add(a);

        Agent b = fac.createAgent();
        // New objects are created instead of changing the old ones, because agent1 still refers to
        // them and would otherwise end up with agent2's values.
        m = fac.createMetricType();
        metrirname = fac.createName();
        metrirname.setContent("metric1");
        m.setName(metrirname);

        nvp = fac.createNameValuePair();
        nvpName = fac.createName();
        nvpName.setContent("name");
        nvp.setName(nvpName);
        nvpVale = fac.createValue();
        nvpVale.setContent("78");
        nvp.setValue(nvpVale);

        m.setNameValuePair(nvp);

        b.setMetricType(m);
        agentName = fac.createName();
        agentName.setContent("agent2");

        b.setName(agentName);
        agentlist.add(b);

        // The context is built from a package name, so JAXB looks for that package's ObjectFactory
        // to learn the bound classes.
        JAXBContext jaxbContext = JAXBContext.newInstance("edu.ellavo.cis.agenttool.gmc.bogor.extension.metric");

        Marshaller marshaller = jaxbContext.createMarshaller();
        // Formatted output adds line breaks and indentation to the written XML.
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
        // The stream is closed once marshalling finishes or fails.
        FileOutputStream out = new FileOutputStream("metric.xml");
        try {
            marshaller.marshal(
                    metric, out);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                // A failure on close is wrapped so that main only declares JAXB and file-opening
                // exceptions.
                throw new JAXBException(e);
            }
        }
    }
}
