import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.CalendarComponent;
import com.sun.comclient.calendar.CalendarSession;
import com.sun.comclient.calendar.CalendarStore;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.ICalendar;
import com.sun.comclient.calendar.VAlarm;
import com.sun.comclient.calendar.socs.SOCSCalendar;
import com.sun.comclient.calendar.socs.SOCSEvent;
import com.sun.comclient.calendar.socs.SOCSFreeBusy;
import com.sun.comclient.calendar.socs.SOCSSession;
import com.sun.comclient.calendar.socs.SOCSTodo;

import java.util.Properties;

/**
 * Logs in to a calendar server, adds an event and a todo for today, reads the day back with its
 * free/busy, renames the event and deletes the todo.
 *
 * Run: java -cp target/classes example/Example.java <serverUrl> <user> <password>
 */
public class Example {
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        // SOCSCalendar.store passes cal.user to parseToSOCS, so it must match the login name.
        settings.setProperty("cal.user", args[1]);
        SOCSSession session = new SOCSSession(new CalendarStore(new CalendarSession(settings, null)), args[0]);
        session.login(args[1], args[2]);
        SOCSCalendar calendar = new SOCSCalendar(session, args[1]);
        System.out.println("Logged in to " + calendar + " (" + calendar.getDisplayName() + ")");

        DateTime start = new DateTime();
        start.setTime(12, 0, 0);
        SOCSEvent event = (SOCSEvent)calendar.createEvent();
        event.setStart(start);
        event.setDuration(new Duration(1, 0));
        event.setSummary("Lunch with Bob");
        event.addAttendee(new Attendee("ATTENDEE;PARTSTAT=NEEDS-ACTION;CN=Bob:mailto:bob@example.com"));
        VAlarm alarm = event.createAlarm();
        alarm.setAction("DISPLAY");
        // The negative duration fires the alarm fifteen minutes before the start.
        alarm.setTrigger(new Duration("-PT15M"));
        alarm.setDescription("Lunch in 15 minutes");
        event.addAlarmComponent(alarm);
        // addEvent sets the server's UID on the event, which the getID call below depends on; true
        // sends notify=1 so the attendee is invited.
        calendar.addEvent(event, true);
        System.out.println("Added event " + event.getID());

        SOCSTodo todo = (SOCSTodo)calendar.createTodo();
        todo.setStart(start);
        todo.setSummary("Book a table");
        calendar.addTodo(todo, false);
        System.out.println("Added todo " + todo.getID());

        CalendarComponent[] today = calendar.fetchComponents(ICalendar.VEVENT | ICalendar.VTODO);
        System.out.println("Today's components:");
        for (int i = 0; i < today.length; i++) {
            // Anything that is not an event is cast to SOCSTodo.
            System.out.println(today[i] instanceof SOCSEvent ? ((SOCSEvent)today[i]).toRFC2445()
                : ((SOCSTodo)today[i]).toRFC2445());
        }
        CalendarComponent[] freeBusy = calendar.fetchComponents(ICalendar.VFREEBUSY);
        // Takes the first free/busy component, so the fetch must return at least one.
        System.out.println("Today's free/busy:\n" + ((SOCSFreeBusy)freeBusy[0]).toRFC2445());

        event.setSummary("Lunch with Bob and Carol");
        // A null recurrence id with true sends mod=4, replacing the whole series stored under the
        // event's UID.
        calendar.modifyEvent(event, null, true);
        System.out.println("Event summary now: " + ((SOCSEvent)calendar.fetchEvents(event.getID())[0]).getSummary());

        calendar.deleteTodo(todo, null, true);
        System.out.println("Todos left with uid " + todo.getID() + ": " + calendar.fetchTodos(todo.getID()).length);
    }
}
