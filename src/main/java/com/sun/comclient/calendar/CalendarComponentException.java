package com.sun.comclient.calendar;

/**
 * Thrown when a calendar component refuses a property: code 111 for a property that conflicts
 * with another one or a bad name, 112 for a bad value.
 */
public class CalendarComponentException extends Exception {
  private int errorCode;

  /**
   * @param msg the message
   * @param code 111 for a conflicting property or a bad name, 112 for a bad value
   */
  public CalendarComponentException(String msg, int code) {
    super(msg);
    this.errorCode = code;
  }

  /**
   * @return the code given to the constructor
   */
  public int getErrorCode() {
    return this.errorCode;
  }
}
