package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.CalendarComponent;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.PropertiesException;
import com.sun.comclient.calendar.VAlarm;

import java.util.ArrayList;

/**
 * <code>SOCSAlarm</code> is the <code>VAlarm</code> of SOCSEvent and SOCSTodo: it reads and
 * writes a VALARM block as defined by RFC2445.
 */
public class SOCSAlarm extends VAlarm
{
    private static final String ACTIONS = ",AUDIO,DISPLAY,EMAIL,PROCEDURE,";

    private CalendarComponent container = null;
    private String description = null;
    private String action = null;
    private Duration trigger = null;
    private String absTrigger = null;
    private String related = null;
    private int repeatCount = 0;
    private Duration repeatInterval = null;
    private ArrayList attendees = null;

    /**
     * Creates an empty alarm, in no container.
     */
    public SOCSAlarm() {
    }

    /**
     * Creates an alarm from a BEGIN:VALARM ... END:VALARM block.
     *
     * @param container the component holding the alarm
     * @param block the VALARM text, one property a line
     * @throws PropertiesException on an unknown ACTION or RELATED, or a bad duration
     * @throws IllegalArgumentException on a bad ATTENDEE line
     */
    public SOCSAlarm(CalendarComponent container, String block) throws PropertiesException {
        this.container = container;
        String[] lines = block.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String value = line.substring(colon + 1);
            // the name and its parameters, e.g. "TRIGGER;RELATED=END"
            String head = line.substring(0, colon).toUpperCase();
            String name = head.split(";")[0];
            if (name.equals("ACTION")) {
                setAction(value);
            } else if (name.equals("TRIGGER")) {
                if (head.indexOf("VALUE=DATE-TIME") >= 0) {
                    setAbsTrigger(value);
                } else {
                    setTrigger(new Duration(value));
                }
                int rel = head.indexOf("RELATED=");
                if (rel >= 0) {
                    setRelated(head.substring(rel + 8).split(";")[0]);
                }
            } else if (name.equals("REPEAT")) {
                setRepeatCount(Integer.parseInt(value.trim()));
            } else if (name.equals("DURATION")) {
                repeatInterval = new Duration(value);
            } else if (name.equals("DESCRIPTION")) {
                setDescription(value);
            } else if (name.equals("ATTENDEE")) {
                addAttendee(new Attendee(line));
            }
        }
    }

    public CalendarComponent getContainer() {
        return container;
    }

    public String getDescription() {
        return description;
    }

    public String getAction() {
        return action;
    }

    public Duration getTrigger() {
        return trigger;
    }

    public String getAbsTrigger() {
        return absTrigger;
    }

    public String getRelated() {
        return related;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    /**
     * @param a AUDIO, DISPLAY, EMAIL or PROCEDURE, in any case; kept in upper case
     * @throws PropertiesException for any other action
     */
    public void setAction(String a) throws PropertiesException {
        if (null == a || ACTIONS.indexOf("," + a.toUpperCase() + ",") < 0) {
            throw new PropertiesException("VAlarm:Invalid action value", 2);
        }
        action = a.toUpperCase();
    }

    public void setTrigger(Duration t) {
        trigger = t;
    }

    public void setAbsTrigger(String t) {
        absTrigger = t;
    }

    /**
     * @param rel START or END, in any case; kept in upper case
     * @throws PropertiesException for any other value
     */
    public void setRelated(String rel) throws PropertiesException {
        if (null == rel || !(rel.equalsIgnoreCase("START") || rel.equalsIgnoreCase("END"))) {
            throw new PropertiesException("VAlarm:Invalid related value", 2);
        }
        related = rel.toUpperCase();
    }

    public void setRepeatCount(int rep) {
        repeatCount = rep;
    }

    public void setRepeat(int count, Duration interval) {
        repeatCount = count;
        repeatInterval = interval;
    }

    public void addAttendee(Attendee attendee) {
        if (null == attendees) {
            attendees = new ArrayList();
        }
        attendees.add(attendee);
    }

    public void removeAttendee(Attendee attendee) {
        if (null != attendees) {
            attendees.remove(attendee);
            if (attendees.size() <= 0) {
                attendees = null;
            }
        }
    }

    /**
     * @return the attendees, null when there are none
     */
    public Attendee[] getAttendees() {
        if (null == attendees) return null;
        return (Attendee[])attendees.toArray(new Attendee[attendees.size()]);
    }

    /**
     * Returns the VALARM block as defined by RFC2445; the block constructor reads it back to the
     * same alarm.
     */
    public String toRFC2445() {
        String ret = "BEGIN:VALARM";
        if (null != action)
            ret += "\nACTION:" + action;
        if (null != absTrigger) {
            ret += "\nTRIGGER;VALUE=DATE-TIME:" + absTrigger;
        } else if (null != trigger) {
            // Duration.toRFC2445 begins with "DURATION:", 9 characters
            ret += "\nTRIGGER" + (null == related ? "" : ";RELATED=" + related) + ":"
                + trigger.toRFC2445().substring(9);
        }
        if (0 != repeatCount)
            ret += "\nREPEAT:" + repeatCount;
        if (null != repeatInterval)
            ret += "\n" + repeatInterval.toRFC2445();
        if (null != description)
            ret += "\nDESCRIPTION:" + description;
        Attendee[] list = getAttendees();
        for (int i = 0; null != list && i < list.length; i++) {
            ret += "\n" + list[i].toRFC2445();
        }
        return ret + "\nEND:VALARM";
    }
}
