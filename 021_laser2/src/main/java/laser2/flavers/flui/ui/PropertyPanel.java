package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SessionEvent;
import laser2.flavers.flui.session.SessionListener;
import laser2.flavers.property.PropertySpecInterface;
import laser2.flavers.propertyeditor.PropertyEditor;
import laser2.fsaeditor.DialogCreator;
import laser2.fsaeditor.graphicfsa.GFSACreator;

/**
 * This class is responsible for manipulating the properties of a system.
 */
public class PropertyPanel extends UIPanel implements SessionListener {
    JMenuItem newProp;
    JMenuItem newFSAProp;
    JMenuItem addProp;
    JMenuItem editProp;
    JMenuItem editFSAProp;
    JMenuItem remProp;
    JMenuItem delProp;
    JMenuItem selAll;
    JMenuItem selNone;
    JMenuItem sortName;

    protected String systemName;
    protected PropertiesView view;

    /**
     * Constructs a properties panel associated with a laser.flavers core package listener.
     * We also have to be able to control the menu.
     * @param parentFrame the core to be linked to
     * @param menu a sub menu for property access
     */
    public PropertyPanel(FlaversUI parentFrame,JMenu menu) {
        // The menu, directory name and view must be set before addMenuOptions runs at the end,
        // since it enables and wires items on myMenu.
        super(parentFrame);
        myMenu=menu;
        myDirectory="properties";

        setName("Property Panel");
        setFont(new Font("Dialog", Font.PLAIN, 12));

        setLayout(new BorderLayout());

        // The view starts with no session; openSystem attaches one, so until then the list is
        // empty and the menu items stay disabled.
        view=new PropertiesView(null);

        listbox.setModel(view);

        // Every cell is the PropertyView itself, so the renderer only recolours it: blue text
        // marks the list selection, while the check box state shows membership in the analysis.
        listbox.setCellRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {
                PropertyView pv=(PropertyView) value;
                pv.setBackground(Color.white);
                if (isSelected) {
                    pv.setForeground(Color.blue);
                } else {
                    pv.setForeground(Color.black);
                }
                return pv;
            }
        });

        listbox.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Point clickPoint=e.getPoint();
                int index = listbox.locationToIndex(clickPoint);

                if (index > -1) {
                    // a click on the check box area toggles the property in the open analysis
                    if (view.getAnalysisSpec() != null && clickPoint.x<=13) {
                        PropertyView pv=view.propertyViewAt(index);
                        if (!pv.getAnalysis()) {
                            selectProperty(pv.getSpec());
                        } else {
                            deselectProperty(pv.getSpec());
                        }
                    } else {
                        // A double click anywhere else on a row opens the currently selected
                        // property, not necessarily the one under the pointer.
                        if ((e.getClickCount() == 2)) {
                            editProperty(getSelectedProperty());
                        }
                    }
                }
            }
        });
        // The list is passed to the JScrollPane constructor and then added to its viewport again;
        // both place the same list as the viewport view.
        scrollPanel = new JScrollPane(listbox);
        scrollPanel.getViewport().add(listbox,BorderLayout.CENTER);
        add(scrollPanel,BorderLayout.CENTER);

        addMenuOptions();
    }

    /**
     * Specifies menu options for the property panel. The property panel communicates
     * via a PropertiesSpec and with the PropertyEditor which can be triggered.
     */
    public void addMenuOptions() {
        myMenu.setMnemonic('P');

        newProp=createMenuItem(myMenu,"New Property...",'w');
        newProp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createPropertySpec();
            }
        });

        newFSAProp=createMenuItem(myMenu,"New Property w/PropertyEditor...",'p');
        newFSAProp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createProperty();
            }
        });

        editProp=createMenuItem(myMenu,"Open Property...",'o');
        editProp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editProperty(getSelectedProperty());
            }
        });

        editFSAProp=createMenuItem(myMenu,"Open w/PropertyEditor...",'e');
        editFSAProp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doFsaEdit(getSelectedProperty());
            }
        });

        delProp=createMenuItem(myMenu,"Delete Property...",'l');
        delProp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeProperty(getSelectedProperty());
            }
        });

        myMenu.addSeparator();

        addProp=createMenuItem(myMenu,"Add to Analysis",'a');
        addProp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectProperty(getSelectedProperty());
            }
        });

        remProp=createMenuItem(myMenu,"Remove from Analysis",'r');
        remProp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deselectProperty(getSelectedProperty());
            }
        });

        selAll=createMenuItem(myMenu,"Select All Properties",'s');
        selAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll();
            }
        });

        selNone=createMenuItem(myMenu,"Deselect All Properties",'d');
        selNone.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deselectAll();
            }
        });

        myMenu.addSeparator();

        sortName=createMenuItem(myMenu,"Sort By Name",'n');
        sortName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sortByName();
            }
        });

        // Everything starts disabled until a system is opened.
        newProp.setEnabled(false);
        newFSAProp.setEnabled(false);
        editProp.setEnabled(false);
        editFSAProp.setEnabled(false);
        delProp.setEnabled(false);
        addProp.setEnabled(false);
        remProp.setEnabled(false);
        selAll.setEnabled(false);
        selNone.setEnabled(false);
        sortName.setEnabled(false);
    }

    public void addProperty(PropertySpecInterface name){
        view.getSession().getSystemSpec().addProperty(name);
    }

    /**
     * Creates a new property using an input dialog to ask for the property name.
     * Once the name is given, an empty property file with that name is created
     * on the server and opened in the editor.
     */
    protected void createPropertySpec() {
        String propertyTitle="New Property";
        String newPropertyName= JOptionPane.showInputDialog(parent,
            propertyTitle+" Name:",
            propertyTitle,
            JOptionPane.QUESTION_MESSAGE);

        // A cancelled dialog returns null, so nothing is created; Util.validSpecName checks the
        // name against the existing properties of the system.
        if (newPropertyName!=null &&
            Util.validSpecName(parent,propertyTitle,newPropertyName,
                view.getSession().getSystemSpec().getProperties())) {
            try {
                // An empty file is written first so the editor opens an existing server file; if
                // the upload fails the editor is never invoked.
                char [] theFile = new char [0];
                lpServer.putFile(systemName,"properties",newPropertyName,theFile);
                invokeEditor(newPropertyName,"properties");
            } catch (RemoteException re) {
                JOptionPane.showMessageDialog(parent,
                    "Property, " + newPropertyName + ", cannot be created: " + re.getMessage(),
                    propertyTitle,JOptionPane.ERROR_MESSAGE);
            }

        }
    }

    /**
     * Creates a default FSA editor for a new property
     * file.
     */
    protected void createProperty() {
		ServerStore store = new ServerStore(lpServer, systemName, "properties");
        PropertyEditor propEd = new PropertyEditor (store, true, new GFSACreator(), new DialogCreator());
        propEd.setSize(800, 800);
        propEd.setVisible (true);
    }

    /**
     * Returns null when nothing is selected; every caller checks for null before using the result.
     */
    protected PropertySpecInterface getSelectedProperty() {
        PropertyView currentPropertyView = (PropertyView) listbox.getSelectedValue();
        PropertySpecInterface propertySpec=null;
        if (currentPropertyView!=null) {
            propertySpec=currentPropertyView.getSpec();
        }
        return propertySpec;
    }

    private void doFsaEdit(PropertySpecInterface propertyName) {
        if (propertyName!=null) {
            ServerStore store = new ServerStore (lpServer, systemName, "properties");
            PropertyEditor propEd = new PropertyEditor (propertyName.getName(), store, true,
                        new GFSACreator(),
                        new DialogCreator());
            propEd.setSize(800, 800);
            propEd.setVisible (true);
        }

    }

    /**
     * Edits a property specified by its filename.
     * @param propertyName property to edit
     */
    protected void editProperty(PropertySpecInterface propertyName) {
        if (propertyName!=null) {
            // Names ending in ".per" open in the graphical PropertyEditor; any other name opens in
            // the text editor.
            if (propertyName.getName().endsWith(".per")) {
                doFsaEdit(propertyName);
            } else {
                invokeEditor(propertyName.getName(),"properties");
            }
        }
    }

    /**
     * Dialog to remove a property.
     * @param propertyName property to remove
     */
    protected void removeProperty(PropertySpecInterface propertyName) {
        if (propertyName != null) {
            int result=JOptionPane.showConfirmDialog(parent,
                        "Are you sure you want to delete: "+
                        propertyName.getName()+"?",
                        "Delete Property?",
                        JOptionPane.OK_CANCEL_OPTION);

            // The dialog shows OK and Cancel; OK_OPTION and YES_OPTION share the same value, so
            // this test accepts OK.
            if (result==JOptionPane.YES_OPTION) {
                view.getSession().getSystemSpec().removeProperty(propertyName);
            }
        }
    }

    /**
     * Indicates that a specified property is to be added to the analysis
     * defined by the current system properties.
     * @param selectedProperty property that is to be added to the analysis spec
     */
    protected void selectProperty(PropertySpecInterface selectedProperty) {
        if (selectedProperty != null) {
            // The check box state of the view is used to avoid adding a property that is already
            // in the analysis.
            PropertyView currentPropertyView=view.propertyView(selectedProperty);

            if (!currentPropertyView.getAnalysis()) {
                view.getSession().getAnalysisSpec().addProperty(selectedProperty);
            }
        }
    }

    /**
     * Indicates that a specified property is to be removed from the analysis
     * defined by the current system properties.
     * @param selectedProperty property that is to be removed from the analysis spec
     */
    protected void deselectProperty(PropertySpecInterface selectedProperty) {
        if (selectedProperty != null) {
            PropertyView currentPropertyView=view.propertyView(selectedProperty);

            if (currentPropertyView.getAnalysis()) {
                view.getSession().getAnalysisSpec().removeProperty(selectedProperty);
            }
        }
    }

    /**
     * Adds all properties to the analysis
     */
    private void selectAll() {
        // The bound numberOfPropertyViews()-1 with <= is the same as k < count; with no properties
        // the loop does not run.
        for (int k=0;k<=view.numberOfPropertyViews()-1;k++) {
            PropertyView currentPropertyView=view.propertyViewAt(k);
            if (!currentPropertyView.getAnalysis()) {
                view.getSession().getAnalysisSpec().addProperty(currentPropertyView.getSpec());
            }
        }
    }

    /**
     * Removes all properties from the analysis
     */
    private void deselectAll() {
        for (int k=0;k<=view.numberOfPropertyViews()-1;k++) {
            PropertyView currentPropertyView=view.propertyViewAt(k);
            if (currentPropertyView.getAnalysis()) {
                view.getSession().getAnalysisSpec().removeProperty(currentPropertyView.getSpec());
            }
        }
    }

    /**
     * Sorts properties by their name
     */
    public void sortByName() {
        view.sortByName();
    }

    /**
     * Initializes the panel for an opened system
     * @param session the session to be opened
     */
    public void openSystem(Session session) {
        // The view takes its session from sessionManager rather than from the argument, so the two
        // are assumed to be the same session.
        if (session!=null) {
            systemName = session.getName();
            session.addSessionListener(this);
            view.setSession(sessionManager.getSession());
            // The list is sorted once when it opens; later additions keep their insertion order
            // until the next sort.
            sortByName();
            newProp.setEnabled(true);
            newFSAProp.setEnabled(true);
            editProp.setEnabled(true);
            editFSAProp.setEnabled(true);
            delProp.setEnabled(true);
            sortName.setEnabled(true);
        }
    }

    /**
     * Analysis-related items are disabled as well, since a closed system has no open analysis.
     */
    protected void closeSystem(Session session) {
        if (session!=null) {
            session.removeSessionListener(this);
        }

        view.setSession(null);

        newProp.setEnabled(false);
        newFSAProp.setEnabled(false);
        editProp.setEnabled(false);
        editFSAProp.setEnabled(false);
        addProp.setEnabled(false);
        remProp.setEnabled(false);
        delProp.setEnabled(false);
        sortName.setEnabled(false);
        selAll.setEnabled(false);
        selNone.setEnabled(false);
    }

    public void openedAnalysis(SessionEvent event){
        openAnalysis(event.getAnalysis());
    }

    /**
     * Initializes the panel for an opened analysis
     * @param analysis the analysis that was opened
     */
    public void openAnalysis(AnalysisSpec analysis) {
        // A null analysis leaves the analysis menu items disabled.
        if (analysis != null) {
            view.openAnalysis(analysis);
            addProp.setEnabled(true);
            remProp.setEnabled(true);
            selAll.setEnabled(true);
            selNone.setEnabled(true);
        }
    }

    public void closedAnalysis(SessionEvent event){
        closeAnalysis(event.getAnalysis());
    }


    /**
     * Restores the panel to the analysis closed state
     * @param analysis the analysis that was closed
     */
    public void closeAnalysis(AnalysisSpec analysis) {
        // Unlike openAnalysis, there is no null check here; the analysis is passed straight to the
        // view.
        view.closeAnalysis(analysis);
        addProp.setEnabled(false);
        remProp.setEnabled(false);
        selAll.setEnabled(false);
        selNone.setEnabled(false);
    }
}
