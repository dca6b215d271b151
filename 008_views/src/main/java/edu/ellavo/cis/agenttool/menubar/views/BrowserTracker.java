/*
 * Listens to browser progress events and records only completion, setting the complete flag once
 * loading finishes.
 */
package edu.ellavo.cis.agenttool.menubar.views;

import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;

class BrowserTracker implements ProgressListener {
	boolean complete = false;

	public void changed(ProgressEvent event) {
	}

	public void completed(ProgressEvent event) {
		complete = true;
	}
}
