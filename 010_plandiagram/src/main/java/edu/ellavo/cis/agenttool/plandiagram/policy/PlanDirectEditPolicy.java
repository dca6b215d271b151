/*
 * Parses the text typed into a plan's direct-edit cell into a plan name and a list of goals, then
 * wraps them in a SetGoalsCommand on the host's Schema. Text that is invalid or has no colon
 * yields no command.
 */
package edu.ellavo.cis.agenttool.plandiagram.policy;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.plandiagram.command.SetGoalsCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.CellEditor;

/**
 * <code>EditPolicy</code> of a plan role parts that responds to EditPart 
 * requests.
 */
public class PlanDirectEditPolicy extends CoreDirectEditPolicy {
  protected Command getDirectEditCommand(DirectEditRequest request) {
    CellEditor cellEditor = request.getCellEditor();
    String text;
    
    if (cellEditor.isValueValid()) {
      text = cellEditor.getValue().toString();
      
      // valid formatting is "<plan name>: <goal1>, <goal2>, ..."
      if (!text.contains(":")) {
        return null;
      }
      
      // Only the first colon splits the name from the goals. Passing "," to nextToken makes commas
      // the only delimiter, so "Plan A: find food, eat" gives the name "Plan A" and the goals
      // "find food" and "eat". Nothing after the colon gives an empty list.
      StringTokenizer st = new StringTokenizer(text.substring(text.indexOf(':') + 1).trim());
      
      String name = text.substring(0, text.indexOf(':')).trim();
      List<String> goals = new ArrayList<String>();
      
      while (st.hasMoreTokens()) {
        goals.add(st.nextToken(",").trim());
      }
      
      return new SetGoalsCommand((Schema) getHost().getModel(), name, goals);
    }
    
    return null;
  }
}
