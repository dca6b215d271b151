package edu.ellavo.cis.macr.obaa_pp.actuator;

import java.io.Serializable;
import java.util.Objects;

/**
 * Default setting holder class for the ISetting interface.
 * 
 */
public class Setting<T extends Enum<T>> implements Serializable, ISetting<T>
{

   /**
    * serial version UID of this class
    */
   private static final long serialVersionUID = 1L;
   private T actuatorType;
   /**
    * Setters are synchronized but getters are not and the fields are not volatile, so a reader on
    * another thread may see a stale value.
    */
   private Object actuatorSettingObject = null;

   /**
    * Create a new default setting holder.
    */
   public Setting()
   {
   }

   /**
    * Create a new default setting. Sets actuator type and actuator setting object before they are actually written to
    * the actuator.
    * 
    * @param actuatorType
    *           The instances of this class specify the actuator type the setting is intended for
    * @param actuatorSettingObject
    *           The setting represented as an object
    */
   public Setting(T actuatorType, Object actuatorSettingObject)
   {
      // Only this constructor rejects a null type; the no-argument constructor and setActuatorType
      // leave actuatorType null, so getActuatorType callers must allow for null.
      Objects.requireNonNull(actuatorType, "actuatorType cannot be null.");
      this.actuatorType = actuatorType;
      // The setting object may be null; toString then prints "null" in place of the reading.
      this.actuatorSettingObject = actuatorSettingObject;
   }

   /* (non-Javadoc)
    * @see edu.ellavo.cis.macr.obaa_pp.actuator.ISetting#getActuatorSettingObject()
    */
   @Override
   public Object getActuatorSettingObject()
   {
      return actuatorSettingObject;
   }

   /* (non-Javadoc)
    * @see edu.ellavo.cis.macr.obaa_pp.actuator.ISetting#setActuatorSettingObject(java.lang.Object)
    */
   @Override
   public synchronized void setActuatorSettingObject(Object actuatorSettingObject)
   {
      this.actuatorSettingObject = actuatorSettingObject;
   }

   /* (non-Javadoc)
    * @see edu.ellavo.cis.macr.obaa_pp.actuator.ISetting#getActuatorType()
    */
   @Override
   public T getActuatorType()
   {
      return actuatorType;
   }

   /* (non-Javadoc)
    * @see edu.ellavo.cis.macr.obaa_pp.actuator.ISetting#setActuatorType(T)
    */
   @Override
   public synchronized void setActuatorType(T actuatorType)
   {
      this.actuatorType = actuatorType;
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString() Return a string representation of this setting
    */
   @Override
   public String toString()
   {
      // Only the setting object appears here; the actuator type is left out of the string.
      return "{ reading: \t" + actuatorSettingObject + "}";
   }

}
