/*
 * Exercises SOCSEvent against the EVENT fixture. It reads RFC 2445 text and writes it back
 * character for character, copies events, counts attendees by participation status, checks setters
 * that fail with error codes, and checks the store parameters that parseToSOCS produces. Events
 * are also loaded through loadFromStream from Properties shaped like a server answer: single
 * values are strings, repeated values are ArrayLists and values with parameters are nested
 * Properties. The session() helper is shared with SOCSFreeBusyTest and SOCSParserTest, so its
 * construction must keep working for all three. One test also checks the same setter rules on
 * SOCSTodo.
 */
package com.sun.comclient.calendar.socs;

import static org.junit.Assert.*;

import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.CalendarComponentException;
import com.sun.comclient.calendar.CalendarSession;
import com.sun.comclient.calendar.CalendarStore;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.RecurrencePattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class SOCSEventTest {

  /**
   * The round trip and the expected parameter list in eventBecomesStoreParameters both depend on
   * this exact text. The DESCRIPTION continues onto a line that starts with a space, and
   * getDescription returns it with the newline and the space kept. The property order here is the
   * order toRFC2445 must reproduce.
   */
  static final String EVENT = "BEGIN:VEVENT\nUID:ev-1\nDTSTART:20250301T090000Z\n"
      + "SUMMARY:Planning\nDTEND:20250301T100000Z\nDESCRIPTION:Agenda\n and minutes\n"
      + "ORGANIZER;CN=Alice:mailto:alice@example.com\n"
      + "ATTENDEE;PARTSTAT=ACCEPTED;CN=Bob:mailto:bob@example.com\n"
      + "ATTENDEE;PARTSTAT=TENTATIVE;CN=Carol Smith:mailto:carol@example.com\n"
      + "EXDATE:20250308T090000Z\nRRULE:FREQ=WEEKLY;COUNT=4;WKST=MO\n"
      + "BEGIN:VALARM\nACTION:DISPLAY\nTRIGGER;RELATED=START:-PT15M\nDESCRIPTION:Soon\nEND:VALARM\n"
      + "ATTACH;FMTTYPE=text/plain:http://example.com/agenda.txt\n"
      + "REQUEST-STATUS:2.0;Success\nEND:VEVENT";

  /**
   * A CalendarSession and a SOCSSession built with null arguments are enough for the loading and
   * parsing these tests do.
   */
  static SOCSSession session() {
    return new SOCSSession(new CalendarStore(new CalendarSession(null, null)), null);
  }

  @Test
  public void eventReadsAndWritesItsText() throws Exception {
    SOCSEvent event = new SOCSEvent(EVENT);
    assertEquals("Agenda\n and minutes", event.getDescription());
    assertEquals("Alice", event.getOrganizer().getCommonName());
    assertEquals(2, event.getAttendees().length);
    assertEquals("http://example.com/agenda.txt", event.getAttachments()[0].getValue());
    assertEquals(4, event.getRecurrenceRules()[0].getCount());
    assertEquals("Soon", event.getAlarmComponents()[0].getDescription());
    // The parsed alarm points back to the very event object that holds it, not to an equal copy.
    assertSame(event, event.getAlarmComponents()[0].getContainer());
    // The output must equal the input exactly, so any change on writing to property order or line
    // layout breaks this check and the copy check below.
    assertEquals(EVENT, event.toRFC2445());
    assertEquals(EVENT, new SOCSEvent(event).toRFC2445());
    assertThrows(IllegalArgumentException.class, () -> new SOCSEvent("BEGIN:VTODO\nEND:VTODO"));
    // One text lacks END:VEVENT and the other has a DTSTART that is not a date-time; passing b as
    // the message names whichever input did not throw.
    String[] bad = {"BEGIN:VEVENT\nSUMMARY:Planning", "BEGIN:VEVENT\nDTSTART:tomorrow\nEND:VEVENT"};
    for (String b : bad) assertThrows(b, IllegalArgumentException.class, () -> new SOCSEvent(b));
    // a copy keeps a duration, and blank and digit-led lines of the text
    event.setProperty("DTEND", null);
    event.setDuration(new Duration("PT1H"));
    event.setDescription("Agenda\n\n2 items");
    SOCSEvent copy = new SOCSEvent(event);
    assertTrue(copy.toRFC2445().contains("\nDURATION:PT1H\n"));
    assertEquals("Agenda\n\n2 items", copy.getDescription());
  }

  @Test
  public void attendeeCountsFollowParticipationStatus() throws Exception {
    // The fixture already has one ACCEPTED and one TENTATIVE attendee, so adding one NEEDS-ACTION
    // and one DECLINED attendee makes every count 1.
    SOCSEvent event = new SOCSEvent(EVENT);
    Attendee pending = new Attendee("ATTENDEE;PARTSTAT=NEEDS-ACTION:mailto:dan@example.com");
    event.addAttendee(pending);
    event.addAttendee(new Attendee("ATTENDEE;PARTSTAT=DECLINED:mailto:eve@example.com"));
    assertEquals(1, event.getAcceptedAttendeesCount());
    assertEquals(1, event.getDeclinedAttendeesCount());
    assertEquals(1, event.getTentativeAttendeesCount());
    assertEquals(1, event.getPendingAttendeesCount());
    // Removing by the same Attendee instance that was added drops the pending count back to 0.
    event.removeAttendee(pending);
    assertEquals(0, event.getPendingAttendeesCount());
  }

  @Test
  public void propertyRulesRefuseBadValuesAndConflicts() throws Exception {
    // Built from a start and an end, the event has a DTEND from the outset, which is why the first
    // setDuration below is refused as a conflict.
    SOCSEvent event = new SOCSEvent(new DateTime("20250301T090000Z"), new DateTime("20250301T100000Z"));
    // Code 112 marks a value the setter refuses, and code 111 marks a clash between an end or due
    // time and DURATION.
    assertCode(112, () -> event.setClassification("SECRET"));
    assertCode(112, () -> event.setStatus("DONE"));
    // A comma between the coordinates, or a word in place of the latitude, gives 112; the ';' form
    // further down is accepted.
    assertCode(112, () -> event.setGeo("37.5,-122.1"));
    assertCode(112, () -> event.setGeo("north;-122.1"));
    assertCode(112, () -> event.setPriority(10));
    assertCode(111, () -> event.setDuration(new Duration("PT1H")));
    // A lower-case classification is accepted and stored upper-cased, and an X- name is accepted
    // as well.
    event.setClassification("private");
    assertEquals("PRIVATE", event.getClassification());
    event.setClassification("X-TEAM");
    event.setGeo("37.5;-122.1");
    event.setProperty("DTEND", null);
    event.setDuration(new Duration("PT1H"));
    assertCode(111, () -> event.setEndTime(new DateTime("20250301T100000Z")));

    SOCSTodo todo = new SOCSTodo(new DateTime("20250301T090000Z"), new DateTime("20250302T090000Z"));
    assertCode(112, () -> todo.setStatus("TENTATIVE"));
    assertCode(111, () -> todo.setDuration(new Duration("PT1H")));
  }

  /**
   * Requires the setter to throw a CalendarComponentException and compares its error code, so a
   * setter that throws another type or does not throw fails the test.
   */
  static void assertCode(int code, ThrowingRunnable setter) {
    assertEquals(code, assertThrows(CalendarComponentException.class, setter).getErrorCode());
  }

  @Test
  public void recurrenceChangeIsSentOnlyAfterAPublicChange() throws Exception {
    // These are server-shaped properties: START rather than DTSTART, and the repeated RRULE and
    // EXDATE values as ArrayLists.
    Properties props = new Properties();
    props.setProperty("UID", "ev-1");
    props.setProperty("START", "20250301T090000Z");
    props.put("RRULE", new ArrayList(Arrays.asList("FREQ=DAILY;COUNT=3")));
    props.put("EXDATE", new ArrayList(Arrays.asList("20250302T090000Z")));
    SOCSEvent event = new SOCSEvent();
    event.loadFromStream(session(), props);
    ArrayList sent = new ArrayList();
    // parseToSOCS appends to the list it is given; right after loading, it adds no rchange=1.
    event.parseToSOCS(sent, null);
    assertFalse(sent.contains("rchange=1"));
    // Adding a recurrence date through the public method is what makes the next parse send
    // rchange=1; the list is cleared first so that only the second call's output is checked.
    event.addRecurrenceDate(new DateTime("20250310T090000Z"));
    sent.clear();
    event.parseToSOCS(sent, null);
    assertTrue(sent.contains("rchange=1"));
    // a copy reports what its source did
    assertTrue(new SOCSEvent(event).hasRecurrenceChanged());
  }

  @Test
  public void eventBecomesStoreParameters() throws Exception {
    SOCSEvent event = new SOCSEvent(EVENT);
    // This drops the fixture's VALARM, so only the two alarms added below appear in the
    // parameters.
    event.removeAllAlarmComponents();
    SOCSAlarm mail = (SOCSAlarm)event.createAlarm();
    mail.setAction("email");
    // With a relative trigger, the 09:00 start minus 30 minutes gives alarmStart at 08:30 UTC; the
    // attendee added next is sent as alarmEmails without mailto: and without encoding.
    mail.setTrigger(new Duration("-PT30M"));
    mail.addAttendee(new Attendee("ATTENDEE:mailto:bob@example.com"));
    event.addAlarmComponent(mail);
    SOCSAlarm popup = new SOCSAlarm();
    popup.setAction("DISPLAY");
    // An absolute trigger is sent unchanged as alarmPopup, followed by its alarmDescription.
    popup.setAbsTrigger("20250301T080000Z");
    popup.setDescription("Get ready");
    event.addAlarmComponent(popup);
    ArrayList sent = new ArrayList();
    // The user given equals the organizer's address, which yields method=2; the non-organizer call
    // further down yields method=4.
    event.parseToSOCS(sent, "alice@example.com");
    // Order matters here. Text values are form-encoded (newline as %0A, space as +, '@' as %40).
    // Attendee parameters are joined by an encoded '^' and attendees by a plain ';', and rrules
    // are wrapped in encoded quotes. Attachments, exdates and alarmEmails go unencoded. Unlike the
    // loaded event of the previous test, this text-built event sends rchange=1 on its first parse.
    assertEquals(Arrays.asList("desc=Agenda%0A+and+minutes", "orgEmail=alice%40example.com", "rid=0",
        "summary=Planning", "uid=ev-1", "isAllDay=0", "dtstart=20250301T090000Z",
        "dtend=20250301T100000Z", "attachments=http://example.com/agenda.txt",
        "attendees=PARTSTAT%3DACCEPTED%5ECN%3DBob%5Emailto%3Abob%40example.com;"
            + "PARTSTAT%3DTENTATIVE%5ECN%3DCarol+Smith%5Emailto%3Acarol%40example.com",
        "exdates=20250308T090000Z", "rrules=%22FREQ%3DWEEKLY%3BCOUNT%3D4%3BWKST%3DMO%22",
        "alarmEmails=bob@example.com", "alarmStart=20250301T083000Z",
        "alarmPopup=20250301T080000Z", "alarmDescription=Get+ready", "method=2", "rchange=1"), sent);
    // a user who is not the organizer replies
    sent.clear();
    event.parseToSOCS(sent, "bob@example.com");
    assertTrue(sent.contains("method=4"));
  }

  @Test
  public void eventLoadsFromServerProperties() throws Exception {
    // A property with parameters is given as nested Properties: CN as a parameter, and the value
    // under the property's own name.
    Properties organizer = new Properties();
    organizer.setProperty("CN", "Alice");
    organizer.setProperty("ORGANIZER", "mailto:alice@example.com");
    Properties attendee = new Properties();
    attendee.setProperty("CN", "Bob");
    attendee.setProperty("PARTSTAT", "DECLINED");
    attendee.setProperty("ATTENDEE", "mailto:bob@example.com");
    Properties attach = new Properties();
    attach.setProperty("ATTACH", "http://example.com/a.txt");
    Properties props = new Properties();
    // The UID has spaces around it, and getID returns it trimmed.
    props.setProperty("UID", " ev-2 ");
    // An eight-digit START makes the event all day; it is read as UTC midnight and written back as
    // a date-only DTSTART.
    props.setProperty("START", "20250301");
    props.setProperty("SUMMARY", "Holiday");
    props.setProperty("DESC", "Whole day");
    props.setProperty("STATUS", "TENTATIVE");
    // 12 is out of range for a priority, and a skipped priority reads back as -1.
    props.setProperty("PRIORITY", "12");
    props.put("ORGANIZER", organizer);
    props.put("ATTENDEE", new ArrayList(Arrays.asList(attendee)));
    props.put("ATTACH", new ArrayList(Arrays.asList(attach)));
    props.put("CATEGORIES", new ArrayList(Arrays.asList("Home", "Rest")));
    SOCSEvent event = new SOCSEvent();
    event.loadFromStream(session(), props);
    assertEquals("ev-2", event.getID());
    assertTrue(event.isAllDay());
    assertEquals("20250301T000000Z", event.getStartTime().toISO8601());
    assertEquals("Whole day", event.getDescription());
    assertEquals("TENTATIVE", event.getStatus());
    // the bad priority is skipped
    assertEquals(-1, event.getPriority());
    assertEquals("Alice", event.getOrganizer().getCommonName());
    assertEquals(1, event.getDeclinedAttendeesCount());
    // getAttendee matches the full value, including the mailto: prefix.
    assertEquals("Bob", event.getAttendee("mailto:bob@example.com").getCommonName());
    assertEquals("http://example.com/a.txt", event.getAttachments()[0].getValue());
    assertEquals(2, event.getCategories().length);
    assertTrue(event.toRFC2445().contains("\nDTSTART:20250301\n"));
  }
}
