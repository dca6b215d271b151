package edu.ellavo.cis.santos.mdcf.dml.translator.html;

import edu.ellavo.cis.santos.mdcf.dml.ast.EitherType;
import edu.ellavo.cis.santos.mdcf.dml.ast.MapType;
import edu.ellavo.cis.santos.mdcf.dml.ast.NamedType;
import edu.ellavo.cis.santos.mdcf.dml.ast.OptionType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SeqType;
import edu.ellavo.cis.santos.mdcf.dml.ast.SetType;
import edu.ellavo.cis.santos.mdcf.dml.ast.TupleType;
import edu.ellavo.cis.santos.mdcf.dml.ast.Type;
import edu.ellavo.cis.santos.mdcf.dml.translator.Context;

import java.util.Deque;
import java.util.LinkedList;

/** An {@link HtmlContext} object is for maintaining contextual information of
 * the DML feature model being translated to HTML. */
public class HtmlContext extends Context {

  /** Cleans all residual DML AST information generated traversing  
   * the current part of a DML data type. 
   * All traversed type information is pushed to the internal types
   * deque in {@link HtmlContext}, and it will cause problem when
   * another type is traversed afterwards.  This method is for
   * cleaning such residual type information after the current
   * traversal of a type.
   * @param type DML data type just finished traversed.  */
  public void cleanResidual(Type type) {
    // Each case pops only from the front of types. remove() on an empty deque throws
    // NoSuchElementException. Any Type subclass not listed below ends in an Error, which catch
    // (Exception) does not intercept.
    if (type instanceof EitherType) {
      // Either types pop nothing.
      return;
    } 
    else if (type instanceof MapType) {
      // A map pops a single entry, then cleans that entry recursively.
      cleanResidual(this.types.remove());
    } 
    else if (type instanceof NamedType) {
      return;
    } 
    else if (type instanceof OptionType) {
      cleanResidual(this.types.remove());
    } 
    else if (type instanceof SeqType) {
      // The popped entry is cleaned in turn, so nesting unwinds from the front: for a sequence of
      // options of a named type, this pops the option type, then the named type.
      cleanResidual(this.types.remove());
    }
    else if (type instanceof SetType) {  
      cleanResidual(this.types.remove());
    }
    else if (type instanceof TupleType) {
      // One entry is popped per element type, and the popped entries are not cleaned further.
      for (int i=0; i<((TupleType) type).elementTypes.size(); i++) {
        this.types.remove();
      }
    }
    else {throw new Error("Cleaning unknown AST node type.");}
  }

  
  /** A deque of traversed type nodes, with the front denoting the most
   * recently traversed type. After the use of a type, its residual
   * information is removed from the deque. */
  public Deque<Type> types = new LinkedList<Type>();

  /** The name of the latest feature parsed during translation. */
  public String feature_name;

  /** The name of the latest requirement parsed during translation. */
  public String requirement_name;

  /** The name of the latest data type parsed during translation. */
  public String last_type_name;

}
