/*
 * Collects the names of asynchronous and synchronous relationships whose source is an agent-class
 * or role-class element in one cached protocol diagram. Empty names are reported per arrow. Each
 * distinct non-empty name must then fully match a letters-then-digits pattern, and failures are
 * reported through updateMarkers with false.
 */
package edu.ellavo.cis.agenttool.validation.rules.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;

/**
 * SR8-3. For each exchanged message between an agent (or role) and another agent (or role), 
 * a Protocol Diagram must contain a <<message>> arrow (<<asynchronous>> and/or <<synchronous>> arrow) with a name.
 */
public class SR8_3 extends Rule {

	@Override
	public void run(IFile res) {
		List<String> lstMsgs = new ArrayList<String>();
		// matches() needs the whole name to fit: one or more ASCII letters followed by optional
		// digits, so "order2" passes while "order_2", "2order" and "a1b" fail. This pattern takes
		// the place of the isValidIdentifier check used by the other rules.
		Pattern p = Pattern.compile("[a-zA-Z]+[0-9]*");
		Matcher m = null;

		Schema prtDiagram = getFromCache(res);
		if (prtDiagram == null)
			return;
		
		List<ModelElement> lstModelElement = prtDiagram.getChildren(ModelElement.ModelElementType.AGENT_CLASS);
		for(ModelElement agent : lstModelElement ) {
			// Only relationships this element is the source of are read, so arrows are collected
			// from their sending side.
			List<Relationship> lstModelRel = agent.getSrcRelationships(Relationship.RelationshipType.ASYNCHRONOUS);
		
            for (Relationship prtcl : lstModelRel) {
                if (prtcl.getName().trim().length() == 0)
					updateMarkers(res, false, "Each <<Asynchronous>> message must be specified by a non-empty name");
				else
                    lstMsgs.add(prtcl.getName().trim());
			}
			lstModelRel = agent.getSrcRelationships(Relationship.RelationshipType.SYNCHRONOUS);
            for (Relationship prtcl : lstModelRel) {
                if (prtcl.getName().trim().length() == 0)
					updateMarkers(res, false, "Each <<Synchronous>> message must be specified by a non-empty name");
				else
                    lstMsgs.add(prtcl.getName().trim());
            }
        }
			
		// Roles get the same two passes as agents and add to the same list, so a name used on both
		// an agent's arrow and a role's arrow is checked once.
		lstModelElement = prtDiagram.getChildren(ModelElement.ModelElementType.ROLE_CLASS); 
		for(ModelElement agent : lstModelElement ){
			List<Relationship> lstModelRel = agent.getSrcRelationships(Relationship.RelationshipType.ASYNCHRONOUS);
            for (Relationship prtcl : lstModelRel) {
                if (prtcl.getName().trim().length() == 0)
					updateMarkers(res, false, "Each <<Asynchronous>> message must be specified by a non-empty name");
				else
                    lstMsgs.add(prtcl.getName().trim());
			}
			lstModelRel = agent.getSrcRelationships(Relationship.RelationshipType.SYNCHRONOUS);
            for (Relationship prtcl : lstModelRel) {
                if (prtcl.getName().trim().length() == 0)
					updateMarkers(res, false, "Each <<Synchronous>> message must be specified by a non-empty name");
				else
                    lstMsgs.add(prtcl.getName().trim());
            }
		}
		
		// The set keeps one copy of each exact name, so a bad name used on several arrows yields a
		// single marker.
		Set<String> setMsgs = new HashSet<String>();
		setMsgs.addAll(lstMsgs);
		
		String msgName="";
		
		Iterator<String> itrtr = setMsgs.iterator();
		while (itrtr.hasNext()) {
			msgName = itrtr.next();
			m = p.matcher(msgName);
			if (!m.matches())
				updateMarkers(res, false, "<<Message>> [" + msgName + "] " + getFormatMessage());
		}
		
	}
}
