package com.sun.comclient.calendar;

/**
 * A store of calendars, opened for one user's session.
 */
public class CalendarStore {
  private CalendarSession session;

  /**
   * @param session the session the store is used in
   */
  public CalendarStore(CalendarSession session) {
    this.session = session;
  }

  /**
   * @return the session the store is used in
   */
  public CalendarSession getSession() {
    return this.session;
  }
}
