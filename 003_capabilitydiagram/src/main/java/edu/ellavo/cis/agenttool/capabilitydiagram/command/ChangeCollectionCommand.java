package edu.ellavo.cis.agenttool.capabilitydiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.Method;

import org.eclipse.gef.commands.Command;

/**
 * The command to change a method's output collection.
 * 
 */
public class ChangeCollectionCommand extends Command {

  private final Method method;

  private final String newCollection;

  private final String oldCollection;

  /**
   * Instantiates a new change method collection command.
   * 
   * @param method
   *          the method
   * @param collection
   *          the new collection
   */
  public ChangeCollectionCommand(final Method method, final String collection) {
    this.method = method;
    // The old value is captured at construction, not in execute, so undo restores whatever the
    // method held when the command was built, even if it changed before execute ran.
    oldCollection = this.method.getCollection();
    this.newCollection = collection;
  }

  /**
   * Change the method's collection.
   */
  @Override
  public void execute() {
    // Redo reuses execute, so it sets the same collection again.
    method.setCollection(newCollection);
  }

  /**
   * Change the method's collection back !
   */
  @Override
  public void undo() {
    method.setCollection(oldCollection);
  }
}
