/*
 * Trie node over boxed bytes. The root has no key, middle nodes hold one byte of a path and a
 * TreeMap of children, and end nodes store the value for the path that reaches them. The indexed
 * constructor builds the whole chain for the rest of one key, addNext extends an existing subtree,
 * and lookup follows the same path, returning a value only when it stops on an end node. The main
 * method exercises ByteMap instead.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import java.util.TreeMap;

public class ByteItem implements Comparable<ByteItem> {

  public enum BYTEITEMTYPE {
    end, middle, root
  }

  private BYTEITEMTYPE type;
  private Byte[] value;
  private final Byte key;
  private final TreeMap<Byte, ByteItem> next;

  public ByteItem() {
    this.type = BYTEITEMTYPE.root;
    this.value = null;
    this.key = null;
    this.next = new TreeMap<Byte, ByteItem>();
  }

  public ByteItem(Byte[] bytes, Byte[] value) {
    this(bytes, 0, value);
  }

  // for a given byte array add it
  public ByteItem(Byte[] bytes, int index, Byte[] value) {
    // Recursive build: for {2,0} from index 0, it makes a node keyed 2 whose map holds, under 2, a
    // node keyed 0, whose map holds, under 0, the end node with the value.
    next = new TreeMap<Byte, ByteItem>();
    if (index == bytes.length) {
      this.value = value;
      this.type = BYTEITEMTYPE.end;
      this.key = null;
    } else {
      this.key = bytes[index];
      this.value = null;
      this.type = BYTEITEMTYPE.middle;
      next.put(bytes[index], new ByteItem(bytes, index + 1, value));
    }
  }

  /**
   * @return the type
   */
  public BYTEITEMTYPE getType() {
    return type;
  }

  /**
   * @param type the type to set
   */
  public void setType(BYTEITEMTYPE type) {
    this.type = type;
  }

  /**
   * @return the key
   */
  public Byte getKey() {
    return key;
  }

  /**
   * @return the value
   */
  public Byte[] getValue() {
    return value;
  }

  /**
   * Adds the remaining bytes from index onward to this subtree.
   * 
   * @param bytes
   */
  public void addNext(Byte[] bytes, int index, Byte[] value) {
    if (bytes.length == index) {
      this.value = value;
      this.type = BYTEITEMTYPE.end;
    } else {
      // An existing child for this byte is reused, so keys with a common prefix share nodes.
      ByteItem child = next.get(bytes[index]);
      if (child == null){
        child = new ByteItem(bytes, index + 1, value);
        next.put(bytes[index], child);
      }
      child.addNext(bytes, index + 1, value);
    }
  }

  public Byte[] lookup(Byte[] in, int index) {
    Byte[] result = null;
    if (index == in.length) {
      // Only an end node yields a value, so a stored key's proper prefix looks up as null.
      if (this.type.equals(BYTEITEMTYPE.end)) {
        result = this.getValue();
      }
    } else {
      Byte item = in[index];
      ByteItem current = next.get(item);
      if (current != null) {
        // Last one
        if (index == in.length) {
          if (current.getType().equals(BYTEITEMTYPE.end)) {
            result = current.getValue();
          }
        } else {
          result = current.lookup(in, index + 1);
        }
      }
    }
    return result;
  }

  @Override
  public String toString() {
    return this.value + "->" + this.next.toString();
  }

  /**
   * Stores {2,0}, {2,1} and the shared prefix {2}, each with its own value, and prints 4, 5 and 7.
   */
  public static void main(String[] args) {
    ByteMap map = new ByteMap();
    Byte[] bb = new Byte[2];
    bb[0] = (byte) 2;
    bb[1] = (byte) 0;
    Byte[] cc = new Byte[2];
    cc[0] = (byte) 2;
    cc[1] = (byte) 1;
    Byte[] c = new Byte[1];
    c[0] = (byte) 2;

    Byte[] dd = new Byte[1];
    dd[0] = (byte) 4;
    Byte[] ee = new Byte[1];
    ee[0] = (byte) 5;
    Byte[] f = new Byte[1];
    f[0] = (byte) 7;

    map.addEntry(bb, dd);
    map.addEntry(cc, ee);
    map.addEntry(c, f);
    System.out.println(map.lookup(bb)[0]);
    System.out.println(map.lookup(cc)[0]);
    System.out.println(map.lookup(c)[0]);

  }

  /**
   * Hash and equality use only the key byte, so any two nodes with the same byte are equal
   * whatever their depth or children.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((key == null) ? 0 : key.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    ByteItem other = (ByteItem) obj;
    if (key == null) {
      if (other.key != null) return false;
    } else if (!key.equals(other.key)) return false;
    return true;
  }

  @Override
  public int compareTo(ByteItem o) {
    // Compares the other node's key with this one, so sorting runs from largest key to smallest; a
    // null key throws.
    return o.getKey().compareTo(this.key);
  }

}
