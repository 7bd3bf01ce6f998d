/*
 * Checks SOCSAlarm alone: writing a VALARM block and reading it back, refusing unknown values, and
 * SOCSUtils.parseToVAlarm on Properties shaped as SOCSContentHandler collects them, where the
 * repeating ATTENDEE is an ArrayList of nested Properties.
 */
package com.sun.comclient.calendar.socs;

import static org.junit.Assert.*;

import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.PropertiesException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class SOCSAlarmTest {

  @Test
  public void alarmBlockRoundTrips() throws Exception {
    SOCSEvent event = new SOCSEvent();
    SOCSAlarm alarm = (SOCSAlarm)event.createAlarm();
    // An alarm from createAlarm has no container until one is given to the parsing constructor.
    assertNull(alarm.getContainer());
    alarm.setAction("email");
    alarm.setTrigger(new Duration("-PT10M"));
    alarm.setRelated("end");
    alarm.setRepeat(2, new Duration("PT5M"));
    alarm.setDescription("Leave now");
    alarm.addAttendee(new Attendee("ATTENDEE;CN=Bob:mailto:bob@example.com"));
    String block = alarm.toRFC2445();
    // The action is written upper-cased, RELATED becomes a TRIGGER parameter, and REPEAT comes
    // before its DURATION.
    assertEquals("BEGIN:VALARM\nACTION:EMAIL\nTRIGGER;RELATED=END:-PT10M\nREPEAT:2\n"
        + "DURATION:PT5M\nDESCRIPTION:Leave now\nATTENDEE;CN=Bob:mailto:bob@example.com\n"
        + "END:VALARM", block);
    SOCSAlarm back = new SOCSAlarm(event, block);
    assertSame(event, back.getContainer());
    assertEquals(block, back.toRFC2445());
    assertEquals(-600, back.getTrigger().toSeconds());
    SOCSAlarm absolute = new SOCSAlarm(event,
        "BEGIN:VALARM\nACTION:DISPLAY\nTRIGGER;VALUE=DATE-TIME:20250301T080000Z\nEND:VALARM");
    assertEquals("20250301T080000Z", absolute.getAbsTrigger());
    // A VALUE=DATE-TIME trigger sets only the absolute trigger; the relative one stays null.
    assertNull(absolute.getTrigger());
  }

  @Test
  public void unknownActionOrRelationIsRefused() throws Exception {
    SOCSAlarm alarm = new SOCSAlarm();
    // Both setters refuse an unknown value with error code 2, and parsing a block with an unknown
    // ACTION also fails.
    assertEquals(2, assertThrows(PropertiesException.class, () -> alarm.setAction("BEEP")).getErrorCode());
    assertEquals(2, assertThrows(PropertiesException.class, () -> alarm.setRelated("MIDDLE")).getErrorCode());
    assertThrows(PropertiesException.class,
        () -> new SOCSAlarm(null, "BEGIN:VALARM\nACTION:BEEP\nEND:VALARM"));
  }

  @Test
  public void serverAlarmTakesAbsoluteOrRelativeTrigger() throws Exception {
    Properties attendee = new Properties();
    attendee.setProperty("ATTENDEE", "mailto:bob@example.com");
    Properties props = new Properties();
    props.setProperty("ACTION", "EMAIL");
    // A TRIGGER beginning with a digit is taken as an absolute time; the later -PT15M is read as a
    // Duration, -900 seconds.
    props.setProperty("TRIGGER", "20250301T080000Z");
    props.put("ATTENDEE", new ArrayList(Arrays.asList(attendee)));
    SOCSAlarm alarm = (SOCSAlarm)SOCSUtils.parseToVAlarm(props);
    assertEquals("20250301T080000Z", alarm.getAbsTrigger());
    assertEquals("mailto:bob@example.com", alarm.getAttendees()[0].getValue());
    props.setProperty("TRIGGER", "-PT15M");
    assertEquals(-900, SOCSUtils.parseToVAlarm(props).getTrigger().toSeconds());
  }
}
