package laser2.flavers.java.tfg.translator;

import java.util.List;

/**
 * Strategy for how a VC primitive store literal records and reports its value.
 */
public interface VCPSLStrategyInterface
    extends PSLStrategyInterface
{
    public VCPrimStoreLit getVCPrimStoreLit(); 

    // Get value for VCPrimLit.
    public List getActualValues(VCPrimLitInterface vcPrimLit);

    public List choose();

    // Set values(s) for VCPrimStoreLit.
    public void define(VCPrimLitInterface vcPrimLit);

    public String toEvent();

    // Get value for VCPrimStoreLit.
    public VCPrimLitInterface use();
}
