/*
 * Checks the names of the Object, Agent and Actor elements in one cached domain diagram and
 * reports each problem as a marker on the validated file. Each element kind goes through three
 * passes. First, empty names are reported and non-empty trimmed names are collected. Next, every
 * collected name is compared case-insensitively with the later names of the same kind to report
 * repeats. Finally, each distinct name is tested with isValidIdentifier. Names are compared only
 * within one kind, so an Object and an Agent may share a name without a report.
 */
package edu.ellavo.cis.agenttool.validation.rules.domain;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class SR1_1 extends Rule {

    /*
     * @see edu.ellavo.cis.agenttool.validation.rules.Rule#run(org.eclipse.core.resources.IFile)
     */
    public void run(IFile res) {
        // Trimmed non-empty names for each kind; the duplicate loops below consume these lists, so
        // their contents hold only until then.
        List<String> lstObjects = new ArrayList();
        List<String> lstAgents = new ArrayList();
        List<String> lstActors = new ArrayList();

        // get the domain diagram.
        final Schema domDiagram = getFromCache(res);
    
        // With no cached diagram for this file, the rule reports nothing.
        if (domDiagram == null) 
            return;

        // for each Object element in the diagram
        for (ModelElement obj : domDiagram
                .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
            // verify if it has a valid name
            // notify error if no name
            if (obj.getName().trim().length() == 0) {
                // Every report in this rule passes false as the flag; getName() must not return
                // null here, since trim() is called on it.
                updateMarkers(res,
                        false,
                        "Each <<Object>> element must be specified by a non-empty name");
            } else {
                // Names are stored trimmed, so " Order " and "Order" count as the same name below.
                lstObjects.add(obj.getName().trim());
            }
        }

        for (ModelElement agent : domDiagram
                .getChildren(ModelElement.ModelElementType.AGENT)) {
            // verify if it has a valid name
            // notify error if no name
            if (agent.getName().trim().length() == 0) {
                updateMarkers(res,
                        false,
                        "Each <<Agent>> element must be specified by a non-empty name");
            } else {
                lstAgents.add(agent.getName().trim());
            }
        }

        for (ModelElement actor : domDiagram
                .getChildren(ModelElement.ModelElementType.ACTOR)) {
            // verify if it has a valid name
            // notify error if no name
            if (actor.getName().trim().length() == 0) {
                updateMarkers(res,
                        false,
                        "Each <<Actor>> element must be specified by a non-empty name");
            } else {
                lstActors.add(actor.getName().trim());
            }
        }

        // Remove duplicates from the name objects (if required for one element)
        // Notify that this name is duplicated
        // Remove all duplicated names from the list.

        final Set<String> setObjects = new HashSet();
        // The sets are filled before the while loops, which empty the lists; if they were built
        // afterwards they would be empty and no identifier check would run.
        setObjects.addAll(lstObjects);

        final Set<String> setAgents = new HashSet();
        setAgents.addAll(lstAgents);

        final Set<String> setActors = new HashSet();
        setActors.addAll(lstActors);

        // Each pass takes the head name and compares it with the rest, so a name repeated n times
        // gives n(n-1)/2 reports: for ["Order", "order", "ORDER"], "Order" matches twice and then
        // "order" matches once, three reports in all.
        while (!lstObjects.isEmpty()) {
            final String objectName = lstObjects.get(0);
            lstObjects.remove(0);
            for (String name_ : lstObjects) {
                // Case is ignored here, unlike in the HashSet above, so names that differ only in
                // case count as duplicates.
                if (objectName.equalsIgnoreCase(name_)) {
                    updateMarkers(res,
                            false,
                            "More than one <<Object>> element is specified using the same field name ["
                                    + objectName + "]");
                }
            }
        }

        while (!lstAgents.isEmpty()) {
            final String objectName = lstAgents.get(0);
            lstAgents.remove(0);
            for (String name_ : lstAgents) {
                if (objectName.equalsIgnoreCase(name_)) {
                    updateMarkers(res, false,
                            "More than one <<Agent>> is specified using the same field name ["
                            + objectName + "]");
                }
            }
        }
        
        while (!lstActors.isEmpty()) {
            final String objectName = lstActors.get(0);
            lstActors.remove(0);
            for (String name_ : lstActors) {
                if (objectName.equalsIgnoreCase(name_)) {
                    updateMarkers(res, false,
                            "More than one <<Actor>> element is specified using the same field name ["
                            + objectName + "]");
                }
            }
        }

        // The set holds each exact name once, so a repeated name gets at most one format report,
        // while names differing only in case stay separate entries; HashSet order is unspecified,
        // so these reports come in no fixed order.
        Iterator<String> itrtr = setObjects.iterator();
        while (itrtr.hasNext()) {
            final String objectName = itrtr.next();
            if (!isValidIdentifier(objectName)) {
                updateMarkers(res, false,
                        "<<Object>> [" + objectName + "] " + getFormatMessage());
            }
        }

        itrtr = setAgents.iterator();
        while (itrtr.hasNext()) {
            final String objectName = itrtr.next();
            if (!isValidIdentifier(objectName)) {
                updateMarkers(res, false,
                        "<<Agent>> [" + objectName + "] " + getFormatMessage());
            }
        }

        itrtr = setActors.iterator();
        while (itrtr.hasNext()) {
            final String objectName = itrtr.next();
            if (!isValidIdentifier(objectName)) {
                updateMarkers(res, false,
                        "<<Actor>> [" + objectName + "] " + getFormatMessage());
            }
        }

    }

  

}
