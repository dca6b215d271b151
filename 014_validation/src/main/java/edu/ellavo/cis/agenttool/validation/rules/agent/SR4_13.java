package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.validation.rules.Rule;
import edu.ellavo.cis.agenttool.validation.rules.domain.extras.Domain;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * 
 * <ul>B4.13a Agent Model - All domain objects used in an agent diagram must be
 * specified by type in the domain model.
 * <ul>B4.13b Agent Model - Attributes within the same agent diagram must not
 * have the same name.
 * 
 */
public class SR4_13 extends Rule {
	/**
	 * The validated file's own diagram is checked when it is among the agent diagrams; otherwise
	 * only the diagram from the last iteration of the loop is checked. Types are matched after
	 * trimming. Attribute names are matched exactly, and only against other attributes of the same
	 * agent.
	 */
	@Override
	public void run(IFile res) {
		List<String> lstAttributes = new ArrayList<String>();

		Schema ageDiagram = null;
		for (IFile resource : getDiagrams(res, DiagramType.AGENT)) {
			ageDiagram = getFromCache(resource);
			if (resource.equals(res))
				break;
		}

		Domain dom = new Domain(ageDiagram);

		if (ageDiagram == null)
			return;
		// B4.13a
		for (ModelElement agent : ageDiagram.getChildren(ModelElementType.AGENT)) {
			for (Attribute attribute : ((DomainModelElement) agent).getAttributes()) {
				// Surrounding spaces in the declared type are ignored when looking it up in the
				// domain, so " int " is treated like "int".
				if (!dom.doExist(attribute.getType().trim()))
					super.updateMarkers(res, false, "<<Type>> {" + attribute.getType() + "} "
							+ "of <<Attribute>> [" + attribute.getName() + "] " + "in <<Agent>> [" + agent.getName()
							+ "] is not specified in a Domain Model");
			}
		}
		// B4.13b
		for (ModelElement agent : ageDiagram.getChildren(ModelElementType.AGENT)) {
			// Cleared for each agent, so two agents may share an attribute name without a marker.
			lstAttributes.clear();
			for (Attribute attr : ((DomainModelElement) agent).getAttributes()) {
				// The first occurrence is kept and every later repeat is flagged, so three
				// attributes named "x" give two markers.
				if (lstAttributes.contains(attr.getName()))
					super.updateMarkers(res, false, "<<Attribute>> [" + attr.getName() + "] " + "in <<Agent>> ["
							+ agent.getName() + "] is duplicated");
				else
					lstAttributes.add(attr.getName());
			}
		}
	}
}
