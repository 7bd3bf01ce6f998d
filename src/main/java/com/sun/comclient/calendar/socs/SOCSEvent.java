package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.Attach;
import com.sun.comclient.calendar.Attendee;
import com.sun.comclient.calendar.CalendarComponentException;
import com.sun.comclient.calendar.DateTime;
import com.sun.comclient.calendar.Duration;
import com.sun.comclient.calendar.OperationNotSupportedException;
import com.sun.comclient.calendar.Organizer;
import com.sun.comclient.calendar.PropertiesException;
import com.sun.comclient.calendar.RecurrencePattern;
import com.sun.comclient.calendar.VAlarm;
import com.sun.comclient.calendar.VEvent;

import java.io.BufferedReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;

/**
 * <code>SOCSEvent</code> is an implementation of <code>VEvent</code>
 * that is driven by Sun Microsystems iCal Protocol
 *
 * @see com.sun.comclient.calendar.VEvent
 */
public class SOCSEvent extends VEvent 
{
    //
    // Properties supported by iCal Protocol
    //
    public static final String ATTENDEE = "ATTENDEE";
    public static final String COMMENT = "COMMENT";
    public static final String CONTACT = "CONTACT";
    public static final String DTSTAMP = "DTSTAMP";
    public static final String DTSTART = "DTSTART";
    public static final String DURATION = "DURATION";
    public static final String ORGANIZER = "ORGANIZER";
    public static final String RSTATUS = "REQUEST-STATUS";
    public static final String UID = "UID";
    public static final String URL = "URL";
    public static final String CALID = "RELATIVE-CALID";

    //
    // Components supported by iCal Protocol
    //
    public static final String ALARM_COMPONENT = "ALARM";

    //
    // Properties supported by RFC2445
    //
    public static final String ATTACHMENT = "ATTACH";
    public static final String CATEGORIES = "CATEGORIES";
    public static final String CLASSIFICATION = "CLASS";
    public static final String CREATED = "CREATED";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String LAST_MODIFIED = "LAST-MODIFIED";
    public static final String LOCATION = "LOCATION";
    public static final String GEO = "GEO";
    public static final String PRIORITY = "PRIORITY";
    public static final String RECURRENCE_ID = "RECURRENCE-ID";
    public static final String RELATED_TO = "RELATED-TO";
    public static final String RESOURCES = "RESOURCES";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String STATUS = "STATUS";
    public static final String SUMMARY = "SUMMARY";

    //
    // Recurrence rules
    //
    public static final String EXCEPTION_DATES = "EXDATE";
    public static final String EXCEPTION_RULE = "EXRULE";
    public static final String RECURRENCE_DATES = "RDATE";
    public static final String RECURRENCE_RULE = "RRULE";

    //
    // Free/Busy
    //
    public static final String TRANSP = "TRANSP";

    //
    // Classification values
    //
    public static final String CLASSIFICATION_CONFIDENTIAL = "CONFIDENTIAL";
    public static final String CLASSIFICATION_PRIVATE = "PRIVATE";
    public static final String CLASSIFICATION_PUBLIC = "PUBLIC";

    //
    // Status values
    //
    public static final String STATUS_TENTATIVE = "TENTATIVE";
    public static final String STATUS_CONFIRMED = "CONFIRMED";
    public static final String STATUS_CANCELLED = "CANCELLED";

    //
    // Methods
    //
    public static String METHOD = "X-JCAPI-COMPONENTPROPS-METHOD";

    //
    // Timezone support
    //
    public static String TIMEZONE = "X-JCAPI-COMPONENTPROPS-TZID";


    //
    // Contains acceptable string values for STATUS property
    //
    private static final Hashtable _statusValues = new Hashtable();

    //
    // Contains acceptable string values for CLASS property
    //
    private static final Hashtable _classificationValues = new Hashtable();


    //
    // True if a recurrence date or rule has been added or removed.
    // False otherwise
    //
    private boolean hasRecurrenceChanged = false;


    //
    // Initialize static members
    //
    static {
        // Only the keys matter. setStatus and setClassification only test whether a lookup returns
        // non-null, and the values are never read.
        _statusValues.put(STATUS_TENTATIVE, "Dummy1");
        _statusValues.put(STATUS_CONFIRMED, "Dummy2");
        _statusValues.put(STATUS_CANCELLED, "Dummy3");

        _classificationValues.put(CLASSIFICATION_CONFIDENTIAL, "Dummy1");
        _classificationValues.put(CLASSIFICATION_PRIVATE, "Dummy2");
        _classificationValues.put(CLASSIFICATION_PUBLIC, "Dummy3");
    }


    /**
     * Default constructor
     */
    public SOCSEvent() {
        super();
	// allDay is reset, so an event made this way is timed unless setAllDay is called later.
	hasRecurrenceChanged = false;
        allDay = false;
    }

    /**
     * Creates event that will be imported to calendar data store.
     * Event data is given by following parameters.
     *
     * @param startTime The event start date and time
     * @param endTime   The event end date and time
     */
    public SOCSEvent(DateTime startTime, DateTime endTime) {
        // setStartTime and setEndTime are the inherited setters, not setStart and setEnd below.
        // Any exception they throw is discarded.
        try {
            setStartTime(startTime);
            setEndTime(endTime);
        }
        catch (Exception e) {
            // Will not happen here
        }
    }

    /**
     * Creates event that will be imported to calendar data store.
     * Event data is given by following parameters.
     *
     * @param startTime The event start date and time
     * @param endTime   The event end date and time
     * @param summary   The brief description of the event
     */
    public SOCSEvent(DateTime startTime, DateTime endTime, String summary) {
        this(startTime, endTime);
        setSummary(summary);
    }

    /**
     * Creates all day event.
     *
     * @param startTime The event date without time
     * @param summary The brief description of the event
     */
    public SOCSEvent(DateTime startTime, String summary) {
        // The event gets a start and the all-day flag, but no end.
        try {
            setStartTime(startTime);
            setSummary(summary);
            setAllDay(true);
        }
        catch (Exception e) {
            // Will not happen here
        }
    }


    /**
     * Creates event that will be imported to calendar data store.
     * Event data is given by following parameters.
     *
     * @param id The event ID
     * @param startTime The event start date and time
     * @param endTime   The event end date and time
     * @param summary   The brief description of the event
     * @param description The full description of the event
     */
    public SOCSEvent(String id,
                     DateTime startTime, DateTime endTime,
                     String summary, String description) {
        this(startTime, endTime, summary);
        setID(id);
        setDescription(description);
    }


    /**
     * Creates event that will be imported to calendar data store.
     * Event is same as normal event except id.
     *
     * @param startTime The event start date and time
     * @param endTime   The event end date and time
     * @param summary   The brief description of the event
     * @param description The full description of the event
     */
    public SOCSEvent(DateTime startTime, DateTime endTime,
                     String summary, String description) {
        this(startTime, endTime, summary);
        setDescription(description);
    }


    /**
	 * Private API used to split strings into substrings split at 
	 * the given delimiter.
	 */
	private String[] _split(String s, char c, int max) {
		
		// Splits s at the first max-1 occurrences of c and puts the rest, delimiters included, in
		// the last slot. The array always has max slots, and when s holds fewer delimiters the
		// trailing slots stay null. Example: _split("SUMMARY:a:b", ':', 2) gives ["SUMMARY",
		// "a:b"], and _split("SUMMARY", ':', 2) gives ["SUMMARY", null].
		String[] array = new String[max];
		int length = s.length();
		int startIndex = 0;
		int counter = 0;
		
		for (int i=0; i<length; i++) {
			if (s.charAt(i) == c) {
				// Splitting stops once max-1 pieces are filled, so any later delimiters stay
				// inside the final piece.
				if (counter >= max-1) break;
				array[counter] = s.substring(startIndex, i);
				startIndex = i+1;
				counter++;
			}
		}
		
		if (counter < max) {
			// catch the last one term
			array[counter] = s.substring(startIndex, length);
		}
		
		return array;
	}
	
	
	
    /**
     * Create SOCSEvent from iCal (RFC 2445) String
     *
     * @param iCalString RFC2445 compliant VEVENT String
     */
    public SOCSEvent(String iCalString) throws IllegalArgumentException, CalendarComponentException {
        // A null iCalString fails here with a NullPointerException, before the try block. Lines
        // are handled one at a time, and each line is split only at its first ':'.
        BufferedReader reader =
            new BufferedReader(new StringReader(iCalString));
        		
		StreamTokenizer stream = null;
        String line;
		String tag;
		String[] token;
		// last text property whose value may continue on the following lines
		String lastTag = null;
   		boolean nextLineBelongsToPrevious = false;
		
		  
		try {
     		stream = null;
		    
			// read the first line
			line = reader.readLine();  
			// check for the BEGIN block
			stream = new StreamTokenizer(new StringReader(line));		
			// The first line must tokenize as the word BEGIN, the character ':' and the word
			// VEVENT, each compared without regard to case. The tokenizer skips spaces, so "BEGIN
			// : VEVENT" also passes. Anything else raises IllegalArgumentException.
			if (stream.nextToken() == stream.TT_WORD && stream.sval.equalsIgnoreCase("BEGIN")) {
				if (((char)stream.nextToken()) == ':'){
					if (stream.nextToken() == stream.TT_WORD && stream.sval.equalsIgnoreCase("VEVENT")) {		
				
						// check and process lines until we hit END
						while (!(line = reader.readLine()).equalsIgnoreCase("END:VEVENT")) {
							stream = new StreamTokenizer(new StringReader(line));
							// The tag is the first word token of the line, so parameters after ';'
							// are not part of it. For ATTENDEE;CN=x:mailto:y the tag is ATTENDEE.
							// A blank line, or one that starts with a token that is not a word,
							// has the empty tag and may continue a text property.
							stream.nextToken();
							tag = (stream.sval == null) ? "" : stream.sval.toUpperCase();
		
							// token[1] is everything after the first ':', so a value that itself
							// contains ':' is kept whole. If the line has no ':', token[1] is
							// null.
							token = _split(line, ':', 2);
							
							if (token.length != 2) {
								throw new IllegalArgumentException("Invalid VEVENT format(check "+ tag +"tag)");
							}
							
							// Every recognized tag clears the continuation flag, except SUMMARY,
							// DESCRIPTION and COMMENT. Those three set the flag and record
							// themselves in lastTag, so that following unrecognized lines can be
							// appended to them.
							if (tag.equals(UID)) {
								nextLineBelongsToPrevious = false;
								setID(token[1]);
							} 
							else if (tag.equals(DTSTART)) {
								nextLineBelongsToPrevious = false;
								setStartTime(new DateTime(token[1]));
							}
							else if (tag.equals(SUMMARY)) {
								nextLineBelongsToPrevious = true;
								lastTag = tag;
								setSummary(token[1]);
							}
							else if (tag.equals(SOCSEvent.CALID)) {
								nextLineBelongsToPrevious = false;
								setCalID(token[1]);
							}
							else if (tag.equals("DTEND")) {
								nextLineBelongsToPrevious = false;
								setEndTime(new DateTime(token[1]));
							}
							else if (tag.equals(DURATION)) {
								nextLineBelongsToPrevious = false;
								setDuration(new Duration(token[1]));
							}
							else if (tag.equals(DESCRIPTION)) {
								nextLineBelongsToPrevious = true;
								lastTag = tag;
								setDescription(token[1]);
							}
							else if (tag.equals(LOCATION)) {
								nextLineBelongsToPrevious = false;
								setLocation(token[1]);
							}
							else if (tag.equals(CLASSIFICATION)) {
								nextLineBelongsToPrevious = false;
								setClassification(token[1]);
							}
							else if (tag.equals(DTSTAMP)) {
								nextLineBelongsToPrevious = false;
								setStamp(new DateTime(token[1]));
							}
							else if (tag.equals(SEQUENCE)) {
								nextLineBelongsToPrevious = false;
								setSequence(Integer.parseInt(token[1]));
							} 
							else if (tag.equals(PRIORITY)) {
								nextLineBelongsToPrevious = false;
								setPriority(Integer.parseInt(token[1]));
							}
							else if (tag.equals(RECURRENCE_ID)) {
								nextLineBelongsToPrevious = false;
								setProperty(RECURRENCE_ID,new DateTime(token[1]));
							}
							else if (tag.equals(TRANSP)) {
								nextLineBelongsToPrevious = false;
								setProperty(TRANSP,token[1]);
							}
							else if (tag.equals(SOCSEvent.ORGANIZER)) {
								// ORGANIZER, ATTENDEE and ATTACH are given the whole line, not
								// token[1], because their parameters before the ':' carry data.
								nextLineBelongsToPrevious = false;
								setOrganizer(new Organizer(line));
							}
							else if (tag.equals(SOCSEvent.ATTENDEE)) {
								nextLineBelongsToPrevious = false;
								addAttendee(new Attendee(line));
							}
							else if (tag.equals(EXCEPTION_DATES)) {
								nextLineBelongsToPrevious = false;
								addExceptionDate(new DateTime(token[1]));
							}
							else if (tag.equals(EXCEPTION_RULE)) {
								nextLineBelongsToPrevious = false;
								addExceptionRule(new RecurrencePattern(token[1]));
							}
							else if (tag.equals(RECURRENCE_DATES)) {
								nextLineBelongsToPrevious = false;
								addRecurrenceDate(new DateTime(token[1]));
							}
							else if (tag.equals(RECURRENCE_RULE)) {
								nextLineBelongsToPrevious = false;
								addRecurrenceRule(new RecurrencePattern(token[1]));
							}
							else if (tag.equals(STATUS)) {
								nextLineBelongsToPrevious = false;
								setStatus(token[1]);
							}
							else if (tag.equals(GEO)) {
								nextLineBelongsToPrevious = false;
								setGeo(token[1]);
							}
							else if (tag.equals(CREATED)) {
								nextLineBelongsToPrevious = false;
								setProperty(CREATED, new DateTime(token[1]));
							}
							else if (tag.equals(LAST_MODIFIED)) {
								nextLineBelongsToPrevious = false;
								setProperty(LAST_MODIFIED, new DateTime(token[1]));
							}
							else if (tag.equals(SOCSEvent.ATTACHMENT)) {
								nextLineBelongsToPrevious = false;
								addAttachment(new Attach("RFC", line));
							}
							else if (tag.equals(SOCSEvent.COMMENT)) {
								nextLineBelongsToPrevious = true;
								lastTag = tag;
								addComment(token[1]);
							}
							else if (tag.equals(SOCSEvent.CATEGORIES)) {
								nextLineBelongsToPrevious = false;
								addCategory(token[1]);
							}
							else if (tag.equals(SOCSEvent.CONTACT)) {
								nextLineBelongsToPrevious = false;
								addContact(token[1]);
							}
							else if (tag.equals(SOCSEvent.RSTATUS)) {
								nextLineBelongsToPrevious = false;
								addRequestStatus(token[1]);
							}
							else if (tag.equals(SOCSEvent.RELATED_TO)) {
								nextLineBelongsToPrevious = false;
								addRelatedTo(token[1]);
							} 
							else if (tag.equals(SOCSEvent.RESOURCES)) {
								nextLineBelongsToPrevious = false;
								addResource(token[1]);
							}
							else if (line.equals("BEGIN:VALARM")) {
								nextLineBelongsToPrevious = false;
								StringBuffer alarmBlock = new StringBuffer("BEGIN:VALARM\n");
		                 
								// If the input ends inside the alarm block, readLine returns null
								// and the catch below reports the format as invalid.
								while (!(line = reader.readLine()).equals("END:VALARM")) {
									alarmBlock.append(line+"\n");
								}
								alarmBlock.append("END:VALARM");
		                                                                   
								addAlarmComponent(new SOCSAlarm(this, alarmBlock.toString()));
							}
							else if (!line.startsWith("X-") && nextLineBelongsToPrevious) {
								String prevLine = null;
								
								// lastTag is non-null here, because the flag is only ever set
								// together with lastTag.
								if(lastTag.equals(SUMMARY)) {
									prevLine =getSummary() ;
									setSummary(prevLine+"\n"+line); 
								}
								else if(lastTag.equals(DESCRIPTION)) {
									prevLine = getDescription();
									setDescription(prevLine+"\n"+line);
								}
								else if(lastTag.equals(SOCSEvent.COMMENT)) {
									// The last comment is replaced by removing it and adding the
									// joined text back. This keeps the joined text at the end of
									// the list, where the next continuation line looks for it.
									prevLine = getComments()[getComments().length-1];
									String newComments =prevLine+"\n"+line;
	                        
									removeComment(prevLine);
									addComment(newComments);
								}
								nextLineBelongsToPrevious = true;
							}
						}
					}
					else {
						throw new IllegalArgumentException("Invalid VEVENT format,incorrect BEGIN block(RFC2445)");
					}
				}
				else{
					throw new IllegalArgumentException("Invalid VEVENT format,incorrect BEGIN block(RFC2445)");
				}
			}
        	
			else {
				throw new IllegalArgumentException("Invalid VEVENT format,incorrect BEGIN block(RFC2445)");
			}		
		}
		catch(Exception e) {
			// These two types are rethrown as they are. NumberFormatException from SEQUENCE or
			// PRIORITY is an IllegalArgumentException, so it propagates. Any other exception, such
			// as a NullPointerException at an end of input without END:VEVENT or a ParseException
			// from a date, becomes an IllegalArgumentException.
			if(e instanceof IllegalArgumentException){
				throw (IllegalArgumentException)e;
			} 
			else if(e instanceof CalendarComponentException){
				throw (CalendarComponentException) e;
			}		
			throw new IllegalArgumentException("Invalid VEVENT format(RFC2445)", e);
		}
	}

    /**
     * Copy constructor.
     *
     * @param event <code>SOCSEvent</code> used to create copy
     */
    public SOCSEvent(SOCSEvent event) throws IllegalArgumentException, OperationNotSupportedException, CalendarComponentException {
        // The copy is made by writing the source out with toRFC2445 and parsing that text back.
        // Only what toRFC2445 writes is copied, so URL, RELATIVE-CALID and METHOD do not come
        // through this step.
        this(event.toRFC2445());
        
        
        // METHOD is not part of the VEVENT text, so it is copied directly from the source.
        if  (event.hasProperty(METHOD)) {
            this.setMethod((String)event.getProperty(METHOD));
        }
       
        	if(event instanceof SOCSEvent) {
        		// Parsing the text called the public recurrence add methods, and those set the
        		// flag. The source's flag replaces that value, so the copy reports a change only
        		// if the source did.
        		this.hasRecurrenceChanged = event.hasRecurrenceChanged();
        }
        else {
            	this.setRecurrenceChange(false);
        }

    }

    
    
    /**
     * Checks whether this event has at least one attendee or not.
     *
     * @return true if this event has attendee else false
     */
    public boolean hasAttendee() {
        return hasProperty(ATTENDEE);
    }

    /**
     * Returns specified attendee's details.
     *
     * @param id attendee id i.e. CALADDRESS string
     *
     * @return specified attedee, null otherwise
     */
    public Attendee getAttendee(String id) {
        // Attendees match by getValue, compared exactly, and the first match is returned.
        if (null == id) return null;
        ArrayList list = (ArrayList)getProperty(ATTENDEE);
        if (null == list) return null;
        for (int i = 0; i < list.size(); i++) {
            Attendee a = (Attendee)list.get(i);
            if (id.equals(a.getValue())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Return all the attendees associated with this event.
     *
     * @return attendees, null otherwise
     */
    public Attendee[] getAttendees() {
        // Returns null rather than an empty array when there are no attendees. The array is new,
        // but it holds the same Attendee objects as the list.
        ArrayList list = (ArrayList)getProperty(ATTENDEE);
        if (null == list) return null;

        Attendee[] attendees = new Attendee[list.size()];
        return (Attendee[])list.toArray(attendees);
    }

    /**
     * Add new attendee to this event
     *
     * @param a The attendee details
     */
    public void addAttendee(Attendee a) {
        // Attendees are kept in an ArrayList under the ATTENDEE property, created on the first
        // add. Neither null nor duplicates are rejected.
        ArrayList list = (ArrayList)getProperty(ATTENDEE);
        if (null == list) {
            list = new ArrayList();
            list.add(a);
            setProperty(ATTENDEE, list);

        }
        else {
            list.add(a);
        }
    }

    /**
     * Delete specified attendee from this event.
     *
     * @param a attendee details
     */
    public void removeAttendee(Attendee a) {
        // Matches by getValue, not by identity, and removes only the first match. The property is
        // removed together with its last element, so hasAttendee is true only while at least one
        // attendee remains.
        if (null == a) return;
	String id = a.getValue();

        if (null == id) return;

        ArrayList list = (ArrayList)getProperty(ATTENDEE);
        if (null == list) return;

        for (int i = 0; i < list.size(); i++) {
            Attendee  _a = (Attendee)list.get(i);
            if (id.equals(_a.getValue())) {
                list.remove(i);
                if (list.size() <= 0) {
                    removeProperty(ATTENDEE);
                }
                return;
            }
        }
    }

    /**
     * Delete all the attendees.
     */
    public void removeAllAttendees() {
        removeProperty(ATTENDEE);
    }

    /**
     * Gets the Attendees who accepted the invitation to this SOCSEvent
     *
     * @return the number of Attendees who accepted
     */
    public int getAcceptedAttendeesCount() {
        int count = 0;
        Attendee[] attendees = getAttendees();
        if (attendees == null) return 0;
        for (int i = 0; i < attendees.length; i++) {
            // Participant status is compared exactly, in upper case. An attendee with no status,
            // or with a status outside the four counted ones, appears in none of the four totals.
            if ("ACCEPTED".equals(attendees[i].getParticipantStatus())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gets the Attendees who declined the invitation of this SOCSEvent
     *
     * @return the number of Attendees who declined
     */
    public int getDeclinedAttendeesCount() {
        int count = 0;
        Attendee[] attendees = getAttendees();
        if (attendees == null) return 0;
        for (int i = 0; i < attendees.length; i++) {
            if ("DECLINED".equals(attendees[i].getParticipantStatus())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gets the Attendees who are tentative in the invitation of this SOCSEvent
     *
     * @return the number of Attendees who are tentative
     */
    public int getTentativeAttendeesCount() {
        int count = 0;
        Attendee[] attendees = getAttendees();
        if (attendees == null) return 0;
        for (int i = 0; i < attendees.length; i++) {
            if ("TENTATIVE".equals(attendees[i].getParticipantStatus())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Gets the Attendees who are pending in the invitation of this SOCSEvent
     *
     * @return the number of Attendees who are pending
     */
    public int getPendingAttendeesCount() {
        int count = 0;
        Attendee[] attendees = getAttendees();
        if (attendees == null) return 0;
        for (int i = 0; i < attendees.length; i++) {
            if ("NEEDS-ACTION".equals(attendees[i].getParticipantStatus())) {
                count++;
            }
        }
        return count;
    }


    /**
     * Returns contact information associated with this event.
     *
     * @return contact information, null otherwise
     */
    public String[] getContacts()
    {
        // Like the other list getters, this returns null rather than an empty array when the
        // property is unset.
        ArrayList list = (ArrayList)getProperty(CONTACT);
        if (null == list) return null;

        String[] array = new String[list.size()];
        return (String[])list.toArray(array);

    }

    /**
     * Adds contact information.
     *
     * @param contact UTF-8 encoded string
     */
    public void addContact(String contact)
    {
        // A null is ignored here and in addComment. The other add methods store it.
        if (null == contact) return;

        ArrayList list = (ArrayList)getProperty(CONTACT);
        if (null == list) {
            list = new ArrayList();
            list.add(contact);
            setProperty(CONTACT, list);
        }
        else {
            list.add(contact);
        }
    }

    /**
     * Deletes the specified contact.
     *
     * @param contact The contact to be deleted. UTF-8 String format.
     */
    public void removeContact(String contact)
    {
        // Only the first equal contact is removed, and the property goes away with the last one.
        if (null == contact) return;

        ArrayList list = (ArrayList)getProperty(CONTACT);
        if (null == list) return;

        for (int i = 0; i < list.size(); i++) {
            String text = (String)list.get(i);
            if (contact.equals(text)) {
                list.remove(i);
                if (list.size() <= 0) {
                    removeProperty(CONTACT);
                }
                return;
            }
        }
    }


    /**
     * Delete all the contacts.
     */
    public void removeAllContacts()
    {
        removeProperty(CONTACT);
    }


    /**
     * Gets all the comments of this object.
     *
     * @return all the comments of this object, null otherwise
     */
    public String[] getComments() {
        ArrayList list = (ArrayList)getProperty(COMMENT);
        if (null == list) return null;

        String[] array = new String[list.size()];
        return (String[])list.toArray(array);

    }

    /**
     * Adds comment.
     *
     * @param comment UTF-8 encoded string representing comment.
     */
    public void addComment(String comment) {
        if (null == comment) return;

        ArrayList list = (ArrayList)getProperty(COMMENT);
        if (null == list) {
            list = new ArrayList();
            list.add(comment);
            setProperty(COMMENT, list);
        }
        else {
            list.add(comment);
        }
    }

    /**
     * Removes comment.
     *
     * @param comment The comment to be deleted. UTF-8 String format.
     */
    public void removeComment(String comment) {
        if (null == comment) return;

        ArrayList list = (ArrayList)getProperty(COMMENT);
        if (null == list) return;

        // Only the first equal comment is removed, and the property goes away with the last one.
        for (int i = 0; i < list.size(); i++) {
            String text = (String)list.get(i);
            if (comment.equals(text)) {
                list.remove(i);
                if (list.size() <= 0) {
                    removeProperty(COMMENT);
                }
                return;
            }
        }
    }

    /**
     * Delete all the comments of this object.
     */
    public void removeAllComments() {
        removeProperty(COMMENT);
    }


    /**
     * Returns date and time event was created in the calendar
     * data store. This property can not be changed by the client.
     *
     * @return date and time event was inserted in the calendar data store.
     */
    public DateTime getStamp() {
        return (DateTime)getProperty(DTSTAMP);
    }

    /**
     * Sets date and time when event was changed
     */
    public void setStamp(DateTime stamp) {
        setProperty(DTSTAMP, stamp);
    }


    /**
     * Returns duration of the event in RFC2445 independent format.
     *
     * @return duration of the event in RFC2445 independent format.
     */
    public Duration getDuration() {
        return (Duration)getProperty(DURATION);
    }

    /**
     * Returns organizer details of the event.
     * null if event has no property organizer.
     *
     * @return organizer details of the event.
     */
    public Organizer getOrganizer() {
        return (Organizer)getProperty(ORGANIZER);
    }

    /**
     * Sets the organizer details of the event.
     *
     * @param o The organizer details
     */
    public void setOrganizer(Organizer o) {
        setProperty(ORGANIZER, o);
    }

    /**
     * Check whether this CalId is the organizer
     */
    
    public boolean isCalIdTheOrganizer(String calId) {
    	// True only when the organizer's value equals calId exactly. A null calId, a null
    	// organizer value or a missing organizer gives false.
    	if (hasProperty(ORGANIZER)) {
    		String organizerValue= getOrganizer().getValue();
    		if (organizerValue == null) {
    			return false;
    		}
    		if (organizerValue.equals(calId) ){
    			return true;
    		}
    		else {
    			return false;
    		}
    	}	
    	
    	return false;

    }

    /**
     * Returns all the request status of this event.
     *
     * @return all the request status of this event, null otherwise.
     */
    public String[] getRequestStatus()
    {
        ArrayList list = (ArrayList)getProperty(RSTATUS);
        if (null == list) return null;

        String[] array = new String[list.size()];
        return (String[])list.toArray(array);
    }

    /**
     * Add request status to this event.
     *
     * @param str request status in UTF-8 format
     */
    public void addRequestStatus(String str)
    {
        ArrayList list = (ArrayList)getProperty(RSTATUS);
        if (null == list) {
            list = new ArrayList();
            list.add(str);
            setProperty(RSTATUS, list);
        }
        else {
            list.add(str);
        }
    }

    /**
     * Removes specified request status from the event.
     *
     * @param str request status in UTF-8 format
     */
    public void removeRequestStatus(String str)
    {
        ArrayList list = (ArrayList)getProperty(RSTATUS);
        if (null != list) {
            // indexOf compares with equals, so the first equal entry is removed. A value that is
            // not found leaves the list unchanged.
            int idx = list.indexOf(str);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(RSTATUS);
                }
            }
        }
    }

    /**
     * Removes all the request status from this event.
     */
    public void removeAllRequestStatus() {
        removeProperty(RSTATUS);
    }


    /**
     * Gets the unique id of this event.
     *
     * @return unique id for this event, null otherwise.
     */
    public String getID()
    {
        return (String)getProperty(UID);
    }

    /*
     * Set the EventID
     */
    public void setID(String eventID) {
        setProperty(UID, eventID);
    }

    /**
     * Return url
     */
    public String getUrl() {
        return (String)getProperty(URL);
    }

    /**
     *   Set URL
     */
    public void setUrl(String url) {
        setProperty(URL, url);
    }

    /**
     * Return CalId
     */
    public String getCalID() {
        return (String)getProperty(CALID);
    }

    /**
     * Set CalId    
     */
    public void setCalID(String calID) {
        setProperty(CALID, calID);
    }


    /**
     * Returns event start date and time
     *
     * @return event start date and time
     */
    public DateTime getStart() {
        return (DateTime)getProperty(DTSTART);
    }

    /**
     * Sets event start date and time
     *
     * @param startTime The event start date and time
     */
    public void setStart(DateTime startTime)
    {
        setProperty(DTSTART, startTime);
    }

    /**
     * Returns end date and time of this event
     *
     * @return end date and time of this event
     */
    public DateTime getEnd() {
        return (DateTime)getProperty("DTEND");
    }

    /**
     * Sets end date and time
     *
     * @param endTime The event end date and time
     * @throws CalendarComponentException in case <code>DURATION</code> property is set
     */
    public void setEnd(DateTime endTime) throws CalendarComponentException
    {
        // DTEND and DURATION exclude each other: setEnd refuses when DURATION is set, and
        // setDuration refuses when DTEND is set. To switch from one to the other, remove the other
        // property first.
        if (hasProperty(DURATION)) {
            throw new CalendarComponentException("Invalid Property name", 111); 
        }

        setProperty("DTEND", endTime);
    }

    /**
     * Set event duration
     *
     * @param duration Event duration
     * @throws CalendarComponentException in case <code>DTEND</code> property is already set
     */
    public void setDuration(Duration duration) throws CalendarComponentException {
        // Counterpart of the check in setEnd.
        if (hasProperty("DTEND")) {
            throw new CalendarComponentException("Invalid Property name ", 111);
        }

        setProperty(DURATION, duration);
    }

    //
    // COMPONENTS
    //

    /**
     * Gets alarm components
     *
     * @return alarm components, null otherwise
     */
    public VAlarm[] getAlarmComponents() {
        ArrayList al = (ArrayList)getProperty(ALARM_COMPONENT);

        if (al == null) return null;

        VAlarm[] array = new VAlarm[al.size()];
        return (VAlarm[]) al.toArray(array);
    }

    /**
     * Adds an alarm
     *
     * @param alarm Alarm object
     */
    public void addAlarmComponent(VAlarm alarm) {
        ArrayList list = (ArrayList)getProperty(ALARM_COMPONENT);

        if (null == list) {
            list = new ArrayList();
            list.add(alarm);
            setProperty(ALARM_COMPONENT, list);

        }
        else {
            list.add(alarm);
        }
    }

    /**
     * Removes an alarm
     *
     * @param a Alarm object
     */
    public void removeAlarmComponent(VAlarm a) {
        ArrayList list = (ArrayList)getProperty(ALARM_COMPONENT);
        if (null != list) {
            int idx = list.indexOf(a);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(ALARM_COMPONENT);
                }
            }
        }
    }

    /**
     * Removes all the  alarms
     */
    public void removeAllAlarmComponents() {
        removeProperty(ALARM_COMPONENT);
    }

    /**
     * Checks whether event has alarm or not
     *
     * @return <code>true</code> if event has alarm component
     */
    public boolean hasAlarm() {
        return hasProperty(SOCSEvent.ALARM_COMPONENT);
    }

    //
    //  PROPERTIES
    //

    /**
     * Returns all the attachments of this event.
     *
     * @return attachments associated with this event, null otherwise.
     */
    public Attach[] getAttachments()
    {
        ArrayList list = (ArrayList)getProperty(ATTACHMENT);
        if (null == list) return null;

        Attach[] attachments = new Attach[list.size()];
        return (Attach[])list.toArray(attachments);
    }

    /**
     * Add an attachment to this event.
     *
     * @param attach The attachment
     */
    public void addAttachment(Attach attach)
    {
        ArrayList list = (ArrayList)getProperty(ATTACHMENT);
        if (null == list) {
            list = new ArrayList();
            list.add(attach);
            setProperty(ATTACHMENT, list);

        }
        else {
            list.add(attach);
        }
    }

    /**
     * Remove specified attachment from the SOCSDatastore event.
     *
     * @param attach Attach object.
     */
    public void removeAttachment(Attach attach)
    {
        ArrayList list = (ArrayList)getProperty(ATTACHMENT);
        if (null != list) {
            int idx = list.indexOf(attach);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(ATTACHMENT);
                }
            }
        }

    }

    /**
     * Remove all the attachments from the SOCSDatastore event.
     */
    public void removeAllAttachments()
    {
        removeProperty(ATTACHMENT);
    }

    /**
     * Returns all the categories of this event.
     *
     * @return all the categories of this event.
     */
    public String[] getCategories()
    {
        ArrayList list = (ArrayList)getProperty(CATEGORIES);
        if (null == list) return null;

        String[] categories = new String[list.size()];
        return (String[])list.toArray(categories);
    }

    /**
     * Add a category
     *
     * @param cat Category
     */
    public void addCategory(String cat)
    {
        ArrayList list = (ArrayList)getProperty(CATEGORIES);
        if (null == list) {
            list = new ArrayList();
            list.add(cat);
            setProperty(CATEGORIES, list);

        }
        else {
            list.add(cat);
        }
    }

    /**
     * Remove category
     *
     * @param cat Category
     */
    public void removeCategory(String cat)
    {
        ArrayList list = (ArrayList)getProperty(CATEGORIES);
        if (null != list) {
            int idx = list.indexOf(cat);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(CATEGORIES);
                }
            }
        }
    }

    /**
     * Remove all the categories
     */
    public void removeAllCategories()
    {
        removeProperty(CATEGORIES);
    }

    /**
     * Returns event classification value
     *
     * @return event classification value
     */
    public String getClassification() {
        return (String)getProperty(CLASSIFICATION);
    }

    /**
     * Sets event classification
     *
     * @param classification The classification string value
     * @throws CalendarComponentException in case invalid <code>classification</code>
     */
    public void setClassification(String classification) throws CalendarComponentException {
        // Any value starting with X, in either case, is accepted without checking. Others must be
        // CONFIDENTIAL, PRIVATE or PUBLIC, in any case. The value is stored upper-cased, so
        // "private" is stored as "PRIVATE". A null value throws NullPointerException.
        if (!classification.toUpperCase().startsWith("X")) {
            Object val = _classificationValues.get(classification.toUpperCase());
            if (val == null) {
                throw new CalendarComponentException("Invalid Property Value", 112);
            }
        }
        setProperty(CLASSIFICATION, classification.toUpperCase());
    }

    /**
     * Checks for the <code>public</code> flag
     *
     * @return true if classification equals to PUBLIC
     */
    public boolean isPublic() {
        if (hasProperty(CLASSIFICATION)) {
            // A plain equals suffices when the value was set through setClassification, which
            // stores it upper-cased.
            return CLASSIFICATION_PUBLIC.equals(getClassification());
        }
        else {
            return false;
        }
    }

    /**
     * Gets the time when the event was created.
     *
     * @return date and time when event was created
     */
    public DateTime getCreated() {
        return (DateTime) getProperty(CREATED);
    }

    /**
     * Gets the description of the event.
     *
     * @return event description
     */
    public String getDescription() {
        return (String)getProperty(DESCRIPTION);
    }

    /**
     * Sets the description for this event.
     *
     * @param description The event description
     */
    public void setDescription(String description) {
        setProperty(DESCRIPTION, description);

    }

    /**
     * Gets date and time event was modified
     *
     * @return date and time event was modified
     */
    public DateTime getLastModified() {
        return (DateTime) getProperty(LAST_MODIFIED);
    }


    /**
     * Set event last modified time
     */
    public void setLastModified(DateTime lastModified) {
        setProperty(LAST_MODIFIED, lastModified);
    }


    /**
     * Gets location of the event taking place
     *
     * @return event location
     */
    public String getLocation() {
        return (String)getProperty(LOCATION);
    }

    /**
     * Sets location for this event.
     * @param location The location
     */
    public void setLocation(String location) {
        setProperty(LOCATION, location);
    }

    /**
     * Gets the global position for an activty
     *
     * @return global position string value
     */
    public String getGeo() {
        return (String)getProperty(GEO);
    }

    /**
     * Sets the global position for an activity
     *
     * @param geo global position string value
     * @throws CalendarComponentException in case of invalid global position value
     */
    public void setGeo(String geo) throws CalendarComponentException {
        // The value must be two numbers separated by the first ';', each parsable by Float, such
        // as "37.5;-122.1". No range is checked, and a second ';' makes the second number
        // unparsable. The original string is stored, not the parsed numbers. A null value throws
        // NullPointerException.
        int i = geo.indexOf(";");
        if (i == -1)
            throw new CalendarComponentException("Invalid Property value", 112);
        try {
            Float lat = new Float(geo.substring(0, i));
            Float longitude = new Float(geo.substring(i + 1));
        } catch (NumberFormatException nf) {
            throw new CalendarComponentException("Invalid Property value", 112);
        }
        setProperty(GEO, geo);
    }

    /**
     * Gets the priority
     *
     * @return priority value
     */
    public int getPriority() {
        Integer i = (Integer) getProperty(PRIORITY);
        if (i == null) {
            // -1 means unset. parseToSOCS relies on this to leave the priority out.
            return -1;
        } else {
            return i.intValue();
        }
    }

    /*
     * Sets the priority
     */
    public void setPriority(int priority) throws CalendarComponentException {

        // A rejected value throws and leaves the earlier priority in place.
        if ((priority <= 9) && (priority >= 0)) {
            setProperty(PRIORITY, new Integer(priority));
        } else {
            throw new CalendarComponentException("Invalid Property value", 112);
        }
    }

    /**
     * Gets the datetime of particular occurence to modify
     *
     * @return datetime of particular occurence to modify
     */
    public DateTime getRecurrenceID() {
        return (DateTime) getProperty(RECURRENCE_ID);
    }

    /**
     * Determines if this event is recurring
     *
     * @return <code>true</code> if event is recurring
     */
    public boolean isRecurring() {
        // True only when RECURRENCE-ID is set. An event with RRULE or RDATE but no RECURRENCE-ID
        // returns false.
        return hasProperty(RECURRENCE_ID);
    }

    /**
     * Gets the related to information
     *
     * @return the related to information
     */

    public String[] getRelatedTos()
    {
        ArrayList list = (ArrayList)getProperty(RELATED_TO);
        if (null == list) return null;

        String[] array = new String[list.size()];
        return (String[])list.toArray(array);
    }

    /**
     * Adds related information for the object
     *
     * @param objectUID object covered string representation
     */
    public void addRelatedTo(String objectUID)
    {
        ArrayList list = (ArrayList)getProperty(RELATED_TO);
        if (null == list) {
            list = new ArrayList();
            list.add(objectUID);
            setProperty(RELATED_TO, list);

        }
        else {
            list.add(objectUID);
        }
    }

    /**
     * Deletes the related element from this object
     *
     * @param deleteRelatedTo related component UID
     */
    public void removeRelatedTo(String deleteRelatedTo)
    {
        ArrayList list = (ArrayList)getProperty(RELATED_TO);
        if (null != list) {
            int idx = list.indexOf(deleteRelatedTo);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(RELATED_TO);
                }
            }
        }
    }


    /**
     * Delete all the relatedtos
     */
    public void removeAllRelatedTos()
    {
        removeProperty(RELATED_TO);
    }

    /**
     * Gets the list of resources used in this object
     *
     * @return resources in this object
     */

    public String[] getResources()
    {
        ArrayList list = (ArrayList)getProperty(RESOURCES);
        if (null == list) return null;

        String[] array = new String[list.size()];
        return (String[])list.toArray(array);
    }

    /**
     * Adds resources to the object
     *
     * @param resource resources in this object
     */
    public void addResource(String resource)
    {
        ArrayList list = (ArrayList)getProperty(RESOURCES);
        if (null == list) {
            list = new ArrayList();
            list.add(resource);
            setProperty(RESOURCES, list);

        }
        else {
            list.add(resource);
        }
    }

    /**
     * Deletes the resource from the object
     *
     * @param deleteResource resource to delete
     */
    public void removeResource(String deleteResource)
    {
        ArrayList list = (ArrayList)getProperty(RESOURCES);
        if (null != list) {
            int idx = list.indexOf(deleteResource);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(RESOURCES);
                }
            }
        }
    }

    /**
     * Remove all resources
     */
    public void removeAllResources()
    {
        removeProperty(RESOURCES);
    }

    /**
     * Gets sequence number
     *
     * @return sequence number
     */
    public int getSequence() {
        // -1 means unset, as with priority. setSequence accepts any value, including -1.
        Integer i = (Integer) getProperty(SEQUENCE);
        if (i == null)
            return -1;
        else
            return i.intValue();
    }

    /**
     * Sets sequence number
     *
     * @param sequence sequence number
     */
    public void setSequence(int sequence) {

        setProperty(SEQUENCE, new Integer(sequence));
    }

    /**
     * Gets the status of the event
     *
     * @return status of the event
     */
    public String getStatus() {
        return (String)getProperty(STATUS);
    }

    /*
     * Sets the status
     */
    public void setStatus(String status)  throws CalendarComponentException {
        // Compared without regard to case and stored upper-cased. Unlike classification, there is
        // no exception for X values. A null status throws NullPointerException.
        Object val = _statusValues.get(status.toUpperCase());
        if (val != null) {
            setProperty(STATUS, status.toUpperCase());
        }
        else {
            throw new CalendarComponentException("Invalid Property value", 112);
        }
    }

    /**
     * Gets summary of the event
     *
     * @return summary of the event
     */
    public String getSummary() {
        return (String)getProperty(SUMMARY);
    }

    /**
     * Sets summary for this event.
     *
     * @param summary summary of the event
     */
    public void setSummary(String summary) {
        setProperty(SUMMARY, summary);
    }

    //
    // MANAGE RECURRENCE RULES START
    //


    /**
     * gets all the exception dates
     *
     * @return exception dates
     */

    public DateTime[] getExceptionDates() {
        ArrayList al = (ArrayList)getProperty(EXCEPTION_DATES);
        if (al == null) return null;
        DateTime[] array = new DateTime[al.size()];
        return (DateTime[])al.toArray(array);

    }

    /**
     * Adds an exception date
     *
     * @param date exception date
     */
    public void addExceptionDate(DateTime date)
    {
        ArrayList list = (ArrayList)getProperty(EXCEPTION_DATES);
        if (null == list) {
            list = new ArrayList();
            list.add(date);
            setProperty(EXCEPTION_DATES, list);

        }
        else {
            list.add(date);
        }

	// Every public add or remove of an exception date or rule, or of a recurrence date or rule,
	// marks the recurrence as changed. parseToSOCS then sends rchange=1.
	hasRecurrenceChanged = true;
    }

    
    /** 
     * Adds an exception date and then sets the recurrence
     * change flag to the given value.
     */
    private void addExceptionDate(DateTime date, 
				  boolean hasRecurrencePatternChanged) {
	
	// Used when loading server data. The public add sets the flag, and the flag is then
	// overwritten with the given value, so passing false also clears a change made earlier.
	addExceptionDate(date);
	this.hasRecurrenceChanged = hasRecurrencePatternChanged;
    }
	
    /**
     * Removes an exception date
     *
     * @param date exception date
     */
    public void removeExceptionDate(DateTime date)
    {
        ArrayList list = (ArrayList)getProperty(EXCEPTION_DATES);
        if (null != list) {
            int idx = list.indexOf(date);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(EXCEPTION_DATES);
                }
            }
        }

	// The flag is set even when the date was not in the list.
	hasRecurrenceChanged = true;

    }
    

    /**
     * Removes all the exception dates
     */
    public void removeAllExceptionDates()
    {
        removeProperty(EXCEPTION_DATES);
	hasRecurrenceChanged = true;
    }

    /**
     * gets all the exception rules of this event
     *
     * @return all the exception rules of this event
     */
    public RecurrencePattern[] getExceptionRules() {
        ArrayList al  = (ArrayList)getProperty(EXCEPTION_RULE);

        if (null == al) return null;

        RecurrencePattern[] array = new RecurrencePattern[al.size()];
        return (RecurrencePattern[])al.toArray(array);
    }

    /**
     * Adds an exception rule
     *
     * @param rule exception rule
     */
    public void addExceptionRule(RecurrencePattern rule)
    {
        ArrayList list = (ArrayList)getProperty(EXCEPTION_RULE);
        if (null == list) {
            list = new ArrayList();
            list.add(rule);
            setProperty(EXCEPTION_RULE, list);

        }
        else {
            list.add(rule);
        }

	hasRecurrenceChanged = true;

    }

    /**
     * Adds an exception rule and then sets the recurrence
     * change flag to the given value.
     */
    private void addExceptionRule(RecurrencePattern rule,
				  boolean hasRecurrencePatternChanged) {
	
	// Same pattern as the exception date overload: passing false clears any earlier change.
	addExceptionRule(rule);
	this.hasRecurrenceChanged = hasRecurrencePatternChanged;
    }
	
    /**
     * Removes an exception rule
     *
     * @param rule exception rule
     */
    public void removeExceptionRule(RecurrencePattern rule)
    {
        ArrayList list = (ArrayList)getProperty(EXCEPTION_RULE);
        if (null != list) {
            int idx = list.indexOf(rule);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(EXCEPTION_RULE);
                }
            }
        }

	// The flag is set even when the rule was not in the list.
	hasRecurrenceChanged = true;

    }

    /**
     * Removes all the exception rules
     */
    public void removeAllExceptionRules()
    {
        removeProperty(EXCEPTION_RULE);

	hasRecurrenceChanged = true;

    }

    /**
     * gets all the recurrent dates
     *
     * @return recurrent dates
     */

    public DateTime[] getRecurrenceDates() {
        ArrayList al = (ArrayList)getProperty(RECURRENCE_DATES);
        if (al == null) return null;
        DateTime[] array = new DateTime[al.size()];
        return (DateTime[])al.toArray(array);
    }

    /**
     * Adds an recurrent date
     *
     * @param date recurrent dates
     */
    public void addRecurrenceDate(DateTime date)
    {
        ArrayList list = (ArrayList)getProperty(RECURRENCE_DATES);
        if (null == list) {
            list = new ArrayList();
            list.add(date);
            setProperty(RECURRENCE_DATES, list);

        }
        else {
            list.add(date);
        }

        hasRecurrenceChanged = true;
    }

    
    /**
     * Adds a recurrence date and then sets the recurrence
     * change flag to the given value.
     */
    private void addRecurrenceDate(DateTime date,
				   boolean hasRecurrencePatternChanged) {
	// Same pattern as the exception date overload: passing false clears any earlier change.
	addRecurrenceDate(date);
	this.hasRecurrenceChanged = hasRecurrencePatternChanged;
    }
    
    /**
     * Removes an recurrent date
     *
     * @param date recurrent dates
     */
    public void removeRecurrenceDate(DateTime date)
    {
        ArrayList list = (ArrayList)getProperty(RECURRENCE_DATES);
        if (null != list) {
            int idx = list.indexOf(date);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(RECURRENCE_DATES);
                }
            }
        }

        // The flag is set even when the date was not in the list.
        hasRecurrenceChanged =true;
    }


    /**
     * Removes all the recurrent dates
     */
    public void removeAllRecurrenceDates()
    {
        removeProperty(RECURRENCE_DATES);
        hasRecurrenceChanged = true;
    }


    /**
     * returns all the recurrent rules of this event
     *
     * @return recurrent rules
     */
    public RecurrencePattern[] getRecurrenceRules() {
        ArrayList al = (ArrayList)getProperty(RECURRENCE_RULE);

        if (null == al) return null;

        RecurrencePattern[] array = new RecurrencePattern[al.size()];
        return (RecurrencePattern[])al.toArray(array);
    }


    /**
     * Adds an recurrent rule
     *
     * @param rule recurrent rule
     */
    public void addRecurrenceRule(RecurrencePattern rule)
    {
        ArrayList list = (ArrayList)getProperty(RECURRENCE_RULE);
        if (null == list) {
            list = new ArrayList();
            list.add(rule);
            setProperty(RECURRENCE_RULE, list);

        }
        else {
            list.add(rule);
        }

        hasRecurrenceChanged = true;
    }

    /**
     * Adds a recurrence rule and then sets the recurrence
     * change flag to the given value.
     */
    private void addRecurrenceRule(RecurrencePattern rule,
				   boolean hasRecurrencePatternChanged) {
	
	// Same pattern as the exception date overload: passing false clears any earlier change.
	addRecurrenceRule(rule);
	this.hasRecurrenceChanged = hasRecurrencePatternChanged;
	
    }
    
    
    
    /**
     * Removes an recurrent rule
     *
     * @param rule recurrent rule
     */
    public void removeRecurrenceRule(RecurrencePattern rule)
    {
        ArrayList list = (ArrayList)getProperty(RECURRENCE_RULE);
        if (null != list) {
            int idx = list.indexOf(rule);
            if (-1 != idx) {
                list.remove(idx);
                if (list.size() <= 0) {
                    removeProperty(RECURRENCE_RULE);
                }
            }
        }

	// The flag is set even when the rule was not in the list.
	hasRecurrenceChanged = true;
    }

    /**
     * Remove all the recurrent rules
     */
    public void removeAllRecurrenceRules()
    {
        removeProperty(RECURRENCE_RULE);

        hasRecurrenceChanged =true;
    }





    // MANAGE RECURRENCE RULES END


    /**
     * Determines if the event is confirmed
     *
     * @return <code>true</code> if event status is confirmed
     */
    public boolean isConfirmed() {
        // The status is compared without regard to case.
        if (hasProperty(STATUS) &&
                getStatus().equalsIgnoreCase(STATUS_CONFIRMED)) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Package-private. From outside the package, the flag changes only through the recurrence add
	 * and remove methods.
	 */
	boolean hasRecurrenceChanged() {
		return hasRecurrenceChanged;
	}

	void setRecurrenceChange(boolean hasRecurrenceChanged) {
		this.hasRecurrenceChanged = hasRecurrenceChanged;
	}

	
	/**
	 * METHOD is kept as a plain property. toRFC2445 does not write it, and parseToSOCS maps it to
	 * a number.
	 */
	void setMethod(String method) {
		setProperty(SOCSEvent.METHOD, method);
	}
		
	String getMethod() {
		return (String)getProperty(SOCSEvent.METHOD);
	}
		
    /**
      * Returns the complete VEVENT block as defined by 2445
      */
	 public String toRFC2445() throws OperationNotSupportedException, CalendarComponentException
	 {
                 
	 	// Builds the VEVENT text in a fixed property order, with "\n" between lines. Values are
	 	// written as stored, without escaping or line folding, so a summary that holds "\n" spans
	 	// several lines. When such lines are not recognized tags, the string constructor appends
	 	// them back to SUMMARY, DESCRIPTION or COMMENT. URL, RELATIVE-CALID and METHOD are not
	 	// written.
	 	String ret = "BEGIN:VEVENT"; 
                
	 	if(hasProperty(UID))
	 		ret = ret+("\nUID:"+getID());                         
	 	if(hasProperty(DTSTART)) {
                    // All-day events write their start and end through
                    // SOCSUtils.parseAllDayDateTimeToSOCS. Other events use toISO8601.
                    if (isAllDay()) {
                        ret = ret+("\nDTSTART:"+SOCSUtils.parseAllDayDateTimeToSOCS(getStartTime()));
                    } else {
                        ret = ret+("\nDTSTART:"+getStartTime().toISO8601());
                    }
                }
	 	if(hasProperty(SUMMARY))
	 		ret = ret+("\nSUMMARY:"+getSummary());
	 	if(hasProperty("DTEND")) {
                    if (isAllDay()) {
                        ret = ret+("\nDTEND:"+SOCSUtils.parseAllDayDateTimeToSOCS(getEndTime()));
                    } else {
                        ret = ret+("\nDTEND:"+getEndTime().toISO8601());
                    }
                }
	 	if(hasProperty(DURATION))
	 		ret = ret+("\n"+getDuration().toRFC2445());
	 	if(hasProperty(DESCRIPTION))
	 		ret = ret+("\nDESCRIPTION:"+getDescription());
	 	if(hasProperty(LOCATION))
	 		ret = ret+("\nLOCATION:"+getLocation());

	 	if(hasProperty(CLASSIFICATION))
	 		ret = ret+("\nCLASS:"+getClassification());
	 	if(hasProperty(DTSTAMP))
	 		ret = ret+("\nDTSTAMP:"+getStamp().toISO8601());
	 	if(hasProperty(SEQUENCE))
	 		ret = ret+("\nSEQUENCE:"+Integer.toString(getSequence()));
	 	if(hasProperty(PRIORITY))
	 		ret = ret+("\nPRIORITY:"+Integer.toString(getPriority()));
	 	if(hasProperty(RECURRENCE_ID))
	 		ret = ret+("\nRECURRENCE-ID:"+getRecurrenceID().toISO8601());
	 	if(hasProperty(TRANSP))
	 		ret = ret+("\nTRANSP:"+getProperty(TRANSP));
	 	// Organizer and attendee lines come whole from their own toRFC2445, parameters included.
	 	// This matches the string constructor, which hands the whole line to Organizer and
	 	// Attendee.
	 	if(hasProperty(SOCSEvent.ORGANIZER))
	 		ret = ret+("\n" + getOrganizer().toRFC2445());
	 	if (hasAttendee()) {
	 		Attendee[] attendees = getAttendees();
	 		for (int i =0 ; i<attendees.length; i++) {
	 			ret = ret+("\n" + attendees[i].toRFC2445());
	 		}
	 	}
	 	if(hasProperty(EXCEPTION_DATES)) {
	 		DateTime[] exceptions = getExceptionDates();
	 		for(int i =0 ;i<exceptions.length;i++) {
	 			ret =   ret+("\nEXDATE:"+exceptions[i].toISO8601());
	 		}
	 	}
	 	if(hasProperty(EXCEPTION_RULE)) {
	 		RecurrencePattern[] rules = getExceptionRules();
	 		for(int i =0 ;i<rules.length;i++) {
	 			ret = ret+("\nEXRULE:"+ rules[i].generatePattern());
	 		}
	 	}
	 	if(hasProperty(RECURRENCE_DATES)) {
	 		DateTime[] recurs = getRecurrenceDates();
	 		for(int i =0 ;i<recurs.length;i++) {
	 			ret = ret+("\nRDATE:"+recurs[i].toISO8601());
	 		}
	 	}
	 	if(hasProperty(RECURRENCE_RULE)) {
	 		RecurrencePattern[] rules = getRecurrenceRules();
	 		for(int i =0 ;i<rules.length;i++) {
	 			ret = ret+("\nRRULE:"+ rules[i].generatePattern());
	 		}
	 	}
	 	if(hasProperty(STATUS))
	 		ret = ret+("\nSTATUS:"+getStatus());
	 	if(hasProperty(GEO))
	 		ret = ret+("\nGEO:"+getGeo());
	 	if(hasProperty(CREATED))
	 		ret = ret+("\nCREATED:"+((DateTime)getProperty(CREATED)).toISO8601());
	 	if(hasProperty(LAST_MODIFIED))
	 		ret = ret+("\nLAST-MODIFIED:"+((DateTime)getProperty(LAST_MODIFIED)).toISO8601());

		if (hasProperty(SOCSEvent.ALARM_COMPONENT)) {
			VAlarm[] alarms = getAlarmComponents();
			for (int i=0; i<alarms.length;i++) {
				// Every alarm must be a SOCSAlarm. Any other VAlarm implementation throws
				// ClassCastException here.
				ret = ret+("\n"+((SOCSAlarm)alarms[i]).toRFC2445());
				}
			}
	 	if(hasProperty(SOCSEvent.ATTACHMENT)) {
	 		Attach[] attachments = getAttachments();
	 		for (int i =0 ;i<attachments.length;i++) {
	 			ret = ret+("\n"+ attachments[i].toRFC2445());
	 		}
	 	}
	 	if(hasProperty(SOCSEvent.CATEGORIES)) {
	 		String categories[] = getCategories();
	 		for (int i =0;i<categories.length;i++) {
	 			ret = ret+("\nCATEGORIES:"+ categories[i]);
	 		}
	 	}
	 	if(hasProperty(SOCSEvent.COMMENT)) {
	 		String comments[] = getComments();
	 		for(int i =0; i<comments.length;i++) {
	 			ret = ret+("\nCOMMENT:"+ comments[i]);
	 		}
	 	}
	 	if(hasProperty(SOCSEvent.CONTACT)){
	 		String contacts[] = getContacts();
	 		for (int i =0; i<contacts.length; i++) {
	 			ret =  ret+("\nCONTACT:"+ contacts[i]);
	 		}
	 	}
	 	if(hasProperty(SOCSEvent.RSTATUS)) {
	 		String rstatus[] = getRequestStatus();
	 		for(int i =0 ;i<rstatus.length;i++) {
	 			ret = ret+("\n"+RSTATUS+":"+ rstatus[i]);
	 		}
	 	}
	 	if(hasProperty(SOCSEvent.RELATED_TO)){
	 		String relatedTo[] = getRelatedTos();
	 		for(int i =0;i<relatedTo.length;i++) {
	 			ret = ret+("\nRELATED-TO:"+ relatedTo[i]);
	 		}
	 	}
	 	if(hasProperty(SOCSEvent.RESOURCES)) {
	 		String resources[] = getResources();
	 		for(int i =0;i<resources.length;i++) {
	 			ret = ret+("\nRESOURCES:"+ resources[i]);
	 		}
	 	}
		ret = ret + "\nEND:VEVENT";
		return ret;
			
	 }
	
	
    /**
     * Fills up the SOCSEvent data members from the stream 
     * of notifications from iCS. This method is invoked by iCS
     * asynchronous notifications.
     *
     * @param socsSession SOCSSession to which this event belongs
     * @param props Properties loaded from the notification stream.
     *
     * @throws ParseException Error occurred while parsing.
     */
    public void loadFromStream(SOCSSession socsSession, Properties props) 
	    throws ParseException {
        String propName = null;
        String propValue = null;
	
        Object obj = null;
        // The time zone of the store's session wins. The SOCSSession's own time zone is used only
        // when that one is null.
        TimeZone tz = socsSession.getCalStore().getSession().getTimeZone();
	
        if (null == tz) {
            tz = socsSession.getTimeZone();    
        }
	
            // For each property present in the stream
            for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {

            	// Properties.getProperty returns null for values that are not Strings. List-valued
            	// and nested entries are therefore read with props.get below, and for them
            	// propValue is null.
            	propName = (String)e.nextElement();
            	propValue = props.getProperty(propName);

            	// Each property is handled in its own try, so a rejected value skips only that
            	// property. Exceptions other than the three caught types, such as
            	// NumberFormatException from PRIORITY or SEQUENCE, leave the method.
            	try {
                // Names here are the server's names, which differ from the RFC 2445 ones in
                // places: DESC, START, END, LAST-MOD and RECURID.
                if (propName.equals("CLASS")) {
                    setClassification(propValue);
                }
                else if (propName.equals("CREATED")) {
                    setProperty(CREATED, new DateTime(propValue, tz));
                }
                else if (propName.equals("DESC")) {
                	setDescription(propValue);
                }
                else if (propName.equals("START")) {
                    // Only START sets the all-day flag. END is parsed as all-day from the form of
                    // its own value and leaves the flag alone. Properties enumerate in no fixed
                    // order, so the flag may not yet be set when END is read.
                    if (SOCSUtils.isDateAllDay(propValue)) {
                        setAllDay(true);
                        setStartTime( SOCSUtils.parseToAllDayDateTime(propValue,tz));
                    }
                    else {
                    	setStartTime( new DateTime(propValue, tz));
                    }
                }
                else if (propName.equals("GEO")) {
                    setGeo(propValue);
                }
                else if (propName.equals("LAST-MOD")) {
                    setProperty(LAST_MODIFIED, new DateTime(propValue, tz));
                }
                else if (propName.equals("LOCATION")) {
                    setLocation(propValue);
                }
                else if (propName.equals("ORGANIZER")) {
                    // ORGANIZER arrives as nested Properties. A value of any other type is
                    // ignored.
                    obj = props.get(propName);
                    if (obj instanceof Properties) {
                        setOrganizer(SOCSUtils.parseToOrganizer( (Properties)obj));
                    }
                }
                else if (propName.equals("PRIORITY")) {
                    setPriority(Integer.parseInt(propValue));
                }
                else if (propName.equals("DTSTAMP")) {
                    setStamp(new DateTime(propValue, tz));
                }
                else if (propName.equals("SEQUENCE")) {
                    setSequence(Integer.parseInt(propValue));
                }
                else if (propName.equals("STATUS")) {
                    setStatus(propValue);
                }
                else if (propName.equals("SUMMARY")) {
                    setSummary(propValue);
                }
                else if (propName.equals("RELATIVE-CALID")) {
                    setCalID(propValue);
                }
                else if (propName.equals("TRANSP")) {
                    setProperty(TRANSP, propValue);
                }
                else if (propName.equals("UID")) {
                    // UID is trimmed. Other string values are stored as received.
                    propValue = propValue.trim();
                    setID(propValue);
                }
                else if (propName.equals("URL")) {
                    setProperty(URL, propValue);
                }
                else if (propName.equals("RECURID")) {
                    setProperty(RECURRENCE_ID, new DateTime(propValue, tz));
                }
                else if (propName.equals("END")) {
                    if (SOCSUtils.isDateAllDay(propValue)) {
                    setEndTime( SOCSUtils.parseToAllDayDateTime(propValue,tz));
                    }
                    else {
                        setEndTime( new DateTime(propValue, tz));
                    }
                }
                else if (propName.equals("DURATION")) {
                    setDuration( new Duration(propValue));
                }
                else if (propName.equals("ATTACH")) {
                    // Multi-valued entries arrive as an ArrayList, and a value of any other type
                    // is ignored. Elements are cast to Properties or String, so an element of
                    // another type throws ClassCastException, which is not caught here.
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addAttachment(SOCSUtils.parseToAttach( (Properties)obj));
                        }
                    }
                }
                else if (propName.equals("ATTENDEE")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addAttendee(SOCSUtils.parseToAttendee( (Properties)obj));
                        }
                    }
                }
                else if (propName.equals("CATEGORIES")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addCategory( (String)obj);
                        }
                    }
                }
                else if (propName.equals("COMMENT")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addComment( (String)obj);
                        }
                    }
                }
                else if (propName.equals("CONTACT")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addContact( (String)obj);
                        }
                    }
                }
                else if (propName.equals("EXDATE")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            // Passing false keeps recurrence data loaded from the server from
                            // marking the event as changed, so it is not sent back with rchange=1.
                            // Because the flag is overwritten, this also clears any change
                            // recorded earlier.
                            addExceptionDate(new DateTime( (String)obj, tz),false);
                        }
                    }
                }
                else if (propName.equals("EXRULE")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addExceptionRule(new RecurrencePattern( (String)obj),false);
                        }
                    }
                }
                else if (propName.equals("REQUEST-STATUS")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addRequestStatus( (String)obj);
                        }
                    }
                }
                else if (propName.equals("RELATED-TO")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addRelatedTo( (String)obj);
                        }
                    }
                }
                else if (propName.equals("RESOURCES")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addResource( (String)obj);
                        }
                    }
                }
                else if (propName.equals("RDATE")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addRecurrenceDate(new DateTime( (String)obj, tz),false);
                        }
                    }
                }
                else if (propName.equals("RRULE")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addRecurrenceRule(new RecurrencePattern( (String)obj),false);
                        }
                    }
                }
                else if (propName.equals("VALARM")) {
                    obj = props.get(propName);
                    if (obj instanceof ArrayList) {
                        ArrayList list = (ArrayList)obj;
                        int i = 0;
                        for (i = 0; i < list.size(); i++) {
                            obj = list.get(i);
                            addAlarmComponent(SOCSUtils.parseToVAlarm( (Properties)obj));
                        }
                    }
                }
                else {
                    // Unrecognized names are kept under their own name, but only when the value is
                    // a String.
                    if (propValue != null)
                        setProperty(propName, propValue);
                }
	    } catch (PropertiesException | OperationNotSupportedException | CalendarComponentException ex) {
                    // A property with an invalid value is skipped
            }
	}
    }

	
	
    /**
     * Return alarm as SOCSAlarm object.
     *
     * @return alarm as SOCSAlarm object.
     * @throws OperationNotSupportedException Alarm is not supported.
     */
    public VAlarm createAlarm() throws OperationNotSupportedException {
        // Each call returns a new SOCSAlarm that is not yet attached. addAlarmComponent attaches
        // it.
        return new SOCSAlarm();
    }


    /**
     * Parses VEVENT object to string that is understandable by
     * iCS servers.
     * 
     * @param li VEVENT as set of parameters and their values
     * @param userID  The user id(user calendar email address) of 
     		the authenticted user. This value should be null in case 
     		anonymous access or VEVENT has no organizer.
     */
    public void parseToSOCS(ArrayList li, String userID) {
        Object obj = null;
        String  str = null;
        String str1 = null;

        // Appends name=value pairs to li, in a fixed order. Free text is URL-encoded through
        // SOCSUtils, and dates are written as ISO 8601 without encoding. If a getter throws
        // OperationNotSupportedException or CalendarComponentException, the pairs added before it
        // stay in li and the rest are left out.
        try {
            if (null != (str = getClassification())) {
                // Classification is sent without URL encoding.
                li.add( "icsClass=" + str);
            }
            if (null != (str = getDescription())) {
                li.add( "desc=" + SOCSUtils.urlEncode(str));
            }
            if (null != (str = getGeo())) {
                li.add( "geo=" + SOCSUtils.urlEncode(str));
            }
            if (null != (str = getLocation())) {
                li.add( "location=" + SOCSUtils.urlEncode(str));
            }
            if (hasProperty(ORGANIZER)) {
                if (null != (str = getOrganizer().getValue())) {
                    // Values starting with mailto: in any case are sent as orgEmail without that
                    // prefix, and 7 is its length. Example: mailto:x gives orgEmail=x before
                    // encoding. Any other value is sent as orgUID.
                    if(str.toUpperCase().startsWith("MAILTO:")){
                        str1 = str.substring(7);
                        li.add( "orgEmail=" + SOCSUtils.urlEncode(str1));
                    }
                    else{
                    li.add( "orgUID=" + SOCSUtils.urlEncode(str));
                }
            }
            }
            // getPriority and getSequence return -1 when unset, so -1 means the pair is left out.
            // A sequence explicitly set to -1 is left out as well.
            if (!(str1 = Integer.toString(getPriority())).equals("-1")) {
                li.add( "priority=" + SOCSUtils.urlEncode(str1));
            }
            // rid is always sent: the recurrence id when one is set, otherwise 0.
            if (null != getRecurrenceID()) {
                li.add( "rid=" + getRecurrenceID().toISO8601());
            }
            else {
                li.add( "rid=0");
            }
            if (!(str1 = Integer.toString(getSequence())).equals("-1")) {
                li.add( "sequence=" + SOCSUtils.urlEncode(str1));
            }
            if (null != (str = getStatus())) {
                li.add( "status=" + SOCSUtils.getSOCSStatus(str));
            }
            if (null != (str = getSummary())) {
                li.add( "summary=" + SOCSUtils.urlEncode(str));
            }
            if (null != (str = getID())) {
                li.add( "uid=" + SOCSUtils.urlEncode(str));
            }
            if (null != (str = (String)getProperty(URL))) {
                li.add( "icsUrl=" + SOCSUtils.urlEncode(str));
            }

            // isAllDay is always sent. It also decides the date format used for dtstart and dtend.
            if (isAllDay())
                li.add("isAllDay=1");
            else
                li.add("isAllDay=0");
            if (getStartTime() != null) {
                if (isAllDay()) {
                    li.add("dtstart="+SOCSUtils.parseAllDayDateTimeToSOCS(getStartTime()));
                } else {
                    li.add("dtstart="+getStartTime().toISO8601());
                }
            }
            if (getEndTime() != null) {
                if (isAllDay()) {
                    li.add("dtend="+SOCSUtils.parseAllDayDateTimeToSOCS(getEndTime()));
                } else {
                    li.add("dtend="+getEndTime().toISO8601());
                }
            }
            if (hasProperty(DURATION)) {
                // Drops the first 9 characters, the length of "DURATION:", so only the value after
                // the property name is sent.
                str = (getDuration().toRFC2445()).substring(9);
                li.add("duration="+str);
            }
            // Each multi-valued property is joined with ';' into one pair, with no separator after
            // the last element. Attachment values, dates and recurrence patterns are not
            // URL-encoded. Categories, comments, contacts, related-tos and resources are. EXRULE
            // and RRULE go through SOCSUtils.parseRecurrencePatternToSOCS, not generatePattern.
            if (hasProperty(ATTACHMENT)) {
                Attach[] attachments = getAttachments();
                if (attachments != null) {
                    StringBuffer  all_attaches = new StringBuffer("");
                    int i = 0;
                    int len = attachments.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1))
                            all_attaches.append(attachments[i].getValue());
                        else
                            all_attaches.append(attachments[i].getValue() + ";");
                    }
                    li.add("attachments="+all_attaches.toString());
                    all_attaches = null;
                }
            }
            if (hasProperty(ATTENDEE)) {
                Attendee[] attendees = getAttendees();
                if (attendees != null) {
                    StringBuffer  all_attendees = new StringBuffer("");
                    int i = 0;
                    int len = attendees.length;
                    for (i=0;  i< len; i++) {
                        try {
                            if (i == (len - 1))
                                all_attendees.append(SOCSUtils.parseAttendeeToSOCS(attendees[i]));
                            else
                                all_attendees.append(SOCSUtils.parseAttendeeToSOCS(attendees[i]) + ";");
                        } catch(PropertiesException pe) {
                            // an attendee that can't be converted is left out
                        }
                    }
                    li.add("attendees="+all_attendees.toString());
                    all_attendees = null;
                }
            }
            if (hasProperty(CATEGORIES)) {
                String [] categories = getCategories();
                if (categories != null) {
                    StringBuffer  all_categories = new StringBuffer("");
                    int i = 0;
                    int len = categories.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1))
                            all_categories.append(SOCSUtils.urlEncode(categories[i]));
                        else
                            all_categories.append(SOCSUtils.urlEncode(categories[i]) + ";");
                    }
                    li.add("categories="+all_categories.toString());
                    all_categories = null;
                }
            }
            if (hasProperty(COMMENT)) {
                String [] comments = getComments();
                if (comments != null) {
                    StringBuffer all_comments = new StringBuffer("");
                    int i = 0;
                    int len = comments.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1))
                            all_comments.append(SOCSUtils.urlEncode(comments[i]));
                        else
                            all_comments.append(SOCSUtils.urlEncode(comments[i]) + ";");
                    }
                    li.add("comments="+all_comments.toString());
                    all_comments = null;
                }
            }
            if (hasProperty(CONTACT)) {
                String [] contacts = getContacts();
                if (contacts != null) {
                    StringBuffer all_contacts = new StringBuffer("");
                    int i = 0;
                    int len = contacts.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1)) {
                            all_contacts.append(SOCSUtils.urlEncode(contacts[i]));
                        } else {
                            all_contacts.append(SOCSUtils.urlEncode(contacts[i]) + ";");
                        }
                    }
                    li.add("contacts="+all_contacts.toString());
                    all_contacts = null;
                }
            }
            if (hasProperty(EXCEPTION_DATES)) {
                DateTime[] exdates = getExceptionDates();
                if (exdates != null) {
                    StringBuffer all_exdates = new StringBuffer("");
                    int i = 0;
                    int len = exdates.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1)) {
                            all_exdates.append(exdates[i].toISO8601());
                        }
                        else {
                            all_exdates.append(exdates[i].toISO8601() + ";");
                        }
                    }
                    li.add("exdates="+all_exdates.toString());
                    all_exdates = null;
                }
            }
            if (hasProperty(EXCEPTION_RULE)) {
                RecurrencePattern[] exrules = getExceptionRules();
                if (exrules != null) {
                    StringBuffer all_exrules = new StringBuffer("");
                    int i = 0;
                    int len = exrules.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1)) {
                            all_exrules.append(SOCSUtils.parseRecurrencePatternToSOCS(exrules[i]));
                        } else {
                            all_exrules.append(SOCSUtils.parseRecurrencePatternToSOCS(exrules[i]) + ";");
                        }
                    }
                    li.add("exrules="+all_exrules.toString());
                    all_exrules = null;
                }
            }
            if (hasProperty(RELATED_TO)) {
                String [] relateds = getRelatedTos();
                if (relateds != null) {
                    StringBuffer all_relateds = new StringBuffer("");
                    int i = 0;
                    int len = relateds.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1)) {
                            all_relateds.append(SOCSUtils.urlEncode(relateds[i]));
                        } else {
                            all_relateds.append(SOCSUtils.urlEncode(relateds[i]) + ";");
                        }
                    }
                    li.add("relatedTos="+all_relateds.toString());
                    all_relateds = null;
                }
            }

            if (hasProperty(RESOURCES)) {
                String [] resources = getResources();
                if (resources != null) {
                    StringBuffer  all_resources = new StringBuffer("");
                    int i = 0;
                    int len = resources.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1)) {
                            all_resources.append(SOCSUtils.urlEncode(resources[i]));
                        } else {
                            all_resources.append(SOCSUtils.urlEncode(resources[i]) + ";");
                        }
                    }
                    li.add("resources="+all_resources.toString());
                    all_resources = null;
                }
            }
            if (hasProperty(RECURRENCE_DATES)) {
                DateTime[] rdates = getRecurrenceDates();
                if (rdates != null) {
                    StringBuffer all_rdates = new StringBuffer("");
                    int i = 0;
                    int len = rdates.length;
                    for (i=0;  i< len; i++) {
                        if (i == (len - 1)) {
                            all_rdates.append(rdates[i].toISO8601());
                        } else {
                            all_rdates.append(rdates[i].toISO8601()  + ";");
                        }
                    }
                    li.add("rdates="+all_rdates.toString());
                    all_rdates = null;
                }
            }
            if (hasProperty(RECURRENCE_RULE)) {
                RecurrencePattern[] rrules = getRecurrenceRules();
                if (rrules != null) {
                    StringBuffer all_rrules = new StringBuffer("");
                    int i = 0;
                    int len = rrules.length;
                    for (i=0;  i < len; i++) {
                        if (i == (len - 1)) {
                            all_rrules.append(SOCSUtils.parseRecurrencePatternToSOCS(rrules[i]));
                        } else {
                            all_rrules.append(SOCSUtils.parseRecurrencePatternToSOCS(rrules[i])+";");
                        }
                    }
                    li.add("rrules="+all_rrules.toString());
                    all_rrules = null;
                }
            }

            // Only alarms whose action is exactly EMAIL, AUDIO, DISPLAY or PROCEDURE are sent, and
            // other actions are skipped. Each action has its own name for the trigger time:
            // alarmStart, alarmAudio, alarmPopup and alarmFlashing. Every alarm with a description
            // adds its own alarmDescription pair.
            if (hasProperty(SOCSEvent.ALARM_COMPONENT)) {
                VAlarm[] alarmarr = getAlarmComponents();
                if (alarmarr!=null) {
                    VAlarm alarmItr = null;
                    String trgStart = null;
                    String tempStr = null;
                    int i = 0;
                    int len = alarmarr.length;
                    for (i =0 ; i< len; i++) {
                        alarmItr = alarmarr[i];
                        if (null != (tempStr = alarmItr.getAction())) {
                            if (tempStr.equals("EMAIL")) {
                                Attendee[] attendees = alarmItr.getAttendees();
                                if (attendees != null) {
                                    // One alarmEmails pair joins the attendees' addresses with
                                    // ';'. An address without the mailto: prefix contributes
                                    // nothing.
                                    StringBuffer  all_attendees = new StringBuffer("");
                                    for (int j =0 ; j<attendees.length; j++) {
                                        int len1 = attendees.length;

                                        String attendeeValue = attendees[j].getValue();

                                        if(attendeeValue.toUpperCase().startsWith("MAILTO:")) {
                                            if (j == (len1 - 1)) {
                                                all_attendees.append(attendeeValue.substring(7));
                                            } else {
                                                all_attendees.append(attendeeValue.substring(7) + ";");
                                            }
                                        }
                                    }
                                    li.add("alarmEmails="+all_attendees.toString());
                                }
                                // A relative trigger becomes an absolute time by applying it to
                                // the event start through SOCSUtils.toEndDate. Otherwise an
                                // absolute trigger string is passed on as it is. With neither, no
                                // time pair is sent for this alarm.
                                if (null != alarmItr.getTrigger()) {
                                    trgStart =
                                        SOCSUtils.toEndDate(getStartTime(),
                                                    alarmItr.getTrigger()).toISO8601();
                                    li.add("alarmStart="+trgStart);
                                }
                                else if (null != (tempStr = alarmItr.getAbsTrigger())){
                                    li.add("alarmStart="+tempStr);
                                }
                                if (null != (tempStr = alarmItr.getDescription())){
                                    li.add("alarmDescription="+SOCSUtils.urlEncode(tempStr));
                                }
                            }
                            else if (tempStr.equals("AUDIO")) {
                                if (null != alarmItr.getTrigger()) {
                                    trgStart =
                                        SOCSUtils.toEndDate(getStartTime(),
                                                    alarmItr.getTrigger()).toISO8601();
                                    li.add("alarmAudio="+trgStart);
                                }
                                else if (null != (tempStr = alarmItr.getAbsTrigger())){
                                    li.add("alarmAudio="+tempStr);
                                }
                                if (null != (tempStr = alarmItr.getDescription())){
                                    li.add("alarmDescription="+SOCSUtils.urlEncode(tempStr));
                                }
                            }
                            else if (tempStr.equals("DISPLAY")) {
                                if (null != alarmItr.getTrigger()) {
                                    trgStart =
                                        SOCSUtils.toEndDate(getStartTime(),
                                                    alarmItr.getTrigger()).toISO8601();
                                    li.add("alarmPopup="+trgStart);
                                }
                                else if (null != (tempStr = alarmItr.getAbsTrigger())){
                                    li.add("alarmPopup="+tempStr);
                                }
                                if (null != (tempStr = alarmItr.getDescription())){
                                    li.add("alarmDescription="+SOCSUtils.urlEncode(tempStr));
                                }
                            }
                            else if (tempStr.equals("PROCEDURE")) {
                                if (null != alarmItr.getTrigger()) {
                                    trgStart =
                                        SOCSUtils.toEndDate(getStartTime(),
                                                    alarmItr.getTrigger()).toISO8601();
                                    li.add("alarmFlashing="+trgStart);
                                }
                                else if (null != (tempStr = alarmItr.getAbsTrigger())){
                                    li.add("alarmFlashing="+tempStr);
                                }
                                if (null != (tempStr = alarmItr.getDescription())){
                                    li.add("alarmDescription="+SOCSUtils.urlEncode(tempStr));
                                }
                            }
                        }
                    }
                }
            }

            if (null != (str = getMethod())) {
                // Method names compare without regard to case and map to distinct powers of two.
                // Any other name becomes 2 when the user is the organizer, and 4 otherwise.
                if (str.equalsIgnoreCase("PUBLISH")) {
                    li.add( "method=1");
                }
                else if (str.equalsIgnoreCase("REQUEST")) {
                    li.add("method=2");
                }
                else if (str.equalsIgnoreCase("REPLY")) {
                    li.add("method=4");
                }
                else if (str.equalsIgnoreCase("CANCEL")) {
                    li.add("method=8");
                }
                else if (str.equalsIgnoreCase("MOVE")) {
                    li.add("method=16");
                }
                else if (str.equalsIgnoreCase("COUNTER")) {
                    li.add("method=32");
                }
                else {
                	if (SOCSUtils.isUserOrganizer(userID, getOrganizer())) {
                		li.add("method=2");
                	}
                	else {
                		li.add("method=4");
                	}
                }
            }
            // No method set: if the calling user is the organizer the method is
            // 2 (request), otherwise 4 (reply). Without an organizer, an event
            // that has no UID yet gets 2 (request)
            
            else {
            	if (userID != null && getOrganizer() != null) {
            		if (SOCSUtils.isUserOrganizer(userID, getOrganizer())) {
            			li.add("method=2");
            		}
            		else {
            			li.add("method=4");
            		}
            	}
            	else if (!hasProperty(UID)){
            		li.add("method=2");
            	}
            		
            }
            // rchange is sent only when the flag is set. It is never sent as 0.
            if (hasRecurrenceChanged()) {
                li.add( "rchange=1");
            }

        }
        catch (OperationNotSupportedException pe) {
            // Ignore
        }
        catch(CalendarComponentException e) {
        	// Ignore
        }
    }
}
