/*
 * Maps boxed byte arrays to values keyed by their hex text from ByteArray.BYTEToString, so arrays
 * with equal contents share an entry.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import java.util.HashMap;

public class ByteMap {

  ByteItem byteCache;
  HashMap<String, Byte[]> cache;

  public ByteMap() {
    byteCache = new ByteItem();
    cache = new HashMap<String, Byte[]>();
  }

  public Byte[] lookup(Byte[] in) {
    return cache.get(ByteArray.BYTEToString(in));
  }

  public void addEntry(Byte[] key, Byte[] value) {
    cache.put(ByteArray.BYTEToString(key), value);
  }

}
