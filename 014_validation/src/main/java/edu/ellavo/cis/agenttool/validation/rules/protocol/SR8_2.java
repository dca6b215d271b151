/*
 * Checks the names of alternative, loop and reference children in one cached protocol diagram.
 * Each name is trimmed and empty ones are reported at once. Each distinct non-empty name must then
 * pass isValidIdentifier, with failures reported through updateMarkers with false. Repeated names
 * are not reported here.
 */
package edu.ellavo.cis.agenttool.validation.rules.protocol;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * SR8-2. Every <<Alternative>>, <<Loop>>, <<Reference>> element in a Protocol Diagram must be specified by a non-empty, valid name.
 */
public class SR8_2 extends Rule {

	@Override
	public void run(IFile res) {
		List<String> lstAlternatives = new ArrayList<String>();
		List<String> lstLoops = new ArrayList<String>();
		List<String> lstReferences = new ArrayList<String>();
 
		// Without a cached schema the rule reports nothing for this file.
		Schema prtDiagram = getFromCache(res);
		if (prtDiagram == null)
			return;
		
		List<ModelElement> lstModelElement = prtDiagram.getChildren(ModelElement.ModelElementType.ALTERNATIVE); 
		for(ModelElement alt : lstModelElement ){
			// A name made only of spaces trims to length zero and counts as empty.
			if (alt.getName().trim().length() == 0)
				updateMarkers(res, false, "Each <<Alternative>> element must be specified by a non-empty name");
			else
				lstAlternatives.add(alt.getName().trim());
		}
		
		lstModelElement = prtDiagram.getChildren(ModelElement.ModelElementType.LOOP); 
		for(ModelElement loop : lstModelElement ){
			if (loop.getName().trim().length() == 0)
				updateMarkers(res, false, "Each <<Loop>> element must be specified by a non-empty name");
			else
				lstLoops.add(loop.getName().trim());
		}
		
		lstModelElement = prtDiagram.getChildren(ModelElement.ModelElementType.REFERENCE); 
		for(ModelElement ref : lstModelElement ){
			if (ref.getName().trim().length() == 0)
				updateMarkers(res, false, "Each <<Reference>> element must be specified by a non-empty name");
			else
				lstReferences.add(ref.getName().trim());
		}
		
		// Because of the sets, a badly formatted name used by several elements produces one
		// marker, not one per element; HashSet order also leaves the order of these markers
		// unspecified.
		Set<String> setAlternatives = new HashSet<String>();
		setAlternatives.addAll(lstAlternatives);
		Set<String> setLoops = new HashSet<String>();
		setLoops.addAll(lstLoops);
		Set<String> setReferences = new HashSet<String>();
		setReferences.addAll(lstReferences);
		
		String objectName="";
		
		// Each kind has its own set and label, so an alternative and a loop that share a bad name
		// give two markers.
		Iterator<String> itrtr = setAlternatives.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!isValidIdentifier(objectName))
				updateMarkers(res, false, "<<Alternative>> [" + objectName + "] " + getFormatMessage());
		}
		
		itrtr = setLoops.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!isValidIdentifier(objectName))
				updateMarkers(res, false, "<<Loop>> [" + objectName + "] " + getFormatMessage());
		}
		
		itrtr = setReferences.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!isValidIdentifier(objectName))
				updateMarkers(res, false, "<<Reference>> [" + objectName + "] " + getFormatMessage());
		}
		 
	}
}
