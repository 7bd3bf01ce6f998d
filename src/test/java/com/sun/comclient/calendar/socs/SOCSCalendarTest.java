/*
 * Runs SOCSSession and SOCSCalendar end to end against a WCAP server process started once for the
 * class from stubs/WCAPServer.java and stopped after all tests. Each test logs in, writes
 * components through SOCSCalendar and reads them back by day, range or uid, so every check passes
 * through a URL built by SOCSSession.call and an XML answer parsed into SOCSResponse. Server
 * errors are checked by the number ending the CalendarException message. All tests share one
 * server and its data, and each uses its own dates.
 */
package com.sun.comclient.calendar.socs;

import static org.junit.Assert.*;

import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.CalendarComponent;
import com.sun.comclient.calendar.CalendarException;
import com.sun.comclient.calendar.CalendarSession;
import com.sun.comclient.calendar.CalendarStore;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.FreeBusy;
import com.sun.comclient.calendar.ICalendar;
import com.sun.comclient.calendar.RecurrencePattern;
import com.sun.comclient.calendar.VEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/** Runs SOCSSession and SOCSCalendar against the stand-in server of stubs/, on a free port. */
public class SOCSCalendarTest {
  static final TimeZone GMT = TimeZone.getTimeZone("GMT");
  static Process server;
  static String url;

  @BeforeClass
  public static void startStandIn() throws Exception {
    // Port 0 lets the server pick a free port; the other arguments are user:password pairs, and
    // stderr is merged so one reader sees all output.
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/WCAPServer.java", "0",
        "alice:secret", "bob:pw").redirectErrorStream(true).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
    String line;
    // Lines are read until the ready line, whose last space-separated word is the port that forms
    // the base URL of every session.
    do line = out.readLine(); while (!line.startsWith("WCAP stand-in listening"));
    url = "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1);
  }

  @AfterClass
  public static void stopStandIn() {
    server.destroy();
  }

  /**
   * cal.user in the settings names the store's user; login keeps the session id that later calls
   * carry.
   */
  static SOCSSession login(String user, String password) throws Exception {
    Properties settings = new Properties();
    settings.setProperty("cal.user", user);
    SOCSSession session = new SOCSSession(new CalendarStore(new CalendarSession(settings, null)), url);
    session.login(user, password);
    return session;
  }

  static SOCSCalendar calendar(String user, String password) throws Exception {
    return new SOCSCalendar(login(user, password), user);
  }

  static SOCSEvent newEvent(SOCSCalendar cal, String start, String end, String summary) throws Exception {
    SOCSEvent event = (SOCSEvent)cal.createEvent();
    event.setStart(new DateTime(start));
    event.setEnd(new DateTime(end));
    event.setSummary(summary);
    return event;
  }

  static SOCSEvent addEvent(SOCSCalendar cal, String start, String end, String summary) throws Exception {
    SOCSEvent event = newEvent(cal, start, end, summary);
    cal.addEvent(event, false);
    return event;
  }

  static SOCSTodo addTodo(SOCSCalendar cal, String start, String due) throws Exception {
    SOCSTodo todo = (SOCSTodo)cal.createTodo();
    todo.setStart(new DateTime(start));
    todo.setEnd(new DateTime(due));
    todo.setSummary("Report");
    cal.addTodo(todo, false);
    return todo;
  }

  /**
   * SOCSSession.call ends its message with "failed with error N", so matching " N" at the end
   * checks the server's error number.
   */
  static void assertFails(String code, ThrowingRunnable call) {
    CalendarException e = assertThrows(CalendarException.class, call);
    assertTrue(e.getMessage(), e.getMessage().endsWith(" " + code));
  }

  @Test
  public void loginNeedsTheRightPasswordAndEveryCallItsSession() throws Exception {
    assertEquals("alice", calendar("alice", "secret").getCalProps().getProperty("RELATIVE-CALID"));
    assertFails("1", () -> login("alice", "wrong"));
    // A session on the same store that never logged in sends id=null, since call writes
    // String.valueOf of the unset id, and the server answers error 1.
    SOCSSession notLoggedIn = new SOCSSession(login("alice", "secret").getCalStore(), url);
    assertFails("1", () -> new SOCSCalendar(notLoggedIn, "alice").getDisplayName());
  }

  @Test
  public void addedComponentsComeBackByDayAndByRange() throws Exception {
    SOCSCalendar cal = calendar("alice", "secret");
    SOCSEvent event = newEvent(cal, "20260302T090000Z", "20260302T100000Z", "Planning");
    event.addAttendee(new Attendee("ATTENDEE;PARTSTAT=NEEDS-ACTION;CN=Bob:mailto:bob@example.com"));
    SOCSAlarm alarm = new SOCSAlarm();
    alarm.setAction("DISPLAY");
    alarm.setTrigger(new Duration("-PT15M"));
    alarm.setDescription("Soon");
    event.addAlarmComponent(alarm);
    cal.addEvent(event, true);
    SOCSTodo todo = addTodo(cal, "20260302T120000Z", "20260302T140000Z");
    assertNotNull(event.getID());

    CalendarComponent[] day = cal.fetchComponents(new DateTime("20260302", GMT), ICalendar.VEVENT | ICalendar.VTODO);
    assertEquals(2, day.length);
    SOCSEvent fetched = (SOCSEvent)day[0];
    assertEquals(event.getID(), fetched.getID());
    assertEquals("alice", fetched.getCalID());
    assertEquals("Bob", fetched.getAttendees()[0].getCommonName());
    assertEquals("NEEDS-ACTION", fetched.getAttendees()[0].getParticipantStatus());
    // The relative -PT15M trigger comes back absolute: 09:00 less 15 minutes is 08:45.
    assertEquals("20260302T084500Z", fetched.getAlarmComponents()[0].getAbsTrigger());
    assertEquals("Soon", fetched.getAlarmComponents()[0].getDescription());
    assertEquals(todo.getID(), ((SOCSTodo)day[1]).getID());

    CalendarComponent[] range = cal.fetchComponents(new DateTime("20260302T093000Z"), new Duration("PT4H"),
        ICalendar.VEVENT);
    assertEquals(1, range.length);
    // VALL with the VFREEBUSY bit cleared asks for every other kind; the next day has none.
    assertEquals(0, cal.fetchComponents(new DateTime("20260303", GMT), ICalendar.VALL & ~ICalendar.VFREEBUSY).length);
  }

  @Test
  public void fetchByUidKeepsOnlyTheMatchingAttribute() throws Exception {
    SOCSCalendar cal = calendar("alice", "secret");
    String uid = addEvent(cal, "20260601T090000Z", "20260601T100000Z", "Review").getID();
    String todoUid = addTodo(cal, "20260601T090000Z", "20260602T090000Z").getID();
    assertEquals(1, cal.fetchEvents(uid, "SUMMARY", "Review").length);
    // The attribute filter keeps a component only when the named property has exactly the given
    // value.
    assertEquals(0, cal.fetchEvents(uid, "SUMMARY", "Other").length);
    assertEquals(1, cal.fetchEvents(uid).length);
    assertEquals(0, cal.fetchTodos(uid).length);
    CalendarComponent[] found = cal.fetchComponents(todoUid);
    assertEquals(1, found.length);
    assertTrue(found[0] instanceof SOCSTodo);
  }

  @Test
  public void modifyChangesOneInstanceOrTheWholeSeries() throws Exception {
    SOCSCalendar cal = calendar("alice", "secret");
    SOCSEvent weekly = newEvent(cal, "20260504T090000Z", "20260504T100000Z", "Weekly");
    weekly.addRecurrenceRule(new RecurrencePattern("FREQ=WEEKLY;COUNT=3"));
    cal.addEvent(weekly, false);

    SOCSEvent instance = (SOCSEvent)cal.fetchEvents(weekly.getID())[0];
    instance.setSummary("Moved");
    // A recurrence id with false changes only the 0511 instance, which then comes back as a second
    // component under the same uid.
    cal.modifyEvent(instance, "20260511T090000Z", false);
    VEvent[] both = cal.fetchEvents(weekly.getID());
    assertEquals(2, both.length);
    assertEquals(1, cal.fetchEvents(weekly.getID(), "SUMMARY", "Weekly").length);
    assertEquals("20260511T090000Z", ((SOCSEvent)cal.fetchEvents(weekly.getID(), "SUMMARY", "Moved")[0])
        .getRecurrenceID().toISO8601());

    SOCSEvent series = (SOCSEvent)cal.fetchEvents(weekly.getID(), "SUMMARY", "Weekly")[0];
    series.setSummary("Renamed");
    // A null recurrence id with true applies to the whole series, so the master and the changed
    // instance are both renamed.
    cal.modifyEvent(series, null, true);
    assertEquals(2, cal.fetchEvents(weekly.getID(), "SUMMARY", "Renamed").length);

    SOCSEvent unknown = (SOCSEvent)cal.createEvent();
    unknown.setID("no-such-uid");
    unknown.setStart(new DateTime("20260504T090000Z"));
    assertFails("14", () -> cal.modifyEvent(unknown, null, true));
  }

  @Test
  public void deleteRemovesAnInstanceOrTheSeries() throws Exception {
    SOCSCalendar cal = calendar("alice", "secret");
    SOCSEvent event = addEvent(cal, "20260701T090000Z", "20260701T100000Z", "Daily");
    SOCSEvent instance = (SOCSEvent)cal.fetchEvents(event.getID())[0];
    cal.modifyEvent(instance, "20260702T090000Z", false);
    // Deleting only the changed instance leaves one component; deleting with true then removes the
    // rest.
    cal.deleteEvent(instance, null, false);
    assertEquals(1, cal.fetchEvents(event.getID()).length);
    cal.deleteEvent(event, null, true);
    assertEquals(0, cal.fetchEvents(event.getID()).length);

    SOCSTodo todo = addTodo(cal, "20260701T090000Z", "20260702T090000Z");
    cal.deleteTodo(todo, null, true);
    assertEquals(0, cal.fetchTodos(todo.getID()).length);
    assertFails("16", () -> cal.deleteTodo(todo, null, true));
  }

  @Test
  public void calendarPropertiesNameZoneAndOwner() throws Exception {
    SOCSCalendar cal = calendar("alice", "secret");
    Properties props = new Properties();
    // The & must be URL-encoded on the way out; reading the name back proves the round trip.
    props.setProperty("NAME", "Alice & Co");
    props.setProperty("DESCRIPTION", "Work");
    cal.setCalProps(props);
    assertEquals("Alice & Co", cal.getDisplayName());
    assertEquals("Work", cal.getCalProps().getProperty("DESCRIPTION"));
    cal.setTimeZone(TimeZone.getTimeZone("America/New_York"));
    assertEquals("America/New_York", cal.getTimeZone().getID());
    assertTrue(cal.isUserTheOwner());
    assertFalse(cal.isUserTheOwner("bob"));

    Properties owner = new Properties();
    owner.setProperty("PRIMARY-OWNER", "bob");
    // Changing PRIMARY-OWNER fails with error 8; a calendar id with no calendar fails with error
    // 29.
    assertFails("8", () -> cal.setCalProps(owner));
    assertFails("29", () -> new SOCSCalendar(login("alice", "secret"), "nobody").getCalProps());
  }

  @Test
  public void freeBusyOfARangeLeavesOutCancelledEvents() throws Exception {
    SOCSCalendar cal = calendar("alice", "secret");
    addEvent(cal, "20260401T090000Z", "20260401T100000Z", "Busy");
    SOCSEvent tentative = addEvent(cal, "20260401T110000Z", "20260401T120000Z", "Maybe");
    // Status is set after adding, so each change reaches the server through modifyEvent.
    tentative.setStatus("TENTATIVE");
    cal.modifyEvent(tentative, null, true);
    SOCSEvent cancelled = addEvent(cal, "20260401T130000Z", "20260401T140000Z", "Off");
    cancelled.setStatus("CANCELLED");
    cal.modifyEvent(cancelled, null, true);

    CalendarComponent[] found = cal.fetchComponents(new DateTime("20260401T000000Z"),
        new DateTime("20260402T000000Z"), ICalendar.VFREEBUSY);
    assertEquals(1, found.length);
    FreeBusy[] periods = ((SOCSFreeBusy)found[0]).getFreeBusy();
    // The cancelled event adds no period, leaving BUSY at 09:00 and then BUSY-TENTATIVE.
    assertEquals(2, periods.length);
    assertEquals("BUSY", periods[0].getFBtype());
    assertEquals("20260401T090000Z", periods[0].getStart().toISO8601());
    assertEquals("BUSY-TENTATIVE", periods[1].getFBtype());

    found = cal.fetchComponents(new DateTime("20260403", GMT), ICalendar.VFREEBUSY);
    // A day without busy time still yields a component with an empty period list, because
    // SOCSContentHandler supplies an empty FB list when the answer has none.
    assertEquals(0, ((SOCSFreeBusy)found[0]).getFreeBusy().length);
  }

  @Test
  public void toRFC2445WritesTheCalendarsComponents() throws Exception {
    SOCSCalendar cal = calendar("bob", "pw");
    addEvent(cal, "20260801T090000Z", "20260801T100000Z", "Lunch");
    addTodo(cal, "20260801T090000Z", "20260802T090000Z");
    String text = cal.toRFC2445();
    assertTrue(text, text.startsWith("BEGIN:VCALENDAR\n"));
    assertTrue(text, text.endsWith("\nEND:VCALENDAR"));
    assertTrue(text, text.contains("\nBEGIN:VEVENT\n") && text.contains("\nSUMMARY:Lunch"));
    assertTrue(text, text.contains("\nBEGIN:VTODO\n"));
    assertEquals("SOCSCalendar bob", cal.toString());
  }
}
