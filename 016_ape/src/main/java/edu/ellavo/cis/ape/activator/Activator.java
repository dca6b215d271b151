package edu.ellavo.cis.ape.activator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The plug-in class of the process views. It holds the folder of the OMaSE method plug-in that was
 * last selected, and writes the files the views keep beside its plugin.xmi: artifacts.xml (the
 * names of the plug-in's work products) and tasks.xml (each task's preconditions).
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * The folder of the OMaSE method plug-in (or method library root), ending with a separator.
	 */
	public static String OMaSEPath = "";

	/**
	 * The plugin.xmi file of the OMaSE method plug-in.
	 */
	public static String OMaSEPluginPath = "";

	/**
	 * @return the folder of the OMaSE method plug-in
	 */
	public static String getOMaSEPath() {
		return OMaSEPath;
	}

	/**
	 * @return the plugin.xmi file of the OMaSE method plug-in
	 */
	public static String getOMaSEPluginPath() {
		return OMaSEPluginPath;
	}

	/**
	 * Writes artifacts.xml beside the plugin.xmi: one Artifacts element named after each artifact
	 * of the method plug-in.
	 * 
	 * @param pluginXmi the plugin.xmi file
	 */
	public static void createArtifactsFile(String pluginXmi) {
		String xml = "<?xml version=\"1.0\"?>\r\n<OMaSEArtifacts>\r\n";
		List<String> names = getContentElements(pluginXmi, "Artifact");
		if (names == null) {
			return;
		}
		for (String name : names) {
			xml += "<Artifacts name=\"" + escapeXml(name) + "\"></Artifacts>\r\n";
		}
		xml += "</OMaSEArtifacts>\r\n";
		write(new File(new File(pluginXmi).getParentFile(), "artifacts.xml"), xml);
	}

	/**
	 * Writes tasks.xml beside the plugin.xmi: one Task element for each task of the method
	 * plug-in, with no precondition ("n.a."). Each element's lines are the ones the Task
	 * Constraints view rewrites.
	 * 
	 * @param pluginXmi the plugin.xmi file
	 */
	public static void getTasks(String pluginXmi) {
		String xml = "<?xml version=\"1.0\"?>\r\n<OMaSETasks>\r\n";
		List<String> names = getContentElements(pluginXmi, "Task");
		if (names == null) {
			return;
		}
		for (String name : names) {
			xml += "<Task name=\"" + escapeXml(name) + "\">\r\n";
			xml += "<Precondition>n.a.</Precondition>\r\n";
			xml += "</Task>\r\n";
		}
		xml += "</OMaSETasks>\r\n";
		write(new File(new File(pluginXmi).getParentFile(), "tasks.xml"), xml);
	}

	/**
	 * The names of the plug-in's content elements of one kind, the kind being the xsi:type after
	 * its namespace prefix (Artifact, Task).
	 */
	private static List<String> getContentElements(String pluginXmi, String kind) {
		List<String> names = new ArrayList<String>();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = dbf.newDocumentBuilder().parse(new File(pluginXmi));
			NodeList nodeLst = doc.getElementsByTagName("*");
			for (int s = 0; s < nodeLst.getLength(); s++) {
				Element node = (Element) nodeLst.item(s);
				if (node.getAttribute("xsi:type").endsWith(":" + kind)) {
					names.add(node.getAttribute("name"));
				}
			}
		} catch (Exception e) {
			System.out.println(" Error captured - reading " + pluginXmi + " := " + e);
			return null;
		}
		return names;
	}

	private static String escapeXml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void write(File file, String xml) {
		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(xml);
			out.close();
		} catch (Exception e) {
			System.out.println(" Error captured - writing " + file + " := " + e);
		}
	}
}
