/*
 * List model for the source files of a Session's system spec, holding one SourceView per
 * SourceFileSpec and showing which source is the analysis system root. It listens to the system
 * spec for added and removed sources, and to the open analysis spec for root changes, then updates
 * its rows and fires list events to match. All SourceViews share one ButtonGroup, so selecting one
 * deselects the rest. A hidden NO_ROOT_ button in the same group is selected to clear the root,
 * because Swing does not let the selected button of a group be deselected directly.
 */
package laser2.flavers.flui.ui;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;

import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.AnalysisSpecSystemRootEvent;
import laser2.flavers.flui.session.AnalysisSpecSystemRootListener;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SystemSpecSourceEvent;
import laser2.flavers.flui.session.SystemSpecSourceListener;
import laser2.flavers.util.SourceFileSpec;

/** this is the data part of SystemPanel */
public class SourcesView extends AbstractListModel implements SystemSpecSourceListener, AnalysisSpecSystemRootListener {

    private Session model_;
    private List views_;
    private ButtonGroup singleRoot_;
    /**
     * Hidden member of every ButtonGroup used here; selecting it is how the model shows that no
     * source is the root.
     */
    private SourceView NO_ROOT_;

    public SourcesView(Session session) {
        views_ = new Vector();
        singleRoot_ = new ButtonGroup();
        NO_ROOT_ = new SourceView(this, new SourceFileSpec("NO_ROOT"));
        NO_ROOT_.setVisible(false);
        singleRoot_.add(NO_ROOT_);
        setSession(session);
    }

    public Object getElementAt(int idx) {
        return sourceViewAt(idx);
    }

    public int getSize() {
        return numberOfSourceViews();
    }

    public void setSession(Session session) {
        // Detaching from the old session first stops its events from reaching this model and
        // clears its root mark before the rows are rebuilt.
        if (model_ != null) {
            model_.getSystemSpec().removeSystemSpecSourceListener(this);
            closeAnalysis(model_.getAnalysisSpec());
        }
        model_ = session;
        removeAllSourceViews();
        if (model_ != null) {
            model_.getSystemSpec().addSystemSpecSourceListener(this);
            Iterator allSources = model_.getSystemSpec().getSources().iterator();
            while (allSources.hasNext()) {
                SourceFileSpec currentSource = (SourceFileSpec)allSources.next();
                addSourceView(currentSource);
            }
            // The analysis is opened only after the rows exist, so its root already has a row to
            // be marked.
            openAnalysis(model_.getAnalysisSpec());
        }
    }

    public Session getSession() {
        return model_;
    }

    public AnalysisSpec getAnalysisSpec() {
        Session session = getSession();
        AnalysisSpec analysisSpec = null;
        if (session != null) {
            analysisSpec = session.getAnalysisSpec();
        }
        return analysisSpec;
    }

    public SourceView addSourceView(SourceFileSpec name) {
        SourceView currentSourceView = sourceView(name);
        // A spec equal to one already listed is ignored and its existing view is returned; a new
        // view joins the root group and is appended at the end.
        if (currentSourceView == null) {
            int i = numberOfSourceViews();
            currentSourceView = new SourceView(this, name);
            views_.add(currentSourceView);
            singleRoot_.add(currentSourceView);
            fireIntervalAdded(this, i, i);
        }
        return currentSourceView;
    }

    /**
     * Matches on the label text, unlike the overload below, which compares specs with equals.
     */
    public SourceView sourceView(String name) {
        for (int i = 0; i < numberOfSourceViews(); ++i) {
            SourceView currentSourceView = sourceViewAt(i);
            if (currentSourceView.getName().equals(name)) {
                return currentSourceView;
            }
        }
        return null;
    }

    public SourceView sourceView(SourceFileSpec name) {
        for (int i = 0; i < numberOfSourceViews(); ++i) {
            SourceView currentSourceView = sourceViewAt(i);
            if (currentSourceView.getSpec().equals(name)) {
                return currentSourceView;
            }
        }
        return null;
    }

    public int sourceViewIndex(SourceFileSpec name) {
        for (int i = 0; i < numberOfSourceViews(); ++i) {
            SourceView currentSourceView = sourceViewAt(i);
            if (currentSourceView.getSpec().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public SourceView sourceViewAt(int idx) {
        return (SourceView)views_.get(idx);
    }

    public boolean removeSourceView(SourceFileSpec name) {
        boolean removed = false;
        int i = 0;
        // Only the first matching row is removed; the loop then stops and reports a single-row
        // removal at that row's former index.
        while ((i < numberOfSourceViews())) {
            SourceView currentSourceView = sourceViewAt(i);
            if (currentSourceView.getSpec().equals(name)) {
                views_.remove(i);
                singleRoot_.remove(currentSourceView);
                removed = true;
                fireIntervalRemoved(this, i, i);
                break;
            }
            ++i;
        }
        return removed;
    }

    public void removeAllSourceViews() {
        int size = numberOfSourceViews();
        views_.clear();
        // A fresh group is built instead of removing each button, and NO_ROOT_ is added back so
        // that clearing the root keeps working.
        singleRoot_ = new ButtonGroup();
        singleRoot_.add(NO_ROOT_);
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public int numberOfSourceViews() {
        return views_.size();
    }

    public void openAnalysis(AnalysisSpec analysis) {
        if (analysis != null) {
            analysis.addAnalysisSpecSystemRootListener(this);
            SourceFileSpec systemRootSpec = analysis.getSystemRoot();
            if (systemRootSpec != null) {
                markSystemRoot(systemRootSpec, true);
            }
        }
    }

    public void closeAnalysis(AnalysisSpec analysis) {
        if (analysis != null) {
            analysis.removeAnalysisSpecSystemRootListener(this);
            SourceFileSpec systemRootSpec = analysis.getSystemRoot();
            if (systemRootSpec != null) {
                markSystemRoot(systemRootSpec, false);
            }
        }
    }

    public void markSystemRoot(SourceFileSpec systemRoot, boolean isRoot) {
        // Worked cases: unmarking the row that is root selects NO_ROOT_; unmarking a row that is
        // not root calls setRoot(false), which leaves the group as it was; marking selects that
        // row. A spec with no row, including null, selects NO_ROOT_ whatever isRoot is.
        int i = sourceViewIndex(systemRoot);
        if (i != -1) {
            SourceView currentSourceView = sourceViewAt(i);
            if (currentSourceView.getRoot() && (!isRoot)) {
                NO_ROOT_.setRoot(true);
            } else {
                currentSourceView.setRoot(isRoot);
            }
            fireContentsChanged(this, i, i);
        } else {
            NO_ROOT_.setRoot(true);
        }
    }

    public void sortByName() {
        int size = numberOfSourceViews();
        // Sorts by SourceView.compareTo, that is by label; every row may move, so the whole range
        // is reported as changed.
        Collections.sort(views_);
        if (size > 0) {
            fireContentsChanged(this, 0, size - 1);
        }
    }

    public void addedSource(SystemSpecSourceEvent event) {
        addSourceView(event.getSpec());
    }

    public void removedSource(SystemSpecSourceEvent event) {
        removeSourceView(event.getSpec());
    }

    public void setSystemRoot(AnalysisSpecSystemRootEvent event) {
        // The old root is unmarked before the new one is marked, so after a change from A to B
        // only B is selected; a null new root falls into the no-row case and selects NO_ROOT_.
        markSystemRoot(event.getOldSystemRoot(), false);
        markSystemRoot(event.getNewSystemRoot(), true);
    }
}
