/*
 * Extends GregorianCalendar with parsing and formatting of compact UTC date-time stamps and plain
 * dates, named field accessors, and addition of a Duration. Every constructor calls init first,
 * which builds the two per-instance formatters. The string constructors parse through the ISO
 * formatter, toISO8601 formats through it in GMT, and toString formats in the calendar's own zone.
 * A static table maps Calendar field names to their constants.
 */
package com.sun.comclient.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateTime extends GregorianCalendar {
  /**
   * The ISO pattern treats 'T' and 'Z' as literal text, so the formatter's own zone, set to GMT in
   * init, decides how the digits are read and written.
   */
  String isoFormat = "yyyyMMdd'T'HHmmss'Z'", dateOnlyFormat = "yyyyMMdd",
    dateFormat = "EEE MMM dd HH:mm:ss zzz yyyy";
  SimpleDateFormat isoFormatter=null, dateFormatter=null;
  /**
   * Keys are the exact upper-case Calendar constant names, so lookups are case-sensitive.
   */
  static HashMap fieldmap=new HashMap(17);
  static {
    fieldmap.put("AM", new Integer(Calendar.AM));
    fieldmap.put("PM", new Integer(Calendar.PM));
    fieldmap.put("AM_PM", new Integer(Calendar.AM_PM));
    fieldmap.put("HOUR", new Integer(Calendar.HOUR));
    fieldmap.put("HOUR_OF_DAY", new Integer(Calendar.HOUR_OF_DAY));
    fieldmap.put("MINUTE", new Integer(Calendar.MINUTE));
    fieldmap.put("SECOND", new Integer(Calendar.SECOND));
    fieldmap.put("MILLISECOND", new Integer(Calendar.MILLISECOND));
    fieldmap.put("DATE", new Integer(Calendar.DATE));
    fieldmap.put("DAY_OF_MONTH", new Integer(Calendar.DAY_OF_MONTH));
    fieldmap.put("DAY_OF_WEEK", new Integer(Calendar.DAY_OF_WEEK));
    fieldmap.put("DAY_OF_YEAR", new Integer(Calendar.DAY_OF_YEAR));
    fieldmap.put("MONTH", new Integer(Calendar.MONTH));
    fieldmap.put("YEAR", new Integer(Calendar.YEAR));
    fieldmap.put("WEEK_OF_MONTH", new Integer(Calendar.WEEK_OF_MONTH));
    fieldmap.put("WEEK_OF_YEAR", new Integer(Calendar.WEEK_OF_YEAR));
    fieldmap.put("ZONE_OFFSET", new Integer(Calendar.ZONE_OFFSET));
    fieldmap.put("DST_OFFSET", new Integer(Calendar.DST_OFFSET));
    fieldmap.put("ERA", new Integer(Calendar.ERA));
  }

  public DateTime() {
    init();
  }

  public DateTime(TimeZone tz) {
    init();
    setTimeZone(tz);
    // Recomputes the field values for tz from the current instant, so the getters report local
    // time in that zone.
    computeFields();
  }

  /**
   * month is zero-based as in Calendar, and complete() resolves the set fields into an instant at
   * once.
   */
  public DateTime(int year, int month, int day, int hours, int minutes, int seconds) {
    init();
    set(year, month, day, hours, minutes, seconds);
    complete();
  }

  /**
   * Tries the full stamp pattern first and, on any failure, the date-only pattern, both read in
   * GMT; a ParseException from the second attempt reaches the caller. The finally block restores
   * the full pattern so later toISO8601 calls format whole stamps again.
   */
  public DateTime(String isodatetime) throws ParseException {
    init();
    try {
      setTime(isoFormatter.parse(isodatetime));
    }
    catch (Exception e) {
      isoFormatter.applyPattern(dateOnlyFormat);
      setTime(isoFormatter.parse(isodatetime));
    }
    finally {
      // change back to ISO format
      isoFormatter.applyPattern(isoFormat);
    }
  }

  public DateTime(String isodatetime, TimeZone tz) throws ParseException {
    init();
    //GMT timezone
    TimeZone tzGmt = isoFormatter.getTimeZone();
    try {
      setTime(isoFormatter.parse(isodatetime));
    }
    catch (Exception e) {
      // set timezone
      isoFormatter.setTimeZone(tz);
      // A date-only string is read as midnight in tz, while a full stamp stays UTC because of its
      // literal Z.
      isoFormatter.applyPattern(dateOnlyFormat);
      setTime(isoFormatter.parse(isodatetime));
    }
    finally {
      // change back to ISO format
      isoFormatter.applyPattern(isoFormat);
      //change back to GMT timezone
      isoFormatter.setTimeZone(tzGmt);
    }
    // The parse has already fixed the instant; setting the zone and recomputing only changes how
    // the fields are reported.
    setTimeZone(tz);
    computeFields();
  }

  /**
   * Must run before any parsing or formatting, because both formatters start as null. Non-lenient
   * parsing rejects out-of-range fields, such as a month of 13, instead of rolling them over.
   */
  public void init() {
    isoFormatter=new SimpleDateFormat(isoFormat);
// We assign gmt time zone to this format, right now gmt represents utc,
// change this if not the case.
    isoFormatter.setTimeZone(new SimpleTimeZone(0, "GMT"));
    //You can set this to true if you dont want to be very strict
    //in the way the input date is specified
    isoFormatter.setLenient(false);
    dateFormatter=new SimpleDateFormat(dateFormat);
    dateFormatter.setLenient(false);
  }

  public int getYear() {
    return get(Calendar.YEAR);
  }

  public void setYear(int year) {
    set(Calendar.YEAR, year);
  }

  /**
   * Zero-based, as Calendar.MONTH is: January is 0.
   */
  public int getMonth() {
    return get(Calendar.MONTH);
  }

  public void setMonth(int month) {
    set(Calendar.MONTH, month);
  }

  public int getDay() {
    return get(Calendar.DAY_OF_MONTH);
  }

  public void setDay(int date) {
    set(Calendar.DAY_OF_MONTH, date);
  }

  public int getHours() {
    return get(Calendar.HOUR_OF_DAY);
  }

  public void setHours(int hour) {
    set(Calendar.HOUR_OF_DAY, hour);
  }

  public int getMinutes() {
    return get(Calendar.MINUTE);
  }

  public void setMinutes(int minute) {
    set(Calendar.MINUTE, minute);
  }

  public int getSeconds() {
    return get(Calendar.SECOND);
  }

  public void setSeconds(int second) {
    set(Calendar.SECOND, second);
  }

  public void setDate(int year, int month, int date) {
    set(Calendar.YEAR, year);
    set(Calendar.MONTH, month);
    set(Calendar.DAY_OF_MONTH, date);
  }

  public void setTime(int hours, int minutes, int seconds) {
    set(Calendar.HOUR_OF_DAY, hours);
    set(Calendar.MINUTE, minutes);
    set(Calendar.SECOND, seconds);
  }

  /**
   * Scales each part by the sign and passes it to Calendar.add, from weeks down to seconds, so any
   * overflow carries into larger fields; a null duration leaves the date unchanged. Example: sign
   * -1 with 1 day and 2 hours moves the date back 26 hours.
   */
  public void add(Duration duration) {
    if (null == duration) return;
    int sign = duration.getSign();
    add(Calendar.WEEK_OF_YEAR, (sign * duration.getWeeks()));
    add(Calendar.DAY_OF_YEAR, (sign * duration.getDays()));
    add(Calendar.HOUR_OF_DAY, (sign * duration.getHours()));
    add(Calendar.MINUTE, (sign * duration.getMinutes()));
    add(Calendar.SECOND, (sign * duration.getSeconds()));
  }

  /**
   * Always rendered in GMT, whatever zone the calendar itself uses.
   */
  public String toISO8601() {
    return isoFormatter.format(getTime());
  }

  public String toISOString() {
    return toISO8601();
  }

  /**
   * Points the formatter at the current zone on every call, so the output follows any setTimeZone
   * made since the last call.
   */
  public String toString() {
    dateFormatter.setTimeZone(getTimeZone());
    return dateFormatter.format(getTime());
  }

  /**
   * Returns null for any name that is not in the table.
   */
  public static Integer mapField(String field) {
    return (Integer) fieldmap.get(field);
  }
}
