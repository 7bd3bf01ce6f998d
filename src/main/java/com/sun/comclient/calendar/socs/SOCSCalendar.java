package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.CalendarComponent;
import com.sun.comclient.calendar.CalendarException;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.ICalendar;
import com.sun.comclient.calendar.VEvent;
import com.sun.comclient.calendar.VTodo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TimeZone;

/**
 * One calendar on the calendar server, read and written through the WCAP commands of its
 * SOCSSession.
 */
public class SOCSCalendar extends ICalendar {
    private SOCSSession session;

    /**
     * @param session the logged-in session to the server
     * @param calId the calendar's id on the server
     */
    public SOCSCalendar(SOCSSession session, String calId) {
        super(session.getCalStore(), calId);
        this.session = session;
    }

    /**
     * @return a new event carrying this calendar's id
     */
    public VEvent createEvent() {
        SOCSEvent event = new SOCSEvent();
        event.setCalID(calId);
        return event;
    }

    /**
     * @return a new todo carrying this calendar's id
     */
    public VTodo createTodo() {
        SOCSTodo todo = new SOCSTodo();
        todo.setCalID(calId);
        return todo;
    }

    /**
     * @return true when the user is the calendar's PRIMARY-OWNER
     */
    public boolean isUserTheOwner(String aUser) throws CalendarException {
        return null != aUser && aUser.equals(getCalProps().getProperty("PRIMARY-OWNER"));
    }

    /**
     * @return the zone of the calendar's TZID, null when it has none
     */
    public TimeZone getTimeZone() throws CalendarException {
        String tzid = getCalProps().getProperty("TZID");
        return (null == tzid) ? null : TimeZone.getTimeZone(tzid);
    }

    /**
     * Stores the zone's id as the calendar's TZID.
     */
    public void setTimeZone(TimeZone tz) throws CalendarException {
        Properties props = new Properties();
        props.setProperty("TZID", tz.getID());
        setCalProps(props);
    }

    /**
     * @return the calendar's NAME
     */
    public String getDisplayName() throws CalendarException {
        return getCalProps().getProperty("NAME");
    }

    /**
     * Fetches the events and todos the VEVENT and VTODO bits ask for that overlap the range, then
     * the range's free/busy when VFREEBUSY is asked.
     */
    public CalendarComponent[] fetchComponents(DateTime startDay, DateTime endDay, int types)
    throws CalendarException {
        return fetchRange(startDay.toISO8601(), endDay.toISO8601(), types);
    }

    /**
     * Fetches the events and todos whose UID is the filter; with an attribute name, only those
     * whose property of that name equals the value stay.
     */
    public CalendarComponent[] fetchComponents(String filter, String attrName, String attrValue)
    throws CalendarException {
        ArrayList found = new ArrayList(Arrays.asList(fetchEvents(filter, attrName, attrValue)));
        found.addAll(Arrays.asList(fetchTodos(filter, attrName, attrValue)));
        return (CalendarComponent[])found.toArray(new CalendarComponent[found.size()]);
    }

    /**
     * Fetches the events whose UID is the filter; with an attribute name, only those whose
     * property of that name equals the value stay.
     */
    public VEvent[] fetchEvents(String filter, String attrName, String attrValue)
    throws CalendarException {
        ArrayList found = fetchById("fetchevents_by_id", filter, attrName, attrValue);
        return (VEvent[])found.toArray(new VEvent[found.size()]);
    }

    /**
     * Fetches the todos whose UID is the filter; with an attribute name, only those whose
     * property of that name equals the value stay.
     */
    public VTodo[] fetchTodos(String filter, String attrName, String attrValue)
    throws CalendarException {
        ArrayList found = fetchById("fetchtodos_by_id", filter, attrName, attrValue);
        return (VTodo[])found.toArray(new VTodo[found.size()]);
    }

    /**
     * @return the calendar's properties, by their names without the X-NSCP-CALPROPS- prefix
     */
    public Properties getCalProps() throws CalendarException {
        return call("get_calprops", new ArrayList()).getCalProps();
    }

    /**
     * Sends each property under its lower-case name (name, tzid, description).
     */
    public void setCalProps(Properties newProps) throws CalendarException {
        ArrayList params = new ArrayList();
        for (Enumeration e = newProps.propertyNames(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            params.add(name.toLowerCase() + "=" + SOCSUtils.urlEncode(newProps.getProperty(name)));
        }
        call("set_calprops", params);
    }

    /**
     * Adds the event; the UID the server gives is set on it.
     */
    public void addEvent(VEvent newEvent, boolean sendInvites) throws CalendarException {
        ((SOCSEvent)newEvent).setID(((SOCSEvent)store("storeevents", newEvent, null, 1,
            "notify=" + (sendInvites ? 1 : 0))).getID());
    }

    /**
     * Adds the todo; the UID the server gives is set on it.
     */
    public void addTodo(VTodo newTodo, boolean sendInvites) throws CalendarException {
        ((SOCSTodo)newTodo).setID(((SOCSTodo)store("storetodos", newTodo, null, 1,
            "notify=" + (sendInvites ? 1 : 0))).getID());
    }

    /**
     * Replaces the stored event of the same UID: the whole series, or the one instance of the
     * recurrence id.
     */
    public void modifyEvent(VEvent newEvent, String recurrenceId, boolean isSeriesEvent)
    throws CalendarException {
        store("storeevents", newEvent, recurrenceId, 2, "mod=" + (isSeriesEvent ? 4 : 1));
    }

    /**
     * Replaces the stored todo of the same UID: the whole series, or the one instance of the
     * recurrence id.
     */
    public void modifyTodo(VTodo newTodo, String recurrenceId, boolean isSeriesTodo)
    throws CalendarException {
        store("storetodos", newTodo, recurrenceId, 2, "mod=" + (isSeriesTodo ? 4 : 1));
    }

    /**
     * Deletes the event's series, or its one instance of the recurrence id.
     */
    public void deleteEvent(VEvent newEvent, String recurrenceId, boolean isSeriesEvent)
    throws CalendarException {
        delete("deleteevents_by_id", newEvent, recurrenceId, isSeriesEvent);
    }

    /**
     * Deletes the todo's series, or its one instance of the recurrence id.
     */
    public void deleteTodo(VTodo newTodo, String recurrenceId, boolean isSeriesTodo)
    throws CalendarException {
        delete("deletetodos_by_id", newTodo, recurrenceId, isSeriesTodo);
    }

    /**
     * @return the calendar's events and todos as one VCALENDAR block
     * @throws IllegalStateException the server could not be read
     */
    public String toRFC2445() {
        StringBuffer ret = new StringBuffer("BEGIN:VCALENDAR\nVERSION:2.0");
        try {
            CalendarComponent[] all = fetchRange("0", "0", VEVENT | VTODO);
            for (int i = 0; i < all.length; i++) {
                ret.append("\n" + ((all[i] instanceof SOCSEvent) ? ((SOCSEvent)all[i]).toRFC2445()
                    : ((SOCSTodo)all[i]).toRFC2445()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Calendar " + calId + ": " + e.getMessage(), e);
        }
        return ret.append("\nEND:VCALENDAR").toString();
    }

    /**
     * @return the calendar's id
     */
    public String toString() {
        return "SOCSCalendar " + calId;
    }

    private SOCSResponse call(String command, ArrayList params) throws CalendarException {
        params.add(0, "calid=" + SOCSUtils.urlEncode(calId));
        return session.call(command, params);
    }

    private CalendarComponent[] fetchRange(String dtstart, String dtend, int types)
    throws CalendarException {
        ArrayList found = new ArrayList();
        String type = ((types & VEVENT) != 0) ? (((types & VTODO) != 0) ? "all" : "event")
            : (((types & VTODO) != 0) ? "todo" : null);
        if (null != type) {
            found.addAll(Arrays.asList(call("fetchcomponents_by_range", new ArrayList(Arrays.asList(
                "dtstart=" + dtstart, "dtend=" + dtend, "component-type=" + type))).getComponents()));
        }
        if ((types & VFREEBUSY) != 0) {
            found.addAll(Arrays.asList(call("get_freebusy", new ArrayList(Arrays.asList(
                "dtstart=" + dtstart, "dtend=" + dtend))).getComponents()));
        }
        return (CalendarComponent[])found.toArray(new CalendarComponent[found.size()]);
    }

    private ArrayList fetchById(String command, String uid, String attrName, String attrValue)
    throws CalendarException {
        ArrayList params = new ArrayList();
        params.add("uid=" + SOCSUtils.urlEncode(uid));
        CalendarComponent[] fetched = call(command, params).getComponents();
        ArrayList found = new ArrayList();
        for (int i = 0; i < fetched.length; i++) {
            Object value = (null == attrName) ? null : fetched[i].getProperty(attrName);
            if (null == attrName || (null != value && value.toString().equals(attrValue))) {
                found.add(fetched[i]);
            }
        }
        return found;
    }

    /**
     * Sends what the component's parseToSOCS writes, for the session's cal.user, with the store
     * type and the given parameter; a recurrence id is set as the component's RECURRENCE-ID.
     *
     * @return the component the server stored
     */
    private CalendarComponent store(String command, CalendarComponent component,
            String recurrenceId, int storeType, String param) throws CalendarException {
        ArrayList params = new ArrayList();
        params.add("storetype=" + storeType);
        params.add(param);
        try {
            if (null != recurrenceId) {
                component.setProperty(SOCSEvent.RECURRENCE_ID, new DateTime(recurrenceId));
            }
        } catch (java.text.ParseException e) {
            throw new CalendarException("Bad recurrence id: " + recurrenceId);
        }
        String user = getStore().getSession().getProperty("cal.user");
        if (component instanceof SOCSEvent) ((SOCSEvent)component).parseToSOCS(params, user);
        else ((SOCSTodo)component).parseToSOCS(params, user);
        return call(command, params).getComponents()[0];
    }

    /**
     * Deletes by the component's UID; the rid is the recurrence id given, else the component's
     * own RECURRENCE-ID, else 0.
     */
    private void delete(String command, CalendarComponent component, String recurrenceId,
            boolean isSeries) throws CalendarException {
        DateTime own = (DateTime)component.getProperty(SOCSEvent.RECURRENCE_ID);
        String rid = (null != recurrenceId) ? recurrenceId : (null != own) ? own.toISO8601() : "0";
        ArrayList params = new ArrayList();
        params.add("uid=" + SOCSUtils.urlEncode((String)component.getProperty(SOCSEvent.UID)));
        params.add("rid=" + rid);
        params.add("mod=" + (isSeries ? 4 : 1));
        call(command, params);
    }
}
