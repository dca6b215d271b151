/*
 * Swing panel that lists a session's source files through a SourcesView shown in a JList, with a
 * Source menu to create, import, open, delete and sort sources and to mark or unmark the system
 * root. openSystem attaches the session and enables the file items. The root items are enabled
 * only once an analysis is opened, through SessionListener events or openAnalysis, and
 * closeAnalysis or closeSystem disable them again. Edits go to the session's system spec or
 * analysis spec, while file contents are written through lpServer.
 */
package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.rmi.RemoteException;

import javax.swing.JFileChooser;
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
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;

/** an instance of this class shows the list of source files, and lets a source be chosen as the system root */

public class SystemPanel extends UIPanel implements SessionListener {

    /**
     * Kept as fields so that opening and closing a system or analysis can enable and disable them.
     */
    JMenuItem newSource,
        markRoot,
        unmarkRoot,
        editSource,
        impSource,
        remSource,
        sortName;

    /**
     * Session name cached by openSystem and passed as the system name when files are written to
     * the server.
     */
    protected String systemName;
    private SourcesView view;

    public SystemPanel(FlaversUI parentFrame, JMenu menu) {

        super(parentFrame);

        myMenu = menu;
        myDirectory = "source";

        setName("Source Panel");
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setLayout(new BorderLayout());
        // Starts with no session, so the list stays empty until openSystem is called.
        view = new SourcesView((Session)null);
        listbox.setModel(view);
        listbox.setCellRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value,
                                                          int index, boolean isSelected, boolean cellHasFocus) {
                // Each SourceView button renders itself, so its radio state shows in the row; only
                // the colours change with selection.
                SourceView sv = (SourceView)value;
                sv.setBackground(Color.white);
                if (isSelected) {
                    sv.setForeground(Color.blue);
                } else {
                    sv.setForeground(Color.black);
                }
                return sv;
            }

        });

        listbox.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Point clickPoint = e.getPoint();
                // locationToIndex gives -1 when there are no rows, which the check below filters
                // out.
                int index = listbox.locationToIndex(clickPoint);
                if (index > -1) {
                    // a click on the radio button toggles the system root
                    if ((view.getAnalysisSpec() != null) &&
                        (clickPoint.x <= 13)) {
                        SourceView sv = view.sourceViewAt(index);
                        if (!sv.getRoot()) {
                            markSystemRoot(sv.getSpec());
                        } else {
                            unmarkSystemRoot(sv.getSpec());
                        }
                    } else {
                        // Outside the toggle area, or while no analysis is open, only a double
                        // click acts, opening the selected source in the editor.
                        if (e.getClickCount() == 2) {
                            editSource(getSelectedSource());
                        }
                    }
                }
            }
        });

        JScrollPane scrollPane = new JScrollPane(listbox);
        scrollPane.getViewport().add(listbox, BorderLayout.CENTER);

        add(scrollPane);

        addMenuOptions();
    }

    public void addMenuOptions() {

        myMenu.setMnemonic('S');

        newSource = createMenuItem(myMenu, "New Source...", 'w');
        newSource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Each menu action works on the selected row through the same methods the mouse
                // handler uses.
                createSource();
            }
        });

        impSource = createMenuItem(myMenu, "Import Source...", 'i');
        impSource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                importSource();
            }
        });

        editSource = createMenuItem(myMenu, "Open Source...", 'o');
        editSource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editSource(getSelectedSource());
            }
        });

        remSource = createMenuItem(myMenu, "Delete Source...", 'l');
        remSource.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSource(getSelectedSource());
            }
        });

        myMenu.addSeparator();

        markRoot = createMenuItem(myMenu, "Mark System Root", 'm');
        markRoot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                markSystemRoot(getSelectedSource());
            }
        });

        unmarkRoot = createMenuItem(myMenu, "Unmark System Root", 'u');
        unmarkRoot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                unmarkSystemRoot(getSelectedSource());
            }
        });

        myMenu.addSeparator();

        sortName = createMenuItem(myMenu, "Sort By Name", 'n');
        sortName.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sortByName();
            }
        });

        // Every item starts disabled; openSystem enables the file items and openAnalysis enables
        // the root items.
        newSource.setEnabled(false);
        impSource.setEnabled(false);
        editSource.setEnabled(false);
        remSource.setEnabled(false);
        markRoot.setEnabled(false);
        unmarkRoot.setEnabled(false);
        sortName.setEnabled(false);
    }

    /** add source to this system*/
    public void addSource(SourceFileSpec name) {
        // Only the system spec is changed here; the list is not touched directly.
        view.getSession().getSystemSpec().addSource(name);
    }

    public void openSystem(Session session) {
        if (session != null) {
            // The panel registers for session events so it hears when analyses are opened and
            // closed.
            systemName = session.getName();
            session.addSessionListener(this);
            view.setSession(session);
            sortByName();
            // The root items stay disabled here, because they need an open analysis.
            newSource.setEnabled(true);
            impSource.setEnabled(true);
            editSource.setEnabled(true);
            remSource.setEnabled(true);
            sortName.setEnabled(true);
        }
    }

    public void closeSystem(Session session) {
        if (session != null) {
            session.removeSessionListener(this);
        }
        // Runs even for a null session, so the list is always emptied and every item disabled.
        view.setSession(null);
        newSource.setEnabled(false);
        impSource.setEnabled(false);
        editSource.setEnabled(false);
        remSource.setEnabled(false);
        markRoot.setEnabled(false);
        unmarkRoot.setEnabled(false);
        sortName.setEnabled(false);
    }

    public void openedAnalysis(SessionEvent event) {
        openAnalysis(event.getAnalysis());
    }

    public void openAnalysis(AnalysisSpec analysis) {
        if (analysis != null) {
            view.openAnalysis(analysis);
            markRoot.setEnabled(true);
            unmarkRoot.setEnabled(true);
        }
    }

    public void closedAnalysis(SessionEvent event) {
        closeAnalysis(event.getAnalysis());
    }

    public void closeAnalysis(AnalysisSpec analysis) {
        // Unlike openAnalysis, this runs for a null analysis too; the view ignores null, but the
        // root items are still disabled.
        view.closeAnalysis(analysis);
        markRoot.setEnabled(false);
        unmarkRoot.setEnabled(false);
    }

    protected SourceFileSpec getSelectedSource() {
        // Returns null when no row is selected; editSource, removeSource and markSystemRoot then
        // do nothing.
        SourceView selectedSourceView = (SourceView)listbox.getSelectedValue();
        SourceFileSpec selectedSourceSpec = null;
        if (selectedSourceView != null) {
            selectedSourceSpec = selectedSourceView.getSpec();
        }
        return selectedSourceSpec;
    }

    protected void createSource() {
        String sourceTitle = "New Source";
        String newSourceName =
            JOptionPane.showInputDialog(parent, sourceTitle + " Name:", sourceTitle, JOptionPane.QUESTION_MESSAGE);
        // A cancelled dialog returns null; the name is also checked by Util.validSpecName against
        // the sources already in the system spec.
        if ((newSourceName != null) &&
            (Util.validSpecName(parent,
                                sourceTitle,
                                newSourceName,
                                view.getSession().getSystemSpec().getSources()))) {
            try {
                // An empty file is written to the server first and then opened in the editor; a
                // RemoteException in this block is shown in a dialog and nothing else happens.
                char[] theFile = new char[0];

                lpServer.putFile(systemName, "source", newSourceName, theFile);

                // The editor is opened on the name just written, in the same "source" area.
                invokeEditor(newSourceName, "source"); //edit the empty file
            } catch (RemoteException re) {
                JOptionPane.showMessageDialog(parent,
                                              "Source, " + newSourceName + ", cannot be created: " + re.getMessage(),
                                              sourceTitle,
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void importSource() {
        JFileChooser fileChooser = new JFileChooser();
        int returnValue = fileChooser.showDialog(this, "OK");
        CharArrayWriter storeFile = new CharArrayWriter();

        if (returnValue == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            try {
                BufferedReader inf = new BufferedReader(new FileReader(selectedFile));
                String nextChars;
                try {
                    // Each line is written back with a newline, so line endings become \n and a
                    // last line gains one; e.g. "a\r\nb" is stored as "a\nb\n".
                    while ((nextChars = inf.readLine()) != null) {
                        storeFile.write(nextChars);
                        storeFile.write('\n');
                    }
                } finally {
                    // Closes the reader even when reading fails part way.
                    inf.close();
                }
                storeFile.close();
                // The file is stored under its own base name, not its full path.
                lpServer.putFile(systemName,
                                 "source",
                                 selectedFile.getName(),
                                 storeFile.toCharArray());
            } catch (Exception err) {
                System.out.println("Error reading file!");
                JOptionPane.showMessageDialog(parent,
                                              "Source, " + selectedFile.getName() + ", cannot be imported: " + err.getMessage(),
                                              "Import Source",
                                              JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    protected void editSource(SourceFileSpec sourceName) {
        if (sourceName != null) {
            super.invokeEditor(sourceName.getName(), "source");
        }
    }

    protected void removeSource(SourceFileSpec sourceName) {
        if (sourceName != null) {
            int result =
                JOptionPane.showConfirmDialog(parent,
                                              "Are you sure you want to delete: " + sourceName.getName() + "?",
                                              "Delete Source?",
                                              JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // Only the system spec is told; the list is not changed directly here.
                view.getSession().getSystemSpec().removeSource(sourceName);
            }
        }
    }

    public void sortByName() {
        view.sortByName();
    }

    private void markSystemRoot(SourceFileSpec systemRoot) {
        if (systemRoot != null) {
            Component root;

            try {
                // Validation runs before anything changes; an InvalidSpecException shows its
                // message and leaves the root as it was.
                view.getSession().getFlaversSpec().getSpecFactory().validateSystemRoot(systemRoot.getName());
                root = this;
            } catch (InvalidSpecException e) {
                JOptionPane.showMessageDialog(parent,
                                              e.getMessage(),
                                              "Invalid System Root",
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Walks up to the top-level container so the wait cursor covers the whole window
            // during the change.
            while (root.getParent() != null) {
                root = root.getParent();
            }

            Cursor originalCursor = root.getCursor();
            try {
                root.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                view.getSession().getAnalysisSpec().setSystemRoot(systemRoot);
            } finally {
                root.setCursor(originalCursor);
            }
        }
    }

    protected void unmarkSystemRoot(SourceFileSpec systemRoot) {
        // The root is cleared only when the given source is the one currently marked, so unmarking
        // any other source does nothing; a null or unknown source finds no view and also does
        // nothing.
        SourceView systemRootView = view.sourceView(systemRoot);
        if ((systemRootView != null) &&
            (systemRootView.getRoot())) {
            view.getSession().getAnalysisSpec().setSystemRoot(null);
        }
    }
}
