/*
 * Gives each distinct byte array a sequential id, packed big-endian into maxBytes bytes, and
 * returns the same id whenever that array comes back. The map, counter and width are static, so
 * all instances share them. Building a new Compresser restarts the counter at 1 and sets the width
 * for everyone.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

public class Compresser {

  static final ByteMap map = new ByteMap();
  static long counter;
  static int maxBytes;

  public Compresser(int maxBytes) {
    counter = 1;
    Compresser.maxBytes = maxBytes;
  }

  public Compresser() {
    // Careful maxBytes <= 8
    this(8);
  }

  public Byte[] getByteID(Byte[] in) {
    Byte[] ret = null;

    ret = map.lookup(in);

    if (ret == null) {
      ret = ByteArray.ByteToBYTE(counterToByteArray());
      map.addEntry(in, ret);
    }

    return ret;
  }

  /**
   * Pure Counter
   * 
   * @return an incremented byte array
   */
  public byte[] counterToByteArray() {
    byte[] ret = new byte[maxBytes];
    long count = counter;

    counter++;
    int i;
    for (i = 1; i <= maxBytes; i++) {
      ret[maxBytes - i] = (byte) (count & 0xff);
      if (count > 0) {
        count = count >> 8;
      }
    }
    return ret;
  }

}
