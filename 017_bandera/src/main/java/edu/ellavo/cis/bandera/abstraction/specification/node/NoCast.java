/*
 * Identity Cast, shared as one instance: cast returns its argument unchanged.
 */
package edu.ellavo.cis.bandera.abstraction.specification.node;

public class NoCast implements Cast
{
   /**
    * Private constructor keeps this the only instance.
    */
   public static final NoCast instance = new NoCast();

   private NoCast()
   {
   }

   public Object cast(Object o)
   {
      return o;
   }
}
