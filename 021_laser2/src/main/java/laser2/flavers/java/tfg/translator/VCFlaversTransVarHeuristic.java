/*
 * Chooses a strategy class and a flag for a translation variable. CC variables always get the
 * never strategy with the flag false. VC variables get the transition-complete strategy with the
 * flag true, except non-global constants and local temporaries, which get the MCT strategy with
 * the flag false.
 */
package laser2.flavers.java.tfg.translator;

public class VCFlaversTransVarHeuristic extends AbstractFlaversTransVarHeuristic
{

    public FlaversTransVarHeuristicResult select(FlaversTransVar var)
    {
        if(var.isCC())
            return selectCC(var);
        else     //VC
            return selectVC(var);   
    }
    
    public FlaversTransVarHeuristicResult selectCC(FlaversTransVar var)
    {
        // Use the trivial strategy.
        return new FlaversTransVarHeuristicResult(
                AbstractNeverPSLStrategy.class,false); 
    }

    public FlaversTransVarHeuristicResult selectVC(FlaversTransVar var)
    {
        FlaversTransVarHeuristicResult FTVHeuristicResult = null;
         // Globals are checked first, so a global constant still gets the transition-complete
         // strategy.
         if(var.isGlobal()) 
                FTVHeuristicResult = 
                    new FlaversTransVarHeuristicResult(
                        TransCompleteTransStrategy.class,true);
        else
            if(var.getStateVar().isConstant() || var.isLocalTemporary())
                    FTVHeuristicResult =
                        new FlaversTransVarHeuristicResult(
                            AbstractMctPSLStrategy.class,false);
            else
                FTVHeuristicResult = 
                    new FlaversTransVarHeuristicResult(
                        TransCompleteTransStrategy.class,true);
        return FTVHeuristicResult;
    }
}
