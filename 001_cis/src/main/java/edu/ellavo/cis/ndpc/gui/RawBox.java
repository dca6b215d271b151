package edu.ellavo.cis.ndpc.gui;

import java.io.Serializable;

/*
 * RawBox
 *
 * The purpose of this class is to store the start and ending row number
 * of a box contained within a proof.  (Rows are stored as integer indeces.)
 *
 */
public class RawBox implements Serializable {

   static final long serialVersionUID = 1;

   private int startRow;
   private int endRow;


   public RawBox(int startRow, int endRow) {
      this.startRow = startRow;
      this.endRow   = endRow;
   }

   public int startRow() {
      return startRow;
   }

   public int endRow() {
      return endRow;
   }

   public String toString() {
      return new StringBuilder(Integer.toString(startRow)).append(",").append(Integer.toString(endRow)).toString();
   }

   /**
    * Parses "start,end", ignoring fields past the second. Returns null for null, too few fields or
    * non-numeric input.
    */
   public static RawBox fromString(String s) {
      RawBox box = null;
      if (s != null) {
         try {
                 String[] boxArr = s.split(",");
                 if (boxArr.length >= 2) {
                    int start = Integer.parseInt(boxArr[0].trim());
                    int end = Integer.parseInt(boxArr[1].trim());
                    box = new RawBox(start,end);
                 }

         } catch (Exception e) {
         box = null;
         }
      }
      return box;
   }
} //end class RawBox
