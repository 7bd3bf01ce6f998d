package com.sun.comclient.calendar;

import java.util.Properties;
import java.util.TimeZone;

/**
 * The caller's session with a calendar store: its settings (such as "cal.user", the user's
 * calendar id) and an optional time zone.
 */
public class CalendarSession {
  private Properties settings;
  private TimeZone timeZone;

  /**
   * @param settings the caller's settings; null for none
   * @param timeZone the session's time zone; null when none is set
   */
  public CalendarSession(Properties settings, TimeZone timeZone) {
    this.settings = (null == settings) ? new Properties() : settings;
    this.timeZone = timeZone;
  }

  /**
   * @param name the setting's name, e.g. "cal.user"
   * @return the setting's value, null when it is not set
   */
  public String getProperty(String name) {
    return this.settings.getProperty(name);
  }

  /**
   * @return the session's time zone, null when none is set
   */
  public TimeZone getTimeZone() {
    return this.timeZone;
  }
}
