/*
 * Reads a serialized set of MetricTriple transitions from an XML file, groups them by the state
 * they leave, and uses a depth-first search to list each sequence of goal-state sets that leads
 * from a start transition to a transition that achieves the top goal. run fills the instance
 * fields first, and getPaths then walks tripleMap. During the walk, onPath holds the states on the
 * current branch, and finished sequences go into paths, which run prints along with their count.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.flexibility;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.MetricTriple;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;

public class Flexibility
{
	Set<MetricTriple> tripleSet = new HashSet<MetricTriple>();
	Map<String, Integer> StateCount = new HashMap<String, Integer>();
	LinkedList<MetricTriple> tripleList = new LinkedList<MetricTriple>();
	/**
	 * Outgoing transitions grouped by previous-state ID; getPaths looks up a state's children
	 * here.
	 */
	Map<String, Set<MetricTriple>> tripleMap = new TreeMap<String, Set<MetricTriple>>();
	XStream stream = createXStream();
	/**
	 * Completed sequences; because this is a set, two branches that produce equal lists of state
	 * sets are counted once.
	 */
	Set<LinkedList<SortedSet<String>>> paths = new HashSet<LinkedList<SortedSet<String>>>();
	/**
	 * State IDs on the branch being explored; getPaths adds one on entry and removes it on exit.
	 */
	Set<String> onPath = new HashSet<String>();

	private static XStream createXStream()
	{
		// Starts with no types allowed, then admits only null, primitives, arrays, collections,
		// maps, String and types under the goalmodel package; any other type in the XML makes
		// fromXML throw.
		XStream xstream = new XStream(new DomDriver());
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypesByWildcard(new String[] { "edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.**" });
		return xstream;
	}
	
	public static void main(String[] args) throws IOException
	{
		Flexibility f = new Flexibility();
		f.run(args.length > 0 ? args[0] : "/Users/exampleuser/Documents/PrimoWorkspace/aT3 Example Systems/AIS System/MCOutput/flexibility.xml");
	}

	@SuppressWarnings("unchecked")
	public void run(String filename) throws IOException
	{
		BufferedInputStream bstream = new BufferedInputStream(new FileInputStream(filename));
		try
		{
			tripleSet = (Set<MetricTriple>) stream.fromXML(bstream);
		}
		finally
		{
			bstream.close();
		}
		for(MetricTriple transition : tripleSet)
		{
			String PSID = transition.getPrevousStateID();
			StateCount.put(PSID, 0);
			StateCount.put(transition.getStateID(), 0);
			Set<MetricTriple> transitions = tripleMap.get(PSID);
			if(transitions == null)
			{
				transitions = new HashSet<MetricTriple>();
				tripleMap.put(PSID, transitions);
			}
			transitions.add(transition);
			// Transitions leaving state "000" are the candidate starting points of the search.
			if(PSID.equals("000"))
			{
				tripleList.addLast(transition);
			}
		}
		// Only the first start transition is explored; tripleList follows HashSet iteration order,
		// so with several starts the choice is not fixed, and with none get(0) throws
		// IndexOutOfBoundsException.
		getPaths(new LinkedList<SortedSet<String>>(), tripleList.get(0));
		for(LinkedList<SortedSet<String>> path : paths)
		{
			System.out.println(path);
		}
		System.out.println(paths.size());
	}

	private void getPaths(LinkedList<SortedSet<String>> currentPath, MetricTriple next)
	{
		// Set.add returns false when the state is already on this branch, which cuts cycles.
		if(!onPath.add(next.getStateID()))
		{
			return;
		}
		Set<MetricTriple> children = tripleMap.get(next.getStateID());
		for(MetricTriple child : children)
		{
			if(!child.isTopGoalAchieved())
			{
				// Each child gets its own copy so that sibling branches do not share appended
				// states.
				LinkedList<SortedSet<String>> path = new LinkedList<SortedSet<String>>(currentPath);
				// Triggered transitions continue the search without adding a state set to the
				// sequence.
				if(!(child.getType().equals(MetricTriple.TransitionType.triggered)))
				{
					path.addLast(child.getCurrentState());
				}
				getPaths(path, child);
			}
			else
			{
				LinkedList<SortedSet<String>> path = new LinkedList<SortedSet<String>>(currentPath);
				// The final state set is appended even for a triggered transition, and the search
				// does not go past this child.
				path.add(child.getCurrentState());
				paths.add(path);
			}
		}
		// Removing the state on exit lets other branches pass through it again, so every
		// cycle-free path is listed, not just one per state.
		onPath.remove(next.getStateID());
	}

}
