package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.CalendarComponentException;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.FreeBusy;
import com.sun.comclient.calendar.FreeBusyException;
import com.sun.comclient.calendar.OperationNotSupportedException;
import com.sun.comclient.calendar.Organizer;
import com.sun.comclient.calendar.PropertiesException;
import com.sun.comclient.calendar.VFreeBusy;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Defines a VFreeBusy component.
 */

public class SOCSFreeBusy extends VFreeBusy  {
    
    /**
     * Records which constructor ran: true means the end is given as a DURATION, false as a DTEND.
     * Only the constructors set it, so a later setEnd or setDuration does not change the form
     * toRFC2445 writes.
     */
    private boolean hasDuration = false;
    
    public static final String FREEBUSY = "FREEBUSY";
    public static final String DTEND = "DTEND";
    public static final String FBTYPE = "FBTYPE";
    
    /**
     * FBTYPE parameter values as spelled in RFC 2445 text.
     */
    public static final String BUSY = "BUSY";
    public static final String BUSY_UNAVAILABLE = "BUSY-UNAVAILABLE";
    public static final String BUSY_TENTATIVE = "BUSY-TENTATIVE";
    public static final String FREE = "FREE";
    
    
    /**
     * Use this property to indicate an Attendee.
     */
    public static final String ATTENDEE = "ATTENDEE";
    
    /**
     * Use this property to comment.
     */
    public static final String COMMENT = "COMMENT";
    
    /**
     * Use this property for the contact information associated with the free/busy information.
     */
    public static final String CONTACT = "CONTACT";
    
    /**
     * The time that the iCalendar object was created.
     */
    public static final String DTSTAMP = "DTSTAMP";
    
    /**
     * Use this property to use duration, iso 8601 format, to indicate date range in free/busy entry.
     */
    public static final String DURATION = "DURATION";
    
    /**
     * Use this property to indicate organizer.
     */
    public static final String ORGANIZER = "ORGANIZER";
    
    /**
     * Use this property to request status.
     */
    public static final String RSTATUS = "REQUEST-STATUS";
    
    /**
     * A globally unique identifier for the calendar component.
     */
    public static final String UID = "UID";
    
    /**
     * A URL associated with the free/busy information.
     */
    public static final String URL = "URL";
    
    /**
     * UID of calendar that VFREEBUSY calendar-component represents.
     * This is a non-standard extension to the properties defined in the CAP iCal object.
     */
    public static final String CALID = "RELATIVE-CALID";
    
    /**
     * Construct a SOCS FreeBusy object with dtstart/dtend and the free/busy property.
     *
     * @param dtstart  The start date/time.
     * @param dtend The end date/time.
     * @param freebusy The array of free/busy properties.
     *
     * @exception IllegalArgumentException Bad argument.
     */
    public SOCSFreeBusy(DateTime dtstart, DateTime dtend, FreeBusy[] freebusy)
            throws IllegalArgumentException
    {
        super();
        
        // Check that all required arguments make sense:
        if (null == dtstart) {
            // Nulls are rejected up front so toRFC2445 can rely on the start and end being set.
            throw new IllegalArgumentException( "input given for \"dtstart\" argument was found to be null");
        }
        
        if (null == dtend) {
            throw new IllegalArgumentException( "input given for \"dtend\" argument was found to be null");
        }
        
        if (null == freebusy) {
            throw new IllegalArgumentException( "input given for \"freebusy\" argument was found to be null");
        }
        
        // Store the values that were given now
        this.setStart(dtstart);
        this.setProperty(SOCSFreeBusy.DTEND, dtend);
        this.setProperty(SOCSFreeBusy.FREEBUSY, freebusy);
        
        // and store these values:
        this.hasDuration = false;
        // Drops any DURATION so that only DTEND describes the end, as hasDuration being false
        // requires.
        this.removeProperty(this.DURATION);
    }
    
    /**
     * Construct a SOCS FreeBusy object with dtstart/duration and the free/busy property.
     *
     * @param dtstart  The start date/time.
     * @param duration The duration.
     * @param freebusy The array of free/busy properties.
     *
     * @exception IllegalArgumentException Bad argument.
     * @exception PropertiesException Internal Error.
     */
    public SOCSFreeBusy(DateTime dtstart, Duration duration, FreeBusy[] freebusy)
            throws IllegalArgumentException, PropertiesException
    {
        super();
        
        // Check that all required arguments make sense:
        if (null == dtstart) {
            throw new IllegalArgumentException( "input given for \"dtstart\" argument was found to be null");
        }
        
        if (null == duration) {
            throw new IllegalArgumentException( "input given for \"duration\" argument was found to be null");
        }
        
        if (null == freebusy) {
            throw new IllegalArgumentException( "input given for \"freebusy\" argument was found to be null");
        }
        
        // Store the values that were given now
        this.setStart(dtstart);
        // Stored under DURATION, which toRFC2445 reads when hasDuration is true.
        this.setDuration(duration);
        this.setProperty(SOCSFreeBusy.FREEBUSY, freebusy);
        
        // and store these values:
        this.hasDuration = true;
        // Drops any DTEND so that only DURATION describes the end, as hasDuration being true
        // requires.
        this.removeProperty(DTEND);
    }
    
    /**
     * Generate iCal RFC 2445 text (minus BEGIN/END tags)
     * representing the non-required iCal calendar-component properties stored as its
     * properties.
     *
     * @return a String of RFC 2445 iCal text.
     */
    private String calendarComponentToRFC2445() {
        // Starts empty, and every property adds its own leading "\n". With nothing set the result
        // is "", so toRFC2445 can append it straight after the FREEBUSY lines.
        String retVal = "";
        
        // uid:
        if (null != this.getID()) {
            retVal += ("\n" + this.UID + ":" + this.getID());
        }
        
        // url:
        if (null != this.getUrl()) {
            retVal += ("\n" + this.URL + ":" + this.getUrl());
        }
        
        // stamp:
        if (null != this.getStamp()) {
            retVal += ("\n" + this.DTSTAMP + ":" + this.getStamp().toISOString());
        }
        
        // organizer:
        if (null != this.getOrganizer()) {
            retVal += ("\n" + this.getOrganizer().toRFC2445());
        }
        
        // attendees:
        Attendee[] attendees = this.getAttendees();
        if (null != attendees) {
            // The organizer and each attendee format their own line through their toRFC2445.
            for (int x=0; x < attendees.length; x++) {
                retVal += ("\n" + attendees[x].toRFC2445());
            }
        }
        
        // comments:
        String[] comments = this.getComments();
        if (null != comments) {
            for (int x=0; x < comments.length; x++) {
                retVal += ("\n" + this.COMMENT + ":" + comments[x]);
            }
        }
        
        // contacts:
        String[] contacts = this.getContacts();
        if (null != contacts) {
            for (int x=0; x < contacts.length; x++) {
                retVal += ("\n" + this.CONTACT + ":" + contacts[x]);
            }
        }
        
        // requestStatus:
        String[] rstatus = this.getRequestStatus();
        if (null != rstatus) {
            for (int x=0; x < rstatus.length; x++) {
                retVal += ("\n" + this.RSTATUS + ":" + rstatus[x]);
            }
        }
        
        // IGNORING: calId
        
        return retVal;
    }
    
    /**
     * Generate iCal RFC 2445 text (minus BEGIN/END tags)
     * representing an array of FreeBusy objects.
     *
     * @return a String of RFC 2445 iCal text.
     */
    private String freeBusyToRFC2445(FreeBusy[] fb) {
        // A null array gives null and an empty array gives the empty string. Each entry starts
        // with "\n" so it follows the previous line directly.
        if (null == fb) { return null; }
        String retVal = "";
        
        for (int x=0; x < fb.length; x++) {
            retVal += ("\n" + fb[x].toRFC2445());
        }
        return retVal;
    }
    
    /**
     * Generate a simple (human-readable) string
     * representing an array of FreeBusy objects.
     *
     * @return a String for debugging purposes.
     */
    private String freeBusyToString(FreeBusy[] fb) {
        if (null == fb)
        {
            return null;
        }
        String retVal = "";
        for (int i=0; i<fb.length; ++i)
        {
            // Every entry, the first included, is preceded by ";\n".
            retVal += ";\n" + fb[i].toString();
        }
        return retVal;
    }
    
    // one-time processing... naughty-naughty to hide these...
    private boolean getHasDuration() {
        // Turns the checked exceptions of hasDuration() into false so toRFC2445 and toString can
        // call it inside one expression. A false result makes toRFC2445 write DTEND.
        boolean hd;
        try
        {
            hd = this.hasDuration();
        }
        catch (OperationNotSupportedException onse)
        {
            hd = false;
        }
        catch (CalendarComponentException cce)
        {
            hd = false;
        }
        return hd;
    }
    
    // one-time processing... naughty-naughty to hide these...
    private FreeBusy[] getGetFreeBusy() {
        // Turns the checked exceptions of getFreeBusy() into null so the callers can stay single
        // expressions.
        FreeBusy[] fb;
        try
        {
            fb = this.getFreeBusy();
        }
        catch (OperationNotSupportedException onse)
        {
            fb = null;
        }
        catch (CalendarComponentException cce)
        {
            fb = null;
        }
        return fb;
    }
    
    /**
     * Generate iCal RFC 2445 text (minus BEGIN/END tags)
     * representing the calendar-component declared in  this class.
     *
     * @return a String of RFC 2445 iCal text.
     */
    public String toRFC2445() {
        // Lines come out in a fixed order, each after a "\n": BEGIN, DTSTART, then DURATION or
        // DTEND as hasDuration decides, the FREEBUSY lines, the optional properties, END. The
        // start must be set, and so must the end or duration that hasDuration picks, or this
        // throws NullPointerException. With nothing optional set and one FreeBusy that writes a
        // single line, the result is five lines.
        return
                (new StringBuffer())
                .append("BEGIN:VFREEBUSY")
                .append("\nDTSTART:").append(this.getStart().toISOString()).append(
                getHasDuration()?
                ("\n" + this.getDuration().toRFC2445()):
                    ("\nDTEND:" + this.getEnd().toISOString())
                )
                .append( this.freeBusyToRFC2445(this.getGetFreeBusy()) )
                .append( this.calendarComponentToRFC2445() )
                .append("\nEND:VFREEBUSY")
                .toString();
    }
    
    /**
     * Generate a simple (human-readable) string
     * representing the calendar-component declared in this class.
     *
     * @see #toRFC2445
     *
     * @return a String for debugging purposes.
     */
    public String toString()
    {
        StringBuffer sbresult = new StringBuffer();
        
        sbresult.append("SOCSFreeBusy[")
        .append( super.toString() )
        .append(", hasDuration=\"").append(getHasDuration()).append("\"")
        .append(", FreeBusy=\"").append(this.freeBusyToString(this.getGetFreeBusy())).append("\"")
        .append("]");
        
        return sbresult.toString();
    }
    
    /**
     * Does this <code>SOCSFreeBusy</code> have any Attendees?
     *
     * @return true if has Attendees, false otherwise.
     */
    public boolean hasAttendee() {
        return this.hasProperty(this.ATTENDEE);
    }
    
    /**
     * Find the Attendee with the given value.
     *
     * @param value The Attendee's value.
     *
     * @return The Attendee, null if none with the given value is found.
     */
    public Attendee getAttendee(String value) {
        if (null == value) {
            return null;
        }
        
        // ATTENDEE, CONTACT, COMMENT and REQUEST-STATUS each hold an ArrayList created by their
        // add method. The cast fails if setProperty stored something else under the same name.
        ArrayList attendees = (ArrayList)this.getProperty(this.ATTENDEE);
        if (null == attendees) {
            return null;
        }
        
        for (int x=0; x < attendees.size(); x++) {
            Attendee a = (Attendee)attendees.get(x);
            // Only the first attendee with an equal value is returned. An entry whose value is
            // null never matches.
            if (value.equals(a.getValue())) {
                return a;
            }
        }
        return null;
    }
    
    /**
     * Get all of the Attendees.
     *
     * @return The Attendees, null if none exist.
     */
    public Attendee[] getAttendees() {
        ArrayList attendees = (ArrayList)this.getProperty(this.ATTENDEE);
        if (null == attendees) {
            return null;
        }
        
        // Copies the list into a new array, so changing the array leaves the stored list
        // untouched. With no attendees the result is null, not an empty array.
        return (Attendee[])attendees.toArray(new Attendee[attendees.size()]);
    }
    
    /**
     * Add an Attendee.
     *
     * @param attendee The Attendee to add.
     */
    public void addAttendee(Attendee attendee) {
        // The list is created on the first add. No check for duplicates is made.
        ArrayList attendees = (ArrayList)this.getProperty(this.ATTENDEE);
        if (null == attendees) {
            ArrayList l = new ArrayList();
            l.add(attendee);
            this.setProperty(this.ATTENDEE, l);
        } else {
            attendees.add(attendee);
        }
    }
    
    /**
     * Remove an Attendee having the same value as the one given.
     *
     * @param attendee The Attendee to remove.
     */
    public void removeAttendee(Attendee attendee) {
        if (null == attendee) {
            return;
        }
        
        String value = attendee.getValue();
        if (null == value) {
            return;
        }
        
        ArrayList attendees = (ArrayList)this.getProperty(this.ATTENDEE);
        if (null != attendees) {
            // go through the list of attendees trying to find the one w/the given value
            for (int x = 0; x < attendees.size(); x++) {
                // Only the first attendee whose value equals the given one's is removed, and any
                // duplicates stay.
                attendee = (Attendee)attendees.get(x);
                if (value.equals(attendee.getValue())) {
                    attendees.remove(x);
                    // Removing the last entry drops the property, so getAttendees returns null and
                    // hasAttendee returns false again.
                    if (attendees.size() <= 0) {
                        this.removeProperty(this.ATTENDEE);
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * Remove all Attendees.
     */
    public void removeAllAttendees() {
        this.removeProperty(this.ATTENDEE);
    }
    
    /**
     * Get all of the Contacts.
     *
     * @return The Contacts, null if none exist.
     */
    public String[] getContacts() {
        ArrayList contacts = (ArrayList)this.getProperty(this.CONTACT);
        if (null == contacts) {
            return null;
        }
        
        return (String[])contacts.toArray(new String[contacts.size()]);
    }
    
    /**
     * Add a Contact.
     *
     * @param contact The Contact to add.
     */
    public void addContact(String contact) {
        // A null contact is ignored. Equal contacts are kept as separate entries.
        if (null == contact) {
            return;
        }
        ArrayList contacts = (ArrayList)this.getProperty(this.CONTACT);
        if (null == contacts) {
            ArrayList l = new ArrayList();
            l.add(contact);
            this.setProperty(this.CONTACT, l);
        } else {
            contacts.add(contact);
        }
    }
    
    /**
     * Remove a Contact having the same value as the one given.
     *
     * @param contact The Contact to remove.
     */
    public void removeContact(String contact) {
        if (null == contact) {
            return;
        }
        
        ArrayList contacts = (ArrayList)this.getProperty(this.CONTACT);
        if (null != contacts) {
            // go through the list of contacts trying to find the one w/the given value
            for (int x = 0; x < contacts.size(); x++) {
                // Only the first equal contact is removed. An emptied list drops the property, so
                // getContacts returns null.
                String c = (String)contacts.get(x);
                if (contact.equals(c)) {
                    contacts.remove(x);
                    if (contacts.size() <= 0) {
                        this.removeProperty(this.CONTACT);
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * Remove all Contacts.
     */
    public void removeAllContacts() {
        this.removeProperty(this.CONTACT);
    }
    
    /**
     * Get all of the Comments.
     *
     * @return The Comments, null if none exist.
     */
    public String[] getComments() {
        ArrayList comments = (ArrayList)this.getProperty(this.COMMENT);
        if (null == comments) {
            return null;
        }
        
        return (String[])comments.toArray(new String[comments.size()]);
    }
    
    /**
     * Add a Comment.
     *
     * @param comment The Comment to add.
     */
    public void addComment(String comment) {
        // A null comment is ignored. Equal comments are kept as separate entries.
        if (null == comment) {
            return;
        }
        ArrayList comments = (ArrayList)this.getProperty(this.COMMENT);
        if (null == comments) {
            ArrayList l = new ArrayList();
            l.add(comment);
            this.setProperty(this.COMMENT, l);
        } else {
            comments.add(comment);
        }
    }
    
    /**
     * Remove a Comment having the same value as the one given.
     *
     * @param comment The Comment to remove.
     */
    public void removeComment(String comment) {
        if (null == comment) {
            return;
        }
        
        ArrayList comments = (ArrayList)this.getProperty(this.COMMENT);
        if (null != comments) {
            // go through the list of comments trying to find the one w/the given value
            for (int x = 0; x < comments.size(); x++) {
                // Only the first equal comment is removed. An emptied list drops the property, so
                // getComments returns null.
                String c = (String)comments.get(x);
                if (comment.equals(c)) {
                    comments.remove(x);
                    if (comments.size() <= 0) {
                        this.removeProperty(this.COMMENT);
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * Remove all Comments.
     */
    public void removeAllComments() {
        this.removeProperty(this.COMMENT);
    }
    
    /**
     * Get the stamp.
     *
     * @return The stamp.
     */
    public DateTime getStamp() {
        return (DateTime)this.getProperty(this.DTSTAMP);
    }
    
    /**
     * Set the stamp.
     *
     * @param stamp The stamp.
     */
    public void setStamp(DateTime stamp) {
        this.setProperty(this.DTSTAMP, stamp);
    }
    
    /**
     * Gets the duration of the event.
     *
     * @return Duration The event's duration.
     */
    public Duration getDuration() {
        return (Duration) this.getProperty(this.DURATION);
    }
    
    /**
     * Sets the duration of the event.
     *
     * @param duration The event's duration.
     */
    public void setDuration(Duration duration) {
        this.setProperty(this.DURATION, duration);
    }
    
    /**
     * Get the Organizer.
     *
     * @return The Organizer.
     */
    public Organizer getOrganizer() {
        return (Organizer)this.getProperty(this.ORGANIZER);
    }
    
    /**
     * Set the Organizer.
     *
     * @param organizer The Organizer.
     */
    public void setOrganizer(Organizer organizer) {
        this.setProperty(this.ORGANIZER, organizer);
    }
    
    // Is this userID the Organizer?
    public boolean isCalIdTheOrganizer(String userID) {
        // The comparison is exact and case-sensitive. A null userID or a null organizer value
        // gives false.
        if (this.hasProperty(this.ORGANIZER))
        {
            String organizerValue = this.getOrganizer().getValue();
            if (organizerValue == null)
            {
                return false;
            }
            if (organizerValue.equals(userID))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get all of the RequestStatus'.
     *
     * @return The RequestStatus', null if none exist.
     */
    public String[] getRequestStatus() {
        ArrayList requestStatus = (ArrayList)this.getProperty(this.RSTATUS);
        if (null == requestStatus) {
            return null;
        }
        
        return (String[])requestStatus.toArray(new String[requestStatus.size()]);
    }
    
    /**
     * Add a RequestStatus.
     *
     * @param request The RequestStatus to add.
     */
    public void addRequestStatus(String request) {
        // Unlike contacts and comments, a null request status is not filtered out here.
        ArrayList requestStatus = (ArrayList)this.getProperty(this.RSTATUS);
        if (null == requestStatus) {
            ArrayList l = new ArrayList();
            l.add(request);
            this.setProperty(this.RSTATUS, l);
        } else {
            requestStatus.add(request);
        }
    }
    
    /**
     * Remove a RequestStatus.
     *
     * @param request The RequestStatus to remove.
     */
    public void removeRequestStatus(String request) {
        ArrayList requestStatus = (ArrayList)this.getProperty(this.RSTATUS);
        if (null != requestStatus) {
            // indexOf compares with equals and also finds a null entry, so only the first match is
            // removed.
            int i = requestStatus.indexOf(request);
            if (-1 != i) {
                requestStatus.remove(i);
                // An emptied list drops the property, so getRequestStatus returns null.
                if (requestStatus.size() <= 0) {
                    this.removeProperty(this.RSTATUS);
                }
            }
        }
    }
    
    /**
     * Remove all RequestStatus'.
     */
    public void removeAllRequestStatus() {
        this.removeProperty(this.RSTATUS);
    }
    
    /**
     * Gets the unique identifier of the event.
     *
     * @return String The event's unique identifier.
     */
    public String getID() {
        return (String) this.getProperty(this.UID);
    }
    
    /**
     * Sets the unique identifier of the event.
     *
     * @param uid The event's unique identifier.
     */
    public void setID(String uid) {
        this.setProperty(this.UID, uid);
    }
    
    /**
     * Gets the url for the event.
     *
     * @return String The event's url.
     */
    public String getUrl() {
        return (String) this.getProperty(this.URL);
    }
    
    /**
     * Sets the url for the event.
     *
     * @param url The event's url.
     */
    public void setUrl(String url) {
        this.setProperty(this.URL, url);
    }
    
    /**
     * Gets the CalID for the event.
     *
     * @return String The event's CalID.
     */
    public String getCalID() {
        return (String) this.getProperty(this.CALID);
    }
    
    /**
     * Sets the CalID for the event.
     *
     * @param calid The event's CalID.
     */
    public void setCalID(String calid) {
        this.setProperty(SOCSFreeBusy.CALID, calid);
    }
    
    /**
     * Get start date.
     *
     * @return The start date.
     */
    public DateTime getStart() {
        // The start is kept under the literal "DTSTART", the same name toRFC2445 writes.
        return (DateTime)this.getProperty("DTSTART");
    }
    
    /**
     * Set start date.
     *
     * @param date The start date.
     */
    public void setStart(DateTime date) {
        this.setProperty("DTSTART", date);
    }
    
    /**
     * Gets the end date of the event.
     *
     * @return DateTime The event's end date, null if none is set.
     */
    public DateTime getEnd() {
        return (DateTime) this.getProperty(this.DTEND);
    }
    
    /**
     * Sets the end date of the event.
     *
     * @param date The event's end date.
     */
    public void setEnd(DateTime date) {
        this.setProperty(this.DTEND, date);
    }
    
    /**
     * Get the FREEBUSY periods of this component.
     *
     * @return The FREEBUSY periods, null if none are set.
     *
     * @exception OperationNotSupportedException Operation is not supported for this component type.
     * @exception CalendarComponentException Internal Error.
     */
    public FreeBusy[] getFreeBusy()
            throws OperationNotSupportedException, CalendarComponentException {
        return (FreeBusy[])this.getProperty(this.FREEBUSY);
    }
    
    /**
     * Query the component to ascertain if this object has a DURATION
     * as specified in RFC 2445 instead of an end-date specified as a DTEND.
     *
     * @return true if this VEVENT has a DURATION, else has an end-date.
     *
     * @exception OperationNotSupportedException Operation is not supported for this component type.
     * @exception CalendarComponentException Internal Error.
     */
    public boolean hasDuration() throws OperationNotSupportedException, CalendarComponentException {
        // Reports the choice made by the constructor. Neither declared exception is thrown here.
        return this.hasDuration;
    }
    
    /**
     * Extract this object from an XML-encoded String-representation extracted from the properties
     * of a SOCSResponse object.
     *
     * @param props The extracted properties containing the object's information encoded in the literal strings for
     * the iCAL VFREEBUSY.
     *
     * @exception IllegalArgumentException Bad argument.
     * @exception PropertiesException Internal Error.
     * @exception ParseException Could not parse dates.
     * @exception FreeBusyException Bad freebusy periods.
     *
     * @return The extracted object.
     */
    public static SOCSFreeBusy fromXML( SOCSSession session, Properties props)
            throws IllegalArgumentException, PropertiesException, ParseException, FreeBusyException {
        
        // props is checked before session, so when both are null the message names props.
        if (null == props) {
            throw new IllegalArgumentException(
                    "Null Argument passed: props is null" );
        }
        
        if (null == session) {
            throw new IllegalArgumentException(
                    "Null Argument passed: session is null" );
        }
        
        // Build this object based on the props:
        
        // get session Timezone:
        TimeZone defaultTZ = session.getCalStore().getSession().getTimeZone(); // calendar store session
        if (null == defaultTZ) { defaultTZ = session.getTimeZone(); } // master socs session in socs protocol
        
        ArrayList freeBusyArrayList = new ArrayList();
        
        DateTime startDateTime = null;
        DateTime endDateTime = null;
        
        // Start date:
        if (null != props.getProperty("START"))
        {
            // rep = "START:" 8DIGIT"T"6DIGIT
            startDateTime = new DateTime(props.getProperty("START"), defaultTZ);
        } else {
            throw new IllegalArgumentException( "The tag or property \"START\" is missing in Free/Busy XML response"); }
        
        // End date:
        if (null != props.getProperty("END"))
        {
            // rep = "END:" 8DIGIT"T"6DIGIT
            endDateTime = new DateTime(props.getProperty("END"), defaultTZ);
        } else {
            throw new IllegalArgumentException( "The tag or property \"END\" is missing in Free/Busy XML response"); }
        
        // Freebusy array
        
        if (null != props.get("FB"))
        {
            // FB must be stored with put as an ArrayList of Properties, one per FREEBUSY line. It
            // is read with get because Properties.getProperty returns null for a value that is not
            // a String.
            ArrayList fbProps = (ArrayList)props.get("FB");
            
            for ( int x = 0; x < fbProps.size(); x++ ) {
                // check for FREEBUSY values:
                Properties fb = (Properties)fbProps.get(x);
                
                // property string to use:
                String lastProp = null;
                
                String fbTypeString = fb.getProperty(FBTYPE);
                
                // Attempt to build the complete FREEBUSY property
                if( null == fbTypeString ) {
                    // Each entry is rebuilt as one RFC 2445 line so FreeBusy.fromRFC2445 can parse
                    // it. For example, FBTYPE "BUSY" with FB "<period>" gives
                    // "FREEBUSY;FBTYPE=BUSY:<period>". Without FBTYPE the parameter is left out.
                    lastProp = "FREEBUSY" + ":" + fb.getProperty("FB");
                } else {
                    lastProp = "FREEBUSY" + ";" + "FBTYPE=" + fbTypeString + ":" + fb.getProperty("FB");
                }
                
                // Construct a FreeBusy object from this line
                FreeBusy[] localfbarray = FreeBusy.fromRFC2445(lastProp, defaultTZ);
                // One line may yield several periods. All of them are flattened in entry order
                // into one list.
                for ( int i = 0; i < localfbarray.length; i++) {
                    freeBusyArrayList.add(localfbarray[i]);
                }
            }
            
            // An empty FB list gives an object with a zero-length array, not an error.
            FreeBusy[] freeBusyArray = new FreeBusy[freeBusyArrayList.size()];
            freeBusyArrayList.toArray(freeBusyArray);
            
            // The result always uses the DTEND form, so its hasDuration() is false.
            SOCSFreeBusy freeBusyObject = new SOCSFreeBusy(startDateTime, endDateTime, freeBusyArray);
            if (null != freeBusyObject) {
                // calid:
                String calid = props.getProperty(SOCSFreeBusy.CALID); // calendar uid
                // RELATIVE-CALID is optional and is copied only when present.
                if (null != calid)
                {
                    freeBusyObject.setCalID(calid);
                }
            }
            
            return freeBusyObject;
            
        } else {
            // A missing FB is an error even when START and END were present.
            throw new IllegalArgumentException( "The tag or property \"FB\" is missing in Free/Busy XML response"); }
    }
}
