package laser2.flavers.java.flui.session;

/**
 * A listener for JavaAnalysisSpecEvents.
 *
 */
public interface JavaAnalysisSpecListener {

    /**
     * Called when a new BextTransSystemEvent has occurred.
     *
     * @param event the new BextTransSystemEvent.
     */
    public void setBextTransSystem(BextTransSystemEvent event);

    /**
     * Called when a new JavaFEOptionsEvent has occurred.
     *
     * @param event the new JavaFEOptionsEvent.
     */
    public void setJavaFEOptions(JavaFEOptionsEvent event);

}
