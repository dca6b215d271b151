/*
 * Shows an editable form for the properties of the selected soft goal and turns each edit into an
 * undoable change on the editor's command stack. populateFields binds a Goal, fills the four text
 * fields and enables them, or clears and disables them when given null. Each field's modify
 * listener builds a change command only while a goal is bound and isViewEnabled is true. The flag
 * and the goal field are shared by populateFields, setViewEnabled and the listeners, so the
 * listeners stay silent while the code itself writes into the fields.
 */
package edu.ellavo.cis.agenttool.goaldiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeDefinitionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeDescriptionCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.ChangePreferenceCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.Goal;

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

public class SoftGoalPropertiesView extends AbstractPropertiesView {
   
   private static final String PROPERTIES_DESCRITPION= "Edit Soft Goal Properties";

	protected Text descText;

	protected Text defText;

	protected Text nameText;

	protected Text prefText;

	/**
	 * The goal currently shown; null means no goal is bound, and all four listeners then do
	 * nothing.
	 */
	protected Goal goal;

	/**
	 * Starts false so that no listener issues a command before populateFields has bound a goal.
	 */
	protected boolean isViewEnabled = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		final Composite form = toolkit.createComposite(parent);
		// Two equal-width columns; the properties section fills one cell and grabs extra space.
		form.setLayout(new GridLayout(2, true));
		createPropertiesSection(form);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView#dispose()
	 */
	@Override
	public void dispose() {
		// The text fields are released before the superclass teardown runs.
		disposeWidgets(new Widget[] { nameText, defText, descText, prefText });
		super.dispose();
	}

	/**
	 * Populates goal properties fields.
	 * 
	 * @param g - the goal associated with the fields.
	 */
	public void populateFields(Goal g) {
		if (g == null) {
			// The goal is cleared before setViewEnabled blanks the fields, so the modify events
			// from that blanking find no goal and issue no command.
			goal = null;
			setViewEnabled(false);
			return;
		} else {
			goal = g;
			isViewEnabled = false;

			// The name and preference are set before the view is enabled. Each setText fires a
			// modify listener, so those listeners must stay inert while isViewEnabled is false.
			// It is cleared above, so switching between goals issues no commands either.
			nameText.setText(goal.getName());
			// Double.toString shows, for example, a preference of 1 as "1.0" and 0.25 as "0.25".
			prefText.setText(Double.toString(goal.getPreference()));
            // A null definition or description is shown as an empty field, because the text widget
            // cannot hold null.
            if (goal.getDefinition() != null) {
               defText.setText(goal.getDefinition());
            } else {
               defText.setText("");
            }
            if (goal.getDescription() != null) {
               descText.setText(goal.getDescription());
            } else {
               descText.setText("");
            }
			// Enabling comes last, so from now on only user edits reach the listeners.
			setViewEnabled(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus() {
		// Selecting the whole name first means typing after focus replaces the name instead of
		// adding to it.
		nameText.selectAll();
		nameText.setFocus();
	}

	/**
	 * Create the goal's properties field.
	 * 
	 * @param parent - the parent composite
	 */
	private void createPropertiesSection(Composite parent) {
       Section propertiesSection = toolkit.createSection(parent, -1);
       propertiesSection.setText("Properties");
       propertiesSection.setDescription(PROPERTIES_DESCRITPION);
       propertiesSection.setToolTipText(PROPERTIES_DESCRITPION);
       propertiesSection.setLayout(new GridLayout());
       propertiesSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

       final Composite propertiesComp = toolkit.createComposite(propertiesSection);
       // Two columns pair each caption label with its text field on one row.
       propertiesComp.setLayout(new GridLayout(2, false));
       propertiesSection.setClient(propertiesComp);

		// Create name widgets.
		toolkit.createLabel(propertiesComp, "Name:");
		nameText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					// A command is built on every modify event, so each keystroke becomes its own
					// undoable step. It runs only when canExecute accepts it.
					final Command cmd = new ChangeNameCommand(goal, nameText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		// Create definition widgets.
		toolkit.createLabel(propertiesComp, "Definition:");
		defText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		defText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		defText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					final Command cmd = new ChangeDefinitionCommand(goal, defText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		// Create description widgets.
		toolkit.createLabel(propertiesComp, "Description:");
		descText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		descText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					final Command cmd = new ChangeDescriptionCommand(goal, descText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		// Create preference widgets.
		toolkit.createLabel(propertiesComp, "Preference:");
		prefText = toolkit.createText(propertiesComp, "", SWT.SINGLE);
		// The raw field text goes to ChangePreferenceCommand unparsed, and canExecute decides
		// whether it is applied. This field has no layout data, so it keeps its default width.
		prefText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (goal != null && isViewEnabled) {
					final Command cmd = new ChangePreferenceCommand(goal, prefText.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});
	}

	/**
	 * Enables or disables the property widgets, clearing them when disabled.
	 */

	private void setViewEnabled(boolean isEnabled) {
		// The flag is set even when the widgets are already disposed, so the listeners still
		// follow the enabled state.
		isViewEnabled = isEnabled;
		if (!areWidgetsDisposed()) {
			nameText.setEnabled(isEnabled);
			descText.setEnabled(isEnabled);
			defText.setEnabled(isEnabled);
			prefText.setEnabled(isEnabled);
			// The fields are blanked only on disable. isViewEnabled is already false here, so
			// these setText calls issue no commands.
			if (!isEnabled) {
				nameText.setText("");
				descText.setText("");
				defText.setText("");
				prefText.setText("");
			}
		}
	}

}
