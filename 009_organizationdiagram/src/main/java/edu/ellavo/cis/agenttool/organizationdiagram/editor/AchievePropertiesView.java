/*
 * Shows the score of one AchieveRelationship in a single text field and turns each user edit of
 * that field into a ChangeScoreCommand on the editor's command stack. populateFields chooses the
 * relationship. The isViewEnabled flag decides whether the field's modify listener issues
 * commands, so when code fills or clears the field the model is left alone. With no relationship,
 * the field is disabled and emptied.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeScoreCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Section;

public class AchievePropertiesView extends AbstractPropertiesView {
	private static final String PROPERTIES_DESCRITPION = "Edit Achieves Score";
	protected boolean isViewEnabled = false;
	protected Text scoreText;
	protected AchieveRelationship relationship;
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		
		Composite form = toolkit.createComposite(parent);
		form.setLayout(new GridLayout(2, true));
		createPropertiesSection(form);
		
		// Until populateFields supplies a relationship, the field starts disabled and empty.
		if (relationship == null)
			setViewEnabled(false);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose() {
		// The score field is released before the base class tears down the rest of the view.
		disposeWidgets(new Widget[] {scoreText});
		super.dispose();
	}
	
	/**
	 * Fill fields with the <code>AchieveRelationship</code>'s information, used on
	 * opening.
	 * @param rel The <code>AchieveRelationship</code>
	 */
	public void populateFields (AchieveRelationship rel) {
		// A null relationship detaches the view, so later edits find relationship null and issue
		// nothing.
		if (rel == null)
		{
			relationship = null;
			setViewEnabled(false);
			return;
		}
		relationship = rel;
		
		// setText fires the modify listener, but isViewEnabled is cleared first, so loading a
		// value does not push a command. The flag is only set after
		// the field is filled.
		isViewEnabled = false;
		// getScore must return a non-null value here, since toString is called on it directly.
		scoreText.setText(relationship.getScore().toString());
		
		setViewEnabled(true);
	}
		
	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.ViewPart#setFocus()
	 */
	@Override
	public void setFocus() {
		scoreText.selectAll();
		scoreText.setFocus();
	}
	
	
	private void createPropertiesSection(Composite parent) {
		Section propertiesSection = toolkit.createSection(parent, -1);
		propertiesSection.setText("Properties");
		propertiesSection.setDescription(PROPERTIES_DESCRITPION);
		propertiesSection.setToolTipText(PROPERTIES_DESCRITPION);
		propertiesSection.setLayout(new GridLayout());
		propertiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Layout
		Composite propertiesComp = toolkit.createComposite(propertiesSection);
		propertiesComp.setLayout(new GridLayout(2, false));
		propertiesSection.setClient(propertiesComp);
		
		// Score text
		toolkit.createLabel(propertiesComp, "Score:");
		scoreText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		scoreText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e)  {
				// Both checks are needed: relationship is null after a null populateFields, and
				// isViewEnabled is false while code is writing the field.
				if (relationship != null && isViewEnabled)	{
					System.out.println(scoreText.getText());
					Command cmd = new ChangeScoreCommand(relationship, scoreText.getText());
					// Only a command that reports it can execute reaches the stack, so text the
					// command refuses leaves the model unchanged.
					if (cmd.canExecute())
						getCommandStack().execute(cmd);
				}
			}
		});
	}
	
	private void setViewEnabled(boolean isEnabled) {
		// The flag is set before the setText below, so clearing the field on disable fires the
		// listener with isViewEnabled already false and issues no command.
		isViewEnabled = isEnabled;
		// When areWidgetsDisposed reports the widgets gone, only the flag is updated.
		if (!areWidgetsDisposed()) {
			scoreText.setEnabled(isEnabled);
			if (!isEnabled) {
				scoreText.setText("");
			}
		}
	}
}
