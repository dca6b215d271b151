/*
 * JAXB root element metric, holding lists of agents, goals and roles that are written in that
 * order. Each getter creates its list on first use and returns the live list, so callers add
 * entries through it. The class has no setters.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "agent",
    "goal",
    "role"
})
@XmlRootElement(name = "metric")
public class Metric {

    protected List<Agent> agent;
    protected List<Goal> goal;
    protected List<Role> role;

    // Never returns null: an empty list is created and stored on the first call, and later calls
    // return that same list.
    public List<Agent> getAgent() {
        if (agent == null) {
            agent = new ArrayList<Agent>();
        }
        return this.agent;
    }

    public List<Goal> getGoal() {
        if (goal == null) {
            goal = new ArrayList<Goal>();
        }
        return this.goal;
    }

    public List<Role> getRole() {
        if (role == null) {
            role = new ArrayList<Role>();
        }
        return this.role;
    }
}
