/*
 * Stand-in for the library service of the process-authoring host (EPF) of 016_ape: reads a
 * method library folder into the stand-in org.eclipse.epf.uma objects, one EMF resource per file,
 * so that the objects know the file they came from.
 */
package epf.host;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.epf.uma.BreakdownElement;
import org.eclipse.epf.uma.Process;
import org.eclipse.epf.uma.WorkProductDescriptor;
import org.eclipse.epf.uma.impl.ActivityImpl;
import org.eclipse.epf.uma.impl.ArtifactImpl;
import org.eclipse.epf.uma.impl.DeliveryProcessImpl;
import org.eclipse.epf.uma.impl.MethodElementImpl;
import org.eclipse.epf.uma.impl.MethodPluginImpl;
import org.eclipse.epf.uma.impl.ProcessComponentImpl;
import org.eclipse.epf.uma.impl.TaskDescriptorImpl;
import org.eclipse.epf.uma.impl.TaskImpl;
import org.eclipse.epf.uma.impl.WorkOrderImpl;
import org.eclipse.epf.uma.impl.WorkProductDescriptorImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads <code>LIB/PLUGIN/plugin.xmi</code> (the method plug-in with its artifacts and tasks) and
 * <code>LIB/PLUGIN/deliveryprocesses/PROCESS/model.xmi</code> (a process component). An element's
 * kind is its <code>xsi:type</code> (or tag name) after the colon; it is nested in its parent
 * element and names others by <code>xmi:id</code> in the attributes <code>mandatoryInput</code>,
 * <code>optionalInput</code>, <code>output</code>, <code>workProduct</code> and the
 * <code>pred</code> of a <code>linkToPredecessor</code> child.
 */
public class LibraryReader {

	private Map<String, Object> ids = new HashMap<String, Object>();

	/**
	 * Reads a method library.
	 * @param library the library folder
	 * @return each plug-in followed by its process components
	 * @throws Exception when a file cannot be read
	 */
	public List<MethodElementImpl> read(File library) throws Exception {
		List<MethodElementImpl> roots = new ArrayList<MethodElementImpl>();
		File[] plugins = library.listFiles();
		for (int i = 0; plugins != null && i < plugins.length; i++) {
			File pluginXmi = new File(plugins[i], "plugin.xmi");
			if (pluginXmi.isFile()) {
				roots.add(readFile(pluginXmi));
				File[] processes = new File(plugins[i], "deliveryprocesses").listFiles();
				for (int j = 0; processes != null && j < processes.length; j++) {
					File model = new File(processes[j], "model.xmi");
					if (model.isFile()) {
						roots.add(readFile(model));
					}
				}
			}
		}
		return roots;
	}

	private MethodElementImpl readFile(File file) throws Exception {
		Resource resource = new ResourceImpl(URI.createFileURI(file.getAbsolutePath()));
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = dbf.newDocumentBuilder().parse(file);

		Map<Element, MethodElementImpl> made = new LinkedHashMap<Element, MethodElementImpl>();
		NodeList all = doc.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			String type = e.hasAttribute("xsi:type") ? e.getAttribute("xsi:type") : e.getTagName();
			MethodElementImpl o = create(type.substring(type.indexOf(':') + 1));
			if (o != null) {
				o.setName(e.getAttribute("name"));
				ids.put(e.getAttribute("xmi:id"), o);
				resource.getContents().add(o);
				made.put(e, o);
			}
		}
		for (Map.Entry<Element, MethodElementImpl> entry : made.entrySet()) {
			Element e = entry.getKey();
			MethodElementImpl o = entry.getValue();
			MethodElementImpl parent = made.get(e.getParentNode());
			if (parent instanceof ProcessComponentImpl) {
				((ProcessComponentImpl) parent).setProcess((Process) o);
			} else if (parent instanceof ActivityImpl) {
				((ActivityImpl) parent).getBreakdownElements().add((BreakdownElement) o);
			}
			if (o instanceof TaskImpl) {
				for (Object a : refs(e, "mandatoryInput")) {
					((TaskImpl) o).getMandatoryInput().add((ArtifactImpl) a);
				}
				for (Object a : refs(e, "optionalInput")) {
					((TaskImpl) o).getOptionalInput().add((ArtifactImpl) a);
				}
			} else if (o instanceof TaskDescriptorImpl) {
				TaskDescriptorImpl td = (TaskDescriptorImpl) o;
				for (Object w : refs(e, "mandatoryInput")) {
					td.getMandatoryInput().add((WorkProductDescriptor) w);
				}
				for (Object w : refs(e, "output")) {
					td.getOutput().add((WorkProductDescriptor) w);
				}
				NodeList links = e.getElementsByTagName("linkToPredecessor");
				for (int i = 0; i < links.getLength(); i++) {
					td.getLinkToPredecessor().add(new WorkOrderImpl((BreakdownElement) ids.get(((Element) links.item(i)).getAttribute("pred"))));
				}
			} else if (o instanceof WorkProductDescriptorImpl) {
				((WorkProductDescriptorImpl) o).setWorkProduct((ArtifactImpl) ids.get(e.getAttribute("workProduct")));
			}
		}
		return made.values().iterator().next();
	}

	private static MethodElementImpl create(String type) {
		switch (type) {
			case "MethodPlugin": return new MethodPluginImpl();
			case "Artifact": return new ArtifactImpl();
			case "Task": return new TaskImpl();
			case "ProcessComponent": return new ProcessComponentImpl();
			case "DeliveryProcess": return new DeliveryProcessImpl();
			case "Activity": return new ActivityImpl();
			case "TaskDescriptor": return new TaskDescriptorImpl();
			case "WorkProductDescriptor": return new WorkProductDescriptorImpl();
			default: return null;
		}
	}

	private List<Object> refs(Element e, String attribute) {
		List<Object> found = new ArrayList<Object>();
		for (String id : e.getAttribute(attribute).trim().split("\\s+")) {
			if (ids.containsKey(id)) {
				found.add(ids.get(id));
			}
		}
		return found;
	}
}
