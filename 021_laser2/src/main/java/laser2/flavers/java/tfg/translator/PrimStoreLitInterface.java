package laser2.flavers.java.tfg.translator;

/**
 * A store literal tracks one state variable. It is both a store literal and a primitive literal,
 * so the comparator accepts it through getPrimLit.
 */
public interface PrimStoreLitInterface extends StoreLitInterface, PrimLitInterface {

    /**
     * The lvalue indication is an integer that contains the location in a state variable array of this literal's lvalue (if tracked).
     */
    public int getLValue();
    /**
     * The value is an index into a state variable array, and only matters when this literal tracks
     * its lvalue.
     */
    public void setLValue(int newLVal);

    /**
     * The rvalue, represented by any PrimLitInterface.
     */
    public PrimLitInterface getRValue();
    /**
     * Any PrimLitInterface is accepted as the new rvalue.
     */
    public void setRValue(PrimLitInterface newRVal);

    public boolean getDefined();
    /**
     * The defined and used flags are independent setter-backed booleans.
     */
    public void setDefined(boolean defined);

    public boolean getUsed();
    public void setUsed(boolean used);

    /**
     * Does this store literal track its rvalue?
     */
    public boolean tracksRValue();
}
