/*
 * Carries the checker's settings as fields that start null and are read and written through
 * getters and setters, plus a set of Occurence events that addEvent creates on first use. main
 * builds a sample with a triple type and one event and prints it as XML.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Triple;

import java.util.HashSet;
import java.util.Set;

public class Options 
{
	private Triple.TripleType TRIPLETYPE = null;
	private String GoalModel = null;
	private String RoleModel = null;
	private String AgentModel = null;
	private String BaseDir = null;
	private String XMLOutput = null;
	private String DotOutput = null;
	private String textOutput = null;
	/**
	 * Null until the first addEvent, so getEvents returns null when no event has been added.
	 */
	private Set<Occurence> events;
	private String OutputDir = null;
	private String FlexibilityTreeOutput = null;
	
	public Triple.TripleType getTripleType()
	{
		return TRIPLETYPE;
	}
	
	public String getGoalModel()
	{
		return GoalModel;
	}
	
	public String getRoleModel()
	{
		return RoleModel;
	}
	
	public String getAgentModel()
	{
		return AgentModel;
	}
	
	public String getBaseDir()
	{
		return BaseDir;
	}
	
	public String getXMLOutput()
	{
		return XMLOutput;
	}
	
	public Set<Occurence> getEvents()
	{
		return events;
	}
	
	public String getDotOutput()
	{
		return DotOutput;
	}
	
	public void addEvent(Occurence e)
	{
		// Created lazily; Occurence inherits identity equals and hashCode, so two separate objects
		// with the same name and bounds are both kept.
		if(events == null)
		{
			events = new HashSet<Occurence>();
		}
		events.add(e);
	}
	
	public void setTripleType(Triple.TripleType tripleType)
	{
		TRIPLETYPE = tripleType;
	}

	public void setGoalModel(String goalModel)
	{
		GoalModel = goalModel;
	}
	
	public void setRoleModel(String roleModel)
	{
		RoleModel = roleModel;
	}
	
	public void setAgentModel(String agentModel)
	{
		AgentModel = agentModel;
	}

	public void setBaseDir(String baseDir)
	{
		BaseDir = baseDir;
	}
	
	public void setXMLOutput(String output)
	{
		XMLOutput = output;
	}
	
	public void setDotOutput(String dotOutput)
	{
		DotOutput = dotOutput;
	}
	
	public String getFlexibilityTreeOutput()
	{
		return FlexibilityTreeOutput;
	}

	public void setFlexibilityTreeOutput(String flexibilityTreOutput)
	{
		FlexibilityTreeOutput = flexibilityTreOutput;
	}

	public static void main(String[] args)
	{
		Options options = new Options();
		options.setTripleType(Triple.TripleType.GR);
		options.addEvent(new Occurence("bob",0,100));
		
		// The printed form has the shape that the XStream path in Conversion.convert reads back
		// into an Options.
		XStream xstream = new XStream(new DomDriver());
		System.out.println(xstream.toXML(options));
	}

	public String getTextOutput()
	{
		return textOutput;
	}

	public void setTextOutput(String textOutput)
	{
		this.textOutput = textOutput;
	}

	/**
	 * @return the outputDir
	 */
	public String getOutputDir()
	{
		return OutputDir;
	}

	/**
	 * @param outputDir
	 *            the outputDir to set
	 */
	public void setOutputDir(String outputDir)
	{
		OutputDir = outputDir;
	}

}
