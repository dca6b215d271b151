package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTask;
import laser2.graph.tfg.TfgInterface;

/**
 * An Ada task of an Ada TFG. Its local nodes belong to it alone, while a
 * rendezvous (Com) node belongs to both the calling and the accepting task.
 *
 */
public class Task extends AbstractTask {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = -2514936240155880129L;

    /**
     * The kind name of this task, used in messages.
     */
    protected final static String TYPE = "Task";

    /**
     * Constructor.
     *
     * @param name The name of the task.
     * @param ID The number of the task in its TFG.
     * @param tfg The Ada TFG to which the task belongs.
     */
    protected Task(String name, int ID, TfgInterface tfg) {
        super(name, ID, tfg);
    }

    /**
     * Returns the kind name of this task.
     *
     * @return "Task".
     */
    protected String getType() {
        return TYPE;
    }
}
