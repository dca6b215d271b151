/*
 * Describes a constraint in which one named thread waits on a set of lock names, and converts it
 * to and from a one-line text spec. The thread name and lock names live in a WaitingCCInfo held by
 * the superclass, and every getter reads back through that object. The name of the constraint is
 * always the thread name plus "-waiting". toSpec writes the thread name and the sorted lock names
 * in braces after super.toSpec(). fromSpec reads the form "waitingCC THREAD {a,...,z}", and any
 * spec it rejects becomes a CCException that begins with a usage message.
 */
package laser2.flavers.java.cc;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;

import laser2.flavers.java.bext.WaitingSet;
import laser2.flavers.java.bext.WaitingSetLit;

public class WaitingCCSpec extends AbstractCCSpec {
  
  //
  // Constants
  //

  public static final String LOCK_NAMES_HEADER = "{";

  public static final String LOCK_NAMES_FOOTER = "}";

  public static final String LOCK_NAMES_SEPARATOR = ",";

  public static final String TYPE_NAME = "waitingCC";


  //
  // Helper Methods
  //

  /**
   * A helper method to get the lock names as a sorted set of
   * strings from a WaitingSet.
   */
  protected static SortedSet getLockNames(WaitingSet waitingSet) {
    // The TreeSet keeps the names sorted and drops duplicates, so two literals with the same value
    // count once; an empty waiting set gives an empty set.
    SortedSet lockNames = new TreeSet();
    Iterator locksItr = waitingSet.getLocks().iterator();
    while (locksItr.hasNext()) {
      WaitingSetLit currentLock = (WaitingSetLit) locksItr.next();
      lockNames.add(currentLock.getValue());
    }
    return lockNames;
  }

  //
  // Constructors
  //

  private void init(String waitingThreadName, SortedSet lockNames) {
    // The info must be set first, because getWaitingThreadName reads it; for a thread "main", the
    // base name and the name both become "main-waiting".
    setCCInfo(new WaitingCCInfo(waitingThreadName, lockNames));
    String baseName = 
      getWaitingThreadName() + "-waiting";
    setBaseName(baseName);
    setName(baseName);
  }

  /**
   * Constructs a new WaitingCCSpec from the given WaitingSet.
   */
  public WaitingCCSpec(WaitingSet waitingSet) {
    if (waitingSet == null) {
      throw new IllegalArgumentException("WaitingSet must be non-null.");
    }
    // This path calls init directly and does not run checkPrerequisites as the string constructor
    // does.
    init(waitingSet.getThreadName(), getLockNames(waitingSet));
  }

  /**
   * Constructs a new WaitingCCSpec with the given waiting thread name
   * and set of lock names.
   */
  public WaitingCCSpec(String waitingThreadName,
		       SortedSet lockNames) throws CCException {
    if (waitingThreadName == null) {
      throw new IllegalArgumentException
	("Waiting thread name must be non-null.");
    }
    if (lockNames == null) {
      throw new IllegalArgumentException
	("Lock names must be non-null.");
    }
    init(waitingThreadName, lockNames);
    // The check runs after init, so it sees the info just stored; a CCException from it leaves the
    // constructor.
    getCCInfo().checkPrerequisites();
  }

  //
  // Attribute Getters
  //

  private WaitingCCInfo getWaitingCCInfo() {
    return (WaitingCCInfo) getCCInfo();
  }

  public String getWaitingThreadName() { 
    return getWaitingCCInfo().getWaitingThreadName();
  }

  public SortedSet getLockNames() {
    return getWaitingCCInfo().getLockNames();
  }

  // 
  // Methods from AbstractCCSpec
  //

  public void apply(CCSpecSwitch sw, Object context) {
    sw.caseWaitingCCSpec(this, context);
  }

  public String getTypeName() {
    return TYPE_NAME;
  }

  /**
   * For thread "T1" and locks {b,a}, this appends "T1 {a,b}" to whatever super.toSpec() returns;
   * an empty lock set gives "{}".
   */
  public String toSpec() {
    String spec = super.toSpec();
    spec += getWaitingThreadName() + " ";
    spec += LOCK_NAMES_HEADER;
    SortedSet lockNames = getLockNames();
    Iterator lockNamesItr = lockNames.iterator();
    while (lockNamesItr.hasNext()) {
      String currentLockName = (String) lockNamesItr.next();
      spec += currentLockName;
      // A separator goes only between names, so none follows the last one.
      if (lockNamesItr.hasNext()) {
	spec += LOCK_NAMES_SEPARATOR;
      }
    }
    spec += LOCK_NAMES_FOOTER;
    return spec;
  }

  //
  // Spec Parsing
  //
  
  public static AbstractCCSpec fromSpec(String spec) throws CCException { 
    // The help message. 
    // 
    String LS = System.getProperty("line.separator");
    String helpMessage = 
      "WaitingCCSpec must be specified as \"" + TYPE_NAME + " " +
      "WAITING_THREAD_NAME {lock1,...,lockN}\"" + LS + 
      "where there must be at least one lock." + LS;

    // Attributes to build the spec.
    String waitingThreadName = null;
    SortedSet lockNames = new TreeSet();
    WaitingCCSpec ccSpec = null;

    // Only the prefix is checked here; anything else, null included, ends in the bare usage
    // message.
    if (spec != null && spec.startsWith(TYPE_NAME)) {

      // Trim off the cc name and the next whitespace.
      // 
      spec = spec.substring(TYPE_NAME.length()).trim();
      
      // Find the end of the waiting thread name.
      //
      int separatorIndex = spec.indexOf(" ");
      
      // A thread name with nothing after it has no space, and so gives the missing-thread-name
      // error.
      if (separatorIndex != -1) {

	// Get the waiting thread name.
	// 
	waitingThreadName = spec.substring(0, separatorIndex);
      
	// Trim off the waiting thread name and the next whitespace.
	//
	spec = spec.substring(separatorIndex + " ".length()).trim();

	// Get the locks.
	//
	if (spec.startsWith(LOCK_NAMES_HEADER) && 
	    spec.endsWith(LOCK_NAMES_FOOTER)) {
	  // Strips the braces, so "{a, b}" becomes "a, b".
	  spec =
	    spec.substring(LOCK_NAMES_HEADER.length(), 
			   spec.length() - LOCK_NAMES_FOOTER.length());
	  // StringTokenizer skips empty text between commas, and each token is trimmed, so "a, b"
	  // gives "a" and "b", while "{}" gives an empty set that is left to the constructor's checks.
	  StringTokenizer tokenizer = 
	    new StringTokenizer(spec, LOCK_NAMES_SEPARATOR);
	  while (tokenizer.hasMoreTokens()) {
	    String currentLockName = tokenizer.nextToken().trim();
	    lockNames.add(currentLockName);
	  }

	  // Now, try to make the CC Spec.
	  // 
	  try {
	    // The CCException from checkPrerequisites is rethrown with the usage message in front and
	    // the original kept as its cause.
	    ccSpec = new WaitingCCSpec(waitingThreadName, 
					    lockNames);
	  } catch (CCException cce) {
	    throw new CCException(helpMessage + cce.getMessage(), 
				  cce);
	  }
	} else {
	  throw 
	    new CCException
	    (helpMessage + 
	     "The lock names must be specified.");
	}
      } else {
	throw new CCException
	  (helpMessage + "The waiting thread name must be specified.");
      }
    } else {
      throw new CCException(helpMessage);
    }
    return ccSpec;
  }

  /**
   * Uses the same prefix test that fromSpec applies first, so true here does not mean that
   * fromSpec will succeed.
   */
  public static boolean isSpec(String spec) {
    if (spec != null && spec.startsWith(TYPE_NAME)) {
      return true;
    }
    return false;
  }
  
  //
  // Methods from Object
  //

  public Object clone() {
    // The copy goes through the checking constructor, so the prerequisites are run again, and a
    // CCException from them is turned into laser2.util.InternalError.
    AbstractCCSpec toReturn = null;
    try {
      toReturn = 
	new WaitingCCSpec(getWaitingThreadName(),
			  getLockNames());
    } catch (CCException cce) {
      throw new laser2.util.InternalError(this, cce);
    }
    return toReturn;
  }

  /**
   * Equality needs the superclass test, the same subclass, the same thread name and sets of lock
   * names with the same elements.
   */
  public boolean equals(Object obj) {
    if (!super.equals(obj)) {
      return false;
    }
    if (!(obj instanceof WaitingCCSpec)) {
      return false;
    }
    WaitingCCSpec other = (WaitingCCSpec) obj;
    if (!getWaitingThreadName().equals(other.getWaitingThreadName())) {
      return false;
    }
    if (!getLockNames().equals(other.getLockNames())) {
      return false;
    }
    return true;
  }
  
  //
  // Private Attributes
  //

  /**
   * For specifying the serialization version.
   */
  private static final long serialVersionUID = -2479194631190966729L;
}
