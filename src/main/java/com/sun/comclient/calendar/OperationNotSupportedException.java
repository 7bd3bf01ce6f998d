/*
 * Checked exception carrying only a message; ICalendar methods declare it alongside
 * CalendarException.
 */
package com.sun.comclient.calendar;

public class OperationNotSupportedException extends Exception {
  
  public OperationNotSupportedException(String msg) {
    super(msg);
  } // End constructor
}
