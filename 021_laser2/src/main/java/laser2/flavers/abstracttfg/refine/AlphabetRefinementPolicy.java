package laser2.flavers.abstracttfg.refine;

import java.util.Hashtable;
import java.util.Iterator;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.vabuilder.VAAlphabetBuilderInterface;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphException;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.RefinementPolicy;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.Variable;

/**
* A refinement policy that restricts an abstraction to a given alphabet.
* Nodes whose labels are not in the new alphabet get the TAU label, and
* variables whose alphabets have no label in the new alphabet are removed.
*/
public class AlphabetRefinementPolicy implements RefinementPolicy
{
   /**
   * The abstraction to be refined.
   */
   private transient AbstractTfg oldTfg;
   
   /**
   * The refined abstraction.
   */
   private transient AbstractTfg newTfg;
   
   /**
    * Used to build the alphabet of each variable when deciding which variables to remove.
    */
   private transient VAAlphabetBuilderInterface vaAlphabetBuilder;

   /**
    * The alphabet in which the abstraction is performed.
    */
   private transient Alphabet alphabet;
   
   /**
    * The new alphabet for the tfg to be refined.
    */
   private transient Alphabet newAlphabet;
   
   /**
    * All four values must be non-null; nothing is stored unless every check passes.
    */
   private void init( AbstractTfg oldTfg, AbstractTfg newTfg, VAAlphabetBuilderInterface vaAlphabetBuilder, 
         Alphabet alphabet)
      throws TfgException
   {
      if( oldTfg == null )
         throw new TfgException( "Tfg in AlphabetRefinementPolicy "+
            "cannot be null." );
      
      if( newTfg == null )
         throw new TfgException( "Refined Tfg in "+
            "AlphabetRefinementPolicy cannot be null." );

      if( vaAlphabetBuilder == null )
         throw new TfgException( "VAAlphabetBuilderInterface in "+
            "AlphabetRefinementPolicy cannot be null." );
      
      if( alphabet == null )
         throw new TfgException( "Alphabet in "+
            "AlphabetRefinementPolicy cannot be null." );
      
      this.oldTfg = oldTfg;
      this.newTfg = newTfg;
      this.vaAlphabetBuilder = vaAlphabetBuilder;
      this.alphabet = alphabet;
   }

   
   /**
   * Creates an uninitialized policy.
   */
   public AlphabetRefinementPolicy()
   {
   }

   /**
   * Creates a policy for the given tfgs and alphabet.
   * @param tfg original tfg.
   * @param refinedTfg new refined tfg.
   */
   public AlphabetRefinementPolicy( AbstractTfg tfg, AbstractTfg refinedTfg, VAAlphabetBuilderInterface vaAlphabetBuilder, 
         Alphabet alphabet) 
   throws TfgException
   {
      this();
      init( tfg, refinedTfg, vaAlphabetBuilder, alphabet );
   }
   

   
   /**
   * Takes care of initialization task by delegating the task to a
   * method that is also used by the constructor with arguments.
   * @param oldGraph is the old graph to be refined
   * @param newGraph is the new graph after refinement
   * @param args is an array holding the VAAlphabetBuilderInterface and
   *    the Alphabet
   * @throws TfgException if oldGraph or newGraph is null, or
   *    if args is null or args.length != 2
   */
   public void initialize(GraphInterface oldGraph, GraphInterface newGraph, Object[] args)
      throws TfgException
   {
      VAAlphabetBuilderInterface vaAlphabetBuilder = null;
      Alphabet alphabet = null;
      
      // Exactly two arguments are needed, in this order: builder, then alphabet; other types fail
      // the casts below.
      if( args == null || args.length != 2 )
         throw new TfgException( "VAAlphabetBuilderInterface and Alphabet " +
            "must be provided." );

      vaAlphabetBuilder = (VAAlphabetBuilderInterface)args[0];
      alphabet = (Alphabet)args[1];
         
      init( (AbstractTfg)oldGraph, (AbstractTfg)newGraph, vaAlphabetBuilder, alphabet );
   }
   
   
   
   protected AbstractTfg getOldTfg()
   {
      return oldTfg;
   }
   
   protected AbstractTfg getNewTfg()
   {
      return newTfg;
   }   
   
   protected Alphabet getAlphabet()
   {
      return alphabet;
   }
   
   protected Alphabet getNewAlphabet()
   {
      return newAlphabet;
   }

   /**
   * This method should be performed before the actual refinement step starts. 
   */
   public void checkPrerequisite()
      throws TfgException
   {
      if( oldTfg.doneMIPEdges() )
         throw new TfgException( "The TFG cannot have MIP edges." );
         
      oldTfg.copyGraphAttributes( newTfg );
      newTfg.setName( oldTfg.getName() + "_alpha" );

      try
      {
         // Resolution and intersection work on newAlphabet; the alphabet field keeps the object
         // that was passed in.
         newAlphabet = (Alphabet)alphabet.clone();

         // An unresolved alphabet is resolved against the old TFG's alphabet before the
         // intersection.
         if( !newAlphabet.isResolved() )
            newAlphabet.resolve( oldTfg.getAlphabet() );            

         // After this, newAlphabet holds only labels that also occur in the old TFG's alphabet.
         newAlphabet.intersect( oldTfg.getAlphabet() );            
      }
      catch( AlphabetException ae )
      {
         throw new TfgException( "Alphabet cannot be created.", ae ); 
      }
         
      // cleans up variables with alphabets that have no labels in the
      // new alphabet
      Iterator variablesItr = newTfg.getVariables().iterator();
      while( variablesItr.hasNext() )
      {
         Variable newVariable = (Variable)variablesItr.next();
         
         // The built alphabet is reduced in place; a variable is removed only when no label is
         // left.
         Alphabet newVariableAlphabet = 
            vaAlphabetBuilder.build( newVariable ).getAlphabet();

         newVariableAlphabet.intersect( newAlphabet );
         if( newVariableAlphabet.isEmpty() )
         {
            if( newVariable.isGlobal() )
               newTfg.removeGlobalVariable( newVariable );
            else
            {
               TaskInterface newTask = newVariable.getTask();
               newTask.removeLocalVariable( newVariable );
            }
         }
      }

   }
  
   
   /**
    * Every node is copied by this policy; only the labels of copied nodes change.
    */
   public boolean toBeModeled( GraphNodeInterface node )
   {
      return true;
   }
   
 
  


   
   
   /**
   * Clones a node in the new Tfg.  If the old node label does not belong to
   * the new alphabet, then the node will have the TAU label.
   *
   * @param oldNode is the old node from which the node is cloned
   */
   public GraphNodeInterface copyNode( GraphNodeInterface oldNode )
      throws GraphException
   {
      AbstractTfgNode oldTfgNode = (AbstractTfgNode) oldNode;   
      AbstractTfgNode newTfgNode = oldTfgNode.copy( newTfg );
      
      // A label with no equal in newAlphabet is replaced by the new TFG's tau label.
      if( newAlphabet.getEqualLabel( newTfgNode.getLabel() ) == null )
         newTfgNode.setLabel( newTfg.getTau() );
         
      return newTfgNode;
   }
   
   
   /**
   * Creates a control flow edge from srcNode to destNode.
   *
   * @param srcNode is the source node
   * @param destNode is the destination node
   */
   public GraphEdgeInterface createEdge( GraphNodeInterface srcNode, GraphNodeInterface destNode )
      throws TfgException
   {
      AbstractTfgNode fromNode = (AbstractTfgNode)srcNode;
      AbstractTfgNode toNode = (AbstractTfgNode)destNode;
      
      return fromNode.createCFSuccessorEdge( toNode );
   }

   /**
   * Sets the new alphabet on the refined tfg.
   */
   public void checkPostrequisite( Hashtable oldToNewMapping )
      throws TfgException
   {
      try
      {
         // Set only after all nodes are copied, so the refined TFG gets the reduced alphabet at
         // the end.
         newTfg.setAlphabet( newAlphabet );
      }
      catch( AlphabetException ae )
      {
         throw new TfgException( "Alphabet cannot be set.", ae ); 
      }
   }
   
   
   
}
