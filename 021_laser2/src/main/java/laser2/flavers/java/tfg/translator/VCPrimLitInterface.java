/*
 * Operations a VC primitive literal offers: choosing values, events, type checks against stores,
 * use.
 */
package laser2.flavers.java.tfg.translator;

import java.util.List;

public interface VCPrimLitInterface 
    extends PrimLitInterface 
{
    public List choose();
    
    public VCPrimLitInterface getVCPrimLit();

    public String toEvent();

    public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit);
    
    public VCPrimLitInterface use();
}
