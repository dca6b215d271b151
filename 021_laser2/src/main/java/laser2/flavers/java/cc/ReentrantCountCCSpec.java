package laser2.flavers.java.cc;

import laser2.flavers.java.bext.ReentrantCount;

// specification class used to create reentrantCount constraint checker
//
// specification format:
//
//   reentrantCountCC IS_LOCK OBJECT_NAME MAX_VALUE
//
public class ReentrantCountCCSpec extends AbstractCCSpec {

  public static final String TYPE_NAME = "reentrantCountCC";

  private static final long serialVersionUID = -2115546323338548106L;

  // called from the constructors below
  private void init(boolean isLock, String objectName, int maxValue)
  {
    // The info must be set first, since isLock below reads it.
    setCCInfo(new ReentrantCountCCInfo(isLock, objectName, maxValue));

    String baseName = null;
    String name = null;
  
    // A lock name adds the object name ahead of a fixed base name; a thread name uses its own base
    // name.
    if (isLock()) {
      
      baseName = "lockReentrantCount";
      name = objectName + "___" + baseName;
    }
    else {

      baseName = objectName + "-threadReentrantCount";
      name = baseName;
    }
 
    setBaseName(baseName);
    setName(name);
  } 

  /**
   * Takes its values from the parsed ReentrantCount without running checkPrerequisites.
   */
  public ReentrantCountCCSpec(ReentrantCount reentrantCount) {
   
    if (reentrantCount == null) {

      throw new IllegalArgumentException(
        "ReentrantCount must be non-null.");
    } // end of  if ...

    init(reentrantCount.isLock(),
         reentrantCount.getObjectName(),
         reentrantCount.getMaxVal().getValue());
  } 

  // the maximum value must be greater than the minimum value
  public ReentrantCountCCSpec(boolean isLock,
                              String objectName,
                              int maxValue)
    throws CCException {

    if (objectName == null) {

      throw new IllegalArgumentException(
        "Object name must be non-null.");
    } // end of  if ... 

    init(isLock, objectName, maxValue); 
     
    // make sure the max value is positive
    getCCInfo().checkPrerequisites();
  } 

  private ReentrantCountCCInfo getReentrantCountCCInfo() {
    
    return (ReentrantCountCCInfo)getCCInfo();
  }

  public int getMinValue() {

    return getReentrantCountCCInfo().getMinValue();
  }

  public int getMaxValue() {

    return getReentrantCountCCInfo().getMaxValue();
  }

  public boolean isLock() {

    return getReentrantCountCCInfo().isLock();
  }

  public void apply(CCSpecSwitch sw, Object context) {

    sw.caseReentrantCountCCSpec(this, context);
  }

  public String getTypeName() {
    
    return TYPE_NAME;
  }

  public String getObjectName() {

    return getReentrantCountCCInfo().getObjectName();
  } 

  public String toSpec() {

    return super.toSpec() + isLock() + " " + getObjectName() +
                  " " + getMaxValue();
  }

  /**
   * Splits on single spaces, so the object name cannot contain a space; only the max value is
   * trimmed. Each missing field gives its own message after the usage text.
   */
  public static AbstractCCSpec fromSpec(String spec)
    throws CCException {

    String LS = System.getProperty("line.separator");
    String helpMessage =
        "ReentrantCountCCSpec must be specified as " +
          "\"" + TYPE_NAME +
          " IS_LOCK OBJECT_NAME MAX_VALUE\"" + LS +
        "where the maximum value must be greater than " +
        ReentrantCountCCInfo.MIN_VALUE + "." + LS;
    boolean isLock = false;
    String objectName = null;
    int maxValue = -1;
    ReentrantCountCCSpec ccSpec = null; // return value

    if ((spec != null) &&
        (spec.startsWith(TYPE_NAME))) {

      // parse and extract the number of parameters
      //   (there are 3)
      spec = spec.substring(TYPE_NAME.length()).trim();

      int separatorIndex = spec.indexOf(" ");

      if (separatorIndex != -1) {

        // found the first parameter
        isLock = new Boolean(spec.substring(
          0, separatorIndex)).booleanValue();
        spec = spec.substring(
          separatorIndex+" ".length());
        separatorIndex = spec.indexOf(" ");

        if (separatorIndex != -1) {

          // found the second parameter
          objectName = spec.substring(0, separatorIndex);
          spec = spec.substring(
            separatorIndex+" ".length()).trim();

          if (spec.length() > 0) {

            try {

              // A non-integer max value is reported with the usage text added.
              maxValue = Integer.parseInt(spec);
            } // end of  try
            catch (NumberFormatException nfe) {

              throw new CCException(helpMessage + nfe.getMessage(),
                                    nfe);
            } // end of  catch

            try {

              // Range and name checks run inside this constructor; their errors get the usage text
              // too.
              ccSpec = new ReentrantCountCCSpec(isLock,
                                                objectName,
                                                maxValue);
            } // end of  try
            catch (CCException cce) {

              throw new CCException(helpMessage + cce.getMessage(),
                                    cce);
            } // end of  catch
          } // end of  if (spec.length()>0)
          else {

            throw new CCException(helpMessage + 
              "The maximum value must be specified.");
          } // end of  else
        } // end of  if (separatorIndex != -1)
        else {

          throw new CCException(helpMessage +
            "The object name must be specified.");
        } // end of  else
      } // end of  if (separatorIndex != -1)
      else {

        throw new CCException(helpMessage +
          "The is lock value must be specified.");
      } // end of  else
    } // end of  if ((spec != null)...
    else {

      // spec didn't start with reentrantCountCC
      throw new CCException(helpMessage);    
    } // end of  else
    
    return ccSpec;
  } 

  /**
   * Only checks the prefix, so any text starting with the type name passes.
   */
  public static boolean isSpec(String spec) {

    if ((spec != null) &&
        (spec.startsWith(TYPE_NAME))) {

      return true;
    } // end of  if ((spec != null) && ...

    return false;
  } 

  /**
   * Re-runs the checks; a failure here is an internal error, since the values came from a spec
   * that already exists.
   */
  public Object clone() {

    AbstractCCSpec ccSpec = null;

    try {

      ccSpec = new ReentrantCountCCSpec(isLock(),
                                        getObjectName(),
                                        getMaxValue());
    } 
    catch (CCException cce) {

      // cannot return null if internal error occurs
      throw new laser2.util.InternalError(this, cce);
    } 

    return ccSpec;
  } 

  /**
   * Beyond the base check, two specs are equal only when lock flag, object name and max value all
   * match.
   */
  public boolean equals(Object obj) {
    
    if (!super.equals(obj)) {
      return false;
    }

    if (!(obj instanceof ReentrantCountCCSpec)) {
      return false;
    }

    ReentrantCountCCSpec other = (ReentrantCountCCSpec)obj;

    if (isLock() != other.isLock()) {

      return false;
    }

    if (!getObjectName().equals(other.getObjectName())) {

      return false;
    }

    if (getMaxValue() != other.getMaxValue()) {

      return false;
    }

    return true;
  }
}
