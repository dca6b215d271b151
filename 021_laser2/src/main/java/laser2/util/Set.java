package laser2.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A set of members kept in the order they were added.
 */
public class Set implements Serializable {
  private static final long serialVersionUID = 1L;
  private Vector members;

  public Set() {
    this.members = new Vector();
  }

  /** Adds a member unless it is already in the set.
   * @param member the member.
   */
  public void addMember(Object member) {
    if (!this.members.contains(member)) {
      this.members.addElement(member);
    }
  }

  /** Removes a member.
   * @param member the member.
   */
  public void removeMember(Object member) {
    this.members.removeElement(member);
  }

  /** Returns whether an object is a member.
   * @param member the object.
   * @return <code>true</code> if it is a member.
   */
  public boolean isMember(Object member) {
    return this.members.contains(member);
  }

  public Enumeration getMembers() {
    return ((Vector)this.members.clone()).elements();
  }

  public int numberOfMembers() {
    return this.members.size();
  }
}
