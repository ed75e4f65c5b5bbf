package com.taldatec.util;

import java.util.EventObject;

/**  This is the UserConfigEvent.
 * It contains event information about changing properties.
 *
 * @see UserConfigListener
 */

public class UserConfigEvent extends EventObject
{
   private String changedProperty;
   private Object newValue;
   private Object oldValue;
   /**
    * Constructs a UserConfigEvent with the specified source Object.
    * @param source  The Object that is the source of the event
    * @param changedProperty the property that has changed.
    * @param oldValue the value of the property before change.
    * @param newValue the value of the property after change.
    */
   public UserConfigEvent(Object source, String changedProperty, Object oldValue, 
                          Object newValue) {
      // Values are kept as passed; a null old value means the property was new, a null new value
      // means it was removed.
      super(source);
      this.changedProperty = changedProperty;
      this.newValue = newValue;
      this.oldValue = oldValue;
   }
   /**
    * Gets the new Value from changed property.
    */
   public Object getNewValue() {
      return newValue;
   }
   /**
    * Gets the changed property.
    */
   public String getChangedProperty() {
      return changedProperty;
   }
   /**
    * Gets the old Value of the changed property.
    */
   public Object getOldValue() {
      return oldValue;
   }

}
