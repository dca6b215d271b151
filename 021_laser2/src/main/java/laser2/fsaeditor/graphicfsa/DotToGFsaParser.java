/*
 * Parses the DOT text once with DotReader, lets the reader fill a new GraphicFSA's states and
 * transitions, and then reads the drawing attributes from the same reader. The map of node IDs to
 * states that fillFsa returns joins the second pass to the first: node attributes set each state's
 * centre and colour, and edge attributes colour the transition with the edge's source, label and
 * destination. Every failure, whether from the reader, the FSA, the alphabet or a bad number, is
 * rethrown as this package's ParseException.
 */
package laser2.fsaeditor.graphicfsa;

import java.awt.Point;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.fsa.DotReader;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaTransitionInterface;

/**
 * Reads the persistent (DOT) form of a GraphicFSA: that of a property with
 * the editor's drawing attributes (title, font, radius and colours, state
 * coordinates and colours, transition colours).
 */
public class DotToGFsaParser {
  /** Reads a graphic FSA.
   * @param in the DOT text written by GraphicFSA.makePersistent.
   * @return the graphic FSA.
   * @throws ParseException the text does not describe a graphic FSA.
   */
  public static GraphicFSA generateGFsa(Reader in) throws ParseException {
    try {
      DotReader reader = new DotReader(in);
      GraphicFSA gfsa = new GraphicFSA();
      // fillFsa must run first, because the node and edge loops below look states up in the map it
      // returns and cast them to GraphicState.
      Map states = reader.fillFsa(gfsa);
      // Only the exact value "none" selects setNone; a missing quantifier or any other value gives
      // setAll.
      if ("none".equals(reader.getGraphAttribute("quantifier"))) {
        gfsa.setNone();
      }
      else {
        gfsa.setAll();
      }
      if (reader.getGraphAttribute("title") != null) {
        gfsa.setTitle(reader.getGraphAttribute("title"));
      }
      if (reader.getGraphAttribute("fontName") != null) {
        gfsa.setFontName(reader.getGraphAttribute("fontName"));
      }
      if (reader.getGraphAttribute("fontStyle") != null) {
        // A value that is not an integer, such as fontStyle = "bold", throws
        // NumberFormatException, which the last catch turns into a ParseException.
        gfsa.setFontStyle(Integer.parseInt(reader.getGraphAttribute("fontStyle")));
      }
      if (reader.getGraphAttribute("fontSize") != null) {
        gfsa.setFontSize(Integer.parseInt(reader.getGraphAttribute("fontSize")));
      }
      if (reader.getGraphAttribute("radius") != null) {
        gfsa.setRadius(Integer.parseInt(reader.getGraphAttribute("radius")));
      }
      if (reader.getGraphAttribute("color") != null) {
        gfsa.setColor(reader.getGraphAttribute("color"));
      }
      Iterator ids = reader.getNodes().keySet().iterator();
      while (ids.hasNext()) {
        String id = (String)ids.next();
        Map attributes = (Map)reader.getNodes().get(id);
        GraphicState state = (GraphicState)states.get(id);
        // Both coordinates are needed; a node with only coordx keeps its default centre.
        if (attributes.get("coordx") != null && attributes.get("coordy") != null) {
          state.setCenter(new Point(Integer.parseInt((String)attributes.get("coordx")),
            Integer.parseInt((String)attributes.get("coordy"))));
        }
        if (attributes.get("color") != null) {
          state.setColor((String)attributes.get("color"));
        }
      }
      List edges = reader.getEdges();
      for (int i = 0; i < edges.size(); i++) {
        Object[] edge = (Object[])edges.get(i);
        Map attributes = (Map)edge[2];
        // Uncoloured edges need no lookup, so they are skipped.
        if (attributes.get("color") == null) {
          continue;
        }
        GraphicState from = (GraphicState)states.get(edge[0]);
        // fillFsa has already rejected edges without a label, so the label text here is never
        // null.
        Label label = Label.parseString((String)attributes.get("label"));
        java.util.Enumeration transitions = from.getNextTransitions(label);
        while (transitions.hasMoreElements()) {
          FsaTransitionInterface transition = (FsaTransitionInterface)transitions.nextElement();
          // States are compared by identity; every transition on this label to the edge's
          // destination gets the colour.
          if (transition.getTo() == states.get(edge[1])) {
            ((GraphicTransition)transition).setColor((String)attributes.get("color"));
          }
        }
      }
      // Clears the modified flag after loading, so a freshly read FSA starts unmodified.
      gfsa.setModified(false);
      return gfsa;
    }
    catch (laser2.fsa.ParseException pe) {
      throw new ParseException(pe.getMessage());
    }
    catch (FsaError fe) {
      throw new ParseException(fe.getMessage());
    }
    catch (AlphabetException ae) {
      throw new ParseException(ae.getMessage());
    }
    catch (NumberFormatException nfe) {
      throw new ParseException(nfe.getMessage());
    }
  }
}
