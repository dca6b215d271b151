/*
 * Shows the task picked in a workbench tree (its name, mandatory inputs and optional inputs),
 * loads that task's stored preconditions from tasks.xml under the plugin directory, and lets the
 * user edit and save them. The user builds a precondition in the Formal Definition text by
 * double-clicking optional inputs and pressing and/or. The Add button checks the text with the
 * ANTLR parser and against artifact names read from artifacts.xml before listing it. Save rewrites
 * tasks.xml as plain text. Three selection listeners, registered in createPartControl and removed
 * in dispose, drive loading. The plugin directory must be set in Activator by selecting a plugin
 * before any task file can be read or written.
 */
package edu.ellavo.cis.ape.TaskConstraints;

import edu.ellavo.cis.ape.TaskConstraints.antlr.ex1Lexer;
import edu.ellavo.cis.ape.TaskConstraints.antlr.ex1Parser;
import edu.ellavo.cis.ape.activator.Activator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CharStream;
import org.antlr.runtime.CommonTokenStream;
import org.eclipse.epf.uma.impl.ArtifactImpl;
import org.eclipse.epf.uma.impl.MethodPluginImpl;
import org.eclipse.epf.uma.impl.TaskImpl;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaskConstraintsView extends ViewPart  {
	/**
	 * Reassigned to tasks.xml or artifacts.xml on each read; it holds no state that later code
	 * depends on.
	 */
	private static File file;
	/**
	 * Name of the selected task, set by TListener and used by saveFile to find or create the
	 * matching Task entry.
	 */
	String task;
	/**
	 * Precondition strings split from the stored comma-joined text, rebuilt on each load.
	 */
	String pre[];
	
	Text text_pre;
	List list_mi, list_oi, list_pre;
	Button andButton, orButton, addButton, removeButton, saveButton;
	Text task_name;
	/**
	 * Artifact names from artifacts.xml; the Add check requires each parenthesised part of an
	 * expression to contain one of them.
	 */
	java.util.List<String> list_wp = new ArrayList<String>();
	
	/**
	 * The constructor.
	 */
	public TaskConstraintsView() {
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	
	public void createPartControl(final Composite parent) {		
		
		// Define the precondition GUI
    	ScrolledComposite composite = new ScrolledComposite(parent,  SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);    	
    	// Every widget is placed with fixed pixel bounds, so changing one group's size means
    	// shifting the y offsets of the groups below it.
    	composite.setBounds(0,0,100,300);
    	composite.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
    	
		Group preconditionTask = new Group(composite, SWT.H_SCROLL);
		preconditionTask.setBounds(10, 10, 290,44);
		preconditionTask.setText("Task Name");
		
		task_name = new Text(preconditionTask, SWT.NONE);		
		task_name.setBounds(10, 19, 270,19);		
		task_name.setText("No task has been selected");		
		task_name.setEditable(false);
       
        Group mandatoryInputsGroup = new Group(composite, SWT.H_SCROLL);
		mandatoryInputsGroup.setBounds(10, 60, 290,100);				
		mandatoryInputsGroup.setText("Mandatory Input(s)");
		
		list_mi = new List(mandatoryInputsGroup, SWT.NONE);		
		list_mi.setBounds(10, 22, 270,68);
        
        Group optionalInputsGroup = new Group(composite, SWT.H_SCROLL);		
		optionalInputsGroup.setBounds(10, 166, 290,100);		
		optionalInputsGroup.setText("Optional Input(s)");
		
		list_oi = new List(optionalInputsGroup, SWT.NONE);
		list_oi.addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{   
				// Appends the double-clicked optional input to the expression after a space, so
				// names and operators stay separated in the text.
				text_pre.setText(text_pre.getText() + " " + list_oi.getItem(list_oi.getSelectionIndex()));
			}
		});
		
		list_oi.setBounds(10, 22,270, 68);
		list_oi.setEnabled(true);
        
		Group preconditionsGroup = new Group(composite, SWT.H_SCROLL);
		preconditionsGroup.setBounds(10, 272, 290,149);				
		preconditionsGroup.setText("Precondition(s)");
		
		list_pre = new org.eclipse.swt.widgets.List(preconditionsGroup, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL); 		
		list_pre.setBounds(10, 22, 270,92);		
		
		andButton = new Button(preconditionsGroup, SWT.NONE);
        andButton.setText("and");
        andButton.setBounds(10, 120, 55, 25);
		
		orButton = new Button(preconditionsGroup, SWT.NONE);
		orButton.setText("or");
		orButton.setBounds(60, 120, 45, 25);
	    
		addButton = new Button(preconditionsGroup, SWT.NONE);
		addButton.setText("Add");
		addButton.setBounds(100, 120, 55, 25);
		
		removeButton = new Button(preconditionsGroup, SWT.NONE);		
		removeButton.setText("Remove");
		removeButton.setBounds(150, 120, 80, 25);
		
		saveButton = new Button(preconditionsGroup, SWT.NONE);
		saveButton.setText("Save");
		saveButton.setBounds(225, 120, 60, 25);		
		// Save stays disabled until an edit (and, or, Add, Remove) marks the list as changed, and
		// is disabled again after saving.
		saveButton.setEnabled(false);
	
		Group formalDefinitionGroup = new Group(composite, SWT.H_SCROLL);
		formalDefinitionGroup.setText("Formal Definition");		
		formalDefinitionGroup.setBounds(10, 430, 290, 75);		
	
		text_pre = new Text(formalDefinitionGroup, SWT.BORDER | SWT.H_SCROLL);		
		text_pre.setBounds(10, 20, 270, 40);
				
		// All three listeners react to the same tree selections; each fills a different part of
		// the view.
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(MIListener);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(OIListener);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(TListener);

		removeButton.addListener(SWT.Selection, removeListener);
		andButton.addListener(SWT.Selection, andListener);
		orButton.addListener(SWT.Selection, orListener);
		addButton.addListener(SWT.Selection, addListener);		
		saveButton.addListener(SWT.Selection, saveListener);

	}
	
    /**
     * Appends the operator to the expression and marks the view as changed, without validating it;
     * validation happens only on Add.
     */
    Listener andListener = new Listener()
    {
      public void handleEvent(Event event)
      {
          text_pre.setText(text_pre.getText() + " " + "and");
          saveButton.setEnabled(true);
      }
    };

    Listener orListener = new Listener()
    {
      public void handleEvent(Event event)
      {
          text_pre.setText(text_pre.getText() + " " + "or");
          saveButton.setEnabled(true);
      }
    };
    
    /**
     * Validates the expression in two stages, grammar first and then artifact names, and adds it
     * to the precondition list only if both pass. Otherwise it reports the problem on the status
     * line and leaves the text unchanged.
     */
    Listener addListener = new Listener()
    {
      public void handleEvent(Event event)
      {
    	  boolean found;
    	    	
		  String error = "";
        
          CharStream input = new ANTLRStringStream(text_pre.getText());            
          ex1Lexer lexer = new ex1Lexer(input);            
          CommonTokenStream tokens = new CommonTokenStream(lexer);            
          ex1Parser parser = new ex1Parser(tokens);            
          try {
			// Parser exceptions are only printed; the result check below relies on the parser's
			// found flag, not on the exception.
			parser.start();
          }
          catch(Exception e)
          {
          	  System.out.print(" Error found " + e);  
          }
          
          // A true found flag is treated as a grammar failure and leads to the generic status
          // message at the end.
          found = parser.found;                  

          // Splitting on both parentheses turns "(Goal Model.done) and (Plan.done)" into the
          // trimmed pieces "Goal Model.done", "and" and "Plan.done", each of which is checked on
          // its own. The artifacts file is regenerated and reread first so the names match the
          // current plugin.
          if(!found)
          {    
        	  // Instantiate an StringTokenizer
        	  StringTokenizer token = new StringTokenizer(text_pre.getText(),"()");
        	  boolean valid = false;

        	  // Create the artifacts file from the OMaSE plugin
        	  Activator.createArtifactsFile(Activator.getOMaSEPluginPath());
        	  
        	  // Load the work products from the artifacts file
        	  getWorkProducts();

        	  // While there are tokens to be processed, check if the name is valid according to a WP
        	  while(token.hasMoreElements())
        	  {
        		  // Capture a single name (precondition) without the spaces
        		  String precondition = token.nextToken().trim();

        		  // Set the valid name into false
        		  valid = false;

        		  // Check the precondition against each work product name
        		  for(int i = 0; i < list_wp.size(); i++)
        		  {
        			  // The precondition is valid if it mentions a work product
        			  if ((precondition.indexOf(list_wp.get(i).trim())) != -1) 
        			  {
        				  // A substring match is enough, so "Goal Model.done" passes when "Goal
        				  // Model" is an artifact name.
        				  valid = true;
        				  // Setting the index to the list size ends the loop at the first matching
        				  // artifact.
        				  i = list_wp.size();

        			  }            
        		  }

        		  // If the precondition is not valid, then concatenate to an error message
        		  if(!valid)
        		  {
        			  // Failed pieces collect as "a, b, "; the last two characters are cut off
        			  // before display.
        			  error += precondition + ", ";
        		  }       

        	  }    

        	  // An empty error string means every piece matched an artifact, so the whole text is
        	  // listed as one precondition.
        	  if (error.length() < 1)
        	  {
        		  // The raw text, including its parentheses and operators, becomes a single list
        		  // entry and later a single comma-separated item in tasks.xml.
        		  list_pre.add(text_pre.getText());
        		  removeButton.setEnabled(true);
        		  text_pre.setText("");
        		  saveButton.setEnabled(true);
        		  IActionBars actionBars = getViewSite().getActionBars();  
        		  IStatusLineManager statusLine = actionBars.getStatusLineManager();        
        		  statusLine.setMessage("");            		
        	  }
        	  else
        	  {            		
        		  IActionBars actionBars = getViewSite().getActionBars();  
        		  IStatusLineManager statusLine = actionBars.getStatusLineManager();        
        		  // For example, "and, x.done, " is shown as "and, x.done".
        		  statusLine.setMessage("Check the precondition specification. The following expressions do not follow the specifications := " + error.substring(0,error.length()-2));            		
        	  }
          }
          else        	
          {   			
        	  // Reached when the grammar check fails; no artifact check is done in that case.
        	  IActionBars actionBars = getViewSite().getActionBars();  
        	  IStatusLineManager statusLine = actionBars.getStatusLineManager();        
        	  statusLine.setMessage("Check the precondition specification");      	
          }              
      }
    };

    Listener removeListener = new Listener()
    {
      public void handleEvent(Event event)
      {
         // Remove the selected precondition from the list
          if (list_pre.getSelectionIndex() == -1)
              return;
          // Removes only the selected entry; with no selection the handler has already returned.
          list_pre.remove(list_pre.getSelectionIndex());
          // Remove is disabled once the list is empty and is enabled again by Add or a new task
          // selection.
          int itemCount = list_pre.getItemCount();
          
          if (itemCount == 0)
              removeButton.setEnabled(false);
          else if (itemCount == list_pre.getItemCount())
        	  itemCount--;
          
          saveButton.setEnabled(true);

      }
    };        

    Listener saveListener = new Listener()
	{
	  public void handleEvent(Event event)
	  {
		  // Writes the current precondition list for the current task to tasks.xml.
		  saveFile();
		  saveButton.setEnabled(false);
	  }
	};
    	
	/**
	 * Unregisters the same three listeners added in createPartControl so they stop updating
	 * disposed widgets.
	 */
	public void dispose() {
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(MIListener);
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(OIListener);
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(TListener);
		super.dispose();
	}

	public void setFocus() {
		
	}
	
	/**
	 * This is a callback that will allow us
	 * to load the mandatory inputs and the
	 * preconditions of the selected task
	 */
	private ISelectionListener MIListener = new ISelectionListener()
	{
		// Skips non-tree selections and selections made in this view. For a task, it fills the
		// name and mandatory input list, then loads stored preconditions through Wrapper.
		public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection)
		{	
			if (!(selection instanceof TreeSelection))
				return;
			TreeSelection tsel = (TreeSelection)selection;

			if (sourcepart != TaskConstraintsView.this)
			{
				Object obj = tsel.getFirstElement();

				if (obj instanceof TaskImpl)
				{
					TaskImpl ti = (TaskImpl)obj;
					// set the name of the task
					task_name.setText(ti.getName());					
					
					// Each mandatory input is cast to ArtifactImpl and shown by its name, in list
					// order.
					java.util.List mi = ti.getMandatoryInput();
					String mis[] = new String[mi.size()];

					for (int i = 0; i < mi.size(); i++)
					{
						ArtifactImpl ai = (ArtifactImpl)mi.get(i);
						mis[i] = ai.getName();						
					}
					list_mi.setItems(mis);
					
					Wrapper(ti.getName());
				}					
			}
		}
	};
	
	/**
	 * This is a callback that will allow us
	 * to load the file of the plugin imported
	 * to eclipse from the menu to the view 
	 */
	private ISelectionListener TListener = new ISelectionListener()
	{
		// Handles two cases. Selecting a plugin sets the Activator paths used for the tasks and
		// artifacts files. Selecting a task records its name and enables the controls, and any
		// other tree selection clears and disables the view.
		public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection)
		{
			if (!(selection instanceof TreeSelection))
				return;
			TreeSelection tsel = (TreeSelection)selection;

			if (sourcepart != TaskConstraintsView.this && tsel.getFirstElement() instanceof MethodPluginImpl)
			{
				MethodPluginImpl mp = (MethodPluginImpl)tsel.getFirstElement();
				
				String resourcePath = mp.eInternalResource().getURI().toFileString();
				
				// Define the OMaSE path and the getOMaSEPluginPath to search for task files
				Activator.OMaSEPath = resourcePath.substring(0,resourcePath.indexOf("plugin.xmi"));
				Activator.OMaSEPluginPath = Activator.OMaSEPath + "plugin.xmi";
				
				// Generate the task file from the plugin if it does not exist yet
				File f_task = new File(Activator.getOMaSEPath() + "tasks.xml");

				// tasks.xml is generated from the plugin only when missing, so saved preconditions
				// survive later plugin selections.
				if (!f_task.exists())
					Activator.getTasks(Activator.getOMaSEPluginPath());				
			}
			
			// A plugin selection also lands in the else branch, so the view is cleared right after
			// the paths are set.
			if (sourcepart != TaskConstraintsView.this  && tsel.getFirstElement() instanceof TaskImpl)
			{
				TaskImpl ti = (TaskImpl)tsel.getFirstElement();
				setTask(ti.getName());

				text_pre.setEditable(true);
				list_mi.setEnabled(true);
				list_oi.setEnabled(true);
				list_pre.setEnabled(true);
		        andButton.setEnabled(true);
		        orButton.setEnabled(true);
				addButton.setEnabled(true);
				removeButton.setEnabled(true);
			}
			else
			{
				// Clearing includes the unsaved expression and list, and Save is disabled, so
				// unsaved edits are dropped when the selection moves away from a task.
				task_name.setText("No task has been selected");		
				list_mi.removeAll();
				list_mi.setEnabled(false);
				list_oi.removeAll();
				list_oi.setEnabled(false);
				list_pre.removeAll();
				list_pre.setEnabled(false);				
				
				text_pre.setEditable(false);
				text_pre.setText("");	
				 
				andButton.setEnabled(false);
		        orButton.setEnabled(false);
				addButton.setEnabled(false);
				removeButton.setEnabled(false);
				saveButton.setEnabled(false);				
			}												
		}
	};

	
	/**
	 * Fills the optional input list for a selected task the same way MIListener fills the
	 * mandatory inputs.
	 */
	private ISelectionListener OIListener = new ISelectionListener()
	{
		public void selectionChanged(IWorkbenchPart sourcepart, ISelection selection)
		{
			if (!(selection instanceof TreeSelection))
				return;
			TreeSelection tsel = (TreeSelection)selection;

			if (sourcepart != TaskConstraintsView.this && tsel.getFirstElement() instanceof MethodPluginImpl)
			{
				MethodPluginImpl mp = (MethodPluginImpl)tsel.getFirstElement();				
			}

			if (sourcepart != TaskConstraintsView.this && tsel.getFirstElement() instanceof TaskImpl)
			{
				TaskImpl ti = (TaskImpl)tsel.getFirstElement();
				java.util.List oi = ti.getOptionalInput();
				String ois[] = new String[oi.size()];

				for (int i = 0; i < oi.size(); i++)
				{
					ArtifactImpl ai = (ArtifactImpl)oi.get(i);
					ois[i] = ai.getName();					
				}
				list_oi.setItems(ois);	
			}
		}
	};
	
	/**
	 * This is a method that will allow us
	 * to load the precondition from the
	 * xml file named tasks.xml and load 
	 * to the Preconditions list value
	 */
	private void Wrapper(String task)
	{	
		// Clears the precondition list first, so a missing file, missing task or read error leaves
		// it empty rather than showing the previous task's entries.
		try 
		{
			list_pre.removeAll();
			file = new File(Activator.getOMaSEPath() + "tasks.xml");
			
						
			// getDocument normalizes text nodes, so the first child of Precondition below holds
			// its whole text.
			Document doc = getDocument(file);
			
	        // Scans every Task element; the name must equal the task name exactly.
	        NodeList nodeLst = doc.getElementsByTagName("Task");

	        for (int s = 0; s < nodeLst.getLength(); s++)
	        {
	            Element node        = (Element)nodeLst.item(s);	            
	            Node fstNode        = nodeLst.item(s);	            
	            
	            // Task names are matched exactly, so only the Task with the selected name loads
	            // its preconditions.
	            if (node.getAttribute("name").equals(task))
	            {
	            	if (fstNode.getNodeType() == Node.ELEMENT_NODE) 
	            	{	      	              
		            		
		            	Element fstElmnt = (Element) fstNode;
		            	
		            	NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("Precondition");		            	
		            	// Only the first Precondition element of the task is read.
		            	Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
		            	NodeList fstNm = fstNmElmnt.getChildNodes();
		            	
		            	// "n.a." is the marker saveFile writes for an empty list, so it is shown
		            	// as no preconditions.
		            	if(fstNm.item(0).getNodeValue().compareTo("n.a.") != 0)
		            	{
		            	
		            		
		            		// saveFile joins entries with commas, and the same separator splits
		            		// them back into list entries here.
		            		StringTokenizer token = new StringTokenizer(fstNm.item(0).getNodeValue(),",");
			            	pre = new String[token.countTokens()];
			            	
			            	int i =0;
			            	
			            	while(token.hasMoreElements())
			            	{
			            		pre[i++] = token.nextToken();			            		
			            	}
			            	list_pre.setItems(pre);		            			            		
		            	}
	            	}
	            }
	            
	        }			
		}
		catch(Exception e)
		{
			// A Task without a Precondition element or child text ends up here as a printed error
			// with an empty list.
			System.out.println(" Error captured - Wrapper Method := " + e );		
		}
	}
	
	/**
	 * Rebuilds tasks.xml as text. It copies lines up to the root closing tag, swaps the current
	 * task's precondition line, or appends a new Task entry, then closes the root and overwrites
	 * the file. It writes nothing if reading fails.
	 */
	private void saveFile()
	{
		BufferedReader bufRead = null;
		try
		{
			boolean new_task = true;
			String xml = "";

			FileReader input = new FileReader(Activator.getOMaSEPath() + "tasks.xml");	
			bufRead = new BufferedReader(input);
			// Copying stops at the first line containing the closing root tag, and anything after
			// it is dropped; the tag is written back at the end.
			String line = bufRead.readLine();
		      
			while (line != null) 
			{
				if ( line.indexOf("</OMaSETasks>") == -1)  
				{
					xml += line + "\n";      
					// This tests the opening tag up to the closing quote of the name, so only a
					// stored task with exactly the current name counts as a match.
					if ( line.indexOf("Task name=\"" + getTask() + "\"" ) != -1)
					{
						// Reads and discards the line right after the matching Task line,
						// expecting it to be the old Precondition element; the new one is written
						// in its place.
						line = bufRead.readLine();
						String joined = "";

						for (int j = 0; j < list_pre.getItemCount(); j++)
						{
							joined += list_pre.getItem(j) + ",";
						}

						if (joined.length() > 0)
						{
							// For example, entries "A" and "B" join to "A,B," and are stored as
							// "<Precondition>A,B</Precondition>".
							xml += "<Precondition>" + joined.substring(0,joined.length()-1) + "</Precondition>\r\n";												
						}
						else
						{
							xml += "<Precondition>n.a.</Precondition>\r\n";
						}

						new_task = false;
					}
					// Advances past the current line, or past the replaced Precondition line when
					// a task matched.
					line = bufRead.readLine();
				}
				else
					line = null;
			}
					
			// No existing Task line matched, so a new Task element with the preconditions and
			// mandatory inputs is appended before the root is closed.
			if (new_task)
			{	
				xml += "<Task name=\"" +  getTask() + "\">\r\n";

				String joined = "";

				for (int j = 0; j < list_pre.getItemCount(); j++)
				{
					joined += list_pre.getItem(j) + ",";
				}

				// An empty precondition list is stored as "n.a.", and an empty mandatory input
				// list gives an empty MInput element.
				if (joined.length() > 0)
					xml += "<Precondition>" + joined.substring(0,joined.length()-1) + "</Precondition>\r\n";
				else
					xml += "<Precondition>n.a.</Precondition>\r\n";

				joined = "";

				for (int j = 0; j < list_mi.getItemCount(); j++)
				{
					joined += list_mi.getItem(j) + ",";
				}

				// Math.max keeps the substring end at zero when there are no mandatory inputs,
				// giving an empty MInput element.
				xml += "<MInput>" + joined.substring(0,Math.max(0,joined.length()-1)) + "</MInput>";			
				xml += "</Task>\r\n";
				xml += "</OMaSETasks>\r\n";
			}
			else
			{
				xml += "</OMaSETasks>\r\n";
			}
			
			bufRead.close();
			
			// Write the XML back to the task file
			BufferedWriter out = new BufferedWriter(new FileWriter(Activator.getOMaSEPath() + "tasks.xml"));		
			// The file is rewritten in full from the collected string, so the whole document is
			// held in memory first.
			out.write(xml);
			out.close();
			
		}
		catch (Exception e) 
		{ 
			// The reader is closed on failure too; close errors are ignored.
			System.out.println(" Error captured - saveFile Method := " + e );
			try
			{
				if (bufRead != null)
					bufRead.close();
			}
			catch (Exception ce)
			{
			}
		}            
	}

	/**
	 * Reloads list_wp from artifacts.xml, clearing it first so the names never accumulate across
	 * Add presses. On error the list stays empty, and every piece then fails the Add check.
	 */
	private void getWorkProducts()
	{
		try 
		{
			list_wp.clear();
			file = new File(Activator.getOMaSEPath() + "artifacts.xml");
									
			Document doc = getDocument(file);
			
	        // Each element named Artifacts contributes the value of its name attribute.
	        NodeList nodeLst = doc.getElementsByTagName("Artifacts");

	        for (int s = 0; s < nodeLst.getLength(); s++)
	        {	            
	            Element node = (Element)nodeLst.item(s);	      
	            list_wp.add(String.valueOf(node.getAttribute("name"))); 	    
	        }	       
		}
		catch(Exception e)
		{
			System.out.println(" Error captured - getWorkProducts Method := " + e );	
		}
	}

	private void setTask(String task)
	{
		this.task = task;
	}
	
	private String getTask()
	{
		return task;
	}

	/**
	 * Parses an XML file into a DOM document for the readers above and passes parse and I/O errors
	 * to the caller's catch block.
	 */
	private static Document getDocument(File file) throws Exception
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
 		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(file);
		// Merges adjacent text nodes so text values can be read from a single child node.
		doc.getDocumentElement().normalize();
		return doc;
				
	}
}
