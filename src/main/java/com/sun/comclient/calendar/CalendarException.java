package com.sun.comclient.calendar;

/**
 * Thrown when a calendar or its server cannot carry out a request.
 */
public class CalendarException extends Exception {
  /**
   * @param msg the message
   */
  public CalendarException(String msg) {
    super(msg);
  }
}
