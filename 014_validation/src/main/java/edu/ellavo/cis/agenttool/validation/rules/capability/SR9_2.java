package edu.ellavo.cis.agenttool.validation.rules.capability;

import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.validation.rules.Rule;
import edu.ellavo.cis.agenttool.validation.rules.domain.extras.Domain;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Validation rule for the methods of each action. It checks that return and parameter types exist
 * in the domain model, that names and types are non-empty and well formed, that parameter names
 * are unique within a method, and that methods are not duplicated within an action.
 */
public class SR9_2 extends Rule
{
	public void run(IFile res)
	{
		// Cap is the capability model.
		List<Method> lstMthds = new ArrayList<Method>();
		List<Method> lstMthdsCpy = new ArrayList<Method>();
		List<String> lstMthdsNm = new ArrayList<String>();
		List<String> lstRetMtType = new ArrayList<String>();
		List<String> lstParamsNm = new ArrayList<String>();
		List<String> lstParamsType = new ArrayList<String>();
		List<Parameter> lstParams = new ArrayList<Parameter>();
		List<Parameter> lstParamsCpy = new ArrayList<Parameter>();
		Schema cap = getFromCache(res);
		Schema domDiagram = null;

		// Check if cap is null
		if (cap == null)
		{
			// Without a cached capability model there is nothing to check, so no markers are
			// raised.
			return;
		}
		// Extracting diagram from file.
		List<String> types = new ArrayList<String>(DataTypes.getTypes());
		for (IFile resource : getDiagrams(res, Schema.DiagramType.DOMAIN))
		{
			// The types of every domain diagram count. domDiagram keeps the last one read; when
			// none is read, it stays null and the messages below say "undefined" instead of
			// naming a diagram.
			Schema s = getFromCache(resource);
			if (s != null)
			{
				domDiagram = s;
				for (String t : new Domain(s).getTypes())
					types.add(t);
			}
		}
		
		// Check existence of return type in the domain model
		// and the used types.
		for (ModelElement action : cap.getChildren(ModelElement.ModelElementType.ACTION))
		{
			List<Method> methods = ((CapabilityAction)action).getMethods();
			for(Method m : methods)
			{
				// Types are trimmed before the lookup, but the message shows the type as entered.
				if(!types.contains(m.getType().trim()))
				{
					if(domDiagram != null)
					{
						updateMarkers(res, false, "Return <<Type>> {" + m.getType() + "} of <<Method>> " +
								"[" + m.getName() + "] in <<Action>> [" + action.getName() + "] is not specified in " +
							"the <<" + domDiagram.getName() + ">>");						
					}
					else
					{
						updateMarkers(res, false, "Return <<Type>> {" + m.getType() + "} of <<Method>> " +
								"[" + m.getName() + "] in <<Action>> [" + action.getName() + "] is undefined");
					}
				}
				List<Parameter> params = m.getParameters();
				for(Parameter par : params)
				{
					if(!types.contains(par.getType().trim()))
					{
						if(domDiagram != null)
						{
							updateMarkers(res, false, "Type {" + par.getType() + "} of <<Parameter>> [" + par.getName() +
									"] in <<Method>> [" + m.getName() + "] in <<Action>> [" + action.getName() + "] is not " +
									"specified in the <<" + domDiagram.getName() + ">>");
						}
						else
						{
							updateMarkers(res, false, "Type {" + par.getType() + "} of <<Parameter>> [" + par.getName() +
									"] in <<Method>> [" + m.getName() + "] in <<Action>> [" + action.getName() + "] is " +
									"undefined");
						}
					}
				}
			}
		}
		
		// Checking of method name formating.
		for (ModelElement action : cap.getChildren(ModelElement.ModelElementType.ACTION))
		{
			List<Method> methods = ((CapabilityAction)action).getMethods();
			for(Method method : methods)
			{
				if(method.getName().trim().length() == 0)
				{
					updateMarkers(res, false, "Each <<Method>> must be specified by a non-empty name. " +
							"Refer to <<Action>> [" + action.getName() + "]");
				}
				else if(!isValidIdentifier(method.getName().trim()))
				{
					updateMarkers(res, false, "<<Method>> [" + method.getName() + "] in <<Action>> [" +
							action.getName() + "] " + getFormatMessage());
				}
				else
				{
					lstMthdsNm.add(method.getName().trim());
				}
			}
		}
		
		// Checking of format of return type.
		for (ModelElement action : cap.getChildren(ModelElement.ModelElementType.ACTION))
		{
			List<Method> methods = ((CapabilityAction)action).getMethods();
			for(Method method : methods)
			{
				if(method.getType().trim().length() == 0)
				{
					updateMarkers(res, false, "Each return <<Type>> must be specified by a non-empty name. " +
							"Refer to <<Type>> {" + method.getType() + "} of <<Method>> [" + method.getName() +
							"] in <<Action>> [" + action.getName() + "]");
				}
				else if(!isValidIdentifier(method.getType().trim()))
				{
					updateMarkers(res, false, "Return <<Type>> {" + method.getType() + "} of <<Method>> [" + method.getName() +
							"] in <<Action>> [" + action.getName() + "] " + getFormatMessage());
				}
				else
				{
					lstRetMtType.add(method.getType().trim());
				}
			}
		}
		
		// Checking Names of the Parameters.
		for (ModelElement action : cap.getChildren(ModelElement.ModelElementType.ACTION))
		{
			List<Method> methods = ((CapabilityAction)action).getMethods();
			for(Method method : methods)
			{
				// Emptying the list of parameters Names so it will not conflict with the 
				// next set of parameters. Look at the check for duplication to understand
				// why we want to do this.
				lstParamsNm.clear();
				List<Parameter> prms = method.getParameters();
				for(Parameter param : prms)
				{
					if(param.getName().trim().length() == 0)
					{
						updateMarkers(res, false, "Each <<Parameter>> must be specified by a non-empty name. " +
								"Refer to <<Parameter>> [" + param.getName() + "] in <<Method>> [" + method.getName() +
								"] in <<Action>> [" + action.getName() + "]");
					}
					else if(!isValidIdentifier(param.getName().trim()))
					{
						updateMarkers(res, false, "<<Parameter>> [" + param.getName() + "] in <<Method>> [" + method.getName() +
								"] in <<Action>> [" + action.getName() + "] " + getFormatMessage());
					}
					//Check for the duplication of Parameter names inside one Method.
					else if(lstParamsNm.contains(param.getName().trim()))
					{
						updateMarkers(res, false, "More than one <<Parameter>> element is specified with the " +
								"name [" + param.getName() + "] in <<Method>> [" + method.getName() + "]");
					}
					else
					{
						lstParamsNm.add(param.getName().trim());
					}
				}
			}
		}
		
		// checking Types of the Parameters.
		for (ModelElement action : cap.getChildren(ModelElement.ModelElementType.ACTION))
		{
			List<Method> methods = ((CapabilityAction)action).getMethods();
			for(Method method : methods)
			{
				List<Parameter> prms = method.getParameters();
				for(Parameter param : prms)
				{
					if(param.getType().trim().length() == 0)
					{
						updateMarkers(res, false, "Each <<Type>> must be specified by a non-empty name. " +
							"Refer to <<Type>> {" + param.getType() + "} of <<Parameter>> [" + param.getName() +
							"] in <<Method>> [" + method.getName() + "] in <<Action>> [" + action.getName() + "]");
					}
					else if(!isValidIdentifier(param.getType().trim()))
					{
						updateMarkers(res, false, "<<Type>> {" + param.getType() + "} of <<Parameter>> [" + param.getName() +
							"] in <<Method>> [" + method.getName() + "] in <<Action>> [" + action.getName() + "] " + getFormatMessage());
					}
					else
					{
						lstParamsType.add(param.getType().trim());
					}
				}
			}
		}
		
		// Checking for duplicated methods within the same Action.
		for (ModelElement action : cap.getChildren(ModelElement.ModelElementType.ACTION))
		{
			lstMthds = ((CapabilityAction)action).getMethods();
			lstMthdsCpy = lstMthds;
			// Each unordered pair (i, j) with j > i is checked once. Names are compared exactly
			// here, so case matters and names are not trimmed.
			for(int i = 0 ; i < lstMthds.size() ; i++)
			{
				for(int j = i + 1 ; j < lstMthdsCpy.size() ; j++)
				{
					if(lstMthds.get(i).getName().compareTo(lstMthdsCpy.get(j).getName()) == 0)
					{
						lstParams = lstMthds.get(i).getParameters();
						// Work on a copy so the method's own parameters are left untouched.
						lstParamsCpy = new ArrayList<Parameter>(lstMthdsCpy.get(j).getParameters());
						
						// Comparing Parameters.
						boolean found = false;

						// Methods with different parameter counts are never reported, so
						// overloading by arity is allowed.
						if(lstParams.size() == lstParamsCpy.size())
						{
							for(Parameter paramA : lstParams)
							{
							// Get the type and collection for the parameter of the list A.
								String typeA = paramA.getType();
								String collA = paramA.getCollection();

							// Get the type and collection for the parameter of the list B.
								Parameter paramB = lstParamsCpy.get(0);
								lstParamsCpy.remove(0);
								String typeB = paramB.getType();
								String collB = paramB.getCollection();

							// The methods differ if a parameter differs in type or collection.
						    	if(typeA.compareTo(typeB) != 0 || collA.compareTo(collB) != 0)
						    	{
						    		found = true;
						    	}
							}
							// found is true when at least one position differs in type or
							// collection, and then no duplicate marker is raised. Two methods with
							// no parameters and the same name are always reported.
							updateMarkers(res, found, "<<Method>> [" + lstMthds.get(i).getName() + "] in <<Action>> [" +
									action.getName() + "] is duplicated");
						}
					}
				}
			}
		}
	}
}
