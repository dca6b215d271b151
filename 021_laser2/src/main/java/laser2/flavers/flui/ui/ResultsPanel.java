package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.Path;
import laser2.flavers.flui.attribute.view.AttributesView;
import laser2.flavers.flui.server.AnalysisServerInterface;
import laser2.flavers.flui.server.ServerOptions;
import laser2.flavers.flui.session.Session;
import laser2.flavers.pathviz.VizFrame;
import laser2.flavers.system.Flavers;
import laser2.flavers.system.FlaversSystem;

// Contains a list of analyses.  Whenever the user selects an analysis
// (by clicking on it) it displays the results of that analysis in a
// list.  Selecting an inconclusive result allows its path to be viewed
// in a PathViz frame.
public class ResultsPanel extends UIPanel {
    
    // The backend
    protected AnalysisServerInterface analysisServer; 

    // Menu-related
    protected JMenuItem viewPath;
    protected JMenuItem viewNextPath;
    protected JMenuItem clearSaved;
    protected JMenuItem serverOptions;
    
    // View related
    protected MultipleResultsView multiView;
    protected SingleResultsView singleView;
    protected JList multiViewList = new JList();
    protected JList singleViewList = new JList();
    private ServerOptions serverOpts;
    
    /**
     * Requires the whiteboard entry "analysisServer" to hold an AnalysisServerInterface, or the
     * cast throws. The menu items are created last, by addMenuOptions, and openSystem, closeSystem
     * and the list listeners all depend on them existing.
     */
    public ResultsPanel(FlaversUI parentFrame, JMenu menu) {
        super(parentFrame);
        this.myMenu = menu;
        
        // Get the AnalysisServer
        analysisServer = (AnalysisServerInterface) 
        parent.getWhiteboard().find("analysisServer").valueOf();
       
        // Get the server Options
        serverOpts = new ServerOptions();
        
        // Layout
        setName("Results Panel");
        setFont(new Font("Dialog", Font.PLAIN, 12));
        // Two equal-height rows: the analyses list goes on top and the results list below, because
        // of the order of the add calls at the end.
        this.setLayout(new GridLayout(2, 1));
        
        // Create views of analyses and results.
        multiView = new MultipleResultsView(new Vector());
        multiViewList.setModel(multiView);

        // Returns the stored label itself rather than a new component, so every list value must be
        // a MultipleResultView. A selected row shows only through its blue text; the background is
        // always white.
        multiViewList.setCellRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                MultipleResultView mrv = (MultipleResultView)value;
                mrv.setBackground(Color.white);
                if (isSelected)
                    mrv.setForeground(Color.blue);
                else
                    mrv.setForeground(Color.black);
                return mrv;
            }
        });
        // A click handler is used instead of a selection listener, so clicking the
        // already-selected analysis still reloads its results. locationToIndex gives -1 only for
        // an empty list; a click below the last row resolves to the nearest row.
        multiViewList.addMouseListener(new MouseAdapter() {
            // Show the result when the user clicks on an analysis.
            public void mouseClicked(MouseEvent event) {
                Point clickPoint = event.getPoint();
                int index = multiViewList.locationToIndex(clickPoint);
                if (index > -1) {
                    MultipleResultView mrv =
                        multiView.multipleResultViewAt(index);
                    showResults(mrv.model());
                }
            }
        });
        
        // The results list starts empty and is filled only when an analysis is clicked.
        singleView = new SingleResultsView(null);
        singleViewList.setModel(singleView);
        singleViewList.setCellRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                SingleResultView srv = (SingleResultView)value;
                srv.setBackground(Color.white);
                if (isSelected)
                    srv.setForeground(Color.blue);
                else
                    srv.setForeground(Color.black);
                return srv;
            }
        });
        // Waits for the final selection event so the menu items are updated once per change. Any
        // new selection disables View Next Path, which is enabled only after a path has been
        // viewed. Only INCONCLUSIVE enables View Current Path; INCONCLUSIVE_NOTUPLES, INVALID and
        // the other states do not.
        singleViewList.addListSelectionListener(new ListSelectionListener() {
            // Enable or disable the path items for the selected result
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    int index = singleViewList.getSelectedIndex();
                    if (index > -1) {
                        SingleResultView srv = 
                            singleView.singleResultViewAt(index);
                        if (srv.model().getResult() == ResultsTuple.INCONCLUSIVE) {
                            // Enable Find path on inconclusive results
                            enablePaths();
                            disableNextPaths();
                            }
                        else {
                            disablePaths();
                            disableNextPaths();
                        }
                    }
                }
            }
        });

        // Create
        JPanel multiViewPanel = new JPanel(new BorderLayout());
        JPanel singleViewPanel = new JPanel(new BorderLayout());
        
        // Set
        multiViewPanel.setBorder( new TitledBorder( new EtchedBorder(), "Analyses" ) );
        singleViewPanel.setBorder( new TitledBorder( new EtchedBorder(), "Analysis Results" ) );
        // Layout
        
        JScrollPane multiViewScrollPane = new JScrollPane( multiViewList );
        JScrollPane singleViewScrollPane = new JScrollPane( singleViewList );

        multiViewScrollPane.getViewport().add(multiViewList, BorderLayout.CENTER);
        singleViewScrollPane.getViewport().add(singleViewList, BorderLayout.CENTER);
        
        multiViewPanel.add( multiViewScrollPane, BorderLayout.CENTER );
        singleViewPanel.add( singleViewScrollPane, BorderLayout.CENTER );
        
        this.add(multiViewPanel );
        this.add(singleViewPanel );
        
        addMenuOptions();
    }
    
    public void addMenuOptions() {
        myMenu.setMnemonic('R');
        clearSaved = createMenuItem(myMenu, "Delete Results", 'l');
        clearSaved.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                clearSaved();
            }
        });
        
        myMenu.addSeparator();
        viewPath = createMenuItem(myMenu, "View Current Path...", 'c');
        viewPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Passes null when no result is selected, and viewPath then does nothing.
                viewPath(getSelectedViolatingResult(),false);
            }
        });
        viewNextPath = createMenuItem(myMenu, "View Next Path...", 'n');
        viewNextPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                viewPath(getSelectedViolatingResult(),true);
            }
        });
        
        myMenu.addSeparator();
        serverOptions = createMenuItem(myMenu, "Server Options...", 'o');
        serverOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                serverOptions();
            }
        });
    }
    
    /**
     * A null session changes nothing. Otherwise both lists are cleared so results from a
     * previously open system are not shown.
     */
    protected void openSystem(Session session) {
        // Unlock the static menu items when the user opens a system.
        if (session != null) {
            multiView.removeAllMultipleResultViews();
            singleView.removeAllSingleResultViews();
            
            // Can clear all
            clearSaved.setEnabled(true);
            
            // Disable view & next path items.
            viewPath.setEnabled(false);
            viewNextPath.setEnabled(false);
            
            serverOptions.setEnabled(true);
        }
    }
    
    protected void closeSystem(Session session) {
        // Return the interface to the open state.
        multiView.removeAllMultipleResultViews();
        singleView.removeAllSingleResultViews();
        
        // Cannot clear
        clearSaved.setEnabled(false);
        
        // Disable view & next path items.
        viewPath.setEnabled(false);
        viewNextPath.setEnabled(false);
        
        serverOptions.setEnabled(false);
    }
    
    // Add results (obtained from an analysis) to the list of analyses.
    public void addResults(Results newResults) {
        System.out.println("Results obtained from analysis: " +
                newResults.getName());
        multiView.addMultipleResultView(newResults);
        // Do nothing more, the user will choose an analysis first. Do not show the results.
    }
    
    // Return the current multiple results.  This will be the value of 
    // multiViewList.getSelectedValue().  If no multiple results are
    // currently selected (because nothing is on the list) it will return
    // null
    public Results getSelectedResults() {
        MultipleResultView mrv = (MultipleResultView)multiViewList.getSelectedValue();
        Results selectedResults = null;
        if (mrv != null)
            selectedResults = mrv.model();
        return selectedResults;
    }
    
    
    // Return which result is currently selected.  It will then be used
    // to get the next path (or reget the current path) and pass it to 
    // the PathViz panel.
    public ResultsTuple getSelectedViolatingResult() {
        SingleResultView srv = (SingleResultView)singleViewList.getSelectedValue();
        ResultsTuple violatingResult = null;
        if (srv != null)
            violatingResult = srv.model();
        return violatingResult;
    }
    
    // Unlock the view path item(s)
    protected void enablePaths() {
        viewPath.setEnabled(true);
    }
    
    // Lock the view path item(s)
    protected void disablePaths() {
        viewPath.setEnabled(false);
    }
    
    // Unlock the view next path item
    protected void enableNextPaths() {
        viewNextPath.setEnabled(true);
    }
    
    // Lock the view next path item
    protected void disableNextPaths() {
        viewNextPath.setEnabled(false);
    }
    
    // Obtain the path and display on PathViz panel.
    // If the analysis has no violating properties, give a message instead.
    private void viewPath(ResultsTuple violatingResult, boolean nextPath) {
        // get current path or next path for selected inconclusive result (if any)
        // else nothing will happen.
        if (violatingResult != null) {
            Results currentResults = violatingResult.getResults();
            System.out.println("Viewing path for analysis "
                    + currentResults.getName() + " On "
                    + currentResults.getID() +
                    " and violating property " + violatingResult.getPropertyName()
                    + "...");
            // Make sure there are actual violating properties
            if (currentResults.getState() == true) {
                JOptionPane.showMessageDialog(parent,
                        "There are no violating properties in this analysis.",
                        "No Violating Properties",
                        JOptionPane.WARNING_MESSAGE);
            }
            else {
                // Call server to find path
                try {
                    // The same serverOpts instance edited in the Server Options dialog is sent, so
                    // option changes apply to later path requests.
                    FindPathResults fpResults =
                            analysisServer.getPath(currentResults.getID(),
                            violatingResult.getPropertyName(),
                            nextPath, serverOpts);
                    // Need to find systemDirectory
                    Flavers flavers = new Flavers(false);
                    // A ClassCastException or NullPointerException from this lookup is caught
                    // below and reported as a server error.
                    FlaversSystem currentSystem = (FlaversSystem)
                    flavers.getSystem(currentResults.getSystemName());
                    // Display the path just obtained in a PathViz frame.
                    new VizFrame(900, 700, analysisServer,
                            currentResults.getName(),
                            currentSystem.getSystemDirectory(), fpResults.getPath());
                    // Compared by reference with NO_PATH. A frame is opened even for NO_PATH, and
                    // after that only View Next Path is disabled.
                    if (fpResults.getPath() != Path.NO_PATH) {
                        // Paths are still possible.
                        enableNextPaths();
                    }
                    else {
                        // All paths have been seen, no more NEW ones.
                        disableNextPaths();
                    }  
                } 
                catch(Exception evt) {
                    // Show an alert
                    JOptionPane.showMessageDialog(parent,
                            "AnalysisServer encountered error: " + evt,
                            "Alert!", JOptionPane.ERROR_MESSAGE);
                }
            }
          
        }
    }
    
    // Show the results of the clicked analysis in the list.
    private void showResults(Results currentResults) {
        // A null argument is ignored. Path items are disabled because the newly shown list has no
        // selection.
        if (currentResults != null) {
            singleView.setModel(currentResults);
            // Disable all path calls.
            disablePaths();
            disableNextPaths();
        }
    }
    
    /**
     * Both lists are cleared before the server call, so they stay empty even if the server reports
     * an error.
     */
    private void clearSaved() {
        multiView.removeAllMultipleResultViews();
        singleView.removeAllSingleResultViews();
        try {
            analysisServer.clearSavedAnalyses();
        } catch (RemoteException ev) {
            JOptionPane.showMessageDialog(parent,
                    "AnalysisServer encountered the following problem: " + ev.getMessage(),
                    "Server Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        disablePaths();
        disableNextPaths();
    }
    
    protected void serverOptions() {
        // Show the server options
        AttributesView serverOptsView =
            new AttributesView(parent, serverOpts);
            serverOptsView.setVisible(true);
    }
}
