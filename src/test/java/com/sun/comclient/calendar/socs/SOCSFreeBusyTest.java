/*
 * Checks SOCSFreeBusy in both directions. It is written as VFREEBUSY text from a start plus either
 * an end or a duration, and it is built by fromXML from server-shaped Properties whose FB entries
 * each hold an optional FBTYPE and comma-separated periods.
 */
package com.sun.comclient.calendar.socs;

import static org.junit.Assert.*;

import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.FreeBusy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class SOCSFreeBusyTest {

  @Test
  public void freeBusyWritesEndOrDurationForm() throws Exception {
    FreeBusy[] busy = FreeBusy.fromRFC2445("FREEBUSY:20250301T090000Z/PT1H");
    // With an end, the text has DTEND, and the busy period gains FBTYPE=BUSY although its source
    // line named no type; UID and REQUEST-STATUS come after the periods.
    SOCSFreeBusy withEnd = new SOCSFreeBusy(new DateTime("20250301T000000Z"),
        new DateTime("20250302T000000Z"), busy);
    withEnd.setID("fb-1");
    withEnd.addRequestStatus("2.0;Success");
    assertEquals("BEGIN:VFREEBUSY\nDTSTART:20250301T000000Z\nDTEND:20250302T000000Z\n"
        + "FREEBUSY;FBTYPE=BUSY:20250301T090000Z/PT1H\nUID:fb-1\nREQUEST-STATUS:2.0;Success\n"
        + "END:VFREEBUSY", withEnd.toRFC2445());
    // The duration form writes DURATION instead of DTEND, and writes no UID line because none was
    // set.
    SOCSFreeBusy withDuration = new SOCSFreeBusy(new DateTime("20250301T000000Z"),
        new Duration("P1D"), busy);
    assertEquals("BEGIN:VFREEBUSY\nDTSTART:20250301T000000Z\nDURATION:P1D\n"
        + "FREEBUSY;FBTYPE=BUSY:20250301T090000Z/PT1H\nEND:VFREEBUSY", withDuration.toRFC2445());
  }

  @Test
  public void freeBusyLoadsFromServerProperties() throws Exception {
    Properties busy = new Properties();
    busy.setProperty("FBTYPE", "BUSY-TENTATIVE");
    // The two comma-separated periods share this FBTYPE, and the FB without FBTYPE below defaults
    // to BUSY, giving three periods in all, in order.
    busy.setProperty("FB", "20250301T090000Z/20250301T100000Z,20250301T140000Z/PT30M");
    Properties plain = new Properties();
    plain.setProperty("FB", "20250301T160000Z/PT1H");
    Properties props = new Properties();
    props.setProperty("START", "20250301T000000Z");
    props.setProperty("END", "20250302T000000Z");
    props.setProperty("RELATIVE-CALID", "alice");
    props.put("FB", new ArrayList(Arrays.asList(busy, plain)));
    SOCSFreeBusy fb = SOCSFreeBusy.fromXML(SOCSEventTest.session(), props);
    assertEquals("alice", fb.getCalID());
    assertEquals(3, fb.getFreeBusy().length);
    assertEquals("BUSY-TENTATIVE", fb.getFreeBusy()[1].getFBtype());
    assertEquals("BUSY", fb.getFreeBusy()[2].getFBtype());
    assertEquals("20250302T000000Z", fb.getEnd().toISO8601());
    // With no FB entry at all, fromXML refuses the properties.
    props.remove("FB");
    assertThrows(IllegalArgumentException.class, () -> SOCSFreeBusy.fromXML(SOCSEventTest.session(), props));
  }
}
