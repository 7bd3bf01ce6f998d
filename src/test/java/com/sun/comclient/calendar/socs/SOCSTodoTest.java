package com.sun.comclient.calendar.socs;

import static org.junit.Assert.*;

import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

public class SOCSTodoTest {

  static final String TODO = "BEGIN:VTODO\nUID:td-1\nDTSTART:20250301T090000Z\nSUMMARY:Report\n"
      + "DUE:20250303T170000Z\nDESCRIPTION:Quarterly\n figures\nPRIORITY:2\nPERCENT:40\n"
      + "ORGANIZER;CN=Alice:mailto:alice@example.com\n"
      + "ATTENDEE;PARTSTAT=ACCEPTED;CN=Bob:mailto:bob@example.com\n"
      + "ATTENDEE;PARTSTAT=NEEDS-ACTION:mailto:carol@example.com\n"
      + "EXDATE:20250308T090000Z\nRRULE:FREQ=WEEKLY;COUNT=2;WKST=MO\n"
      + "BEGIN:VALARM\nACTION:AUDIO\nTRIGGER;RELATED=END:-PT1H\nEND:VALARM\n"
      + "ATTACH:http://example.com/figures.ods\nREQUEST-STATUS:2.0;Success\nEND:VTODO";

  @Test
  public void todoReadsAndWritesItsText() throws Exception {
    SOCSTodo todo = new SOCSTodo(TODO);
    assertEquals("Quarterly\n figures", todo.getDescription());
    assertEquals(40, todo.getPercent());
    assertEquals("20250303T170000Z", todo.getDueTime().toISO8601());
    assertEquals(1, todo.getPendingAttendeesCount());
    assertEquals("END", todo.getAlarmComponents()[0].getRelated());
    assertFalse(todo.isCompleted());
    assertEquals(TODO, todo.toRFC2445());
    assertEquals(TODO, new SOCSTodo(todo).toRFC2445());
    todo.setPercent(100);
    assertTrue(todo.isCompleted());
    assertEquals("COMPLETED", todo.getStatus());
    assertThrows(IllegalArgumentException.class, () -> new SOCSTodo("BEGIN:VEVENT\nEND:VEVENT"));
    // blank and digit-led lines continue the text; a missing END is an error
    assertEquals("Buy\n2 pens\n\nand paper",
        new SOCSTodo("BEGIN:VTODO\nDESCRIPTION:Buy\n2 pens\n\nand paper\nEND:VTODO").getDescription());
    assertThrows(IllegalArgumentException.class, () -> new SOCSTodo("BEGIN:VTODO\nSUMMARY:Report"));
  }

  @Test
  public void todoWithDurationWritesOneDurationLine() throws Exception {
    SOCSTodo todo = new SOCSTodo();
    todo.setStartTime(new DateTime("20250301T090000Z"));
    todo.setDuration(new Duration("PT2H"));
    assertEquals("BEGIN:VTODO\nDTSTART:20250301T090000Z\nDURATION:PT2H\nEND:VTODO", todo.toRFC2445());
    // PT2H read back from the written text is 2 × 3600 = 7200 seconds.
    assertEquals(7200, new SOCSTodo(todo.toRFC2445()).getDuration().toSeconds());
  }

  @Test
  public void todoBecomesStoreParameters() throws Exception {
    SOCSTodo todo = new SOCSTodo(TODO);
    todo.setPercent(100);
    String completed = todo.getCompletedTime().toISO8601();
    ArrayList sent = new ArrayList();
    // The user is an attendee, not the organizer, which yields method=4. COMPLETED is sent as
    // status=4, and an alarm one hour before the 17:00 due time gives alarmAudio at 16:00 UTC.
    todo.parseToSOCS(sent, "bob@example.com");
    assertEquals(Arrays.asList("desc=Quarterly%0A+figures", "orgEmail=alice%40example.com",
        "percent=100", "completed=" + completed, "priority=2", "rid=0", "status=4",
        "summary=Report", "uid=td-1", "isAllDay=0", "dtstart=20250301T090000Z",
        "due=20250303T170000Z", "attachments=http://example.com/figures.ods",
        "attendees=PARTSTAT%3DACCEPTED%5ECN%3DBob%5Emailto%3Abob%40example.com;"
            + "PARTSTAT%3DNEEDS-ACTION%5Emailto%3Acarol%40example.com",
        "exdates=20250308T090000Z", "rrules=%22FREQ%3DWEEKLY%3BCOUNT%3D2%3BWKST%3DMO%22",
        "alarmAudio=20250303T160000Z", "method=4", "rchange=1"), sent);
  }

  @Test
  public void allDayTodoSendsDatesOnly() throws Exception {
    // the dates are taken in their own zone
    TimeZone paris = TimeZone.getTimeZone("GMT+1");
    // No UID is set, so none is sent. With no user given, the method is 2, and the dates go out as
    // eight digits with no time part.
    SOCSTodo todo = new SOCSTodo(new DateTime("20250301", paris), "Holiday");
    todo.setDueTime(new DateTime("20250302", paris));
    ArrayList sent = new ArrayList();
    todo.parseToSOCS(sent, null);
    assertEquals(Arrays.asList("rid=0", "summary=Holiday", "isAllDay=1", "dtstart=20250301",
        "due=20250302", "method=2"), sent);
  }
}
