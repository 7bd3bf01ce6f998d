package com.sun.comclient.calendar;

/**
 * Thrown when a property value or its text form is not valid. The code tells the kind of fault,
 * and errorMessages holds the message for each code.
 */
public class PropertiesException extends Exception {
  /**
   * Messages by code; index 2 is the message for an invalid value or format.
   */
  public static String[] errorMessages = {
    "Unknown error", "Missing value", "Invalid value or format"
  };
  private int errorCode = 0;

  /**
   * @param msg the message
   */
  public PropertiesException(String msg) {
    super(msg);
  }

  /**
   * @param msg the message
   * @param code the kind of fault; 2 is an invalid value or format
   */
  public PropertiesException(String msg, int code) {
    super(msg);
    this.errorCode = code;
  }

  /**
   * @return the code given to the constructor, 0 when none was given
   */
  public int getErrorCode() {
    return this.errorCode;
  }
}
