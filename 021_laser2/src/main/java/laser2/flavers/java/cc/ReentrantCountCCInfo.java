/*
 * Holds the settings of a reentrant-count constraint checker: whether it tracks a lock or a
 * thread, the name of that object, and the count range, fixed to start at MIN_VALUE (0) and end at
 * maxValue. The spec and checker cast their info to this type to read those values. The two check
 * methods reject bad settings, either on their own or against a JavaTfg.
 */
package laser2.flavers.java.cc;

import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.Lock;

// contains the data for reentrantCount constraint checker
//
public class ReentrantCountCCInfo extends AbstractCCInfo {

  public static final int MIN_VALUE = 0;

  private boolean isLock_;
  private String objectName_;
  private int maxValue_;

  protected ReentrantCountCCInfo(boolean isLock,
                                 String objectName,
                                 int maxValue) {

    super("GLOBAL");

    isLock_ = isLock;
    objectName_ = objectName;
    maxValue_ = maxValue;
  }

  public boolean isLock() {

    return isLock_;
  }

  public String getObjectName() {

    return objectName_;
  }

  public int getMinValue() {

    return MIN_VALUE;
  }

  public int getMaxValue() {

    return maxValue_;
  }

  /**
   * A lock puts "." first and its name second; a thread swaps them, so a thread "t" gives caller
   * "t" and callee ".".
   */
  public String getCallerThreadName() {

    if (isLock()) {

      return ".";
    }
    else {

      return getObjectName();
    }
  } 

  public String getCalleeName() {

    if (isLock()) {

      return getObjectName();
    }
    else {

      return ".";
    }
  } 

  protected void checkPrerequisites()
    throws CCException {

    super.checkPrerequisites();

    // A name of only spaces trims to length 0 and is rejected.
    if (objectName_.trim().length() == 0) {

      throw new CCException("Object name must be non-empty.");
    }

    // maxValue 1 passes and gives count states 0 and 1; maxValue 0 is rejected, so the range
    // always holds at least two values.
    if (maxValue_ <= MIN_VALUE) {

      throw new CCException("The maximum value, " + maxValue_ +
                            ", must be greater than, " + MIN_VALUE + ".");
    }
  }
  
  public void checkWellformed(JavaTfg tfg)
    throws CCException {

    super.checkWellformed(tfg);

    if (isLock()) {

      Lock lock = tfg.getLock(getObjectName());

      if (lock == null) {

        throw new CCException("Tfg, " + tfg + ", does not contain lock, " +
                               getObjectName() + ".");
      }
    }
    else {

      // thread must exist in tfg
      JavaThread waitingThread = (JavaThread)tfg.getTask(getObjectName());
      if (waitingThread == null) {

        throw new CCException("Tfg, " + tfg + ", does not contain thread, " + 
                               getObjectName() + ".");
      }
    }
  }

  /**
   * A new instance is built from the three fields, so the base constructor passes "GLOBAL" again.
   */
  public Object clone() {

    return new ReentrantCountCCInfo(isLock(),
                               getObjectName(),
                               getMaxValue());
  }

  public String toString() {

    return super.toString() +
                      ", isLock: " + isLock() +
                      ", ObjectName: " + getObjectName() +
                      ", MaxValue: " + getMaxValue();
  }
}
