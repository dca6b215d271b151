package edu.ellavo.cis.macr.obaa_pp.actuator;

import java.io.IOException;

/**
 * An actuator is a transducer device that changes the state of its environment.
 * 
 */
public interface IActuator
{
   /**
    * Interface method. Send setting to actuator.
    * 
    * @param setting
    *           The setting to send to the actuator
    * @return an actuator identifier
    * @throws IOException
    *            send setting failed
    * @throws ClassNotFoundException
    * @throws ActuatorOutOfServiceException
    */
   public int act(ISetting<?> setting) throws IOException, ClassNotFoundException, ActuatorOutOfServiceException,
         SettingOutofRangeException;

   /**
    * Interface method. Send setting to actuator.
    * 
    * @param setting
    *           The setting to send to the actuator
    * @param time
    *           The time that the setting was sent
    * @return an actuator identifier
    * @throws IOException
    *            send setting failed
    * @throws ClassNotFoundException
    * @throws ActuatorOutOfServiceException
    */
   public int actAt(ISetting<?> setting, long time) throws IOException, ClassNotFoundException,
         ActuatorOutOfServiceException, SettingOutofRangeException;

}
