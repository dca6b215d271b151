/*
 * Shows and edits one plan-diagram transition: its guard and its optional send and receive
 * messages, each with a performative, agents and a parameter table. populateFields loads a
 * transition into the widgets. From then on, widget listeners turn each user edit into a GEF
 * command run on the view's command stack, so edits can be undone. The transition field is both
 * the edit target and a mute switch: while it is null the text listeners push nothing, which lets
 * code fill widgets without echoing commands. Table rows are the working copy of the parameters,
 * and each row edit or deletion replaces the message's whole parameter list through one command.
 */
package edu.ellavo.cis.agenttool.plandiagram.editor;

import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.plan.Function;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.plandiagram.command.ChangeAgentsCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.ChangeGuardCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.ChangePerformativeCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.SetRecvParametersCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.SetSendParametersCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateRecvParameterCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateSendParameterCommand;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Builds on the core properties view, using its toolkit, command stack, table-editor helpers and
 * widget disposal helpers. populateFields reads widget fields that only createPartControl builds.
 */
public class TransitionPropertiesView extends AbstractPropertiesView {

	/**
	 * Used as both the title and the tooltip of the receive section.
	 */
	private static final String REC_DESCRIPTION = "Receive Message";

	/**
	 * Used as both the title and the tooltip of the send section.
	 */
	private static final String SEND_DESCRIPTION = "Send Message";

	protected Button addSendParamButton;

	protected Button deleteSendParamButton;

	protected Button addRecParamButton;

	protected Button deleteRecParamButton;

	protected Button sendButton;

	protected Button recvButton;

	protected Text guardText;

	protected Text sendPerfText;

	protected Text recvPerfText;

	protected Text sendAgentText;

	protected Text recvAgentText;

	/**
	 * Cell editors for the name, collection and type columns of the send table. Each row selection
	 * in that table replaces the controls they hold.
	 */
	protected TableEditor nameEditorSend;

	protected TableEditor collectionEditorSend;

	protected TableEditor typeEditorSend;

	/**
	 * Cell editors for the name, collection and type columns of the receive table, rebuilt on each
	 * row selection like the send ones.
	 */
	protected TableEditor nameEditorRec;

	protected TableEditor collectionEditorRec;

	protected TableEditor typeEditorRec;

	/**
	 * Counters used only to build default names for added rows: the first receive add yields
	 * "Parameter1", the next "Parameter2". populateFields does not reset them, so numbering
	 * continues across transitions.
	 */
	protected int recvParamCount = 0;

	protected int sendParamCount = 0;

	protected Table sendParamTable;

	protected Table recvParamTable;

	/**
	 * The transition being edited, or null when none is shown. Code also nulls it briefly while it
	 * sets widget text itself, because every text listener checks it before building a command.
	 */
	protected Transition transition;

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);

		Composite form = toolkit.createComposite(parent);
		// Six equal columns: the guard row uses one for its label and five for its text, and the
		// send and receive sections take three each, so both rows add up to six.
		form.setLayout(new GridLayout(6, true));
		createGuardText(form);
		createSendSection(form);
		createRecvSection(form);
		// Hands the six cell editors to the base view so its editor helpers can reach them.
		setEditors(new TableEditor[] { nameEditorSend, collectionEditorSend,
				typeEditorSend, nameEditorRec, collectionEditorRec,
				typeEditorRec, });
		// Nothing is loaded yet, so the guard and both check boxes are turned off; the other
		// controls stay as created until populateFields runs.
		if (transition == null) {
			setViewEnabled(false);
		}
	}

	@Override
	public void dispose() {
		// Widgets are disposed before their references are dropped and before the base class tears
		// down its own state.
		disposeWidgets(new Widget[] { addSendParamButton,
				deleteSendParamButton, addRecParamButton,
				deleteRecParamButton, guardText, sendPerfText, recvPerfText,
				sendAgentText, recvAgentText, sendButton, recvButton,
				sendParamTable, recvParamTable });
		addSendParamButton = null;
		deleteSendParamButton = null;
		addRecParamButton = null;
		deleteRecParamButton = null;
		sendButton = null;
		recvButton = null;
		guardText = null;
		sendPerfText = null;
		recvAgentText = null;
		sendParamTable = null;
		recvParamTable = null;
		super.dispose();
	}

	/**
	 * Loads t into the widgets, or clears the view when t is null. Every per-message control is
	 * disabled first and re-enabled only for a message that exists. A transition with only a send
	 * message therefore leaves the whole receive side inactive.
	 */
	public void populateFields(Transition t) {
		// A closed view is still held by the transition parts, which clear it on deselection.
		if (areWidgetsDisposed())
			return;

		addSendParamButton.setEnabled(false);
		deleteSendParamButton.setEnabled(false);
		addRecParamButton.setEnabled(false);
		deleteRecParamButton.setEnabled(false);
		sendParamTable.setEnabled(false);
		recvParamTable.setEnabled(false);
		sendAgentText.setEnabled(false);
		recvAgentText.setEnabled(false);
		sendPerfText.setEnabled(false);
		recvPerfText.setEnabled(false);

		if (t == null) {
			transition = null;
			setViewEnabled(false);
			clearView();
			return;
		}

		// The field is null while the widgets are filled, so their listeners push no commands.
		transition = null;
		if (t.getGuard() != null) {
			guardText.setText(t.getGuard());
		} else {
			guardText.setText("");
		}

		// Cell editors are released before the rows are removed, so no editor control is left over
		// a row that no longer exists.
		disposeOldEditors();
		sendParamTable.removeAll();
		Message m = t.getSendMsg();
		if (m != null) {
			sendButton.setSelection(true);
			sendParamTable.setEnabled(true);
			addSendParamButton.setEnabled(true);
			deleteSendParamButton.setEnabled(true);
			sendPerfText.setEnabled(true);
			sendAgentText.setEnabled(true);

			// A message with no performative shows an empty name and an empty parameter table,
			// because the parameters are read from the performative.
			if (m.getPerformative() != null)
				sendPerfText.setText(m.getPerformative().getName());
			else
				sendPerfText.setText("");
			sendAgentText.setText(m.getAgents());
			// add the existing parameters to the table
			if (m.getPerformative() != null) {
				List<Parameter> params = m.getPerformative().getParameters();
				for (Parameter p : params) {
					addTableRow(sendParamTable, new String[] { p.getName(),
							p.getCollection(), p.getType() });
				}
			}
		} else {
			sendButton.setSelection(false);
		}

		recvParamTable.removeAll();
		m = t.getRecvMsg();
		if (m != null) {
			recvButton.setSelection(true);
			recvParamTable.setEnabled(true);
			addRecParamButton.setEnabled(true);
			deleteRecParamButton.setEnabled(true);
			recvPerfText.setEnabled(true);
			recvAgentText.setEnabled(true);

			if (m.getPerformative() != null)
				recvPerfText.setText(m.getPerformative().getName());
			else
				recvPerfText.setText("");
			recvAgentText.setText(m.getAgents());
			if (m.getPerformative() != null) {
				List<Parameter> params = m.getPerformative().getParameters();
				for (Parameter p : params) {
					addTableRow(recvParamTable, new String[] { p.getName(),
							p.getCollection(), p.getType() });
				}
			}
		} else {
			recvButton.setSelection(false);
		}

		// Set only after all text is filled, so the guard and message listeners fire with
		// transition null during the fill and push no commands. From here on, user edits target t.
		transition = t;
		setViewEnabled(true);
	}

	/**
	 * Selecting all of the guard text first lets the user's typing replace the guard outright.
	 */
	public void setFocus() {
		guardText.selectAll();
		guardText.setFocus();
	}

	/**
	 * Rebuilds the full parameter list from the table, reading columns 0, 1 and 2 as name,
	 * collection and type, and replaces the message's list through one command. For rows (p1,
	 * List, int) and (p2, Collection, Type) the command gets those two parameters in that order.
	 * Nothing runs if the command reports it cannot execute.
	 */
	protected void updateParameters(Table table, boolean isSendMsg) {
		List<Parameter> parameters = new ArrayList<Parameter>(table
				.getItemCount());
		for (TableItem item : table.getItems()) {
			parameters.add(new Parameter(item.getText(0), item.getText(1), item
					.getText(2)));
		}
		Command cmd;
		if (isSendMsg) {
			cmd = new SetSendParametersCommand(transition, parameters);
		} else {
			cmd = new SetRecvParametersCommand(transition, parameters);
		}
		if (cmd.canExecute()) {
			getCommandStack().execute(cmd);
		}
	}

	/**
	 * Empties every text and table and unchecks both boxes. It is used when the view shows no
	 * transition.
	 */
	private void clearView() {
		sendParamTable.removeAll();
		recvParamTable.removeAll();
		recvButton.setSelection(false);
		sendButton.setSelection(false);
		guardText.setText("");
		sendPerfText.setText("");
		recvPerfText.setText("");
		sendAgentText.setText("");
		recvAgentText.setText("");
	}

	/**
	 * Reads an icon from the classpath and ties its lifetime to the button: the dispose listener
	 * frees the image when the button goes. The stream is closed whether or not image creation
	 * throws.
	 */
	private Image loadImage(Button button, String path) {
		InputStream in = getClass().getResourceAsStream(path);
		try {
			final Image image = new Image(button.getDisplay(), in);
			button.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					image.dispose();
				}
			});
			return image;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// the image is already loaded
				}
			}
		}
	}

	/**
	 * Builds an undoable command that swaps the send or receive message of t. The previous message
	 * is captured in execute, not at construction, so undo restores whatever was there when the
	 * command actually ran. That value is null when no message existed before.
	 */
	private Command createSetMessageCommand(final Transition t,
			final Message msg, final boolean isSendMsg) {
		return new Command() {
			private Message oldMsg;

			@Override
			public void execute() {
				oldMsg = isSendMsg ? t.getSendMsg() : t.getRecvMsg();
				setMessage(msg);
			}

			@Override
			public void undo() {
				setMessage(oldMsg);
			}

			private void setMessage(Message m) {
				if (isSendMsg)
					t.setSendMsg(m);
				else
					t.setRecvMsg(m);
			}
		};
	}

	private void createGuardText(Composite parent) {

		GridData guardGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		guardGD.horizontalSpan = 5;
		toolkit.createLabel(parent, "Guard");
		guardText = toolkit.createText(parent, "", SWT.SINGLE);
		guardText.setLayoutData(guardGD);
		// While a transition is shown, each keystroke in the guard field becomes its own
		// ChangeGuardCommand.
		guardText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (transition != null) {
					Command cmd = new ChangeGuardCommand(transition, guardText
							.getText());
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});
	}

	private void createRecvParamButtons(Composite parent) {
		Composite paramButtonComp = toolkit.createComposite(parent);
		paramButtonComp.setLayout(new GridLayout());
		paramButtonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
				false, false));

		addRecParamButton = new Button(paramButtonComp, SWT.PUSH);
		addRecParamButton.setImage(loadImage(addRecParamButton, "/icons/add.png"));
		addRecParamButton.setToolTipText("New Parameter");
		// Adds a row with placeholder collection and type, and creates the matching parameter
		// through a command, so the table and the model gain the same entry.
		addRecParamButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String name = "Parameter" + (++recvParamCount);
				String collection = "Collection";
				String type = "Type";
				addTableRow(recvParamTable, new String[] { name, collection,
						type });
				getCommandStack().execute(
						new CreateRecvParameterCommand(transition,
								new Parameter(name, collection, type)));
			}
		});

		deleteRecParamButton = new Button(paramButtonComp, SWT.PUSH);
		deleteRecParamButton.setImage(loadImage(deleteRecParamButton, "/icons/delete.png"));
		deleteRecParamButton.setToolTipText("Delete Checked Parameters");
		// Deletes the checked rows, then writes the remaining rows back as the whole list.
		// Example: with p1 checked and p2 unchecked, the command receives only p2.
		deleteRecParamButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Editors are released first so none stays attached to a row about to be disposed.
				disposeOldEditors();
				// getItems returns an array, so disposing items inside the loop does not disturb
				// the iteration.
				for (TableItem item : recvParamTable.getItems()) {
					if (item.getChecked()) {
						item.dispose();
					}
				}
				updateParameters(recvParamTable, false);
			}
		});

	}

	/**
	 * Check boxes on the rows mark parameters for deletion. Full-row selection makes a click
	 * anywhere on a row open the editors for that row.
	 */
	private void createRecvParamTable(Composite parent) {
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 4;
		recvParamTable = toolkit.createTable(parent, SWT.CHECK
				| SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
		recvParamTable.setLayoutData(gd);
		recvParamTable.setHeaderVisible(true);
		recvParamTable.setLinesVisible(true);

		TableColumn nameCol = new TableColumn(recvParamTable,
				SWT.LEFT);
		nameCol.setText("Name");
		nameCol.setToolTipText("Parameter Name");
		nameCol.setWidth(150);
		TableColumn collCol = new TableColumn(recvParamTable,
				SWT.LEFT);
		collCol.setText("Collection");
		collCol.setToolTipText("Parameter Collection");
		collCol.setWidth(150);
		TableColumn typeCol = new TableColumn(recvParamTable,
				SWT.LEFT);
		typeCol.setText("Type");
		typeCol.setToolTipText("Parameter Type");
		typeCol.setWidth(150);

		// grabHorizontal makes each editor control span the full width of its cell.
		nameEditorRec = new TableEditor(recvParamTable);
		nameEditorRec.grabHorizontal = true;
		collectionEditorRec = new TableEditor(recvParamTable);
		collectionEditorRec.grabHorizontal = true;
		typeEditorRec = new TableEditor(recvParamTable);
		typeEditorRec.grabHorizontal = true;

		// On each row selection the previous editors are discarded and fresh controls are built
		// over the chosen row: a text for the name, and combos for the collection and the type.
		recvParamTable.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				disposeOldEditors();

				TableItem item = (TableItem) e.item;
				Text text = new Text(recvParamTable, SWT.SINGLE);
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {

					// Writes the edited name into column 0 of the row the editor sits on, then
					// pushes the whole list. It is skipped while transition is null.
					public void modifyText(ModifyEvent evt) {
						if (transition != null) {
							Text newText = (Text) evt.getSource();
							nameEditorRec.getItem().setText(0,
									newText.getText());
							updateParameters(recvParamTable, false);
						}
					}
				});
				nameEditorRec.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();
				CCombo comboC = new CCombo(recvParamTable, SWT.NONE);
				comboC.setText(item.getText(1));
				// Created disabled, so the collection combo shows the current value but takes no
				// input from the user.
				comboC.setEnabled(false);
				comboC.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						collectionEditorRec.getItem().setText(1,
								newSelection.getText());
						updateParameters(recvParamTable, false);
					}
				});
				Set<String> parameterCollectionTypes = CollectionTypes
						.getTypes();
				String comboTextC = item.getText(1);
				// A cell value other than the placeholder "Collection" (compared ignoring case) is
				// registered as a known collection type before the types are listed in the combo.
				if (!comboTextC.equalsIgnoreCase("Collection")) {
					CollectionTypes.add(comboTextC);
				}
				for (String type : parameterCollectionTypes) {
					comboC.add(type);
				}
				collectionEditorRec.setEditor(comboC, item, 1);

				CCombo comboT = new CCombo(recvParamTable, SWT.NONE);
				comboT.setText(item.getText(2));
				// Writes the chosen type into column 2 of the edited row, then pushes the whole
				// list.
				comboT.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						typeEditorRec
								.getItem().setText(2, newSelection.getText());
						updateParameters(recvParamTable, false);
					}
				});
				Set<String> parameterTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				// Likewise, a type other than the placeholder "Type" is registered with DataTypes
				// before the combo is filled.
				if (!comboTextT.equalsIgnoreCase("Type")) {
					DataTypes.add(comboTextT);
				}
				for (String type : parameterTypes) {
					comboT.add(type);
				}
				typeEditorRec.setEditor(comboT, item, 2);

			}

		});
	}

	private void createRecvSection(Composite parent) {
		Section recvSection = toolkit.createSection(parent, -1);
		recvSection.setToolTipText(REC_DESCRIPTION);
		recvSection.setText(REC_DESCRIPTION);
		GridData recvGrid = new GridData(SWT.FILL, SWT.FILL, true, true);
		recvGrid.horizontalSpan = 3;
		recvSection.setLayoutData(recvGrid);
		// Five columns inside the section: the first row holds the check box, two labels and two
		// texts, and the next row holds the four-column table and the button column.
		GridLayout recvLayout = new GridLayout(5, false);
		recvSection.setLayout(new GridLayout());
		Composite recvComp = toolkit.createComposite(recvSection);
		recvComp.setLayout(recvLayout);
		recvSection.setClient(recvComp);
		GridData gd = new GridData();
		gd.horizontalSpan = 1;
		recvButton = toolkit.createButton(recvComp, "Receive Msg",
				SWT.CHECK);

		recvButton.setLayoutData(gd);
		toolkit.createLabel(recvComp, "Performative");
		recvPerfText = toolkit.createText(recvComp, "", SWT.SINGLE);
		recvPerfText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		toolkit.createLabel(recvComp, "Agent");
		recvAgentText = toolkit.createText(recvComp, "", SWT.SINGLE);
		recvAgentText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		recvButton.addSelectionListener(new SelectionAdapter() {

			// Checking the box attaches a new empty receive message through an undoable command
			// and enables its controls. Unchecking sets the message to null, disables those
			// controls and empties the texts and the table.
			public void widgetSelected(SelectionEvent e) {
				if (transition != null) {
					recvParamTable.setEnabled(recvButton.getSelection());
					if (recvButton.getSelection()) {
						getCommandStack().execute(createSetMessageCommand(transition,
								new Message(new Function(), "", "recv"), false));
						addRecParamButton.setEnabled(true);
						deleteRecParamButton.setEnabled(true);
						recvPerfText.setEnabled(true);
						recvAgentText.setEnabled(true);
					} else {
						getCommandStack().execute(createSetMessageCommand(transition,
								null, false));
						addRecParamButton.setEnabled(false);
						deleteRecParamButton.setEnabled(false);
						// The field is null while the texts are cleared, so their listeners push no
						// commands on the removed message.
						Transition t = transition;
						transition = null;
						recvPerfText.setText("");
						recvAgentText.setText("");
						recvPerfText.setEnabled(false);
						recvAgentText.setEnabled(false);
						recvParamTable.removeAll();
						transition = t;
					}
				}
			}
		});
		// Performative and agent edits are pushed on every keystroke; the false flag selects the
		// receive message.
		recvPerfText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (transition != null) {
					Command cmd = new ChangePerformativeCommand(transition,
							recvPerfText.getText(), false);
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});
		recvAgentText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (transition != null) {
					Command cmd = new ChangeAgentsCommand(transition,
							recvAgentText.getText(), false);
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		// Table first, then buttons, so together they fill the second row of the five-column grid.
		createRecvParamTable(recvComp);
		createRecvParamButtons(recvComp);

	}

	/**
	 * Mirrors the receive buttons but targets sendParamTable and the send message.
	 */
	private void createSendParamButtons(Composite parent) {
		Composite paramButtonComp = toolkit.createComposite(parent);
		paramButtonComp.setLayout(new GridLayout());
		paramButtonComp.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP,
				false, false));

		addSendParamButton = new Button(paramButtonComp, SWT.PUSH);
		addSendParamButton.setImage(loadImage(addSendParamButton, "/icons/add.png"));
		addSendParamButton.setToolTipText("New Parameter");
		addSendParamButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Pre-increment: the first send add on a fresh view names the row "Parameter1".
				String name = "Parameter" + (++sendParamCount);
				String collection = "Collection";
				String type = "Type";
				addTableRow(sendParamTable, new String[] { name, collection,
						type });
				getCommandStack().execute(
						new CreateSendParameterCommand(transition,
								new Parameter(name, collection, type)));
			}
		});

		deleteSendParamButton = new Button(paramButtonComp, SWT.PUSH);
		deleteSendParamButton.setImage(loadImage(deleteSendParamButton, "/icons/delete.png"));
		deleteSendParamButton.setToolTipText("Delete Checked Parameters");
		// Same delete-and-rewrite sequence as the receive side, with true selecting the send
		// message.
		deleteSendParamButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				disposeOldEditors();
				for (TableItem item : sendParamTable.getItems()) {
					if (item.getChecked()) {
						item.dispose();
					}
				}
				updateParameters(sendParamTable, true);
			}
		});

	}

	/**
	 * Same columns, row check boxes and cell editors as the receive table, for the send message.
	 */
	private void createSendParamTable(Composite parent) {
		sendParamTable = toolkit.createTable(parent,
				SWT.CHECK | SWT.HIDE_SELECTION | SWT.FULL_SELECTION);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 4;
		sendParamTable.setLayoutData(gd);
		sendParamTable.setHeaderVisible(true);
		sendParamTable.setLinesVisible(true);

		TableColumn nameCol = new TableColumn(sendParamTable,
				SWT.LEFT);
		nameCol.setText("Name");
		nameCol.setToolTipText("Parameter Name");
		nameCol.setWidth(150);
		TableColumn collCol = new TableColumn(sendParamTable,
				SWT.LEFT);
		collCol.setText("Collection");
		collCol.setToolTipText("Parameter Collection");
		collCol.setWidth(150);
		TableColumn typeCol = new TableColumn(sendParamTable,
				SWT.LEFT);
		typeCol.setText("Type");
		typeCol.setToolTipText("Parameter Type");
		typeCol.setWidth(150);

		nameEditorSend = new TableEditor(sendParamTable);
		nameEditorSend.grabHorizontal = true;
		collectionEditorSend = new TableEditor(sendParamTable);
		collectionEditorSend.grabHorizontal = true;
		typeEditorSend = new TableEditor(sendParamTable);
		typeEditorSend.grabHorizontal = true;

		// Builds the send-side editors exactly as the receive listener does. Only the name
		// editor's listener checks for a null transition.
		sendParamTable.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				disposeOldEditors();

				TableItem item = (TableItem) e.item;
				Text text = new Text(sendParamTable, SWT.SINGLE);
				text.setText(item.getText(0));
				text.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent evt) {
						if (transition != null) {
							Text newText = (Text) evt.getSource();
							nameEditorSend.getItem().setText(0,
									newText.getText());
							updateParameters(sendParamTable, true);
						}
					}
				});
				nameEditorSend.setEditor(text, item, 0);
				text.selectAll();
				text.setFocus();
				CCombo comboC = new CCombo(sendParamTable, SWT.NONE);
				comboC.setText(item.getText(1));
				comboC.setEnabled(false);
				comboC.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						collectionEditorSend.getItem().setText(1,
								newSelection.getText());
						updateParameters(sendParamTable, true);
					}
				});
				Set<String> parameterCollectionTypes = CollectionTypes.getTypes();
				String comboTextC = item.getText(1);
				if (!comboTextC.equalsIgnoreCase("Collection")) {
					CollectionTypes.add(comboTextC);
				}
				for (String type : parameterCollectionTypes) {
					comboC.add(type);
				}
				collectionEditorSend.setEditor(comboC, item, 1);

				CCombo comboT = new CCombo(sendParamTable, SWT.NONE);
				comboT.setText(item.getText(2));
				comboT.addModifyListener(new ModifyListener() {

					public void modifyText(ModifyEvent event) {
						CCombo newSelection = (CCombo) event.getSource();
						typeEditorSend
								.getItem().setText(2, newSelection.getText());
						updateParameters(sendParamTable, true);
					}
				});
				Set<String> parameterTypes = DataTypes.getTypes();
				String comboTextT = item.getText(2);
				if (!comboTextT.equalsIgnoreCase("Type")) {
					DataTypes.add(comboTextT);
				}
				for (String type : parameterTypes) {
					comboT.add(type);
				}
				typeEditorSend.setEditor(comboT, item, 2);
			}
		});
	}

	/**
	 * Same five-column section layout as the receive side; here the true flags select the send
	 * message.
	 */
	private void createSendSection(Composite parent) {
		Section sendSection = toolkit.createSection(parent, -1);
		sendSection.setToolTipText(SEND_DESCRIPTION);
		sendSection.setText(SEND_DESCRIPTION);
		GridData sendGrid = new GridData(SWT.FILL, SWT.FILL, true, true);
		sendGrid.horizontalSpan = 3;
		sendSection.setLayout(new GridLayout());
		sendSection.setLayoutData(sendGrid);
		Composite sendComp = toolkit.createComposite(sendSection);
		sendComp.setLayout(new GridLayout(5, false));
		sendSection.setClient(sendComp);
		GridData gd = new GridData();
		gd.horizontalSpan = 1;
		sendButton = toolkit.createButton(sendComp, "Send Msg", SWT.CHECK);

		sendButton.setLayoutData(gd);
		toolkit.createLabel(sendComp, "Performative");
		sendPerfText = toolkit.createText(sendComp, "", SWT.SINGLE);
		sendPerfText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		toolkit.createLabel(sendComp, "Agent");
		sendAgentText = toolkit.createText(sendComp, "", SWT.SINGLE);
		sendAgentText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Checking attaches a new empty send message and enables its controls. Unchecking removes
		// the message and resets the send widgets with transition muted.
		sendButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				if (transition != null) {
					sendParamTable.setEnabled(sendButton.getSelection());
					if (sendButton.getSelection()) {
						getCommandStack().execute(createSetMessageCommand(transition,
								new Message(new Function(), "", "send"), true));
						addSendParamButton.setEnabled(true);
						deleteSendParamButton.setEnabled(true);
						sendPerfText.setEnabled(true);
						sendAgentText.setEnabled(true);
					} else {
						getCommandStack().execute(createSetMessageCommand(transition,
								null, true));
						addSendParamButton.setEnabled(false);
						deleteSendParamButton.setEnabled(false);
						// The field is null while the texts are cleared, so their listeners push no
						// commands on the removed message.
						Transition t = transition;
						transition = null;
						sendPerfText.setText("");
						sendAgentText.setText("");
						sendPerfText.setEnabled(false);
						sendAgentText.setEnabled(false);
						sendParamTable.removeAll();
						transition = t;
					}
				}
			}
		});
		// The true flag makes these commands change the send message.
		sendPerfText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (transition != null) {
					Command cmd = new ChangePerformativeCommand(transition,
							sendPerfText.getText(), true);
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});
		sendAgentText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (transition != null) {
					Command cmd = new ChangeAgentsCommand(transition,
							sendAgentText.getText(), true);
					if (cmd.canExecute()) {
						getCommandStack().execute(cmd);
					}
				}
			}
		});

		createSendParamTable(sendComp);
		createSendParamButtons(sendComp);
	}

	/**
	 * Toggles only the guard and the two check boxes. The per-message controls are switched by
	 * populateFields and by the check-box listeners.
	 */
	private void setViewEnabled(boolean isEnabled) {

		// guard text and the send/receive check boxes
		guardText.setEnabled(isEnabled);
		sendButton.setEnabled(isEnabled);
		recvButton.setEnabled(isEnabled);

	}

}
