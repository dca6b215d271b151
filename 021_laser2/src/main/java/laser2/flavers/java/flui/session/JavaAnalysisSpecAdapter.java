package laser2.flavers.java.flui.session;

/**
 * An adapter for JavaAnalysisSpecEvents.
 *
 */
public class JavaAnalysisSpecAdapter implements JavaAnalysisSpecListener {

    /**
     * Empty.
     */
    public void setBextTransSystem(BextTransSystemEvent event) { }


    /**
     * Empty.
     */
    public void setJavaFEOptions(JavaFEOptionsEvent event) { }

}
