package edu.ellavo.cis.ndpc.gui;

import java.io.Serializable;

/*
 * RawStatement
 *
 * The data in a statement is stored in the form of strings.  This is because
 * it is ultimately the responsibility of the controller objects (which render
 * the proof in a UI component) to interpret the data however they are
 * supposed to be interpreted.
 *
 * The RawStatement class is just a means to collect all this disparate data, spread
 * out amongst potentially multiple controllers, in this proper order so as to be
 * able to convert the rawProof to a string and then reconstruct it at a later time.
 *
 */
public class RawStatement implements Serializable {

   static final long serialVersionUID = 1;

   private static final transient String BLANK = "_";
   private static final transient String ITEM_DELIM = ":";

   private String variable = null;
   private String formula  = null;
   private String rule     = null;
   private String lineref  = null;

   public RawStatement() {
   }

   /**
    * Null or all-whitespace values are ignored and leave the field unchanged; others are stored
    * trimmed.
    */
   public void setVariable(String variable) {
      if (variable != null && variable.trim().length() > 0) {
         this.variable = variable.trim();
      }
   }

   public void setFormula(String formula) {
      if (formula != null && formula.trim().length() > 0) {
         this.formula = formula.trim();
      }
   }

   public void setRule(String rule) {
      if (rule != null && rule.trim().length() > 0) {
         this.rule = rule.trim();
      }
   }

   public void setLineRef(String lineref) {
      if (lineref != null && lineref.trim().length() > 0) {
         this.lineref = lineref.trim();
      }
   }

   public String getVariable() {
      return variable;
   }

   public String getFormula() {
      return formula;
   }

   public String getRule() {
      return rule;
   }

   public String getLineref() {
      return lineref;
   }

   /**
    * Field text that contains ":" would split into extra fields on reading and shift the ones
    * after it.
    */
   public String toString() {
      StringBuffer statement = new StringBuffer();

      statement.append( (variable == null ? BLANK : variable) ).append(ITEM_DELIM);
      statement.append( (formula == null ? BLANK : formula ) ).append(ITEM_DELIM);
      statement.append( (rule == null  ? BLANK : rule)     ).append(ITEM_DELIM);
      statement.append( (lineref == null  ? BLANK : lineref)    );

      return statement.toString();
   }

   /**
    * Needs at least four ":"-separated fields, else null; extra fields are ignored. Field values
    * equal to "_" stay null.
    */
   public static RawStatement fromString(String s) {
      RawStatement statement = null;

      if (s != null) {
         try {
            String[] arr = s.split(ITEM_DELIM);
            if (arr.length >= 4) {

               statement = new RawStatement();
               String item = null;
               int i = 0;

               item = arr[i++];
               if (!item.equals(BLANK)) statement.setVariable(item);

               item = arr[i++];
               if (!item.equals(BLANK)) statement.setFormula(item);

               item = arr[i++];
               if (!item.equalsIgnoreCase(BLANK)) statement.setRule(item);

               item = arr[i++];
               if (!item.equalsIgnoreCase(BLANK)) statement.setLineRef(item);
            }
         } catch (Exception e) {
            statement = null;
         }
      }
      return statement;
   }
}
