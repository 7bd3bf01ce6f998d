package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.Attach;
import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.Organizer;
import com.sun.comclient.calendar.PropertiesException;
import com.sun.comclient.calendar.RecurrencePattern;
import com.sun.comclient.calendar.VAlarm;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Helpers that turn components' values into WCAP parameters and the server's answers back into
 * values.
 */
class SOCSUtils {

    /**
     * WCAP status numbers: the index of each status name.
     */
    private static final String[] STATUS_NAMES = {
        "CONFIRMED", "CANCELLED", "TENTATIVE", "NEEDS-ACTION", "COMPLETED", "IN-PROCESS"
    };

    private SOCSUtils() {
    }

    /**
     * URL-encodes a parameter value in UTF-8.
     */
    static String urlEncode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Returns the WCAP number of a status name (any case), -1 for an unknown name.
     */
    static int getSOCSStatus(String name) {
        for (int i = 0; i < STATUS_NAMES.length; i++) {
            if (STATUS_NAMES[i].equalsIgnoreCase(name)) return i;
        }
        return -1;
    }

    /**
     * True for a date-only value, yyyyMMdd.
     */
    static boolean isDateAllDay(String value) {
        return null != value && value.matches("\\d{8}");
    }

    /**
     * Returns 00:00 of the yyyyMMdd date in the zone.
     */
    static DateTime parseToAllDayDateTime(String value, TimeZone tz) throws ParseException {
        return new DateTime(value, tz);
    }

    /**
     * Returns the yyyyMMdd of the date in its own zone.
     */
    static String parseAllDayDateTimeToSOCS(DateTime dt) {
        return String.format("%04d%02d%02d", dt.getYear(), dt.getMonth() + 1, dt.getDay());
    }

    /**
     * Returns a new DateTime, the date plus the duration; the date stays unchanged.
     */
    static DateTime toEndDate(DateTime date, Duration duration) {
        DateTime end = (DateTime)date.clone();
        end.add(duration);
        return end;
    }

    /**
     * True when the organizer's value, less a leading mailto: in any case, equals the user.
     */
    static boolean isUserOrganizer(String user, Organizer organizer) {
        if (null == user || null == organizer || null == organizer.getValue()) return false;
        String value = organizer.getValue();
        if (value.toUpperCase().startsWith("MAILTO:")) {
            value = value.substring(7);
        }
        return value.equals(user);
    }

    /**
     * Builds an Organizer from the server's nested ORGANIZER properties.
     */
    static Organizer parseToOrganizer(Properties props) {
        return new Organizer(props.getProperty(Organizer.COMMON_NAME), props.getProperty("ORGANIZER"));
    }

    /**
     * Builds an Attendee from the server's nested ATTENDEE properties.
     */
    static Attendee parseToAttendee(Properties props) {
        Attendee attendee = new Attendee();
        attendee.setValue(props.getProperty("ATTENDEE"));
        attendee.setCommonName(props.getProperty(Organizer.COMMON_NAME));
        attendee.setParticipantStatus(props.getProperty(Attendee.PARTICIPANT_STATUS));
        return attendee;
    }

    /**
     * Builds an Attach from the server's nested ATTACH properties.
     */
    static Attach parseToAttach(Properties props) {
        return new Attach("URI", props.getProperty("ATTACH"));
    }

    /**
     * Builds an alarm from the server's nested VALARM properties: ACTION, TRIGGER (an absolute
     * time, or a duration), DESCRIPTION, REPEAT, DURATION and the ATTENDEE list.
     */
    static VAlarm parseToVAlarm(Properties props) throws PropertiesException {
        SOCSAlarm alarm = new SOCSAlarm();
        alarm.setAction(props.getProperty("ACTION"));
        String trigger = props.getProperty("TRIGGER");
        if (null != trigger && trigger.matches("\\d.*")) {
            alarm.setAbsTrigger(trigger);
        } else if (null != trigger) {
            alarm.setTrigger(new Duration(trigger));
        }
        alarm.setDescription(props.getProperty("DESCRIPTION"));
        if (null != props.getProperty("REPEAT")) {
            Duration interval = (null == props.getProperty("DURATION")) ? null
                : new Duration(props.getProperty("DURATION"));
            alarm.setRepeat(Integer.parseInt(props.getProperty("REPEAT")), interval);
        }
        Object list = props.get("ATTENDEE");
        if (list instanceof ArrayList) {
            for (int i = 0; i < ((ArrayList)list).size(); i++) {
                alarm.addAttendee(parseToAttendee((Properties)((ArrayList)list).get(i)));
            }
        }
        return alarm;
    }

    /**
     * Returns one WCAP attendee item, sub=value^...^address, URL-encoded.
     *
     * @throws PropertiesException when the attendee has no value
     */
    static String parseAttendeeToSOCS(Attendee attendee) throws PropertiesException {
        if (null == attendee.getValue()) {
            throw new PropertiesException("Attendee:" + PropertiesException.errorMessages[2], 2);
        }
        String item = "";
        if (null != attendee.getParticipantStatus()) {
            item += Attendee.PARTICIPANT_STATUS + "=" + attendee.getParticipantStatus() + "^";
        }
        if (null != attendee.getCommonName()) {
            item += Organizer.COMMON_NAME + "=" + attendee.getCommonName() + "^";
        }
        return urlEncode(item + attendee.getValue());
    }

    /**
     * Returns one WCAP rule item, the rule in double quotes, URL-encoded.
     */
    static String parseRecurrencePatternToSOCS(RecurrencePattern rule) {
        return urlEncode("\"" + rule.generatePattern() + "\"");
    }
}
