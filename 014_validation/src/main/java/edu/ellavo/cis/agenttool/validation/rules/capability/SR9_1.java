/*
 * Checks the names of the Capability, Action and Plan elements of a cached capability diagram in
 * three passes: empty names, names repeated within one element kind, and names that fail
 * isValidIdentifier. Non-empty trimmed names are gathered into one list per kind. Sets copied from
 * those lists feed the format pass, while the duplicate pass drains the lists themselves. Each
 * problem is sent to updateMarkers with false and a message naming the element kind. Nothing is
 * checked when no diagram is cached for the file.
 */
package edu.ellavo.cis.agenttool.validation.rules.capability;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class SR9_1 extends Rule
{
	public void run(IFile res)
	{
		List<String> lstCapabilities = new ArrayList<String>();
		List<String> lstActions = new ArrayList<String>();
		List<String> lstPlans = new ArrayList<String>();
		Schema capDiagram = getFromCache(res);
		if (capDiagram == null)
        {
            return;
        }
		for(ModelElement cap : capDiagram.getChildren(ModelElement.ModelElementType.CAPABILITY))
		{
			// Trimming first means a name made only of spaces counts as empty; such elements are
			// reported and kept out of the later checks.
			if(cap.getName().trim().length() == 0 )
			{
				updateMarkers(res, false, "Each <<Capability>> element must be specified by a non-empty name");
			}
			else
				lstCapabilities.add(cap.getName().trim());
		}
		
		for(ModelElement act : capDiagram.getChildren(ModelElement.ModelElementType.ACTION))
		{
			if(act.getName().trim().length() == 0 )
			{
				updateMarkers(res, false, "Each <<Action>> element must be specified by a non-empty name");
			}
			else
				lstActions.add(act.getName().trim());
		}
		
		for(ModelElement plan : capDiagram.getChildren(ModelElement.ModelElementType.PLAN))
		{
			if(plan.getName().trim().length() == 0 )
			{
				updateMarkers(res, false, "Each <<Plan>> element must be specified by a non-empty name");
			}
			else
				lstPlans.add(plan.getName().trim());
		}
		
		// Now we should remove duplicates and check for the valid formatting.
		Set<String> setCapabilities = new HashSet<String>();
		// The sets must be filled here, before the loops below empty the lists by removing from
		// the front.
		setCapabilities.addAll(lstCapabilities);
		
		Set<String> setActions = new HashSet<String>();
		setActions.addAll(lstActions);
		
		Set<String> setPlans = new HashSet<String>();
		setPlans.addAll(lstPlans);
		
		// Validation of capabilities.
		while(!lstCapabilities.isEmpty())
		{
			// Each name is taken off the front and compared with every later one, so a name seen k
			// times gives k(k-1)/2 messages; for "Move", "move", "MOVE" that is 2, then 1, three
			// in all.
			String objectName = lstCapabilities.get(0);
			lstCapabilities.remove(0);
			for(String otherName : lstCapabilities)
			{
				if(objectName.equalsIgnoreCase(otherName))
				{
					updateMarkers(res, false, "More than one <<Capability>> element is specified using the same name [" + objectName + "]");
				}
			}
		}
		
		// Validation of Action.
		while(!lstActions.isEmpty())
		{
			String objectName = lstActions.get(0);
			lstActions.remove(0);
			for(String otherName : lstActions)
			{
				if(objectName.equalsIgnoreCase(otherName))
				{
					updateMarkers(res, false, "More than one <<Action>> element is specified using the same name [" + objectName + "]");
				}
			}
		}

		// Validation of Plan.
		while(!lstPlans.isEmpty())
		{
			String objectName = lstPlans.get(0);
			lstPlans.remove(0);
			for(String otherName : lstPlans)
			{
				if(objectName.equalsIgnoreCase(otherName))
				{
					updateMarkers(res, false, "More than one <<Plan>> element is specified using the same name [" + objectName + "]");
				}
			}
		}
		
		// regular validation of name.
		// Validation of capabilities.
		Iterator<String> iterator = setCapabilities.iterator();
		// The duplicate check ignores case but the set does not, so "Move" and "move" are each
		// format-checked while an exact repeat is checked once.
		while (iterator.hasNext())
		{
			String objectName = iterator.next();
			if(!isValidIdentifier(objectName))
			{
				updateMarkers(res, false, "<<Capability>> [" + objectName + "] " + getFormatMessage());
			}
		}

		// Validation of Action.
		iterator = setActions.iterator();
		while (iterator.hasNext())
		{
			String objectName = iterator.next();
			if(!isValidIdentifier(objectName))
			{
				updateMarkers(res, false, "<<Action>> [" + objectName + "] " + getFormatMessage());
			}
		}

		// Validation of Plan.
		iterator = setPlans.iterator();
		while (iterator.hasNext())
		{
			String objectName = iterator.next();
			if(!isValidIdentifier(objectName))
			{
				updateMarkers(res, false, "<<Plan>> [" + objectName + "] " + getFormatMessage());
			}
		}
	}
}
