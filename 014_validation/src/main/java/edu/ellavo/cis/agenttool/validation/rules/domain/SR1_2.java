/*
 * Checks the members of the Agent and Object elements of one domain diagram. Attribute, return and
 * parameter types must be known to the domain model, and constraints and attribute names must not
 * repeat within an element. Method names, return types, parameter names and parameter types must
 * be non-empty valid identifiers, and parameter names must not repeat within a method. Same-named
 * methods with parameter lists of equal length are compared position by position. Every check is a
 * separate pass over getChildren, so one faulty member can produce several reports, each placed on
 * the validated file through updateMarkers with false as the flag, except in the signature
 * comparison, which passes its own result.
 */
package edu.ellavo.cis.agenttool.validation.rules.domain;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.validation.rules.Rule;
import edu.ellavo.cis.agenttool.validation.rules.domain.extras.Domain;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * SEM-RULE 1-2
 * 
 */
public class SR1_2 extends Rule {

  /*
   * (non-Javadoc)
   * 
   * @see edu.ellavo.cis.agenttool.validation.rules.Rule#run(org.eclipse.core.resources.IFile)
   */
  public void run(final IFile res) {

    // Reused scratch lists: the constraint and attribute lists are cleared for each element and
    // the parameter-name list for each method, so repeats are found only within that scope.
    List<String> lstConstraints = new ArrayList<String>();
    List<String> lstAttributes = new ArrayList<String>();
    // lstMthds, lstMthdsCpy, lstParams and lstParamsCpy are reassigned for each element or method
    // pair in the signature passes, and their starting empty lists are never read.
    List<Method> lstMthds = new ArrayList<Method>();
    List<Method> lstMthdsCpy = new ArrayList<Method>();
    List<String> lstMthdsNm = new ArrayList<String>();
    List<String> lstRetMtType = new ArrayList<String>();
    List<String> lstParamsNm = new ArrayList<String>();
    List<String> lstParamsType = new ArrayList<String>();
    List<Parameter> lstParams = new ArrayList<Parameter>();
    List<Parameter> lstParamsCpy = new ArrayList<Parameter>();
    // get the domain diagram.
    Schema domDiagram = null;
    // The validated file's own diagram is checked when it is among the domain diagrams; otherwise
    // only the last one read from the cache is validated.
    for (IFile resource : getDiagrams(res, Schema.DiagramType.DOMAIN)) {
      // Whichever diagram is chosen, all markers below are placed on res, not on the file the
      // diagram came from.
      domDiagram = getFromCache(resource);
      if (resource.equals(res))
        break;
    }
    // Null when getDiagrams returns no domain diagrams or the cache has no schema for the chosen
    // file; nothing is reported then.
    if (domDiagram == null)
      return;

    // dom is built once from the chosen diagram and answers every doExist query below, always with
    // a trimmed type name. The children of the AGENT and DOMAIN_OBJECT kinds are cast to
    // DomainModelElement throughout, so a child of any other class would throw ClassCastException.
    Domain dom = new Domain(domDiagram);

    // for each Agent element in the diagram
    for (ModelElement domAgents : domDiagram
        .getChildren(ModelElement.ModelElementType.AGENT)) {
      // for each Method element of the agent
      for (Method m : ((DomainModelElement) domAgents).getMethods()) {

          // verify if its return type are properly specified
          if (!dom.doExist(m.getType().trim())) {
            // The type is looked up trimmed, but the message quotes it as written, spaces
            // included.
            updateMarkers(res,
                    false,
              "Return <<Type>> {"
                + m.getType()
                + "} of <<Method>> ["
                + m.getName()
                + "] in <<Agent>> ["
                + domAgents.getName()
                + "] is not specified in the current domain model");
          }
          // For each parameter type verify that the type is already specified in the domain model
          for (Parameter par : m.getParameters()) {
            // Parameters get the same existence test as the return type, and each unknown
            // parameter type is reported on its own, so one method can yield several reports here.
            if (!dom.doExist(par.getType().trim())) {
              updateMarkers(res,
                      false,
                "Type {"
                  + par.getType()
                  + "} of parameter {"
                  + par.getName()
                  + "} in method {"
                  + m.getName()
                  + "} in <<Agent>> ["
                  + domAgents.getName()
                  + "] is not specified in the current domain model");
            }
          }        
      }

    }

    // for each Agent element in the diagram
    for (ModelElement domAgents : domDiagram
        .getChildren(ModelElement.ModelElementType.AGENT)) {
      // for each Attribute element of the agent
      for (Attribute a : ((DomainModelElement) domAgents).getAttributes()) {

        // Attribute types are checked in their own pass over the agents, after all agent method
        // checks, so the reports for one agent are not grouped together.
        if (!dom.doExist(a.getType().trim())) {
          updateMarkers(res,
                  false,
                  "Type {"
                    + a.getType()
                    + "} in attribute {"
                    + a.getName()
                    + "} in <<Agent>> ["
                    + domAgents.getName()
                    + "] is not specified in the current domain model");
        }
      }
    }


    // for each Object element in the diagram
    for (ModelElement domAgents : domDiagram
        .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
      // for each method element of the object
      for (Method m : ((DomainModelElement) domAgents).getMethods()) {
        // verify that its return type is included in the domain model
        if (!dom.doExist(m.getType().trim())) {
          // Object methods get the same return-type and parameter-type existence tests as the
          // agent methods above.
          updateMarkers(res,
                  false,
            "Return type {"
              + m.getType()
              + "} in method ["
              + m.getName()
              + "] in <<Agent>> ["
              + domAgents.getName()
              + "] is not specified in the current domain model");
        }
        // for each parameter of this method
        // verify if its type is including in the domain model
        for (Parameter par : m.getParameters()) {
          if (!dom.doExist(par.getType().trim())) {
            updateMarkers(res,
                    false,
                "Type ["
                    + par.getType()
                    + "] of parameter ["
                    + par.getName()
                    + "] in method ["
                    + m.getName()
                    + "] in <<Agent>> ["
                    + domAgents.getName()
                    + "] " +
                    "is not specified in the current domain model");
          }
        }
      }
    }

    // for each Object element in the diagram
    for (ModelElement domAgents : domDiagram
        .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
      // for each Attribute element of the object
      for (Attribute a : ((DomainModelElement) domAgents).getAttributes()) {

        // Object attributes get the same trimmed doExist test as agent attributes.
        if (!dom.doExist(a.getType().trim())) {
          updateMarkers(res,
                  false,
                  "Type {"
                    + a.getType()
                    + "} of attribute {"
                    + a.getName()
                    + "} in <<Agent>> ["
                    + domAgents.getName()
                    + "] is not specified in the current domain model");
        }
      }
    }

    // Check for aleady specified constraints and attribute names for the object element.

    for (ModelElement domObj : domDiagram
            .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
      // Clearing the lists for each object limits duplicate detection to one element; two objects
      // may hold the same constraint or attribute name without a report.
      lstConstraints.clear();
      lstAttributes.clear();

      for (String cons : ((DomainModelElement) domObj).getConstraints()) {
        // List.contains uses equals, so constraints repeat only when the strings match exactly,
        // case and surrounding spaces included; each repeat after the first is reported once, so
        // ["a", "a", "a"] gives two reports.
        if (lstConstraints.contains(cons)) {
          updateMarkers(res,
                  false,
            "<<Constraint>> {" + cons + "} in <<Object>> [" + domObj.getName() + "] is duplicated");
        } else {
          lstConstraints.add(cons);
        }
      }

      for (Attribute attr : ((DomainModelElement) domObj).getAttributes()) {
        // Attribute names are compared untrimmed and case-sensitively, so "id" and "id " are not
        // treated as duplicates.
        if (lstAttributes.contains(attr.getName())) {
          updateMarkers(res,
                  false,
            "<<Attribute>> [" + attr.getName() + "] in <<Object>> [" + domObj.getName() + "] is duplicated");
        } else {
          lstAttributes.add(attr.getName());
        }
      }
    }

    // for each Agent element in the diagram
    for (ModelElement domAgent : domDiagram
        .getChildren(ModelElement.ModelElementType.AGENT)) {
      // verify cons and names of attributes
      lstConstraints.clear();
      // Agents repeat the per-element constraint and attribute checks made for objects above.
      lstAttributes.clear();

      for (String cons : ((DomainModelElement) domAgent).getConstraints()) {
        if (lstConstraints.contains(cons)) {
          updateMarkers(res,
                  false,
            "<<Constraint>> {"
              + cons
              + "} in <<Agent>> ["
              + domAgent.getName()
              + "] is duplicated");
        } else {
          lstConstraints.add(cons);
        }
      }

      for (Attribute attr : ((DomainModelElement) domAgent).getAttributes()) {
        if (lstAttributes.contains(attr.getName())) {
          updateMarkers(res,
                  false,
            "<<Attribute>> ["
              + attr.getName()
              + "] of <<Agent>> ["
              + domAgent.getName()
              + "] is duplicated");
        } else {
          lstAttributes.add(attr.getName());
        }
      }

    }


    // for each Object element in the diagram
    for (ModelElement domObj : domDiagram
            .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
      for (Method method : ((DomainModelElement) domObj).getMethods()) {
        // verify if it has a valid name
        // notify error if no name
        if (method.getName().trim().length() == 0) {
          // The tests are exclusive: an empty name is not also tested with isValidIdentifier, so
          // each method gets at most one name report.
          updateMarkers(res,
                  false,
                  "Each <<Method>> must be specified by a non-empty name. " +
                          "Refer to <<Object>> [" + domObj.getName() + "]");
        } else if (!isValidIdentifier(method.getName().trim())) {
          updateMarkers(res,
                  false,
                  "<<Method>> [" + method.getName() + "] of <<Object>> [" +
                          domObj.getName() + "] " + getFormatMessage());
        } else {
          lstMthdsNm.add(method.getName().trim());
        }
      }
    }

    // for each Object element in the diagram
    for (ModelElement domObj : domDiagram
            .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
      for (Method method : ((DomainModelElement) domObj).getMethods()) {
        // verify if it has a valid return type
        // notify error if no return type
        if (method.getType().trim().length() == 0) {
          // This emptiness test is separate from the doExist pass above, so the same return type
          // may be reported by both.
          updateMarkers(res,
                  false,
                  "Each <<Return Type>> must be specified by a non-empty name. Refer " +
                          "to return type {" + method.getType() + "} of <<Method>> [" + method.getName() +
                          "] in <<Object>> [" + domObj.getName() + "]");
        } else if (!isValidIdentifier(method.getType().trim())) {
          updateMarkers(res,
                  false,
                  "Return type {" + method.getType() + "} of <<Method>> [" +
                          method.getName() + "] in <<Object>> [" + domObj.getName()
                         + "] " + getFormatMessage());
        } else {
          lstRetMtType.add(method.getType().trim());
        }
      }
    }

    // for each Object element in the diagram
    for (ModelElement domObj : domDiagram
            .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
      for (Method method : ((DomainModelElement) domObj).getMethods()) {
          // The name list is reset for each method, so a parameter name may recur across methods
          // of one object.
          lstParamsNm.clear();
        for (Parameter param : method.getParameters()) {
          // verify if it has a valid name
          // notify error if no name
          if (param.getName().trim().length() == 0) {
            // Only the first failing test is reported for each parameter, in the order empty,
            // invalid identifier, repeated name; invalid names never enter lstParamsNm, so two
            // parameters with the same invalid name get two format reports but no duplicate
            // report.
            updateMarkers(res,
                    false,
                    "Each <<Parameter>> must be specified by a non-empty name. Refer " +
                            "to parameter {" + param.getName() + "} in <<Method>> [" +
                            method.getName() + "] in <<Object>> [" + domObj.getName() + "]");
          } else if (!isValidIdentifier(param.getName().trim())) {
            updateMarkers(res,
                    false,
                    "Parameter {" + param.getName() + "} in <<Method>> [" +
                            method.getName() + "] in <<Object>> [" + domObj.getName()
                           + "] " + getFormatMessage());
          } else if (lstParamsNm.contains(param.getName().trim())) {
            // The comparison uses trimmed names and is case-sensitive: for parameters (a, b, a)
            // the third is reported once, while (a, A) passes.
            updateMarkers(res,
                    false,
                   "More than one <<Parameter>> element is specified using the same field name {" +
            param.getName() + "} in method <<" + method.getName() + ">>");
          } else {
            lstParamsNm.add(param.getName().trim());
          }
        }
      }
    }

    // for each Object element in the diagram
    for (ModelElement domObj : domDiagram
            .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
      for (Method method : ((DomainModelElement) domObj).getMethods()) {
        for (Parameter param : method.getParameters()) {
          // verify if it has a valid type
          // notify error if no type
          if (param.getType().trim().length() == 0) {
            // Parameter types face the emptiness and identifier tests whatever the earlier doExist
            // pass reported for them.
            updateMarkers(res,
                    false,
                    "Each <<Return Type>> must be specified by a non-empty name. Refer " +
                            "to type <<" + param.getType() + ">> in parameter {" +
                            param.getName() + "} in method <<" + method.getName() +
                            ">> in domain object <<" + domObj.getName() + ">>");
          } else if (!isValidIdentifier(param.getType().trim())) {
            updateMarkers(res,
                    false,
                    "Type {" + param.getType() + "} in parameter {" +
                            param.getName() + "} in method <<" + method.getName() +
                            ">> in domain object <<" + domObj.getName() + ">> " + getFormatMessage());
          } else {
            lstParamsType.add(param.getType().trim());
          }
        }
      }
    }

    // for each Object element in the diagram
    for (ModelElement domObj : domDiagram
            .getChildren(ModelElement.ModelElementType.DOMAIN_OBJECT)) {
       // lstMthdsCpy is the same list as lstMthds, so the i and j loops range over one object's
       // methods and visit each unordered pair once, with j starting after i; methods are never
       // compared across elements.
       lstMthds = ((DomainModelElement) domObj).getMethods();
       lstMthdsCpy = lstMthds;
      // report methods sharing a name and parameter types
       for (int i = 0; i < lstMthds.size(); i++) {
        for (int j = i + 1; j < lstMthdsCpy.size(); j++) {
          // Names are compared exactly with compareTo, untrimmed and case-sensitive, and pairs
          // with different names are skipped.
          if (lstMthds.get(i).getName().compareTo(lstMthdsCpy.get(j)
                  .getName()) == 0) {
              lstParams = lstMthds.get(i).getParameters();
              // The new ArrayList is consumed with remove(0), so the loop below pairs parameter k
              // of method i with parameter k of method j and leaves the list that getParameters
              // returned for j unchanged.
              lstParamsCpy = new ArrayList<Parameter>(lstMthdsCpy.get(j).getParameters());
              boolean found = false;
              // Lists of different lengths count as different signatures and lead to no marker
              // call at all.
              if (lstParams.size() == lstParamsCpy.size()) {
                for (Parameter paramA : lstParams) {
                  String typeA = paramA.getType();
                  Parameter paramB = lstParamsCpy.get(0);
                  lstParamsCpy.remove(0);
                  String typeB = paramB.getType();
                  // found becomes true once any pair of positional types differs and then stays
                  // true; types are compared untrimmed and case-sensitively.
                  if (typeA.compareTo(typeB) != 0) {
                    found = true;
                  }
                }
                // found is false only when every type matched, the same flag value the other error
                // reports pass; for foo(int, String) and foo(int, int) found is true, and for two
                // foo(int) it is false.
                updateMarkers(res,
                        found, "Method <<" + lstMthds.get(i).getName() +
                                ">> in action <<" +
                        domObj.getName() + ">> is duplicated");
              }
            }
          }
        }
      }

    // for each Agent element in the diagram
    for (ModelElement domAgent : domDiagram
            .getChildren(ModelElement.ModelElementType.AGENT)) {
      // for each Method element of the agent
      for (Method method : ((DomainModelElement) domAgent).getMethods()) {
        // verify if it has a valid name
        // notify error if no name
        if (method.getName().trim().length() == 0) {
          // Agent methods go through the same name, return-type, parameter and signature passes as
          // object methods, each again a fresh loop over the agents.
          updateMarkers(res,
                  false,
                  "Each <<Method>> must be specified by a non-empty name. " +
                          "Refer to <<Agent>> <<" + domAgent.getName() + ">>");
        } else if (!isValidIdentifier(method.getName().trim())) {
          updateMarkers(res,
                  false,
                  "Method field name [" + method.getName()
                          + "] in <<Agent>> <<" + domAgent.getName() +
                          ">> " + getFormatMessage());
        } else {
          lstMthdsNm.add(method.getName().trim());
        }
      }
    }

    // for each Agent element in the diagram
    for (ModelElement domAgent : domDiagram
            .getChildren(ModelElement.ModelElementType.AGENT)) {
      // for each Method element of the agent
      for (Method method : ((DomainModelElement) domAgent).getMethods()) {
        // verify if it has a valid return type
        // notify error if no return type
        if (method.getType().trim().length() == 0) {
          updateMarkers(res,
                  false,
                  "Each <<Return Type>> must be specified by a non-empty name. Refer " +
                          "to type <<" + method.getType() + ">> in method <<" +
                          method.getName() + ">> in <<Agent>> <<" + domAgent.getName() + ">>");
        } else if (!isValidIdentifier(method.getType().trim())) {
          updateMarkers(res,
                  false,
                  "Return Type {" + method.getType() + "} in method <<" +
                          method.getName() + ">> in <<Agent>> <<" +
                          domAgent.getName() + ">> " + getFormatMessage());
        } else {
          lstRetMtType.add(method.getType().trim());
        }
      }
    }

    // for each Agent element in the diagram
    for (ModelElement domAgent : domDiagram
            .getChildren(ModelElement.ModelElementType.AGENT)) {
      // for each Method element of the agent
      for (Method method : ((DomainModelElement) domAgent).getMethods()) {
        // Reset for each agent method, as for objects, so repeats are caught only within one
        // method.
        lstParamsNm.clear();
        for (Parameter param : method.getParameters()) {
          // verify if it has a valid name
          // notify error if no name
          if (param.getName().trim().length() == 0) {
            updateMarkers(res,
                    false,
                    "Each <<Parameter>> must be specified by a non-empty name. Refer " +
                            "to <<Parameter>> {" + param.getName() + "} in <<Method>> " +
                            "[" + method.getName() + "] in <<Agent>> {" + domAgent.getName() + "}");
          } else if (!isValidIdentifier(param.getName().trim())) {
            updateMarkers(res,
                    false,
                    "<<Parameter>> {" + param.getName() + "} in <<Method>> " +
                            "[" + method.getName() + "] in <<Agent>> {" +
                             domAgent.getName() + "} " + getFormatMessage());
          } else if (lstParamsNm.contains(param.getName().trim())) {
            updateMarkers(res,
                    false, "More than one <<Parameter>> element is specified " +
                    "using the same field name {" + param.getName() +
                    "} in method <<" + method.getName() + ">>");
          } else {
            lstParamsNm.add(param.getName().trim());
          }
        }
      }
    }

    // for each Agent element in the diagram
    for (ModelElement domAgent : domDiagram
            .getChildren(ModelElement.ModelElementType.AGENT)) {
      // for each Method element of the agent
      for (Method method : ((DomainModelElement) domAgent).getMethods()) {
        for (Parameter param : method.getParameters()) {
          // verify if it has a valid type
          // notify error if no type
          if (param.getType().trim().length() == 0) {
            // Agent parameter types are tested for emptiness first and then for identifier format;
            // only the first failure is reported.
            updateMarkers(res,
                    false, "Each <<Type>> must be specified by a non-empty name." +
            " Refer to <<Type>> [" + param.getType() +
            "] of <<Parameter>> {" + param.getName() + "} in <<Method>> [" +
            method.getName() + "] in <<Agent>> [" + domAgent.getName() +"]");
          } else if (!isValidIdentifier(param.getType().trim())) {
            updateMarkers(res,
                    false,
                    "<<Type>> {" + param.getType() + "} of <<Parameter>> {" +
                    param.getName() + "} in <<Method>> [" + method.getName() +
                    "] in <<Agent>> [" + domAgent.getName() + "] "
                           + getFormatMessage());
          } else {
            lstParamsType.add(param.getType().trim());
          }
        }
      }
    }

    // for each Agent element in the diagram
    for (ModelElement domAgent : domDiagram
            .getChildren(ModelElement.ModelElementType.AGENT)) {
       // Methods are taken from each agent on its own, so signatures are compared only within one
       // agent, never across agents or with objects.
       lstMthds = ((DomainModelElement) domAgent).getMethods();
       // As above, the second variable refers to the same method list, giving each unordered pair
       // once.
       lstMthdsCpy = lstMthds;
      // report methods sharing a name and parameter signature
       for (int i = 0; i < lstMthds.size(); i++) {
        for (int j = i + 1; j < lstMthdsCpy.size(); j++) {
          if (lstMthds.get(i).getName().compareTo(lstMthdsCpy.get(j)
                  .getName()) == 0) {
              lstParams = lstMthds.get(i).getParameters();
              lstParamsCpy = new ArrayList<Parameter>(lstMthdsCpy.get(j).getParameters());
              boolean found = false;
              if (lstParams.size() == lstParamsCpy.size()) {
                for (Parameter paramA : lstParams) {
                  String typeA = paramA.getType();
                  // Unlike the object pass, the agent pass also compares getCollection(), and
                  // neither value may be null, since compareTo is called with both.
                  String collA = paramA.getCollection();
                  Parameter paramB = lstParamsCpy.get(0);
                  lstParamsCpy.remove(0);
                  String typeB = paramB.getType();
                  String collB = paramB.getCollection();
                  // A difference in either type or collection at any position marks the pair as
                  // distinct: two methods m(x) with equal types but different collections set
                  // found to true.
                  if (typeA.compareTo(typeB) != 0 || collA.compareTo(collB) != 0)
                    found = true;
                }
                // Reports with found, so a pair with equal name, length, types and collections is
                // passed false.
                updateMarkers(res,
                        found,
                  "<<Method>> [" + lstMthds.get(i).getName() + "] in <<Action>> [" + domAgent.getName() + "] is duplicated");
              }
            }
          }
      }
    }
  }
}
