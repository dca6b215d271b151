/*
 * VC primitive store that can be defined, giving possibly several resulting states.
 */
package laser2.flavers.java.tfg.translator;

import java.util.List;

public interface VCPrimStoreLitInterface 
    extends PrimStoreLitInterface,VCPrimLitInterface 
{
    public List define(VCPrimLitInterface vcPrimLit);
}
