/*
 * Goal-model event that is also a Bogor value, given a numeric uid derived from its string form.
 * The string-to-uid map and the counter are static, so uids are shared across all instances and
 * numbering starts at 1. The IValue methods return null or zero, or do nothing.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.projects.bogor.IBogorConfiguration;
import edu.ellavo.cis.projects.bogor.module.value.IValue;
import edu.ellavo.cis.projects.bogor.type.Type;

import java.util.HashMap;
import java.util.Map;

public class Event<T> extends edu.ellavo.cis.macr.goalmodel.Event<GoalInstanceExtension> implements IValue {

    private static final long serialVersionUID = -3732099998594620673L;

    private static long counter;

    private static Map<String, Long> EventMap;

    Compresser compressor;

    IValue myValue;
    protected long uid;

    public Event(GoalInstanceExtension goal, EventSpec event, Object params) {
        super(goal, event, params);
        if (EventMap == null) {
            EventMap = new HashMap<String, Long>();
        }

        // events with the same string form share one uid
        String name = super.toString();
        // A new string form takes the next counter value: the first event gets 1, and a second
        // with different text gets 2. A later event whose text matches the first reuses 1.
        if (!EventMap.containsKey(name)) {
            this.uid = ++counter;
            EventMap.put(name, uid);
        } else {
            this.uid = EventMap.get(name);
        }

    }

    public long getUid() {
        return uid;
    }

    public IValue clone(final Map<Object, Object> cloneMap) {
        return null;
    }

    public Type getType() {
        return null;
    }

    public int getTypeId() {
        return 0;
    }


    public void validate(IBogorConfiguration bc) {

    }

    public void dispose() {

    }

    @Override
      public int compareTo(IValue o) {
        return 0;
      }
}
