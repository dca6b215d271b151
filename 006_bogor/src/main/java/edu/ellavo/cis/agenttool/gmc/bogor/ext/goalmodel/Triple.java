package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Role;

/**
 * A goal event with the role and agent (either may be null) chosen to bring it about, as the
 * checker explores it.
 */
public class Triple {

	/**
	 * What an achievement is made of: the goal alone, with its role, with its role and agent, or
	 * with its agent.
	 */
	public enum TripleType {
		G("Goal"), GR("Goal Role"), GRA("Goal Role Agent"), GA("Goal Agent");

		private final String niceName;

		TripleType(String niceName) {
			this.niceName = niceName;
		}

		public boolean containsGoal() {
			return true;
		}

		public boolean containsRole() {
			return this == GR || this == GRA;
		}

		public boolean containsAgent() {
			return this == GRA || this == GA;
		}

		/** The name written as the occurrence name and used as the key of metric preferences. */
		public String getNiceName() {
			return niceName;
		}

		/** Returns the type of that name ("G", "GR", ...), or null. */
		public static TripleType tripleFromString(String name) {
			for (TripleType type : values()) {
				if (type.name().equals(name)) {
					return type;
				}
			}
			return null;
		}

		/** Returns the type of that nice name, or null. */
		public static TripleType tripleFromNiceString(String niceName) {
			for (TripleType type : values()) {
				if (type.niceName.equals(niceName)) {
					return type;
				}
			}
			return null;
		}
	}

	private final Agent<?> agent;
	private final GoalEventParamBit gepb;
	private final Role role;
	private final TripleType typeOfTriple;

	public Triple(Agent<?> agent, GoalEventParamBit gepb, Role role, TripleType typeOfTriple) {
		this.agent = agent;
		this.gepb = gepb;
		this.role = role;
		this.typeOfTriple = typeOfTriple;
	}

	public GoalInstanceExtension getGoal() {
		return gepb.getGoal();
	}

	public EventSpec getEvent() {
		return gepb.getEvent();
	}

	public int getBit() {
		return gepb.getBit();
	}

	public Object getParameter() {
		return gepb.getParamater();
	}

	public Role getRole() {
		return role;
	}

	public Agent<?> getAgent() {
		return agent;
	}

	public TripleType getTypeOfTriple() {
		return typeOfTriple;
	}

	/** One line of an achievement trace: the goal with its role and agent when they are set. */
	public String xmlString() {
		StringBuilder xml = new StringBuilder("\t\t<ACHIEVED goal=\"");
		xml.append(escape(getGoal().getSpecName())).append('"');
		if (role != null) {
			xml.append(" role=\"").append(escape(role.toString())).append('"');
		}
		if (agent != null) {
			xml.append(" agent=\"").append(escape(agent.toString())).append('"');
		}
		return xml.append("/>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	@Override
	public String toString() {
		return gepb + " " + role + " " + agent;
	}
}
