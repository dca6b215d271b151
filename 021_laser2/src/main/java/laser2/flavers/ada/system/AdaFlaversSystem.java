package laser2.flavers.ada.system;

import java.util.List;

import laser2.flavers.system.FlaversSystem;
import laser2.flavers.system.FlaversSystemException;

/**
   This class defines a FLAVERS Ada analysis system, that is, a set 
   of analysis problems, each of which knows the details 
   of the tool functionality accessed by that project.
*/

public class AdaFlaversSystem extends FlaversSystem {

    public static final String CFG_DIRECTORY = "cfgs";

/**
    Constructor of AdaFlaversSystem.
    @param path Path to the directory in which the system is created 
                or is to be loaded from.
    @param name Name of the directory in which the system is created 
                or is to be loaded from.
    @param create true if a new system is to be created, false if 
                  the system is to be loaded.
    @exception FlaversSystemException if the system cannot be 
                                      created or loaded.
*/

    public AdaFlaversSystem (String path, String name, boolean create)
    throws FlaversSystemException {
        super(path, name, create);
    }

    /**
     * Extends the superclass directory list with the directory that holds control flow graphs.
     */
    protected List createDirectories () {
        List directories = super.createDirectories();
        // Changes the list that the superclass returned, so that list has to be modifiable.
        directories.add(CFG_DIRECTORY);
        return directories;
    }
}
