package laser2.flavers.java.alphabet;

import laser2.flavers.alphabet.AbstractFlaversAlphabetConstants;

/**
 * Important Symbols
 * 
 * <p>  <!-- SYMBOLS TABLE -->
 *  <table border="1" cellspacing="0" cellpadding="2">
 
 *    <tr> 
 *      <td>"-"</td>
 *      <td>Refinement marker, represents any grouping of inside of an object,
 *          such as a collection or instance.</td>
 *    </tr>
 
 *         <tr> 
 *      <td>"-collect"</td>
 *      <td>Reference to a collection of objects that are contained in an object.</td>
 *    </tr>
 
 *         <tr> 
 *      <td>"-inst"</td>
 *      <td>Reference to variables in an object.</td>
 *    </tr>
 
 *    <tr> 
 *      <td>"___"</td>
 *      <td>Separator used to indicate a field of a record named by the string
 *          before the separator.</td>
 *    </tr>
 
 *    <tr> 
 *      <td>"___element"</td>
 *      <td>Field in an array record, giving a symbolic name to the collection of 
 *          elements of an array.</td>
 *    </tr>
 
 *    <tr> 
 *      <td>"<<"</td>
 *      <td>Symbolic representation of the instance number</td>
 *    </tr>
 
 *    <tr> 
 *      <td>"___length"</td>
 *      <td>Field in an array, giving the length of the array.</td>
 *    </tr>
 
 *    <tr> 
 *      <td>">>"</td>
 *      <td>Symbolic representation of the instance number</td>
 *    </tr>
 
 *    <tr>
 *      <td>"___lockReentrantCount"</td>
 *      <td>The present level of reentrance on a lock, which affects mutual
 *          exclusion from locks</td>
 *    </tr>
 
 *    <tr>
 *      <td>"___owner"</td>
 *      <td>The owner of a lock</td>
 *    </tr>
 
 *  <tr>
 *      <td>"-threadReentrantCount"</td>
 *      <td>The present level of reentrance on a lock belonging to
 *      a particular thread.</td>
 *    </tr>

 *  <tr>
 *      <td>"-waiting"</td>
 *      <td>Indicates a thread that is paused and waiting for notify()
 *      or notifyAll()</td>
 *    </tr>

 *  <tr>
 *      <td>"begin"</td>
 *      <td>Called to initiate a thread running</td>
 *    </tr>

 *  <tr>
 *      <td>"end"</td>
 *      <td>Called to signal the end of a thread</td>
 *    </tr>

 *  <tr>
 *      <td>"isAlive"</td>
 *      <td>Label for if instance [2nd parameter] of threadModel [3rd parameter]
 *      is alive</td>
 *    </tr>

 *  <tr>
 *      <td>"notIsAlive"</td>
 *      <td>Label for if instance [2nd parameter] of threadModel [3rd parameter]
 *      is not alive</td>
 *    </tr>

 *  <tr>
 *      <td>"hasLock"</td>
 *      <td>Label for when lock [2nd parameter] for instance [3rd parameter]
 *      of coll [4th parameter] has one (or more) thread(s) that has(have)
 *      obtained <it>any</it> lock on this instance.</td>
 *    </tr>

 *  <tr>
 *      <td>"isWaiting"</td>
 *      <td>Label for when lock [2nd parameter] for instance [3rd parameter]
 *      of coll [4th parameter] has one (or more) thread(s) that is(are) waiting
 *      for this lock to be released.</td>
 *    </tr>

 *  <tr>
 *      <td>"join"</td>
 *      <td>Called to synchronize threads with a cooperative thread waiting
 *      on the current thread object for death.</td>
 *    </tr>

 *  <tr>
 *      <td>"lock"</td>
 *      <td>Called to gain a thread a lock on some resource.</td>
 *    </tr>

 *  <tr>
 *  <td>"___inuse"</td><td>A field to see if an instance is in use.</td>
 *  </tr>

 *  <tr>
 *      <td>"notHasLock"</td>
 *      <td>Label for when lock [2nd parameter] for instance [3rd parameter]
 *      of coll [4th parameter] does not have a thread that has obtained
 *      <it>any</it> lock on this instance.</td>
 *    </tr>

 *  <tr>
 *      <td>"notIsWaiting"</td>
 *      <td>Label for when Lock [2nd parameter for instance [3rd parameter]
 *      of coll [4th parameter] does not have a thread that is waiting
 *      for this lock to be released.</td>
 *    </tr>

 *  <tr>    
 *      <td>"notify"</td>
 *      <td>Called to notify one thread waiting on that object's monitor to
 *      be woken up and run again.</td>    
 *    </tr>

 *  <tr>    
 *      <td>"notifyAll"</td>
 *      <td>Called to notify all threads waiting on that object's monitor
 *      to be woken up and run again.</td>    
 *    </tr>

 *  <tr>
 *      <td>"start"</td>
 *      <td>Called to initialize a thread upon object creation and notify
 *      the scheduler that this thread is ready to be run.</td>
 *    </tr>

 *  <tr>
 *      <td>"unlock"</td>
 *      <td>Called to remove the lock from some resource.</td>
 *    </tr>

 *  <tr>    
 *      <td>"unwait"</td>
 *      <td>Called to remove the wait instruction on an object's monitor.</td>
 *    </tr>

 *  <tr>
 *      <td>"lock"</td>
 *      <td>Applied to a collToModel or a threadModel to signify that it is 
 *      currently locked (2nd parameter) or it is waiting on another thread
 *      to finish executing and check back after it is done executing.</td>    
 *    </tr>

 *  </table>  

 *
 */

public class JavaFlaversAlphabetConstants 
extends AbstractFlaversAlphabetConstants{

    /**
     * Prefix for refinement references, as in "-collect", "-inst", "-waiting" and
     * "-threadReentrantCount". The table above lists these.
     */
    public static final String REF_SEPARATOR = "-";

    public static final String EQUALS = "==";

    public static final String GREATER_THAN_EQUALS = ">=";

    public static final String GREATER_THAN = ">";

    public static final String LESS_THAN_EQUALS = "<=";

    public static final String LESS_THAN = "<";

    public static final String NOT_EQUALS = "!=";

    public static final String ASSIGNMENT = "=";

    public static final String COMPLEMENT = "!";

    public static final String DECREMENT = "--";

    public static final String INCREMENT = "++";

    public static final String FALSE = "false";

    public static final String TRUE = "true";

    public static final String UNKNOWN = "unknown";

    public static final String VIOLATION = "violation";

    public static final String BEGIN = "begin";

    public static final String END = "end";

    public static final String IS_ALIVE = "isAlive";

    public static final String NOT_IS_ALIVE = "notIsAlive";

    public static final String JOIN = "join";

    public static final String START = "start";

    public static final String STOP = "stop";

    public static final String AVAIL_LOCK = "availLock";

    public static final String HAS_LOCK = "hasLock";

    public static final String IS_WAITING = "isWaiting";

    public static final String LOCK = "lock";

    public static final String NOTIFY = "notify";

    public static final String NOTIFYALL = "notifyAll";

    public static final String NOT_AVAIL_LOCK = "notAvailLock";

    public static final String NOT_HAS_LOCK = "notHasLock";

    public static final String NOT_IS_WAITING = "notIsWaiting";

    public static final String UNLOCK = "unlock";

    public static final String UNWAIT = "unwait";

    public static final String WAIT = "wait";

    public static final String WAITING = "waiting";

    /**
     * Separator between a record name and one of its fields
     */
    public static final String RECORD_FIELD_SEPARATOR = "___";

    /**
     * Separators grouping the index in an array or collection
     */
    public static final String ARRAY_LEFT_BRACKET = "<<";
    /**
     * This bracket pairs with ARRAY_LEFT_BRACKET around an instance number.
     */
    public static final String ARRAY_RIGHT_BRACKET = ">>";

    /**
     * The field names below are built by prefixing the record field separator, so changing
     * RECORD_FIELD_SEPARATOR renames every one of them together. For example, ARRAY_ELEMENT is
     * "___element" and LOCK_OWNER is "___owner".
     */
    public static final String ARRAY_ELEMENT = RECORD_FIELD_SEPARATOR+"element";

    public static final String ARRAY_LENGTH = RECORD_FIELD_SEPARATOR+"length";

    public static final String COLLECTION_INUSE = RECORD_FIELD_SEPARATOR+"inuse";

    public static final String COLLECTION_INSTANCE = RECORD_FIELD_SEPARATOR+"instance";

    public static final String COLLECTION_NEW = "new";

    public static final String LOCK_OWNER_SUFFIX = "owner";

    public static final String LOCK_OWNER = 
        RECORD_FIELD_SEPARATOR+LOCK_OWNER_SUFFIX;

    public static final String REENTRANT_COUNT_SUFFIX = "ReentrantCount";

    /**
     * "lockReentrantCount" is the suffix; LOCK_REENTRANT_COUNT adds the separator to give
     * "___lockReentrantCount".
     */
    public static final String LOCK_REENTRANT_COUNT_SUFFIX = "lock"+REENTRANT_COUNT_SUFFIX;

    public static final String LOCK_REENTRANT_COUNT = 
        RECORD_FIELD_SEPARATOR+LOCK_REENTRANT_COUNT_SUFFIX;

    public static final String THREAD_REENTRANT_COUNT_SUFFIX = "thread"+REENTRANT_COUNT_SUFFIX;

    /**
     * This is a reference built with "-", not a record field, giving "-threadReentrantCount".
     */
    public static final String THREAD_REENTRANT_COUNT = REF_SEPARATOR+THREAD_REENTRANT_COUNT_SUFFIX;

    /**
     * Shares its text with WAITING, so THREAD_WAITING is "-waiting".
     */
    public static final String THREAD_WAITING_SUFFIX = WAITING;

    public static final String THREAD_WAITING = 
        REF_SEPARATOR+THREAD_WAITING_SUFFIX;

    public static final String REF_COLLECTION = REF_SEPARATOR+"collect";

    public static final String REF_INSTANCE = REF_SEPARATOR+"inst";

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getEq()
     */
    public String getEq(){
        return EQUALS;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getGe()
     */
    public String getGe(){
        return GREATER_THAN_EQUALS;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getGt()
     */
    public String getGt(){
        return GREATER_THAN;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getLe()
     */
    public String getLe(){
        return LESS_THAN_EQUALS;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getLt()
     */
    public String getLt(){
        return LESS_THAN;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getNe()
     */
    public String getNe(){
        return NOT_EQUALS;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getAssignment()
     */
    public String getAssignment(){
        return ASSIGNMENT;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getComplement()
     */
    public String getComplement(){
        return COMPLEMENT;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getDecrement()
     */
    public String getDecrement(){
        return DECREMENT;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getIncrement()
     */
    public String getIncrement(){
        return INCREMENT;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getFalse()
     */
    public String getFalse(){
        return FALSE;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getTrue()
     */
    public String getTrue(){
        return TRUE;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getUnknown() 
     */
    public String getUnknown(){
        return UNKNOWN;
    }

    /**
     * @see laser2.flavers.alphabet.AbstractFlaversAlphabetConstants#getViolation()
     */
    public String getViolation(){
        return VIOLATION;
    }

}
