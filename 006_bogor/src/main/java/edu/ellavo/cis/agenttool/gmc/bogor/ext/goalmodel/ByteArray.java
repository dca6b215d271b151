/*
 * Wraps a byte array as an ordered key and supplies static helpers that convert between primitive
 * and boxed byte arrays, pack a long into a fixed-width big-endian array, join sets or counted
 * maps of keys into one boxed array, and render bytes as binary or hex text. ByteCount builds its
 * child keys through these helpers. Long packing and counted joining both pass their bytes through
 * a Compresser, so what they emit are compressed ids, not the raw numbers.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.Utils;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.TreeSet;

public class ByteArray implements Comparable<ByteArray> {

  /**
   * Held by reference: the primitive-array constructor stores the caller's array as is, so
   * changing that array afterwards changes where this key sorts in any TreeMap holding it.
   */
  byte[] representation;
  static boolean DEBUG = false;

  public ByteArray(ByteCount byteCount) {
    this(byteCount.getBYTEArrayRep());
  }

  public ByteArray(Byte[] referenceId) {
    representation = BYTETobyte(referenceId);
  }

  public ByteArray(byte[] referenceId) {
    representation = referenceId;
  }

  /**
   * Shorter arrays sort first; equal-length arrays are compared byte by byte as signed values
   * until the first difference. For example {1} < {0,0}, and {0x7F} > {(byte)0x80} because the
   * latter is -128.
   */
  public int compareTo(ByteArray other) {
    int ret = 0;

    byte[] array = other.representation;
    if (this.representation.length < array.length) {
      ret = -1;
    } else if (this.representation.length > array.length) {
      ret = 1;
    } else {
      int colLen = this.representation.length;
      for (int col = 0; (col < colLen) && (ret == 0); col++) {
        if (this.representation[col] < array[col]) {
          ret = -1;
        } else if (this.representation[col] > array[col]) {
          ret = 1;
        }
      }
    }
    return ret;
  }

  public static Byte[] ByteToBYTE(byte[] bytes) {
    Byte[] ret = new Byte[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      ret[i] = new Byte(bytes[i]);
    }
    return ret;
  }

  public static byte[] BYTETobyte(Byte[] bytes) {
    byte[] ret = new byte[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      // Each boxed element is unboxed on the way in, so a null element throws
      // NullPointerException.
      ret[i] = new Byte(bytes[i]);
    }
    return ret;
  }

  /**
   * @return the representation
   */
  public byte[] getRepresentation() {
    return representation;
  }

  @Override
  public String toString() {
    return byteToString(representation);
  }

  /**
   * Walks the set in sorted order, so the same keys always give the same bytes whatever order they
   * were added in.
   */
  public static Byte[] combine(TreeSet<ByteArray> in) {
    ArrayList<Byte> list = new ArrayList<Byte>();
    for (ByteArray array : in) {
      for (Byte item : array.getRepresentation()) {
        list.add(item);
      }
    }
    Byte[] ret = new Byte[list.size()];
    for (int i = 0; i < list.size(); i++) {
      ret[i] = list.get(i);
    }
    return ret;
  }

  /**
   * Concatenates each key's bytes followed by the compressed id of its count.
   *
   * @param in the byte arrays with their counts
   * @param comp the compresser used to map counts to ids
   * @return the combined bytes
   */
  public static Byte[] combine(TreeMap<ByteArray, Long> in, Compresser comp) {
    ArrayList<Byte> list = new ArrayList<Byte>();

    // For each key in sorted order, appends the key's bytes and then its count. The count is first
    // packed and compressed by longToBYTEArray and then passed through getByteID again, so it adds
    // one maxBytes-long id per key.
    for (ByteArray key : in.keySet()) {
      for (Byte item : key.getRepresentation()) {
        list.add(item);
      }
      for (Byte item : comp.getByteID(longToBYTEArray(in.get(key),
          comp))) {

        list.add(item);
      }
    }
    Byte[] ret = new Byte[list.size()];
    for (int i = 0; i < list.size(); i++) {
      ret[i] = list.get(i);
    }
    return ret;
  }

  public static String byteToString(byte[][] items) {
    String print = "";
    for (int row = 0; row < items.length; row++) {
      print += byteToString(items[row]) + "\n";
    }
    return print;
  }

  public static String byteToString(byte[] item) {
    String print = "";
    for (int col = 0; col < item.length; col++) {
      print += byteToString(item[col]);
    }
    // Each array's bits end with a dash, so {1, 2} prints as "0000000100000010-".
    print += "-";
    return print;
  }

  /**
   * Print a byte out to binary
   * 
   * @param b the byte to print
   */
  public static void printBinaryByte(byte b) {
    for (int i = 7; i >= 0; i--) {
      if ((b & (1L << i)) != 0) {
        Utils.print("1");
      } else {
        Utils.print("0");
      }
    }
  }

  public static String BYTEToString(Byte[] items) {
    StringBuffer print = new StringBuffer();
    for (int col = 0; col < items.length; col++) {
      // Integer.toHexString widens the byte with its sign and adds no zero padding, so 10 prints
      // as "a" and -128 as "ffffff80".
      print.append(Integer.toHexString(items[col]));
    }
    return print.toString();
  }

  public static String ByteToString(byte[] items) {
    StringBuffer print = new StringBuffer();
    for (int col = 0; col < items.length; col++) {
      print.append(Integer.toHexString(items[col]));
    }
    return print.toString();
  }

  public static String byteToString(byte item) {
    String ret = "";
    // The mask runs from 128 down to 1, so the high bit is printed first; 5 gives "00000101".
    for (int bit = 128; bit > 0; bit = (bit >> 1)) {
      if ((item & bit) == 0) {
        ret += "0";
      } else {
        ret += "1";
      }
    }
    return ret;
  }

  public static Byte[] longToBYTEArray(long l, Compresser compresser) {
    // Stores the low byte in the last slot and shifts right each round, giving big-endian order
    // over maxBytes bytes. With maxBytes 8, the value 258 packs to 0,0,0,0,0,0,1,2; bits above
    // maxBytes*8 are dropped.
    Byte[] ret = new Byte[Compresser.maxBytes];
    long count = l;
    int i;
    for (i = 1; i <= Compresser.maxBytes; i++) {
      ret[Compresser.maxBytes - i] = new Byte((byte) (count & 0xff));
      if (count > 0) {
        count = count >> 8;
      }
    }
    // The caller gets the compressed id of the packed bytes, not the packed bytes themselves.
    ret = compresser.getByteID(ret);
    return ret;
  }

  public static Long byteToLong(byte[] bytes) {
    Long ret = 0l;
    long multiplier = 1;
    for (int i = 1; i <= bytes.length; i++) {
      // Reads the bytes as unsigned, big-endian: {1, 2} gives 2*1 + 1*256 = 258.
      ret = ret + (multiplier * (bytes[bytes.length - i] & 0xff));
      multiplier = multiplier << 8;
    }
    return ret;
  }

}
