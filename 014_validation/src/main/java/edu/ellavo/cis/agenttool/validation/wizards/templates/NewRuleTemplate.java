/*
 * Builds a PDE wizard template section that gathers the settings for a new validation rule over
 * four pages and, on finish, writes a "rule" element into the plug-in model. The constructor
 * registers every option against a page index from 0 to 3, and addPages creates pages with those
 * same indices, so the two must stay in step. updateModel then reads the option values and derives
 * the class attribute from the primary diagram's package and the class name. validateOptions flags
 * an empty required option or, failing that, rechecks the first page.
 */
package edu.ellavo.cis.agenttool.validation.wizards.templates;

import java.net.URL;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.pde.core.plugin.IPluginBase;
import org.eclipse.pde.core.plugin.IPluginElement;
import org.eclipse.pde.core.plugin.IPluginExtension;
import org.eclipse.pde.core.plugin.IPluginModelBase;
import org.eclipse.pde.core.plugin.IPluginModelFactory;
import org.eclipse.pde.ui.IFieldData;
import org.eclipse.pde.ui.templates.OptionTemplateSection;
import org.eclipse.pde.ui.templates.TemplateOption;

@SuppressWarnings("restriction")
public class NewRuleTemplate extends OptionTemplateSection {
protected static final String KEY_CLASS_NAME = "className";
protected static final String KEY_MESSAGE = "message";


protected static final String CLASS_NAME = "SampleAction";

public NewRuleTemplate() {
        super();
        // The page count is set before createOptions because each option is registered against one
        // of the page indices 0 to 3.
        setPageCount(4);
        createOptions();
}

@Override
public void addPages(Wizard wizard) {
        // Page indices here match those given to addOption: 0 holds name and description, 1 the
        // problem type, 2 the primary diagram and 3 the dependency checkboxes; all four share one
        // help context id.
        WizardPage page = createPage(0, "templates.newRule");
        page.setTitle("New AgentTool Validation Rule");
        page.setDescription("This will create a new AgentTool Validation Rule");
        wizard.addPage(page);
        WizardPage page1 = createPage(1, "templates.newRule");
        page1.setTitle("New AgentTool Validation Rule");
        page1.setDescription("Select problem type");
        wizard.addPage(page1);
        WizardPage page2 = createPage(2, "templates.newRule");
        page2.setTitle("New AgentTool Validation Rule");
        page2.setDescription("Select your primary diagram");
        wizard.addPage(page2);
        WizardPage page3 = createPage(3, "templates.newRule");
        page3.setTitle("New AgentTool Validation Rule");
        page3.setDescription("Check which diagrams are dependent");
        wizard.addPage(page3);
        // Tells the base section that its pages now exist.
        markPagesAdded();
}

@Override
public String [] getNewFiles() {
        // The icons folder is the only entry reported as a new file.
        return new String [] {"icons/"};
}

@Override
public int getNumberOfWorkUnits() {
        // Reports one work unit more than the base section counts.
        return super.getNumberOfWorkUnits() + 1;
}

@Override
public String getSectionId() {
        return "newRule";
}

public String getUsedExtensionPoint() {
        // The extension point id that updateModel passes to createExtension.
        return "edu.ellavo.cis.agenttool.validation.diagramRule";
}

@Override
public void initializeFields(IPluginModelBase model) {
        // Both initializeFields overloads seed packageName from the plug-in id, this one from an
        // existing model and the other from new-plug-in field data.
        String pluginId = model.getPluginBase().getId();
        initializeOption("packageName", getFormattedPackageName(pluginId));
}

@Override
public boolean isDependentOnParentWizard() {
        return true;
}

@Override
public void validateOptions(TemplateOption source) {
        // An empty required source is flagged directly; any other change triggers a rescan of the
        // page-0 options.
        if (source.isRequired() && source.isEmpty()) {
                flagMissingRequiredOption(source);
        }
        else
        {
                validateContainerPage(source);
        }
}

protected String getFormattedPackageName(String id) {
	return null;
}

@Override
protected URL getInstallURL() {
	return null;
}

@Override
protected ResourceBundle getPluginResourceBundle() {
	return null;
}

@Override
protected void initializeFields(IFieldData data) {
	String id = data.getId();
	initializeOption("packageName", getFormattedPackageName(id));
	
}

@Override
@SuppressWarnings("nls")
protected void updateModel(IProgressMonitor monitor) throws CoreException {
	// Dots become underscores for the class part, so the default "SR.NEW" yields "SR_NEW", while
	// the name attribute below keeps the raw "SR.NEW".
	String className = getStringOption("NAME");
	className = className.replace('.', '_');

	IPluginBase plugin = model.getPluginBase();

	// Passing true lets PDE hand back an existing extension for this point, which is why the
	// isInTheModel check follows.
	IPluginExtension extension = createExtension(getUsedExtensionPoint(), true);
	IPluginModelFactory factory = model.getPluginFactory();
	IPluginElement ruleElement = factory.createElement(extension);
	ruleElement.setName("rule");
	ruleElement.setAttribute("name", getStringOption("NAME"));
	ruleElement.setAttribute("description", (String)getValue("DESCRIPTION"));
	// The class attribute is the package picked from the primary diagram plus the sanitized name,
	// e.g. "edu.ellavo.cis.agenttool.validation.rules.plan.SR_NEW" for the defaults.
	ruleElement.setAttribute("class", determineLocation() + "." + className);
	// Choice options store the key of the chosen pair, e.g. "error" or "PlanDiagram", not the
	// label shown.
	ruleElement.setAttribute("problemType", (String)getValue("STATE"));
	ruleElement.setAttribute("primaryDiagram", (String)getValue("PRIMARY"));
	// Each checkbox is written as the string "true" or "false".
	ruleElement.setAttribute("protocolDiagramDependent", Boolean.toString(getBooleanOption("PROTOCOL")));
	ruleElement.setAttribute("roleDiagramDependent", Boolean.toString(getBooleanOption("ROLE")));
	ruleElement.setAttribute("orgDiagramDependent", Boolean.toString(getBooleanOption("ORGANIZATION")));
	ruleElement.setAttribute("goalDiagramDependent", Boolean.toString(getBooleanOption("GOAL")));
	ruleElement.setAttribute("planDiagramDependent", Boolean.toString(getBooleanOption("PLAN")));
	ruleElement.setAttribute("agentDiagramDependent", Boolean.toString(getBooleanOption("AGENT")));
	ruleElement.setAttribute("capabilityDiagramDependent", Boolean.toString(getBooleanOption("CAPABILITY")));
	ruleElement.setAttribute("domainDiagramDependent", Boolean.toString(getBooleanOption("DOMAIN")));
	ruleElement.setAttribute("VGMDiagramDependent", Boolean.toString(getBooleanOption("VGM")));
	extension.add(ruleElement);

	// A reused extension is already in the model, so it is only added when newly created.
	if (!extension.isInTheModel())
        plugin.add(extension);
	
}
private void createOptions()
{
	// In each pair the first entry is the stored value and the second the label shown in the
	// wizard.
	@SuppressWarnings("nls")
	String [][] states = { 
			{"error", "Error"}, 
			{"warning", "Warning"}};
		
	@SuppressWarnings("nls")
	String [][] diagrams = {
		{"PlanDiagram", "Plan Diagram"},
		{"AgentDiagram", "Agent Diagram"},
		{"GoalDiagram", "Goal Diagram"},
		{"OrgDiagram", "Organizational Diagram"},
		{"RoleDiagram", "Role Diagram"},
		{"ProtocolDiagram", "Protocol Diagram"},
		{"DomainDiagram", "Domain Diagram"},
		{"VGMDiagram", "VGM Diagram"}};
		// Text options on page 0, with defaults the user can overwrite.
		addOption("NAME", "Class Name", "SR.NEW", 0);
		addOption("DESCRIPTION", "Description", "[add your description here]", 0);
		// Defaults are given by key, so "error" and "PlanDiagram" must match a first entry in
		// their arrays.
		addOption("STATE", "Problem Type", states, "error", 1);
		addOption("PRIMARY", "Primary Diagram", diagrams, "PlanDiagram", 2);
		
		// Dependency checkboxes, all on page 3 and unchecked by default.
		addOption("PLAN", "Plan Diagram Dependent", false, 3);
		addOption("AGENT", "Agent Diagram Dependent", false, 3);
		addOption("GOAL", "Goal Diagram Dependent", false, 3);
		addOption("ORGANIZATION", "Organizational Diagram Dependent", false, 3);
		addOption("ROLE", "Role Diagram Dependent", false, 3);
		addOption("PROTOCOL", "Protocol Diagram Dependent", false, 3);
		addOption("DOMAIN", "Domain Diagram Dependent", false, 3);
		addOption("VGM", "VGM Diagram Dependent", false, 3);
		
}
// Maps the selected primary diagram to the package the rule class goes into
@SuppressWarnings("nls")
private String determineLocation()
{
	// The checks are independent ifs; each key in the diagrams list matches exactly one of them,
	// e.g. "GoalDiagram" gives the rules.goal package.
	String loc = null;
	String primary = (String)getValue("PRIMARY");
	if (primary.equals("PlanDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.plan";
	if (primary.equals("AgentDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.agent";
	if (primary.equals("GoalDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.goal";
	if (primary.equals("OrgDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.orgainization";
	if (primary.equals("RoleDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.role";
	if (primary.equals("ProtocolDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.protocol";
	if (primary.equals("DomainDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.domain";
	if (primary.equals("VGMDiagram"))
		loc = "edu.ellavo.cis.agenttool.validation.rules.vgm";
	return loc;
}
private void validateContainerPage(TemplateOption source)
{
		// Only page-0 options are checked, whichever option triggered validation.
		TemplateOption[] allPageOptions = getOptions(0);
		
		// Iterate through options on page 0
		for (TemplateOption  nextOption : allPageOptions)
			if (nextOption.isRequired() && nextOption.isEmpty())
				// The current option is required, yet empty. Add error.
			{
				flagMissingRequiredOption(nextOption);
				// Stops at the first empty required option, so only one missing field is reported
				// at a time.
				return;
			}
				
		// Any required options that were empty are now filled in
		resetPageState();
}
}
