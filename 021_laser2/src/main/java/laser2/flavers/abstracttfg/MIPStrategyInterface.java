package laser2.flavers.abstracttfg;

import java.io.Serializable;

import laser2.graph.tfg.MIPException;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;

/** 	A strategy that solves for and adds messaging edges to a TFG.
 */
public interface MIPStrategyInterface extends Serializable {
  
  /**
   * The args array is passed through untouched; what it holds depends on the strategy.
   */
  public abstract void solveAndAdd(TfgInterface tfg, Object[] args) 
  		throws MIPException, TfgException;
}
