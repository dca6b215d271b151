package edu.ellavo.cis.ndpc.gui;

import edu.ellavo.cis.ndpc.Utils;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * RawProof
 *
 * An instance of this class will be used to gather at one common location
 * all the information that defines a proof.  The raw information can be
 * converted to and from a string, and will also be used as the data
 * structure used to store all the information that a particular type of
 * GUIController needs in order to reconstruct the graphical representation
 * of the proof.   For each proof you will hold a list of RawStatements
 * and RawBoxes.
 *
 */
public final class RawProof implements Serializable {

   static final long serialVersionUID = 1L;

   public static final transient int PROOF_UNKNOWN = -1;
   public static final transient int PROOF_PRED    = 0;
   public static final transient int PROOF_PROP    = 1;

   /**
    * Blank marker shared with RawStatement; formulas holding a lone "_" must avoid it, which is
    * why the controller writes falsum as "_|_".
    */
   private static final transient String BLANK = "_";
   private static final transient String BOX_DELIM = ";";
   private static final transient String ITEM_DELIM = ":";

   private static final transient String PROOF_STRING_PRED  = "Predicate Logic proof";
   private static final transient String PROOF_STRING_PROP  = "Propositional Logic proof";

   private ArrayList statList;
   private ArrayList boxList;
   private       int type = 0;

   public RawProof(int type) {
      statList = new ArrayList(5);
      boxList  = new ArrayList(5);
      this.type = type;
   }

   public void addStatement(RawStatement statement) {
      statList.add(statement);
   }

   /**
    * Null boxes are dropped, so box indices cover only real boxes.
    */
   public void addBox(RawBox box) {
      if (box != null) {
         boxList.add(box);
      }
   }

   public int getType() {
      return type;
   }

   /**
    * This method determines which boxes (if any) are present
    * at the given row of the proof.  The method returns an array
    * of two elements, where the first element is the number of boxes
    * having that row as a start row, and the second element is the number
    * of boxes having that row as an end row.
    *
    * @param   stat  the statement row for which you want to detect if a box is present
    * @return  a 2-element array of ints, as described above,  where  0,0 is returned if
    *          no boxes are present
    */
   public int[] boxesAtStat(int stat) {

      int[] box = new int[2];

      if (boxList != null) {
         if (stat >= 0 && stat < statList.size()) {
            //linear scan over all boxes
            for (int i = 0; i < boxList.size(); i++) {
               RawBox rb = (RawBox)boxList.get(i);
               if (rb.startRow() == stat) {
                  box[0] += 1;
               }
               if (rb.endRow() == stat) {
                  box[1] += 1;
               }
            }
         }
      }
      return box;
   }

   /**
    * Returns null for an out-of-range index; a stored null statement also comes back as null.
    */
   public RawStatement getStatement(int index) {
      RawStatement rs = null;
      if (index >= 0 && index < statList.size()) {
         rs = (RawStatement)statList.get(index);
      }
      return rs;
   }

   public RawBox getBox(int index) {
      RawBox rb = null;
      if (index >= 0 && index < boxList.size()) {
         rb = (RawBox)boxList.get(index);
      }
      return rb;
   }

   public int size() {
      return statList.size();
   }

   public int boxCount() {
      return boxList.size();
   }

   public String toString() {
      StringBuffer proof = new StringBuffer();
      RawStatement statement = null;

      proof.append("Begin Proof").append(ITEM_DELIM)
           .append(getTypeString(type)).append(ITEM_DELIM);

      if (boxList.size() > 0) {
         for (int i=0; i<boxList.size(); i++) {
            proof.append(boxList.get(i).toString()).append(BOX_DELIM);
         }
      }
      else {
         proof.append(BLANK);
      }

      proof.append(Utils.NEW_LINE);

      for (int i=0; i<statList.size(); i++) {
         statement = (RawStatement)statList.get(i);
         if (statement == null) {
            // A null statement is written as a single "_", which RawStatement.fromString reads
            // back as null since it has fewer than four fields.
            proof.append(BLANK);
         }
         else {
            proof.append(statement.toString());
         }
         proof.append(Utils.NEW_LINE);
      }//end for i
      proof.append("End Proof").append(Utils.NEW_LINE);
      return proof.toString();
   } //end toString

   /**
    * Reverses toString. Any parse failure, including a header with fewer than three fields, yields
    * null rather than a partial proof.
    */
   public static RawProof fromString(String s) {
      RawProof proof = null;
      try {
         if (s != null) {
            String[] lines = s.split(Utils.NEW_LINE);
            if (lines.length > 0) {
               String[] strArr = lines[0].split(ITEM_DELIM);
               if (strArr.length > 0) {
                  int type = getTypeValue(strArr[1]);
                  if (type != PROOF_UNKNOWN) {
                     proof = new RawProof(type);
                     if (strArr.length > 1) {
                        if (!strArr[2].equals(BLANK)) {
                           String[] boxes = strArr[2].split(BOX_DELIM);
                           RawBox box = null;
                           for (int i=0; i < boxes.length; i++) {
                              box = RawBox.fromString(boxes[i]);
                              if ( box != null) {
                                 proof.addBox(box);
                              }
                           }
                        }
                     }
                     // The first line is the header and the last is taken to be "End Proof", so
                     // both are skipped.
                     for (int i=1; i<lines.length-1; i++) {
                        proof.addStatement(RawStatement.fromString(lines[i]));
                     }
                  }//end if proper type
               } //end if proper format
            } //end if proper length
         } //end if proof not null
      } catch (Exception e) {
         proof = null;
      }

      return proof;
   }

   public static String getTypeString(int type) {
      if (type == PROOF_PRED) {
         return PROOF_STRING_PRED;
      }
      else if (type == PROOF_PROP) {
         return PROOF_STRING_PROP;
      }
      return "Unknown";
   }

   /**
    * Accepts either the full type name or the short word, ignoring case and surrounding space.
    */
   private static int getTypeValue(String type) {
      if (type.trim().equalsIgnoreCase(PROOF_STRING_PRED) ||
          type.trim().equalsIgnoreCase("Predicate")) {
         return PROOF_PRED;
      }
      else if (type.trim().equalsIgnoreCase(PROOF_STRING_PROP) ||
               type.trim().equalsIgnoreCase("Propositional")) {
         return PROOF_PROP;
      }
      return PROOF_UNKNOWN;
   }

} //end class RawProof
