package com.sun.comclient.calendar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A busy period holds either an end time or a duration; hasDuration tells which one is set.
 */
public class FreeBusy {
  // Property names
  private static final String FREEBUSY = "FREEBUSY";
  private static final String FBTYPE = "FBTYPE";
  private static final String DURATION = "DURATION";
  // internal state
  private String fbtype = "BUSY"; // default value
  private DateTime dtstart = null;
  private DateTime dtend = null;
  private Duration duration = null;
  private boolean hasDuration = false;
  // cached length of the string "DURATION:"
  private static final int rfcDurationPrefixLength =
          (DURATION + ":").length();

  /**
   * All arguments are required; a null argument throws IllegalArgumentException.
   */
  public FreeBusy(String fbtype, DateTime dtstart, DateTime dtend)
          throws IllegalArgumentException {
    if (null == fbtype)
      throw new IllegalArgumentException("input given for \"fbtype\" argument " +
              "was found to be null");
    if (null == dtstart)
      throw new IllegalArgumentException("input given for " +
              "\"dtstart\" argument was found to be null");
    if (null == dtend)
      throw new IllegalArgumentException("input given for " +
              "\"dtend\" argument was found to be null");
    this.fbtype = fbtype;
    this.dtstart = dtstart;
    this.dtend = dtend;
    this.duration = null;
    this.hasDuration = false;
  }

  public FreeBusy(String fbtype, DateTime dtstart, Duration duration)
          throws IllegalArgumentException {
    if (null == fbtype)
      throw new IllegalArgumentException("input given for \"fbtype\" argument " +
              "was found to be null");
    if (null == dtstart)
      throw new IllegalArgumentException("input given for " +
              "\"dtstart\" argument was found to be null");
    if (null == duration)
      throw new IllegalArgumentException("input given for " +
              "\"duration\" argument was found to be null");
    this.fbtype = fbtype;
    this.dtstart = dtstart;
    this.dtend = null;
    this.duration = duration;
    this.hasDuration = true;
  }

  public static FreeBusy[] fromRFC2445(String rfcForm)
          throws IllegalArgumentException,
          FreeBusyException,
          ParseException, PropertiesException {
    return fromRFC2445(rfcForm, null);
  }

  /**
   * The input is upper-cased first, so prefixes match case-insensitively and the returned fbtype
   * is upper case. With a null tz, both date forms are parsed in GMT.
   */
  public static FreeBusy[] fromRFC2445(String rfcForm, TimeZone tz)
          throws IllegalArgumentException,
          FreeBusyException,
          ParseException, PropertiesException {
    if (null == rfcForm)
      throw new IllegalArgumentException("input given for " +
              "\"rfcForm\" argument was found to be null");

    // Set defaults
    // We support follwoing formats:
    // 1. <prop-freebusy>    := FREEBUSY:<period>
    // 2. <prop-freebusy>    := FREEBUSY;FBTYPE=<fbtype>:<period>
    String rfcInputStr = rfcForm.toUpperCase();
    // Temporaries
    String prefix1 = FREEBUSY + ":";
    String prefix2 = FREEBUSY + ";" + FBTYPE + "=";
    String fbtype = "BUSY";
    String contents = null;
    // Step 1: Check for the prefixes - any or both
    if (rfcInputStr.startsWith(prefix1)) {
      contents = rfcInputStr.substring(
              prefix1.length(), rfcInputStr.length());
    } // close if-2
    else if (rfcInputStr.startsWith(prefix2)) {
      String str = rfcInputStr.substring(prefix2.length(),
              rfcInputStr.length());
      int pos = str.indexOf(":");
      // A non-empty fbtype must be followed by ':'.
      if (-1 == pos || str.startsWith(":"))
        throw getInvalidFormatException(rfcForm);
      fbtype = str.substring(0, pos);
      contents = str.substring(pos + 1, str.length());
    }
    else {
      // nothing else works
      throw getInvalidFormatException(rfcForm);
    }
    if (0 == contents.length())
      throw getInvalidFormatException(rfcForm);

    // Parsing works at this stage
    ArrayList list = new ArrayList();
    // Periods are comma-separated, and StringTokenizer skips empty tokens such as the one after a
    // trailing comma.
    StringTokenizer periodTokens = new StringTokenizer(contents, ",");
    while (periodTokens.hasMoreTokens()) {
      String period = (String)periodTokens.nextElement();
      int pos = period.indexOf("/");
      if (-1 == pos)
        throw getInvalidFormatException(rfcForm);
      String firstPart = period.substring(0, pos);
      String secondPart = period.substring(pos + 1, period.length());
      // Both sides of '/' must be non-empty.
      if (0 == firstPart.length() || 0 == secondPart.length())
        throw getInvalidFormatException(rfcForm);
      // When no timezone specified,(null=tz) we create the DateTime instance
      // using only the dateTime string.
      // When the timezone is specified, we create a datetime using the time
      // string and the timezone
      DateTime dtstart = (null == tz) ? new DateTime(firstPart) : new DateTime(firstPart, tz);
      FreeBusy freebusy = null;
      // A second part starting with P is a duration; anything else is parsed as an end date-time.
      if (secondPart.startsWith("P") || secondPart.startsWith("p")) {
        // the second part is a duration
        Duration duration = new Duration(secondPart);
        freebusy = new FreeBusy(fbtype, dtstart, duration);
      } else {
        // explicit end date
        // When no timezone specified,(null=tz) we create the DateTime instance
        // using only the dateTime string.
        // When the timezone is specified, we create a datetime using the time
        // string and the timezone
        DateTime dtend = (null == tz) ? new DateTime(secondPart) : new DateTime(secondPart, tz);
        freebusy = new FreeBusy(fbtype, dtstart, dtend);
      }
      list.add(freebusy);
    } //~while loop

    // We now have an array of FreeBusy instances
    FreeBusy[] freebusyArr = new FreeBusy[list.size()];
    list.toArray(freebusyArr);
    return freebusyArr;
  }

  /**
   * FBTYPE is always written, even for BUSY, so the output parses back through the second prefix
   * form.
   */
  public String toRFC2445() {
    // Property name
    String str = FREEBUSY + ";";
    // parameter - fbtype=
    str += (FBTYPE + "=" + this.getFBtype() + ":");
    // value - dtstart
    str += (this.getStart().toISOString() + "/");
    // end date or duration
    str += (hasDuration() ?
            (this.getDuration().toRFC2445().substring(rfcDurationPrefixLength)) :
            (this.getEnd().toISOString()));
    return str;
  }//end toRFC2445

  public String toString() {
    String str = "FreeBusy[fbtype=" + this.getFBtype();
    str += ("; start=" + this.getStart().toISOString() +
            "; hasDuration=" + this.hasDuration() +
            "; end=" + ((null == this.getEnd()) ? null : this.getEnd().toISOString()) +
            "; duration=" + ((null == this.getDuration()) ? null :
            (this.getDuration().toRFC2445().
                    substring(rfcDurationPrefixLength))) + "]");
    return str;
  }

  public String getFBtype() {
    return this.fbtype;
  }

  public DateTime getStart() {
    return this.dtstart;
  }

  public DateTime getEnd() {
    return this.dtend;
  }

  public Duration getDuration() {
    return this.duration;
  }

  public boolean hasDuration() {
    return this.hasDuration;
  }

  private static FreeBusyException getInvalidFormatException(String str) {
    return new FreeBusyException("Cannot parse the input string <" + str +
            "> -- does not confirm to \"FREEBUSY\" " +
            "property format as specified in RFC 2445");
  }
}
