/*
 * Holds one data object and the links to its neighbours in a DoublyLinkedList; a new node has no
 * links, and its data may be null.
 */
package laser2.flavers.statepropagation;

public class DoublyLinkedListNode
{
  public DoublyLinkedListNode(Object data)
  {
    data_ = data;
    next_ = null;
    prev_ = null;
  }

  public DoublyLinkedListNode getNext()
  {
    return next_;
  }

  public DoublyLinkedListNode getPrev()
  {
    return prev_;
  }

  public Object getData()
  {
    return data_;
  }
  
  /**
   * Package-private, so only classes in this package can relink nodes.
   */
  void setNext(DoublyLinkedListNode next)
  {
    next_ = next;
  }
  
  void setPrev(DoublyLinkedListNode prev)
  {
    prev_ = prev;
  }

  /**
   * A null payload prints as "null".
   */
  public String toString()
  {
      String toReturn;
      
      if (getData() == null)
      {
          toReturn = "null";
      }
      else
      {
          toReturn = getData().toString();
      }
      
      return toReturn;
  }
  
  private DoublyLinkedListNode next_;
  private DoublyLinkedListNode prev_;
  private Object data_;
}
