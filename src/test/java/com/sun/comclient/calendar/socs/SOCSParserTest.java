package com.sun.comclient.calendar.socs;

import static org.junit.Assert.*;

import com.sun.comclient.calendar.CalendarComponent;

import org.junit.Test;

public class SOCSParserTest {

  @Test
  public void answerGivesLoadedComponents() throws Exception {
    SOCSParser parser = new SOCSParser(SOCSEventTest.session());
    // getResource resolves answer.xml relative to this class's package folder on the test
    // classpath.
    SOCSResponse response = parser.parse(getClass().getResource("answer.xml"));
    assertEquals(0, response.getErrno());
    assertEquals("Alice", response.getCalProps().getProperty("NAME"));
    CalendarComponent[] components = response.getComponents();
    assertEquals(3, components.length);
    SOCSEvent event = (SOCSEvent)components[0];
    assertEquals("Planning", event.getSummary());
    assertEquals("20250301T100000Z", event.getEndTime().toISO8601());
    assertEquals("Alice", event.getOrganizer().getCommonName());
    assertEquals(1, event.getAcceptedAttendeesCount());
    assertEquals(1, event.getDeclinedAttendeesCount());
    assertEquals(4, event.getRecurrenceRules()[0].getCount());
    assertEquals("mailto:bob@example.com", event.getAlarmComponents()[0].getAttendees()[0].getValue());
    // An event built from a server answer reports no recurrence change.
    assertFalse(event.hasRecurrenceChanged());
    SOCSTodo todo = (SOCSTodo)components[1];
    assertTrue(todo.isAllDay());
    assertEquals(40, todo.getPercent());
    SOCSFreeBusy freeBusy = (SOCSFreeBusy)components[2];
    assertEquals("20250301T090000Z", freeBusy.getFreeBusy()[0].getStart().toISO8601());
  }

  @Test
  public void eachParseStartsANewResponse() throws Exception {
    SOCSParser parser = new SOCSParser(SOCSEventTest.session());
    SOCSResponse first = parser.parse(getClass().getResource("answer.xml"));
    SOCSResponse second = parser.parse(getClass().getResource("answer.xml"));
    // The same parser gives a new response for each parse, and the second response holds only its
    // own three components, not six.
    assertNotSame(first, second);
    assertEquals(3, second.getComponents().length);
  }
}
