package com.sun.comclient.calendar;

import java.util.Hashtable;

/**
 * Base of the calendar components (events, todos, free/busy). A component is a set of named
 * properties; each subclass reads and writes its own names.
 */
public abstract class CalendarComponent {
  private Hashtable properties = new Hashtable();

  /**
   * Sets a property. A null value removes the name.
   * @param name the property name
   * @param value the value, or null to remove the property
   */
  public void setProperty(String name, Object value) {
    if (null == value) {
      properties.remove(name);
    } else {
      properties.put(name, value);
    }
  }

  /**
   * @param name the property name
   * @return the value, null when the property is not set
   */
  public Object getProperty(String name) {
    return properties.get(name);
  }

  /**
   * @param name the property name
   * @return true when the property is set
   */
  public boolean hasProperty(String name) {
    return properties.containsKey(name);
  }

  /**
   * @param name the property name to remove
   */
  public void removeProperty(String name) {
    properties.remove(name);
  }

  /**
   * @return the class name followed by the properties
   */
  public String toString() {
    return getClass().getName() + properties;
  }
}
