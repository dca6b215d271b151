/*
 * Keeps the source file and line for each BIR action of a Bext system and writes the table back
 * out as comment lines. Entries are filled either directly or by parsing one text line per entry.
 * They live in a LinkedHashMap, so write emits them in the order they were first added, and
 * putting an action again replaces its source info without moving it. The owning system resolves
 * parsed IDs into an Action and maps each Action back to its IDs when writing.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Action;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import laser2.util.SourceInfo;

public class SourceInfoTable {

  private Bext system_;

  /**
   * Keyed by Action, with SourceInfo values.
   */
  private Map actionToSourceInfo_;

  protected SourceInfoTable(Bext system) {
    system_ = system;
    actionToSourceInfo_ = new LinkedHashMap();
  }

  public Bext getSystem() {
    return system_;
  }

  public SourceInfo getSourceInfo(Action action) {
    return (SourceInfo)actionToSourceInfo_.get(action);
  }

  /**
   * Returns a live view of the map's values in insertion order, not a snapshot.
   */
  public Collection getSourceInfo() {
    return actionToSourceInfo_.values();
  }

  protected void putSourceInfo(Action action, SourceInfo srcInfo) {
    actionToSourceInfo_.put(action, srcInfo);
  }

  protected void putSourceInfo(Line sourceInfoSpec)
      throws BextException {

    StringTokenizer tokenizer =
        new StringTokenizer(sourceInfoSpec.getContents());
    String errorMsg =
        "At line " + sourceInfoSpec.getNumber()
        + ": SourceInfo must be specified as \""
        + "LOC_ID TRANS_ID ACTION_ID FILE_NAME LINE_NUMBER\".";

    int locID = -1;
    int transID = -1;
    int actionID = -1;
    Action action = null;
    String fileName = null;
    int lineNumber = -1;
    SourceInfo srcInfo = null;

    if (tokenizer.countTokens() != 5)    throw new BextException(errorMsg);
    try {
      locID = Integer.parseInt(tokenizer.nextToken());
    }  catch (NumberFormatException nfe) {
      throw new BextException(errorMsg + " LOC_ID must be an Integer.");
    }
    try {
      transID = Integer.parseInt(tokenizer.nextToken());
    }  catch (NumberFormatException nfe) {
      throw new BextException(errorMsg + " TRANS_ID must be an Integer.");
    }
    try {
      actionID = Integer.parseInt(tokenizer.nextToken());
      action =
          (new BextInfo(getSystem().getTransSystem().getLocation(locID),
                           transID, actionID)).getAction();
    }  catch (NumberFormatException nfe) {
      throw new BextException(errorMsg + " ACTION_ID must be an Integer.");
    }
    catch (RuntimeException re) {
      // Any runtime failure while resolving the location or building the BextInfo is reported as
      // one format error rather than escaping as an unchecked exception.
      throw new BextException(errorMsg + " The BextInfo was not well-formed.");
    }
    fileName = tokenizer.nextToken();
    // Drops the first and last characters, the surrounding quotes; a name containing spaces would
    // split into extra tokens and already fail the five-token check.
    fileName = fileName.substring(1, fileName.length() - 1);
    try {
      lineNumber = Integer.parseInt(tokenizer.nextToken());
    }  catch (NumberFormatException nfe) {
      throw new BextException(errorMsg + " LINE_NUMBER must be Integer.");
    }
    srcInfo = new SourceInfo(fileName, lineNumber, -1);
    putSourceInfo(action, srcInfo);
  }

  public boolean isEmpty() {
    return actionToSourceInfo_.isEmpty();
  }

  public int size() {
    return actionToSourceInfo_.size();
  }

  protected void write(PrintWriter out) {

    Action currentAction = null;
    BextInfo currentBextInfo = null;
    SourceInfo currentSourceInfo = null;
    Iterator actionsItr = null;

    // A header line holds the entry count, then one line follows per entry in the same field order
    // the parser reads.
    out.println("-- " + size());
    actionsItr = actionToSourceInfo_.keySet().iterator();
    while (actionsItr.hasNext()) {
      currentAction = (Action)actionsItr.next();
      currentBextInfo = getSystem().getBextInfo(currentAction);
      currentSourceInfo = getSourceInfo(currentAction);
      // The action ID is written one lower than BextInfo reports it; for example, 3 is written as
      // 2.
      out.println("-- "
                  +currentBextInfo.getLocID() + " "
                  +currentBextInfo.getTransID() + " "
                  +(currentBextInfo.getActionID() - 1) + " "
                  +"\"" + currentSourceInfo.getFileName()
                  + "\" " + currentSourceInfo.getLineNumber());
    }
  }

}
