/*
 * Names a test script and holds its steps in file order. Launcher replays them in that order, and
 * the first step stands for the tree's initial state.
 */
package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("script")
class EventScript {

    @XStreamAlias("id")
    @XStreamAsAttribute
    final String scriptName;

    /**
     * Implicit, so event elements sit directly inside the script element without a wrapper.
     */
    @XStreamImplicit
    List<EventResult> eventResults = new ArrayList<>();

    /** Constructor */
    EventScript(final String scriptName, final EventResult... eventResults) {
        this.scriptName = scriptName;
        for (final EventResult eventResult : eventResults) {
            this.eventResults.add(eventResult);
        }
    }
}
