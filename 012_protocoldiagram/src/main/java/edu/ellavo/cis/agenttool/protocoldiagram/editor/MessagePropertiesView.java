package edu.ellavo.cis.agenttool.protocoldiagram.editor;

import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.SetParametersCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateParameterCommand;
import edu.ellavo.cis.agenttool.core.editor.AbstractPropertiesView;
import edu.ellavo.cis.agenttool.core.model.CollectionTypes;
import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;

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
 * @ingroup ProtocolDiagram
 * 
 */
public class MessagePropertiesView extends AbstractPropertiesView {

	/** Description for parameters section. */
	private static final String PARAMETERS_DESCRIPTION = "Modify Message Parameters";
	
	/** Description for properties section. */
	private static final String PROPERTIES_DESCRITPION = "Edit Message Properties";
	
	/** View enabled flag. */
	protected boolean isViewEnabled = false;
	
	/** The selected message. */
	protected ProtocolMessage message;
	
	/** Name editor. */
	protected TableEditor nameEditor;
	
	/** Collection editor. */
	protected TableEditor collectionEditor;
	
	/** Type editor. */
	protected TableEditor typeEditor;
	
	/** Text widget for message name. */
	protected Text nameText;
	
	/** Table of message parameters. */
	protected Table table;
	
	/** Button to add parameter. */
	private Button addButton;
	
	/** Button to delete parameter. */
	private Button deleteButton;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createPartControl( final Composite parent ) {
		super.createPartControl( parent );
		
		final Composite form = toolkit.createComposite( parent );
		form.setLayout( new GridLayout( 2, true ) );
		
		createPropertiesSection( form );
		createParametersSection( form );
		
		// Keep all the cell editors so the old ones can be disposed
		// whenever another row is clicked; leftover editors would
		// otherwise make deleting rows from the table impossible.
		setEditors( new TableEditor[] { nameEditor, collectionEditor, typeEditor } );
		
		// A view opened with nothing selected starts disabled and empty until populateFields is
		// given a message.
		if ( message == null ) {
			setViewEnabled( false );
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void dispose() {
		disposeWidgets( new Widget[] { nameText, table, addButton, deleteButton } );
		super.dispose();
	}
	
	/**
	 * Populate fields to edit specified <code>Message</code>.
	 * 
	 * @param mes selected message
	 */
	public void populateFields( final ProtocolMessage mes ) {
		// A null message clears the view and disables it, so the listeners cannot issue commands
		// against a missing message.
		if ( mes == null ) {
			message = null;
			setViewEnabled( false );
			return;
		}
		
		// message
		message = mes;
		isViewEnabled = false;
		// Name is set while isViewEnabled is false, so the modify listener skips issuing
		// a rename for this programmatic change.
		nameText.setText( message.getName() );
		
		// parameters
		disposeOldEditors();
		table.removeAll();
		
		final List<Parameter> parameters = message.getParameters();
		
		for ( final Parameter parameter : parameters ) {
			addTableRow( table, new String[] { parameter.getName(),
					parameter.getCollection(), parameter.getType() } );
		}
		
		setViewEnabled( true );
	}
	
	/**
	 * Selects all text in name text box and sets focus.
	 */
	public void setFocus() {
		nameText.selectAll();
		nameText.setFocus();
	}

	/**
	 * Compile a list of all parameters from the table and set it
	 * as the new parameter list in the model. This method is called
	 * anytime one of the cells in the table is changed.
	 */
	protected void updateParameters() {
		// The whole table is rebuilt into a fresh list and set in one command, so the model ends
		// up matching the rows exactly, in row order.
		final List<Parameter> parameters = new ArrayList<Parameter>( table.getItemCount() );
		for ( final TableItem item : table.getItems() ) {
			parameters.add( new Parameter( item.getText( 0 ), item.getText( 1 ), item.getText( 2 ) ) );
		}
		final Command cmd = new SetParametersCommand( message, parameters );
		if ( cmd.canExecute() ) {
			getCommandStack().execute( cmd );
		}
	}
	
	/**
	 * Create the buttons for the table.
	 * 
	 * @param parent Composite parent
	 */
	private void createButtons( final Composite parent ) {
		// buttons
		final Composite buttonComp = toolkit.createComposite( parent );
		buttonComp.setLayout( new GridLayout() );

		buttonComp.setLayoutData( new GridData( SWT.BEGINNING, SWT.TOP, false, false ) );
		
		addButton = new Button( buttonComp, SWT.PUSH );
		setButtonImage( addButton, "/icons/add.png" );
		addButton.setToolTipText( "New Parameter" );
		addButton.addSelectionListener( new SelectionAdapter() {

			@Override
			public void widgetSelected( final SelectionEvent e ) {
				// Prints the row count to standard output on every click.
				System.out.println( table.getItemCount() );
				
				// The default name uses the row count before adding, so an empty table yields
				// "Parameter0"; after deletions a name can repeat an existing one.
				final String name = "Parameter" + table.getItemCount();
				final String collection = "Collection";
				final String type = "Type";
				
				// The row and the model are updated separately here, while edits and deletes
				// resynchronise through updateParameters.
				addTableRow( table, new String[]{ name, collection, type } );
				getCommandStack().execute(
						new CreateParameterCommand( message, new Parameter( name, collection, type ) ) );
			}
			
		});
		
		deleteButton = new Button( buttonComp, SWT.PUSH );
		setButtonImage( deleteButton, "/icons/delete.png" );
		deleteButton.setToolTipText( "Delete Checked Parameters" );
		deleteButton.addSelectionListener( new SelectionAdapter() {

			@Override
			public void widgetSelected( final SelectionEvent e ) {
				disposeOldEditors();
				// Disposing a TableItem removes it from the table; getItems returns an array, so
				// iterating it while disposing is unaffected.
				for ( final TableItem item : table.getItems() ) {
					if ( item.getChecked() ) {
						item.dispose();
					}
				}
				
				updateParameters();
			}
			
		});

	}

	/**
	 * Create parameters section.
	 * 
	 * @param parent Composite parent
	 */
	private void createParametersSection( final Composite parent ) {
		final Section paramsSection = toolkit.createSection( parent, -1 );
		paramsSection.setText( "Parameters" );
		paramsSection.setDescription( PARAMETERS_DESCRIPTION );
		paramsSection.setToolTipText( PARAMETERS_DESCRIPTION );
		paramsSection.setLayout( new GridLayout() );
		paramsSection.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

		final Composite paramsComp = toolkit.createComposite( paramsSection );
		paramsComp.setLayout( new GridLayout( 2, false ) );

		paramsSection.setClient( paramsComp );

		createTable( paramsComp );
		createButtons( paramsComp );
	}

	/**
	 * Create properties section.
	 * 
	 * @param parent Composite parent
	 */
	private void createPropertiesSection( final Composite parent ) {
		// Properties
		final Section propertiesSection = toolkit.createSection( parent, -1 );
		propertiesSection.setText( "Properties" );
		propertiesSection.setDescription( PROPERTIES_DESCRITPION );
		propertiesSection.setToolTipText( PROPERTIES_DESCRITPION );
		propertiesSection.setLayout( new GridLayout() );
		propertiesSection.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );

		// composite
		final Composite propertiesComp = toolkit.createComposite( propertiesSection );
		propertiesComp.setLayout( new GridLayout( 2, false ) );

		propertiesSection.setClient( propertiesComp );

		// name
		toolkit.createLabel( propertiesComp, "Name:" );
		nameText = toolkit.createText( propertiesComp, "", SWT.SINGLE );
		nameText.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );
		nameText.addModifyListener( new ModifyListener() {

			public void modifyText( final ModifyEvent e ) {
				// The enabled check keeps text changes made by populateFields or setViewEnabled
				// from being recorded as rename commands.
				if ( message != null && isViewEnabled ) {
					final Command cmd = new ChangeNameCommand( message, nameText.getText() );
					if ( cmd.canExecute() ) {
						getCommandStack().execute( cmd );
					}
				}
			}
			
		});
	}

	/**
	 * @param parent Composite parent
	 */
	@SuppressWarnings( "unchecked" )
	private void createTable( final Composite parent ) {
		// SWT.CHECK gives each row the checkbox that the delete button relies on.
		table = toolkit.createTable( parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION );

		table.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
		table.setHeaderVisible( true );
		table.setLinesVisible( true );

		// name column
		final TableColumn nameCol = new TableColumn( table, SWT.LEFT );
		nameCol.setText( "Name" );
		nameCol.setToolTipText( "Parameter Name" );;
		nameCol.setWidth( 150 );

		// collection column
		final TableColumn collCol = new TableColumn( table, SWT.LEFT );
		collCol.setText( "Collection" );
		collCol.setToolTipText( "Parameter Collection" );
		collCol.setWidth( 150 );

		// type column
		final TableColumn typeCol = new TableColumn( table, SWT.LEFT );
		typeCol.setText( "Type" );
		typeCol.setToolTipText( "Parameter Type" );
		typeCol.setWidth( 150 );
		
		// Make table cell editable
		nameEditor = new TableEditor( table );
		nameEditor.grabHorizontal = true;
		
		collectionEditor = new TableEditor( table );
		collectionEditor.grabHorizontal = true;
		
		typeEditor = new TableEditor( table );
		typeEditor.grabHorizontal = true;
		
		// Add a SelectionListener on the Table
		table.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected( final SelectionEvent e ) {
				// Previous cell editors are disposed first, so only the selected row ever has
				// editors open.
				disposeOldEditors();
				
				final Object rawItem = e.item;
				// The item is cast without a check; the listener assumes the selection event
				// always carries a row.
				final TableItem item = (TableItem) rawItem;
				
				// Create name editor
				final Text text = new Text( table, SWT.SINGLE );
				
				// copy text to editor
				text.setText( item.getText( 0 ) );
				
				// Add a ModifyListener on the text
				text.addModifyListener( new ModifyListener() {

					public void modifyText( final ModifyEvent event ) {
						// Set the text
						final Text newText = (Text) event.getSource();
						// Writes back through the editor's current item, not the captured one,
						// then pushes the entire table to the model.
						nameEditor.getItem().setText( 0, newText.getText() );
						
						updateParameters();
					}

				});

				// Open the text editor
				nameEditor.setEditor( text, item, 0 );
				// Only the name editor takes focus, since it is opened first.
				text.selectAll();
				text.setFocus();
				
				// Create collection editor
				final CCombo comboC = new CCombo( table, SWT.NONE );
				// Text is set before the listener is added, so the initial value does not trigger
				// an update.
				comboC.setText( item.getText( 1 ) );
				
				// Add a ModifyListener on the CCombo
				comboC.addModifyListener( new ModifyListener() {

					public void modifyText( final ModifyEvent event ) {
						// Set the text
						final CCombo newSelection = (CCombo) event.getSource();
						collectionEditor.getItem().setText( 1, newSelection.getText() );
						
						updateParameters();
					}

				});
				
				final Set<String> parameterCollectionTypes = CollectionTypes.getTypes();
				
				// Register the cell's collection unless it is the generic "Collection"
				final String comboTextC = item.getText( 1 );
				
				// The generic placeholder "Collection" is not registered as a collection type; any
				// other value is added to the shared set.
				if ( !comboTextC.equalsIgnoreCase( "Collection" ) ) {
					CollectionTypes.add( comboTextC );
				}
				
				// populate list
				for ( final String type : parameterCollectionTypes ) {
					comboC.add( type );
				}					

				// Place the collection editor in the cell
				collectionEditor.setEditor( comboC, item, 1 );
				
				// Create type editor
				final CCombo comboT = new CCombo( table, SWT.NONE );
				// Set before the listener is attached for the same reason as the collection combo.
				comboT.setText( item.getText( 2 ) );
				
				// Add a ModifyListener on the CCombo
				comboT.addModifyListener( new ModifyListener() {

					public void modifyText( final ModifyEvent event ) {
						// Set the text
						final CCombo newSelection = (CCombo) event.getSource();
						typeEditor.getItem().setText( 2, newSelection.getText() );

						updateParameters();
					}

				});
				
				final Set<String> parameterTypes = DataTypes.getTypes();
				
				// Register the cell's data type unless it is the generic "Type"
				final String comboTextT = item.getText( 2 );
				
				// Mirrors the collection rule: the "Type" placeholder is never registered as a
				// data type.
				if ( !comboTextT.equalsIgnoreCase( "Type" ) ) {
					DataTypes.add( comboTextT );
				}
				
				// populate list
				for ( final String type : parameterTypes ) {
					comboT.add( type );
				}
				
				// Place the type editor in the cell
				typeEditor.setEditor( comboT, item, 2 );
			}
		});
	}
	
	/**
	 * Loads an image resource onto a button and disposes it with the button.
	 * 
	 * @param button the button
	 * @param path resource path of the image
	 */
	private void setButtonImage( final Button button, final String path ) {
		final InputStream in = getClass().getResourceAsStream( path );
		final Image image;
		try {
			image = new Image( button.getDisplay(), in );
		} finally {
			if ( in != null ) {
				try {
					in.close();
				} catch ( final IOException e ) {
					// ignore
				}
			}
		}
		button.setImage( image );
		button.addDisposeListener( new DisposeListener() {

			public void widgetDisposed( final DisposeEvent e ) {
				image.dispose();
			}

		});
	}

	/**
	 * Enables/disables all controls for the view.
	 * 
	 * @param isEnabled indicates whether or not this view's controls should be enabled
	 */
	private void setViewEnabled( final boolean isEnabled ) {
		isViewEnabled = isEnabled;

		// Skipped once the widgets are gone, since this can run after dispose.
		if ( !areWidgetsDisposed() ) {
			nameText.setEnabled( isEnabled );
			table.setEnabled( isEnabled );
			addButton.setEnabled( isEnabled );
			deleteButton.setEnabled( isEnabled );
			
			// Disabling also clears the table and name, so stale data from the previous message is
			// never shown.
			if ( !isEnabled ) {
				table.removeAll();
				nameText.setText( "" );
			}
		}
	}

}
