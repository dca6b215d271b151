/*
 * Keeps a doubly linked list of DoublyLinkedListNode objects, with head, tail and size updated
 * together by each insert and remove. Callers create nodes with createNode and keep them as
 * handles, so insertAfter, insertBefore and remove take constant time given a node already in the
 * list. Enumeration walks from head to tail along each node's next link and returns the nodes
 * themselves, not their data.
 */
package laser2.flavers.statepropagation;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class DoublyLinkedList
{
  public DoublyLinkedListNode createNode(Object data)
  {
    return new DoublyLinkedListNode(data);
  }

  public Enumeration elements()
  {
    return new DoublyLinkedListEnumeration(this);
  }
  
  /**
   * inList must already be in this list and node in none; the tail case goes through insertAtTail
   * so that tail_ moves to the new node.
   */
  public void insertAfter(DoublyLinkedListNode inList,
                          DoublyLinkedListNode node)
  {
    if (inList == tail_)
    {
      insertAtTail(node);
    }
    else
    {
      insertBetween(inList,
                    inList.getNext(),
                    node);
    }
  }

  /**
   * Mirror of insertAfter: at the head, insertAtHead moves head_ to the new node.
   */
  public void insertBefore(DoublyLinkedListNode inList,
                           DoublyLinkedListNode node)
  {
    if (inList == head_)
    {
      insertAtHead(node);
    }
    else
    {
      insertBetween(inList.getPrev(),
                    inList,
                    node);
    }
  }

  /**
   * Used only when both neighbours exist, so head_ and tail_ need no update; inserting C between A
   * and B gives A, C, B.
   */
  private final void insertBetween(DoublyLinkedListNode before,
                                   DoublyLinkedListNode after,
                                   DoublyLinkedListNode node)
  {
    before.setNext(node);
    node.setPrev(before);
    node.setNext(after);
    after.setPrev(node);
    size_++;
  }
  
  public void insertAtHead(DoublyLinkedListNode node)
  {
    // Emptiness is judged by head_ alone, so head_ and tail_ must be null together.
    if (isEmpty())
    {
      head_ = node;
      tail_ = node;
    }
    else
    {
      node.setNext(head_);
      head_.setPrev(node);
      head_ = node;
    }
    
    size_++;
  }
  
  public void insertAtTail(DoublyLinkedListNode node)
  {
    if (isEmpty())
    {
      head_ = node;
      tail_ = node;
    }
    else
    {
      node.setPrev(tail_);
      tail_.setNext(node);
      tail_ = node;
    }
    
    size_++;
  }
  
  public final boolean isEmpty()
  {
    if (head_ == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Throws NoSuchElementException on an empty list. The removed node's next link is cleared, and
   * removing the only node leaves head_ and tail_ both null.
   */
  public DoublyLinkedListNode removeAtHead()
  {
    if (isEmpty())
    {
      throw new NoSuchElementException();
    }
    
    DoublyLinkedListNode toReturn = head_;
    head_ = toReturn.getNext();

    toReturn.setNext(null);

    if (head_ == null)
    {
      tail_ = null;
    }
    else
    {
      head_.setPrev(null);
    }

    size_--;
    
    return toReturn;
  }
  
  public DoublyLinkedListNode removeAtTail()
  {
    if (isEmpty())
    {
      throw new NoSuchElementException();
    }
    
    DoublyLinkedListNode toReturn = tail_;
    tail_ = toReturn.getPrev();
    
    toReturn.setPrev(null);
    
    if (tail_ == null)
    {
      head_ = null;
    }
    else
    {
      tail_.setNext(null);
    }
    
    size_--;
    
    return toReturn;
  }
  
  /**
   * node must belong to this list. The end cases go to removeAtHead or removeAtTail so head_ and
   * tail_ follow, and a one-element list takes the head path.
   */
  public void remove(DoublyLinkedListNode node)
  {
    if (node == head_)
    {
      removeAtHead();
    }
    else if (node == tail_)
    {
      removeAtTail();
    }
    else
    {
      DoublyLinkedListNode before = node.getPrev();
      DoublyLinkedListNode after = node.getNext();
      
      before.setNext(after);
      after.setPrev(before);
      
      node.setNext(null);
      node.setPrev(null);
      
      size_--;
    }
  }
  
  public int size()
  {
    return size_;
  }
  
  /**
   * Produces the nodes' toString values from head to tail as "<a, b, c>", so an empty list gives
   * "<>".
   */
  public String toString()
  {
    String toReturn = "";
    
    if (!isEmpty())
    {
      toReturn += "H=" + head_.toString() + ", T=" + tail_.toString() 
        + "  ";
    }
    
    toReturn = "<";
    
    boolean needSeparator = false;
    
    Enumeration allNodes = elements();
    
    while (allNodes.hasMoreElements())
    {
      DoublyLinkedListNode currentNode = (DoublyLinkedListNode) allNodes.nextElement();
      
      if (needSeparator)
      {
        toReturn += ", ";
      }
      
      toReturn += currentNode.toString();
      
      needSeparator = true;
    }
    
    toReturn += ">";
    
    return toReturn;
  }
  
  // Fields
  
  private DoublyLinkedListNode head_ = null;
  private DoublyLinkedListNode tail_ = null;
  private int size_ = 0;
  
  // Enumerations
  
  class DoublyLinkedListEnumeration
      implements Enumeration
  {
    private DoublyLinkedListNode nextNode_;
    
    DoublyLinkedListEnumeration(DoublyLinkedList list)
    {
      nextNode_ = list.head_;
    }
    
    public boolean hasMoreElements()
    {
      if (nextNode_ != null)
      {
        return true;
      }
      
      return false;
    }
    
    /**
     * Returns nodes, not data. If the node due next is removed, its next link is cleared, so the
     * enumeration returns that node and then stops.
     */
    public Object nextElement()
    {
      if (!hasMoreElements())
      {
        throw new NoSuchElementException();
      }
      
      // Return the current node
      DoublyLinkedListNode toReturn = nextNode_;
      
      // Move onto the next node
      nextNode_ = nextNode_.getNext();
      
      return toReturn;
    }
  }
}
