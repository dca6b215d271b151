package edu.ellavo.cis.macr.obaa_pp.actuator;

/**
 * Interface for setting classes.
 * 
 */
public interface ISetting<T extends Enum<T>>
{
   /**
    * Interface method. Get the actuator setting object stored in this setting.
    * 
    * @return the setting object
    */
   public Object getActuatorSettingObject();

   /**
    * Interface method. Store the actuator setting object in this setting.
    * 
    * @param actuatorSettingObject
    *           the setting object
    */
   public void setActuatorSettingObject(Object actuatorSettingObject);

   /**
    * Interface method. Get actuator type setting is intended for.
    * 
    * @return actuator type from enumeration class T
    */
   public T getActuatorType();

   /**
    * Interface method. Set actuator type for this setting is intended for
    * 
    * @param actuatorType
    *           actuator type from enumeration class T
    */
   public void setActuatorType(T actuatorType);

}
