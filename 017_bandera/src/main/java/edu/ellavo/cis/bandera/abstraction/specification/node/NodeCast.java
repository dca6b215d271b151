/*
 * Cast that checks its argument is a Node and returns it unchanged.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

public class NodeCast implements Cast
{
   public final static NodeCast instance = new NodeCast();

   private NodeCast()
   {
   }

   public Object cast(Object o)
   {     
      // Throws ClassCastException for non-Node objects; null passes through.
      return (Node) o;
   }
}
