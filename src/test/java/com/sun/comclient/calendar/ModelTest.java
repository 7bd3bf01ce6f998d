/*
 * Checks the calendar model's value types alone, with no server: DateTime and Duration parsing,
 * arithmetic and output, FreeBusy period lines, Organizer, Attendee and Attach property lines, and
 * RecurrencePattern. Each test builds values from literal strings and compares what they write
 * back, so the expected strings pin each type's output format.
 */
package com.sun.comclient.calendar;

import static org.junit.Assert.*;

import java.util.TimeZone;

import org.junit.Test;

public class ModelTest {

  @Test
  public void dateTimeReadsIsoFormsWritesAndAdds() throws Exception {
    TimeZone paris = TimeZone.getTimeZone("GMT+1");
    assertEquals("20250301T093000Z", new DateTime("20250301T093000Z").toISO8601());
    assertEquals("20250301T000000Z", new DateTime("20250301").toISO8601());
    // a full string stays UTC in a zone; a date-only one is midnight of that zone
    DateTime zoned = new DateTime("20250301T093000Z", paris);
    assertEquals("20250301T093000Z", zoned.toISO8601());
    // 09:30 UTC read in the GMT+1 zone gives hour 10 locally, while toISO8601 still writes the UTC
    // instant.
    assertEquals(10, zoned.getHours());
    // A date-only string in GMT+1 is local midnight, an hour before 00:00 UTC, so its UTC form
    // falls on the previous day at 23:00.
    assertEquals("20250228T230000Z", new DateTime("20250301", paris).toISO8601());
    DateTime t = new DateTime("20250301T093000Z");
    // P1DT2H moves 0301 09:30 to 0302 11:30; the negative -PT30M then takes it back to 11:00.
    t.add(new Duration("P1DT2H"));
    assertEquals("20250302T113000Z", t.toISO8601());
    t.add(new Duration("-PT30M"));
    assertEquals("20250302T110000Z", t.toISO8601());
  }

  @Test
  public void durationReadsWritesAndCounts() throws Exception {
    Duration weeks = new Duration("P2W");
    assertEquals("DURATION:P2W", weeks.toRFC2445());
    assertEquals(14 * 86400, weeks.toSeconds());
    // The DURATION: prefix is accepted on input; the value is -(86400 + 7200 + 1800) seconds and
    // stays negative on output.
    Duration signed = new Duration("DURATION:-P1DT2H30M");
    assertEquals("DURATION:-P1DT2H30M", signed.toRFC2445());
    assertEquals(-(86400 + 9000), signed.toSeconds());
    // from two dates: start minus end
    Duration between = new Duration(new DateTime("20250301T093000Z"), new DateTime("20250301T110000Z"));
    // 09:30 minus 11:00 is 90 minutes, hence -5400.
    assertEquals(-5400, between.toSeconds());
    // Each string breaks the form another way: no leading P, an unknown unit, an empty time part,
    // trailing text.
    String[] bad = {"1H", "P1X", "PT", "P1DX"};
    for (String b : bad) assertThrows(b, PropertiesException.class, () -> new Duration(b));
  }

  @Test
  public void freeBusyReadsPeriodsWithEndOrDuration() throws Exception {
    // One line holds two comma-separated periods, one with an end time and one with a duration,
    // both under the same FBTYPE.
    FreeBusy[] fb = FreeBusy.fromRFC2445(
        "FREEBUSY;FBTYPE=BUSY-TENTATIVE:20250301T090000Z/20250301T100000Z,20250301T110000Z/PT30M");
    assertEquals(2, fb.length);
    assertEquals("FREEBUSY;FBTYPE=BUSY-TENTATIVE:20250301T090000Z/20250301T100000Z", fb[0].toRFC2445());
    assertTrue(fb[1].hasDuration());
    assertEquals(1800, fb[1].getDuration().toSeconds());
    assertEquals("FREEBUSY;FBTYPE=BUSY-TENTATIVE:20250301T110000Z/PT30M", fb[1].toRFC2445());
    // The property name is read in any case, and a missing FBTYPE yields BUSY.
    assertEquals("BUSY", FreeBusy.fromRFC2445("freebusy:20250301T090000Z/PT1H")[0].getFBtype());
    String[] bad = {"FREEBUSY:", "FREEBUSY:20250301T090000Z", "BUSY:20250301T090000Z/PT1H",
                    "FREEBUSY;FBTYPE=:20250301T090000Z/PT1H", "FREEBUSY:/PT1H"};
    for (String b : bad) assertThrows(b, FreeBusyException.class, () -> FreeBusy.fromRFC2445(b));
  }

  @Test
  public void organizerAndAttendeeLinesRoundTrip() {
    Organizer o = new Organizer("ORGANIZER;CN=Alice Smith:mailto:alice@example.com");
    assertEquals("Alice Smith", o.getCommonName());
    assertEquals("mailto:alice@example.com", o.getValue());
    assertEquals("ORGANIZER;CN=Alice Smith:mailto:alice@example.com", o.toRFC2445());
    String full = "ORGANIZER;CN=Sales/Support;DIR=\"http://example.com/sales\":mailto:123@example.com";
    // A CN with a slash and a quoted DIR parameter survive two parse-and-write passes unchanged.
    assertEquals(full, new Organizer(new Organizer(full).toRFC2445()).toRFC2445());
    Attendee a = new Attendee("ATTENDEE;CN=Bob;partstat=needs-action:mailto:bob@example.com");
    assertEquals("Bob", a.getCommonName());
    // The lower-case partstat is matched by name in any case, and its value comes back
    // upper-cased.
    assertEquals("NEEDS-ACTION", a.getParticipantStatus());
    assertEquals("mailto:bob@example.com", a.getValue());
    Attendee back = new Attendee(a.toRFC2445());
    assertEquals(a.toRFC2445(), back.toRFC2445());
    assertEquals("NEEDS-ACTION", back.getParticipantStatus());
  }

  @Test
  public void propertyLinesOfAnotherNameAreRefused() {
    String[] lines = {"ORGANIZER:mailto:a@example.com", "ATTENDEE", "ATTENDEE;CN=Bob"};
    for (String line : lines) assertThrows(line, IllegalArgumentException.class, () -> new Attendee(line));
    assertThrows(IllegalArgumentException.class, () -> new Attach(Attach.RFC, "ATTACH;FMTTYPE=text/plain"));
    Attach attach = new Attach(Attach.RFC, "ATTACH;FMTTYPE=text/plain:http://example.com/a.txt");
    assertEquals("http://example.com/a.txt", attach.getValue());
    assertEquals("ATTACH;FMTTYPE=text/plain:http://example.com/a.txt", attach.toRFC2445());
  }

  @Test
  public void recurrencePatternReadsRuleAndGeneratesIt() throws Exception {
    RecurrencePattern rule = new RecurrencePattern("RRULE:FREQ=WEEKLY;INTERVAL=2;COUNT=5;BYDAY=MO,WE");
    assertEquals("WEEKLY", rule.getFrequency());
    assertEquals(5, rule.getCount());
    // The generated rule has a fixed order, FREQ, INTERVAL, COUNT, WKST, BYDAY, and gains WKST=MO
    // when the input had none.
    assertEquals("FREQ=WEEKLY;INTERVAL=2;COUNT=5;WKST=MO;BYDAY=MO,WE", rule.generatePattern());
    RecurrencePattern until = new RecurrencePattern("FREQ=DAILY;UNTIL=20250310T000000Z");
    assertEquals("FREQ=DAILY;UNTIL=20250310T000000Z;WKST=MO", until.generatePattern());
    assertThrows(IllegalArgumentException.class, () -> new RecurrencePattern("EXRULE:FREQ=DAILY"));
  }
}
