package laser2.flavers.flui.ui;

/** This class defines the various ways in which users
 *  of FlUI can have persistent settings. */ 
public interface ConfigurationConstants { 

    /**
     * The file name is resolved against the user's home directory. Entries below are property
     * keys, and the viewer keys are "viewer" followed by a file suffix.
     */
    public static final String CONFIG_FILE = "fluiprop";
    
    // script directory 
    public static final String SCRIPT_DIR = "script.dir";

    // editor 
    public static final String ADA_EDITOR = "editor.ada";
    public static final String JAVA_EDITOR = "editor.jav";
    public static final String SOURCE_EDITOR = "editor.src";
    public static final String QRE_EDITOR = "editor.qre"; 
    
    // viewer 
    public static final String DOT_VIEWER = "viewer.dot";
    public static final String PS_VIEWER = "viewer.ps";
    public static final String TXT_VIEWER = "viewer.txt";
    
    
}
