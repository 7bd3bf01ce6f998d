/*
 * Checked exception with a message, raised when FREEBUSY text cannot be parsed.
 */
package com.sun.comclient.calendar;

public class FreeBusyException extends Exception {
  public FreeBusyException(String msg) {
    super(msg);
  }

}
