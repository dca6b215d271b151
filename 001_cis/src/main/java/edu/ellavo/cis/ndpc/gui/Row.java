/*
 * Holds one cell's editable text in a StringBuffer and offers append, insert, delete and copy
 * operations on it. Padding and ascent are static, so every row shares them. Each setter
 * recomputes the shared height as top pad plus bottom pad plus ascent, so the default height is 7.
 * The left and right pads never enter the height.
 */
package edu.ellavo.cis.ndpc.gui;

/*
 * Row
 *
 * Model for a row of "text", backed by a StringBuffer.  The static
 * padding and ascent values determine the height of every row.
 *
 */

public class Row {

   private StringBuffer r = new StringBuffer("");

   private static int lpad = 0;
   private static int rpad = 0;
   private static int tpad = 0;
   private static int bpad = 0;
   private static int ascent = 7;

   /**
    * This field is declared after the pads and ascent, so static initialization sets it only once
    * those values are in place; declared earlier, it would be computed from zeros.
    */
   private static int height = computeHeight();

   public static int getLPad() {
      return lpad;
   }

   public static int getRPad() {
      return rpad;
   }

   public static int getTPad() {
      return tpad;
   }

   public static int getBPad() {
      return bpad;
   }

   public static int getAscent() {
      return ascent;
   }

   public static int getHeight() {
      return height;
   }

   public static void setLPad(int value) {
      lpad = value;
      height = computeHeight();
   }

   public static void setRPad(int value) {
      rpad = value;
      height = computeHeight();
   }

   public static void setTPad(int value) {
      tpad = value;
      height = computeHeight();
   }

   public static void setBPad(int value) {
      bpad = value;
      height = computeHeight();
   }

   public static void setAscent(int value) {
      ascent = value;
      height = computeHeight();
   }

   private static int computeHeight() {
      return tpad + bpad + ascent;
   }

   public Row() {}

    public int length() {
      return length(false);
   }

   /**
    * With trim set, leading and trailing whitespace is not counted, so "  a " has length 1 instead
    * of 4.
    */
   public int length(boolean trim) {
      if (trim) {
         return r.toString().trim().length();
      }
      return r.length();
   }

   public void append(char c) {
      r.append(c);
   }

   public void append(char[] c) {
      r.append(c);
   }

   public void append(String s) {
      r.append(s);
   }

   public void insert(int offset, char c) {
      r.insert(offset,c);
   }

   /**
    * toCharArray returns a new array, so callers can change it without touching the row.
    */
   public char[] getData() {
      return r.toString().toCharArray();
   }

   public void setData(char c) {
      r.setLength(0);
      r.append(c);
   }

   public void setData(char[] c) {
      r.setLength(0);
      r.append(c);
   }

   public void setData(String s) {
      r.setLength(0);
      r.append(s);
   }

   public void deleteCharAt(int index) {
      r.deleteCharAt(index);
   }

   public void deleteAll() {
      r.setLength(0);
   }

   public void deleteRest(int start) {
      // StringBuffer.delete clamps its end to the current length, so this removes everything from
      // start to the end.
      r.delete(start, Integer.MAX_VALUE);
   }

   public void delete(int start, int end) {
      r.delete(start, end);
   }

   /**
    * Chars from index start to the end of the row, i.e. bounds [start, length)
    *
    * @param start the first index to copy
    * @return the copied chars
    */
   public char[] subchars(int start) {
      char[] chars = new char[r.length()-start];
      r.getChars(start, r.length(), chars, 0);
      return chars;
   }

   /*
    * chars over bounds:  [start, end]
    */
   public char[] subchars(int start, int end) {
      // The end is inclusive: start 2 and end 4 copy the three characters at 2, 3 and 4.
      int count = end - start + 1;
      char[] chars = new char[count];
      r.getChars(start, end+1, chars, 0);
      return chars;
   }

   /*
    * substring over bounds:  [start, end)
    */
   public String substring(int start, int end) {
      // An empty or reversed range, or an end past the length, gives "" instead of an exception.
      if ( (start < end) && (end <= r.length()) ) {
         return r.substring(start, end);
      }
      return "";
   }

   public String substring(int start) {
      return r.substring(start);
   }

   public String toString() {
      return r.toString();
   }

}
