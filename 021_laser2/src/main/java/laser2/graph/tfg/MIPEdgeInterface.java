package laser2.graph.tfg;

public interface MIPEdgeInterface extends TfgEdgeInterface {
}
