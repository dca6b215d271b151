/*
 * Keeps, per event, a list of allowed parameters and a bit set marking which parameter indices are
 * in use, and turns the unused ones into candidate triples. Bits are set and cleared by index
 * through incrementEventCount and decrementEventCount, and an event stays valid while fewer bits
 * are set than it has parameters. getEventMap expands every unused index of each trigger event
 * into a GoalEventParamBit, and getPairs pairs these with the organization's roles and agents.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.SortedMap;
import java.util.Vector;

/**
 * Tracks which parameters of each event have been used.
 */
public class EventCount {
	/**
	 * this contains the list of all events with the number used.
	 */
	private HashMap<EventSpec, BitSet> usedEvents;
	/**
	 * True until a parameter map is supplied; while it is true every event counts as limited.
	 */
	private boolean defaultLimit = true;
	
	/**
	 * @param eventParams
	 */
	public EventCount(Map<EventSpec, Vector<Object>> eventParams) {
		this();
		addEventParamaters(eventParams);
		defaultLimit = false;
	}

	/**
	 * @param eventParams
	 */
	public void addEventParamaters(Map<EventSpec, Vector<Object>> eventParams) {
		// Replaces the parameter map with a copy of the argument and gives each listed event a new
		// empty bit set, dropping any usage recorded for it earlier; events missing from the
		// argument keep their old bit sets.
		eventParamaters = new HashMap<EventSpec, Vector<Object>>(eventParams);
		for (EventSpec e : eventParams.keySet()) {
			usedEvents.put(e, new BitSet());
		}
		defaultLimit= false;
	}

	/**
	 * This contains a map of all the event limitations.
	 */
	private Map<EventSpec, Vector<Object>> eventParamaters;

	public EventCount() {
		usedEvents = new HashMap<EventSpec, BitSet>();
		eventParamaters = new HashMap<EventSpec, Vector<Object>>();
		resetCurrentEvents();
	}

	private void resetCurrentEvents() {
		for (EventSpec event : eventParamaters.keySet()) {
			BitSet b = usedEvents.get(event);
			if (b != null) {
				b.clear();
			} else {
				usedEvents.put(event, new BitSet());
			}
		}
	}

	/**
	 * @param event
	 * @return
	 */
	public boolean isGoalSpecLimited(EventSpec event) {
		boolean result =false;
		if(defaultLimit){
			result = true;
		}else{
		result= eventParamaters.containsKey(event);
		}
		return result;
	}

	public Boolean isEventValid(EventSpec event) {
		boolean result = false;
		BitSet bits = usedEvents.get(event);
		Vector<Object> params = eventParamaters.get(event);
		// An event with no bit set or no parameter list is invalid; otherwise, with three
		// parameters and bits {0, 2} set, cardinality 2 < 3 keeps it valid.
		if (bits != null && params != null) {
			result = (bits.cardinality() < params.size());
		}// else it is not present
		return result;
	}

	public Vector<Object> getEventParamaterList(EventSpec event) {
		return eventParamaters.get(event);
	}

	/**
	 * @param event
	 */
	public void incrementEventCount(EventSpec event, int index) {
		// The event must already have a bit set from addEventParamaters, since the set is used
		// without a null check; setting an index twice leaves the count unchanged.
		BitSet b = usedEvents.get(event);
			b.set(index, true);
	}

	public void decrementEventCount(EventSpec event, int index) {
		BitSet b = usedEvents.get(event);
			b.clear(index);
	}

	public int getEventCount(EventSpec event) {
		int result = 0;
		BitSet b = usedEvents.get(event);
			result = b.cardinality();
		return result;
	}

	/**
	 * @return
	 */
	public ArrayList<Triple> getEventMap(Triple.TripleType typeOfTriples,
			Organization<GoalSpecification, GoalInstanceExtension> organization,
			SortedMap<GoalInstanceExtension, Collection<EventSpec>> triggerEvents) {
		Collection<GoalEventParamBit> events = new LinkedList<GoalEventParamBit>();

		for (GoalInstanceExtension g : triggerEvents.keySet()) {
			for (EventSpec e : triggerEvents.get(g)) {
				if (e != null && isEventValid(e)) {
					BitSet b = usedEvents.get(e);
					Vector<Object> param = eventParamaters.get(e);
					// Walks the clear bits below the parameter count: with three parameters and
					// bit 1 set, indices 0 and 2 each yield an entry, then nextClearBit(3) returns
					// 3 and ends the loop.
					int bit = b.nextClearBit(0);
					int size = param.size();
					while (bit < size) {
						events.add(new GoalEventParamBit(g, e, param.get(bit),
								bit));
						bit = b.nextClearBit(bit + 1);
					}
				}
			}
		}
		return getPairs(typeOfTriples, organization, events);
	}

	/**
	 * @param typeOfTriples
	 * @param organization
	 * @param goalEventMapping
	 * @return
	 */
	private ArrayList<Triple> getPairs(Triple.TripleType typeOfTriples,
			Organization<GoalSpecification, GoalInstanceExtension> organization,
			Collection<GoalEventParamBit> goalEventMapping) {
		ArrayList<Triple> result = new ArrayList<Triple>();
		for (GoalEventParamBit gepb : goalEventMapping) {
			// Type G, or any trigger (positive) event, yields a single triple with no agent or
			// role; other types are expanded over the organization's roles.
			if ((Triple.TripleType.G.equals(typeOfTriples)) || (gepb.isTrigger())) {
				result.add(new Triple(null, gepb, null, typeOfTriples));
			} else {
				for (Role r : organization.getRoles()) {
					if (Triple.TripleType.GR.equals(typeOfTriples)) {
						if (0.0 < r.getAchievesScore(gepb.getGoalSpec())) {
							result.add(new Triple(null, gepb, r, typeOfTriples));
						}
					} else {
						if (Triple.TripleType.GRA.equals(typeOfTriples)) {
							// For GRA, each role that achieves the goal with a score above zero is
							// paired with every agent that owns all the capabilities the role
							// requires.
							for (Agent<?> a : organization.getAgents()) {
								if (0.0 < r.getAchievesScore(gepb
										.getGoalSpec())) {
									Collection<Capability> posses = a
											.getPossessesSet();
									if (posses.containsAll(r.getRequiresSet())) {
										result.add(new Triple(a, gepb, r,
												Triple.TripleType.GRA));
									}
								}
							}
						} else {
							// GA adds the same role-agent pairs as GRA, tagged GA; a type other
							// than these four adds nothing for non-trigger entries.
							if (Triple.TripleType.GA.equals(typeOfTriples)) {
								boolean found = false;
								for (Agent<?> a : organization.getAgents()) {
									if (0.0 < r.getAchievesScore(gepb
											.getGoalSpec())
											&& !found) {
										Collection<Capability> posses = a
												.getPossessesSet();
										if (posses.containsAll(r
												.getRequiresSet())) {
											result.add(new Triple(a, gepb, r,
													Triple.TripleType.GA));
										}
									}
								}
								found = true;
							}
						}
					}
				}
			}
		}
		return result;
	}
}
