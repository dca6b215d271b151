package edu.ellavo.cis.bandera.bir;

/**
 * A thread of a transition system: its locations and the one it starts
 * at. Made by {@link TransSystem#createThread(String, boolean)}.
 */
public class BirThread {
    private String name_;
    private boolean main_;
    private TransSystem system_;
    private Location startLoc_;
    private LocVector locations_ = new LocVector();

    BirThread (String name, boolean main, TransSystem system) {
        name_ = name;
        main_ = main;
        system_ = system;
    }

    public String getName () {
        return name_;
    }

    /**
     * Returns <code>true</code> for the thread that runs from the start;
     * the others run once started.
     */
    public boolean isMain () {
        return main_;
    }

    public TransSystem getSystem () {
        return system_;
    }

    public Location getStartLoc () {
        return startLoc_;
    }

    public void setStartLoc (Location startLoc) {
        startLoc_ = startLoc;
    }

    public LocVector getLocations () {
        return locations_;
    }

    public String toString () {
        return name_;
    }
}
