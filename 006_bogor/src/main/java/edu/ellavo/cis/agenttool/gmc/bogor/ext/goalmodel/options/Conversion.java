/*
 * Builds an Options object from a file. It first reads the file as an XStream-serialized Options,
 * and if that throws for any reason, such as a missing file, bad XML or a different root type, it
 * SAX-parses the file with ReadOptionsXML into a map of option values and a sorted set of
 * Occurence events. Map values, with defaults for five options, are copied in through the Options
 * setters, and the events are added one by one. Errors in the fallback are printed rather than
 * thrown, so convert returns an Options in every case, possibly empty.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.options;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Option;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.ReadOptionsXML;
import edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel.Triple;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class Conversion 
{

	/**
	 * Allows only null, primitives, arrays, collections, maps, String and types under the
	 * goalmodel package; anything else in the file makes fromXML throw, which sends convert to the
	 * SAX path.
	 */
	private static XStream createXStream()
	{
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

	public static Options convert(String filename)
	{
		// Remains an empty Options if both ways of reading fail.
		Options result = new Options();
		try
		{
			try
			{
				//First try to open the file as a XML serialized object
				XStream xstream = createXStream();
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(filename)));
				// The stream is closed on both paths; any failure here, including a wrong
				// root type, falls through to the SAX parse below.
				try
				{
					// A ClassCastException here, for a root that is not Options, is caught like
					// any other failure and triggers the SAX fallback.
					result = (Options) xstream.fromXML(bis);
				}
				finally
				{
					bis.close();
				}
			}
			catch(Exception e)
			{
				Map<Option,String> optionMap = new HashMap<Option,String>();
				
				//First add the defaults to the map
				optionMap.put(Option.XMLOUTPUT,"output.xml");
				optionMap.put(Option.GOALMODEL,"GoalDiagram.goal");
				optionMap.put(Option.ROLEMODEL,"RoleDiagram.role");
				optionMap.put(Option.AGENTMODEL,"AgentDiagram.agent");
				optionMap.put(Option.BASEDIR,"/Users/exampleuser/Documents/PrimoWorkspace/GoalModelChecker/");
				
				// Sorted by event name through Occurence.compareTo; a TreeSet keeps only one entry
				// per name.
				TreeSet<Occurence> events = new TreeSet<Occurence>();
				File infile = new File( filename);
				
				// The handler receives the same map and set that the loop below reads back after
				// parsing.
				DefaultHandler handler = new ReadOptionsXML(optionMap,events);

				SAXParserFactory factory = SAXParserFactory.newInstance();
				//Do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							
				SAXParser saxParser = factory.newSAXParser();
				
				//Now we can parse the file
				saxParser.parse(infile,handler);
				
				//This will take all the entries in the map that we got from the XML file (or the defaults) and place them in the result options
				for(Option option : Option.values())
				{
					// An option with no map entry passes null to its setter; TRIPLETYPE, TXTOUTPUT
					// and DOTOUTPUT get no default here, and Option values not listed are ignored.
					switch(option)
					{
						case TRIPLETYPE: result.setTripleType(Triple.TripleType.tripleFromString(optionMap.get(option)));
										 break;
						case GOALMODEL: result.setGoalModel(optionMap.get(option));
										 break;
						case ROLEMODEL: result.setRoleModel(optionMap.get(option));
										 break;
						case AGENTMODEL: result.setAgentModel(optionMap.get(option));
										 break;
						case BASEDIR: result.setBaseDir(optionMap.get(option));
										 break;
						case XMLOUTPUT: result.setXMLOutput(optionMap.get(option));
										 break;
						case TXTOUTPUT: result.setTextOutput(optionMap.get(option));
										 break;
						case DOTOUTPUT: result.setDotOutput(optionMap.get(option));
										 break;
						default:
										 break;
					}
				}
				
				for(Occurence occurence : events)
				{
					result.addEvent(occurence);
				}
			}
		}
		catch(Exception e)
		{
			// Reached when the fallback fails; the trace is printed and result is returned as it
			// stands, which can be partly filled if the copy loop was interrupted.
			e.printStackTrace();
		}
		return result;
	}
	
	public static void main(String[] args) 
	{
		// Expects the file name as the first argument and prints the converted options as XML.
		Options options = convert(args[0]);
		XStream xstream = new XStream();
		System.out.println(xstream.toXML(options));
	}

}
