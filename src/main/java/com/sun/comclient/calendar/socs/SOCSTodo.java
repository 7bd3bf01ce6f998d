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
import com.sun.comclient.calendar.VTodo;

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
 * This <code> SOCSTodo </code> class is extended from <code> VTodo
 * </code> class. <p>This class implements the RFC2445 specification
 * for the Calendar ToDO.
 */
public class SOCSTodo extends VTodo {
        /**
         * This is <code> ATTENDEE </code> propertiy 
         */
        public static final String ATTENDEE = "ATTENDEE";
     
        /**
	 * RFC2445 recommended  Attribute for Todo
	 * This is <code> COMMENT </code> propertiy 
	 */
	public static final String COMMENT = "COMMENT";

	 /**
	  	 * This is <code> CONTACT </code> propertiy 
	  */
        public static final String CONTACT = "CONTACT";

	/**
	 * This is <code> DTSTAMP </code> propertiy 
	 */
	public static final String DTSTAMP = "DTSTAMP";

	/**
	 * This is <code> DTSTART </code> propertiy 
	 */
	public static final String DTSTART = "DTSTART";

	/**
	 * This is <code> DURATION </code> propertiy 
	 */
	public static final String DURATION = "DURATION";

    	/**
	 * This is <code> ORGANIZER </code> propertiy 
	 */
        public static final String ORGANIZER = "ORGANIZER";

	/**
	 * This is <code> RSTATUS </code> property 
	 */
	public static final String RSTATUS = "REQUEST-STATUS";

	/**
	 * RFC2445 recommeded Attr for Todo
	 * This is <code> UID </code> property 
	 */
	public static final String UID = "UID";
      
        /**
         * This is <code> URL </code> property 
         */
        public static final String URL = "URL";
      
	public static final String CALID = "RELATIVE-CALID";

 	/** Attribute for Todo
	 * This is <code> ALARM_COMPONENT </code> propertiy 
	 */
	public static final String ALARM_COMPONENT = "ALARM";
	  	
	/**
	 * This is <code> ATTACHMENT </code> propertiy 
	 */ 
	public static final String ATTACHMENT = "ATTACH";
	  	
	/**
	 * This is <code> CATEGORIES </code> propertiy 
	 */
	public static final String CATEGORIES = "CATEGORIES";
	  	 	
	/**
	 * This is <code> CLASSIFICATION </code> propertiy 
	 */
	public static final String CLASSIFICATION = "CLASS";
	  	
	/**
	 * This is <code> CREATED </code> propertiy 
	 */
	public static final String CREATED = "CREATED";
	  	 	
	/**
	 * This is <code> DESCRIPTION </code> propertiy 
	 */
	public static final String DESCRIPTION = "DESCRIPTION";
	  	
	/**
	 * This is <code> LAST_MODIFIED </code> propertiy 
	 */
	public static final String LAST_MODIFIED = "LAST-MODIFIED";
	  	
	/**
	 * This is <code> LOCATION </code> propertiy 
	 */
	public static final String LOCATION = "LOCATION";
	  	
	/**
	 * This is <code> GEO </code> propertiy 
	 */
	public static final String GEO = "GEO";
	  	
	/**
	 * This is <code> PRIORITY </code> propertiy 
	 */
	public static final String PRIORITY = "PRIORITY";
	  	
	/**
	 * This is <code> RECURRENCE_ID </code> propertiy 
	 */
	public static final String RECURRENCE_ID = "RECURRENCE-ID";
	  	
	/**
	 * This is <code> RELATED_TO </code> propertiy 
	 */
	public static final String RELATED_TO = "RELATED-TO";
	  	 	
	/**
	 * This is <code> RESOURCES </code> propertie 
	 */
	public static final String RESOURCES = "RESOURCES";
	  	
	/**
	 * This is <code> SEQUENCE </code> propertiy 
	 */
	public static final String SEQUENCE = "SEQUENCE";

	/**
	 * This is <code> STATUS </code> propertiy 
	 */
	public static final String STATUS = "STATUS";

	/**
	 * This is <code> SUMMARY </code> propertiy 
	 */
	public static final String SUMMARY = "SUMMARY";


	/* Used in Recurrence */

	/**
	 * This is <code> EXCEPTION_DATES </code> propertiy 
	 */
	public static final String EXCEPTION_DATES = "EXDATE";

	/**
	 * This is <code> EXCEPTION_RULE </code> propertiy 
	 */
	public static final String EXCEPTION_RULE = "EXRULE";

	/**
	 * This is <code> RECURRENCE_DATES </code> propertiy 
	 */
	public static final String RECURRENCE_DATES = "RDATE";

	/**
	 * This is <code> RECURRENCE_RULE </code> propertiy 
	 */
	public static final String RECURRENCE_RULE = "RRULE";


        public final static String CLASSIFICATION_CONFIDENTIAL = "CONFIDENTIAL";
        public final static String CLASSIFICATION_PRIVATE = "PRIVATE";
        public final static String CLASSIFICATION_PUBLIC = "PUBLIC";

	/**
	 * This is <code> COMPLETED </code> propertiy 
	 */
	public static final String COMPLETED = "COMPLETED";

	/**
	 * This is <code> PERCENT </code> propertiy 
	 */
	public static final String PERCENT = "PERCENT";

	/**
	 * This is <code> DUE </code> propertiy 
	 */
	public static final String DUE = "DUE";

        public final static String STATUS_NEEDS_ACTION = "NEEDS-ACTION";
        public final static String STATUS_IN_PROCESS = "IN-PROCESS";
        public final static String STATUS_COMPLETED = "COMPLETED";
        public final static String STATUS_CANCELLED = "CANCELLED";

	/**
	 * Valid values of the <code> STATUS </code> property
	 */
	private final static Hashtable _statusValues = new Hashtable();

	/**
	 * Valid values of the <code> CLASS </code> property
	 */
        private final static Hashtable _classificationValues = new Hashtable();

        /**
	 * This is <code> METHOD </code> Property
	 */
        public static String METHOD = "X-JCAPI-COMPONENTPROPS-METHOD";

        /**
	 * This is <code> TIMEZONE </code> Property for timezone
	 */
        public static String TIMEZONE = "X-JCAPI-COMPONENTPROPS-TZID";

    	static {
		// Only the keys matter: setStatus and setClassification test get(...) != null, so any
		// non-null value will do.
		_statusValues.put(STATUS_NEEDS_ACTION, "Dummy1");
		_statusValues.put(STATUS_COMPLETED, "Dummy2");
		_statusValues.put(STATUS_IN_PROCESS, "Dummy3");
		_statusValues.put(STATUS_CANCELLED, "Dummy3");

		_classificationValues.put(CLASSIFICATION_PUBLIC, "Dummy1");
		_classificationValues.put(CLASSIFICATION_PRIVATE, "Dummy2");
		_classificationValues.put(CLASSIFICATION_CONFIDENTIAL, "Dummy3");
	}

	/**
	 * Starts false. The public recurrence add and remove methods set it, and loadFromStream leaves
	 * it false for each entry it loads.
	 */
	private boolean hasRecurrenceChanged = false;


	/**
	 * Default constructor.
	 */
	public SOCSTodo () {
	}

	/**
	 * Constructor which sets start , end times.
	 * @param startTime start time.
	 * @param endTime   end time.
	 */
	public SOCSTodo(DateTime startTime, DateTime endTime) {
		try {
			setStartTime(startTime);
			setDueTime(endTime);
		} catch (Exception e) {
		}
	}

	/**
	 * Constructor which sets start time,end time and summary 
	 * @param startTime start time.
	 * @param endTime   end time.
	 * @param summary    Summary.
	 */
	public SOCSTodo(DateTime startTime, DateTime endTime, String summary) {
		this(startTime, endTime);
		setSummary(summary);
	}

    	/**
	 * Constructor which sets start time, summary .
	 * @param startTime start time.
    	 * @param summary    Summary.
    	 */
        public SOCSTodo(DateTime startTime, String summary) {
            // Setter exceptions are dropped. A failure in setStartTime also skips the summary and
            // the all-day flag.
            try {
                    setStartTime(startTime);
                    setSummary(summary);
                    setAllDay(true); // set it as AllDay event
            } catch (OperationNotSupportedException onse) {
            } catch (CalendarComponentException cce) {
            } 
        }

	/**
	 * Constructor which sets start time,end time and summary  and ID
	 * @param startTime start time.
	 * @param endTime   end time.
	 * @param summary    summary.
	 * @param uid   ID of the event
	 * @param description   description of the event
	 */
	public SOCSTodo(String uid, DateTime startTime, DateTime endTime, String summary, String description) {
		this(startTime, endTime, summary);
		setID(uid);
		setDescription(description);
	}

	/**
	 * Constructor which sets start time,end time, summary and description
	 * @param startTime start time.
	 * @param endTime   end time.
	 * @param summary    summary.
	 * @param description description of the event
	 */
	public SOCSTodo(DateTime startTime, DateTime endTime, String summary, String description) {
		this(startTime, endTime, summary);
		setDescription(description);
	}

	/**
	 * Splits the string.
	 */
	private String[] _split(String str, char sep, int maxSplits) {

		// The result always has maxSplits slots. Splitting stops after maxSplits-1 separators, and
		// the rest of the string, separators included, goes into the last slot. With maxSplits 2,
		// "A:B:C" gives {"A", "B:C"} and "A" gives {"A", null}.
		String[] l = new String[maxSplits];
		int len = str.length();
		int start = 0, index = 0;

		for (int i = 0; i < len; i++) {

			if (str.charAt(i) == sep) {
				if (index >= maxSplits-1)
        				break;
				l[index] = str.substring(start, i);
				start = i + 1;
				index++;
			}
		}
		if (index < maxSplits)
			l[index] = str.substring(start, len);
		return l;
	}

	/**
	 * This is Consructor
	 * @param icalTodoString for SOCSTodo component
	 * @throws IllegalArgumentException if the string is not a valid VTODO block
	 * @throws CalendarComponentException if a property value is invalid
	 */
	public SOCSTodo(String icalTodoString) 
			throws IllegalArgumentException, CalendarComponentException  {

		BufferedReader buffReader =
				new BufferedReader(new StringReader(icalTodoString));


		try {
			String value = buffReader.readLine();
			StreamTokenizer streamTok =
				new StreamTokenizer(new StringReader(value));

			streamTok.nextToken();
			// The first line must tokenize as BEGIN, ':' and VTODO, in any case. ':' is an
			// ordinary character for StreamTokenizer, so its ttype is the character itself.
			if ((streamTok.ttype != streamTok.TT_WORD) ||
					(!streamTok.sval.equalsIgnoreCase("BEGIN")))
				throw new IllegalArgumentException("Invalid VTodo format,incorrect BEGIN block(RFC2445)");

			streamTok.nextToken();
			if (!((char) streamTok.ttype == ':'))
				throw new IllegalArgumentException("Invalid VTodo format,incorrect BEGIN block(RFC2445)");

			streamTok.nextToken();
			if ((streamTok.ttype != streamTok.TT_WORD) ||
					(!streamTok.sval.equalsIgnoreCase("VTodo")))
				throw new IllegalArgumentException("Invalid VTodo format,incorrect "+ "BEGIN block(RFC2445)");

			String lastPropName = null;	// name of the last recognised property
			boolean blockFlag = false;

			// When the text ends without an END:VTODO line, readLine returns null, and the
			// NullPointerException that follows is reported as an invalid format by the catch below.
			while (!(value = buffReader.readLine()).equalsIgnoreCase("END:VTODO")) {

				streamTok = new StreamTokenizer(new StringReader(value));
				streamTok.nextToken();
				// The default StreamTokenizer counts only letters as word characters. The first
				// token therefore ends at ';' or ':', and property parameters such as those on
				// ORGANIZER or ATTENDEE lines never reach propName. A blank line, or one that starts
				// with a token that is not a word, has the empty name and may continue a text property.
				String propName = (streamTok.sval == null) ? "" : streamTok.sval.toUpperCase();

				// Splits only at the first colon, so a value that holds colons stays whole. For
				// "SUMMARY;LANGUAGE=en:Call at 10:30" the parts are "SUMMARY;LANGUAGE=en" and
				// "Call at 10:30". If the line has no colon, the second slot stays null.
				String []propvalues =_split(value, ':', 2);

				if (propvalues.length != 2)
					throw new IllegalArgumentException("Invalid VTodo format(check " + propName + "tag)");

				if (propName.equals(UID)) {
					// blockFlag tells whether the following unrecognised lines extend this
					// property. Only SUMMARY, DESCRIPTION and COMMENT set it to true.
					blockFlag = false ;
					setID(propvalues[1]);
				} else if (propName.equals(DTSTART)) {
					blockFlag = false ;
					setStartTime(new DateTime(propvalues[1]));
				} else if (propName.equals(SUMMARY)) {
					blockFlag = true ;
					setSummary(propvalues[1]);
				} else if (propName.equals(CALID)) {
					blockFlag = false ;
					setCalID(propvalues[1]);
				} else if (propName.equals(DUE)) {
					blockFlag = false ;
					setDueTime(new DateTime(propvalues[1]));
				} else if (propName.equals(DURATION)) {
					blockFlag = false ;
					setDuration( new Duration(propvalues[1]));
				} else if (propName.equals(DESCRIPTION)) {
					blockFlag = true ;
					setDescription(propvalues[1]);
				} else if (propName.equals(LOCATION)) {
					blockFlag = false ;
					setLocation(propvalues[1]);
				} else if (propName.equals(CLASSIFICATION)) {
					blockFlag = false ;
					setClassification(propvalues[1]);
				} else if (propName.equals(DTSTAMP)) {
					blockFlag = false ;
					setStamp(new DateTime(propvalues[1]));
				} else if (propName.equals(SEQUENCE)) {
					blockFlag = false ;
					setSequence(Integer.parseInt(propvalues[1]));
				} else if (propName.equals(PERCENT)) {
					blockFlag = false ;
					setPercent(Integer.parseInt(propvalues[1]));
				} else if (propName.equals(PRIORITY)) {
					blockFlag = false ;
					setPriority(Integer.parseInt(propvalues[1]));
				} else if (propName.equals(RECURRENCE_ID)) {
					blockFlag = false ;
					setProperty(RECURRENCE_ID,new DateTime(propvalues[1]));
				} else if (propName.equals(COMPLETED)) {
					blockFlag = false ;
					setProperty(COMPLETED, new DateTime(propvalues[1]));
				} else if (propName.equals(ORGANIZER)) {
					blockFlag = false ;
					// ORGANIZER, ATTENDEE and ATTACH are built from the whole line so their
					// parameters are kept. Every other property takes only the text after the
					// first colon.
					setOrganizer(new Organizer(value));
				} else if (propName.equals(ATTENDEE)) {
					blockFlag = false ;
					addAttendee(new Attendee(value));
				} else if (propName.equals(EXCEPTION_DATES)) {
					blockFlag = false ;
					addExceptionDate(new DateTime(propvalues[1]));
				} else if (propName.equals(EXCEPTION_RULE)) {
					blockFlag = false ;
					addExceptionRule(new RecurrencePattern(propvalues[1]));
				} else if (propName.equals(RECURRENCE_DATES)) {
					blockFlag = false ;
					addRecurrenceDate(new DateTime(propvalues[1]));
				} else if (propName.equals(RECURRENCE_RULE)) {
					blockFlag = false ;
					addRecurrenceRule(new RecurrencePattern(propvalues[1]));
				} else if (propName.equals(STATUS)) {
					blockFlag = false ;
					setStatus(propvalues[1]);
				} else if (propName.equals(GEO)) {
					blockFlag = false ;
					setGeo(propvalues[1]);
				} else if (propName.equals(CREATED)) {
					blockFlag = false ;
					setProperty(CREATED, new DateTime(propvalues[1]));
				} else if (propName.equals(LAST_MODIFIED)) {
					blockFlag = false ;
					setProperty(LAST_MODIFIED, new DateTime(propvalues[1]));
				} else if (propName.equals(ATTACHMENT)) {
					blockFlag = false ;
					addAttachment(new Attach("RFC", value));
				} else if (propName.equals(CATEGORIES)) {
					blockFlag = false ;
					addCategory(propvalues[1]);
				} else if (propName.equals(COMMENT)) {
					blockFlag = true ;
					addComment(propvalues[1]);
				} else if (propName.equals(CONTACT)) {
					blockFlag = false ;
					addContact(propvalues[1]);
				} else if (propName.equals(RSTATUS)) {
					blockFlag = false ;
					addRequestStatus(propvalues[1]);
				} else if (propName.equals(RELATED_TO)) {
					blockFlag = false ;
					addRelatedTo(propvalues[1]);
				} else if (propName.equals(RESOURCES)) {
					blockFlag = false ;
					addResource(propvalues[1]);
				} else if (value.equalsIgnoreCase("BEGIN:VALARM") ) {
					blockFlag = false ;
					StringBuffer alarmBuff = new StringBuffer("BEGIN:VALARM\n");
					while (!(value = buffReader.readLine()).equalsIgnoreCase("END:VALARM"))
						alarmBuff.append(value + "\n");
					alarmBuff.append("END:VALARM");
					addAlarmComponent(new SOCSAlarm(this, alarmBuff.toString()));
				} else if (value.startsWith("X-")) {
					continue;
				} else if (blockFlag) {
					// continuation line of a multi-line text property
					String dataString = null;
					// blockFlag is true only after SUMMARY, DESCRIPTION or COMMENT, and lastPropName
					// then holds that name. The continue below skips the assignment at the end of
					// the loop, so lastPropName stays on that property across several continuation
					// lines.
					if (lastPropName.equals(SUMMARY)) {
						dataString = getSummary();
						setSummary(dataString + "\n" + value);
					} else if (lastPropName.equals(DESCRIPTION)) {
						dataString = getDescription();
						setDescription(dataString + "\n" + value);
					} else if (lastPropName.equals(COMMENT)) {
						String[] comments = getComments();
						// The continuation belongs to the comment added last. That entry is
						// removed by value and added again with the extra line, which keeps it at
						// the end of the list.
						dataString = comments[comments.length-1];

						dataString += "\n" + value;
						removeComment(comments[comments.length-1]);
						addComment(dataString);
					}
					blockFlag =true;
					continue;
				} else {
					continue;
				}
				// Reached only for recognised properties. X- lines, unknown lines and continuation
				// lines leave through continue, so lastPropName and blockFlag keep their earlier
				// values.
				lastPropName = propName;
			}
		} catch (Exception e) {
			// rethrow the declared exceptions, and report all others as an invalid format
			if (e instanceof IllegalArgumentException) {
				// A NumberFormatException from SEQUENCE, PERCENT or PRIORITY is an
				// IllegalArgumentException, so it is rethrown here rather than dropped.
				throw (IllegalArgumentException) e;
			} else if (e instanceof CalendarComponentException) {
				throw (CalendarComponentException) e;
			}
			throw new IllegalArgumentException("Invalid VTodo format(RFC2445)", e);
		}
	}

        /**
         * Copy constructor
         * @param todo Todo object to copy
         */
        public SOCSTodo(SOCSTodo todo) throws IllegalArgumentException,
                OperationNotSupportedException,
                CalendarComponentException {
                // The copy goes through the RFC2445 text. Only properties that toRFC2445 writes
                // and the string constructor reads carry over this way.
                this(todo.toRFC2445());
                // The method property is not part of the RFC2445 string,
                // so copy it over separately.
                if (todo.hasProperty(METHOD)) {
                        setMethod((String)todo.getProperty(METHOD));
                }
                // Parsing RRULE, RDATE, EXRULE and EXDATE lines goes through the public add
                // methods, which set hasRecurrenceChanged. The source's flag is copied here to
                // replace that value.
                if (todo instanceof SOCSTodo) {
                        hasRecurrenceChanged = todo.hasRecurrenceChanged();
                } else {
                        hasRecurrenceChanged = false;
                }
        }

        /**
         * Check if todo has attendee
         * @return true or false
         */
        public boolean hasAttendee() {
                return hasProperty(ATTENDEE);
        }

	/**
	 * Gets the <code>Attendee</code> for the value.
         * @param value value
	 * @return attendee for value
	 */
	public Attendee getAttendee(String value) {
                // Returns the first attendee whose value equals the argument exactly.
                if (null == value) {
                        return null;
                }

                ArrayList attList = (ArrayList)getProperty(ATTENDEE);
                if (null == attList) {
                        return null;
                }

                for (int i = 0; i < attList.size(); i++) {
                        Attendee attendee = (Attendee)attList.get(i);
                        if (value.equals(attendee.getValue())) {
                                return attendee;
                        }
                }

		return null;
	}

        /**
         * get attendees
         * @return list of attendees
         */
        public Attendee[] getAttendees() {
                // Returns null, not an empty array, when there are no attendees. The array is new,
                // but its elements are the stored Attendee objects.
                ArrayList attList = (ArrayList)getProperty(ATTENDEE);
                if (null == attList) {
                        return null;
                }

                return (Attendee[])attList.toArray(new Attendee[attList.size()]);
        }

	/**
	 * Add <code>Attendee</code> to this Todo.
	 * @param attendee attendee to add
	 */

	public void addAttendee(Attendee attendee) {
                // Multi-valued properties are kept as one ArrayList under the property name. The
                // list is created on the first add and later changed in place.
                ArrayList attList = (ArrayList)getProperty(ATTENDEE);

                if (null == attList) {
                        attList = new ArrayList();
                        attList.add(attendee);
                        setProperty(ATTENDEE, attList);
                } else {
                        attList.add(attendee);
                }
	}

	/**
	 * Removes an <code>Attendee</code> to this Todo.
	 * @param attendee attendee to remove
	 */
	public void removeAttendee(Attendee attendee) {
        	// A null attendee, or one without a value, removes nothing.
        	if (null == attendee) {
            		return;
        	}

        	String value = attendee.getValue();
        	if (null == value) {
            		return;
        	}
                ArrayList attList = (ArrayList)getProperty(ATTENDEE);

                if (null != attList) {
                        for (int i = 0; i < attList.size(); i++) {
                                Attendee thisAtt = (Attendee)attList.get(i);
                                // Matched by getValue(), not by identity, and only the first match
                                // is removed.
                                if (value.equals(thisAtt.getValue())) {
                                        attList.remove(i);
                                        if (attList.size() <= 0) {
                                                // Removing the property once the list is empty keeps
                                                // hasProperty(ATTENDEE) meaning at least one
                                                // attendee. toRFC2445 relies on that before it
                                                // iterates.
                                                removeProperty(ATTENDEE);
                                        }
                                        break;
                                }
                        }
		}
	}

	/**
	 * Removes all <code>Attendee</code> to this Todo.
	 */
	public void removeAllAttendees() {
                removeProperty(ATTENDEE);
	}

	/**
	 * Gets the # of accepted attendees for this Todo
	 * @return number of accepted attendees
	 */
	public int getAcceptedAttendeesCount() {
		int count = 0;
		Attendee[] list = getAttendees();
		if (list == null) {
			return 0;
		}
		for (int i = 0; i < list.length; i++) {
			// Participant status is compared case-sensitively, so only the exact string "ACCEPTED"
			// is counted.
			if ("ACCEPTED".equals(
                                list[i].getParticipantStatus())) {
				count++;
			}
		}
        	return count;
	}

	/**
	 * Gets the # of declined attendees for this Todo.
         * @return number of declined attendees
	 */
	public int getDeclinedAttendeesCount() {
		int count = 0;
		Attendee[] list = getAttendees();
		if (list == null) {
			return 0;
		}
		for (int i = 0; i < list.length; i++) {
			if ("DECLINED".equals(
                                list[i].getParticipantStatus())) {
				count++;
			}
            	}
        	return count;
	}

	/**
	 * Gets the # of tentative attendees for this Todo.
	 * @return number of tentative attendees
	 */
	public int getTentativeAttendeesCount() {
		int count = 0;
		Attendee[] list = getAttendees();
		if (list == null) {
			return 0;
		}
		for (int i = 0; i < list.length; i++) {
			if ("TENTATIVE".equals(
                                list[i].getParticipantStatus())) {
				count++;
			}
            	}
        	return count;
	}
	/**
	 * Gets the # of pending attendees for this Todo.
	 * @return number of pending attendees for this todo
	 */
	public int getPendingAttendeesCount() {
		int count = 0;
		Attendee[] list = getAttendees();
		if (list == null) {
			return 0;
		}
		for (int i = 0; i < list.length; i++) {
			if ("NEEDS-ACTION".equals(
                                list[i].getParticipantStatus())) {
				count++;
			}
            	}
        	return count;
	}

	/**
       	 * Gets the <code> Contacts </code> of this Todo.
         * @return contacts for this todo
	 */

       	public String[] getContacts() {
                ArrayList list = (ArrayList)getProperty(CONTACT);
                if (null == list) {
                        return null;
                }
                return (String[]) list.toArray(new String[list.size()]);
       	}

	/**
	 * Add <code> Contact </code> to this Todo.
	 * @param contact contact
	 */
	public void addContact(String contact) {
                // Null contacts are ignored here. The category, resource and related-to adders
                // store whatever they are given.
                if (null == contact) {
                        return;
                }
                ArrayList conList = (ArrayList)getProperty(CONTACT);
                if (null == conList) {
                        conList = new ArrayList();
                        conList.add(contact);
                        setProperty(CONTACT, conList);
                } else {
                        conList.add(contact);
                }
	}

	/**
	 * Removes a <code> Contact </code> from this Todo.
	 * @param contact contact
	 */
	public void removeContact(String contact) {
                if (null == contact) {
                        return;
                }
                ArrayList conList = (ArrayList)getProperty(CONTACT);

                if (null != conList) {
                        for (int i = 0; i < conList.size(); i++) {
                                String thisContact = (String)conList.get(i);
                                if (contact.equals(thisContact)) {
                                        conList.remove(i);
                                        if (conList.size() <= 0) {
                                                removeProperty(CONTACT);
                                        }
                                        break;
                                }
                        }
		}
	}

	/**
	 * Removes all contacts for this Todo.
	 */
	public void removeAllContacts() {
        	removeProperty(CONTACT);
	}

       	/**
       	 * Gets the <code> Comments </code> for this Todo.
         * @return comments for this todo
       	 */
       	public String[] getComments() {
                ArrayList list = (ArrayList)getProperty(COMMENT);
                if (null == list) {
                        return null;
                }
                return (String[])list.toArray(new String [list.size()]);
        }

        /**
	 * Add a <code>Comment</code> to this Todo.
	 * @param comment comment to add
	 */
	public void addComment(String comment) {
                if (null == comment) {
                        return;
                }
                ArrayList cmtList = (ArrayList)getProperty(COMMENT);
                if (null == cmtList) {
                        cmtList = new ArrayList();
                        cmtList.add(comment);
                        setProperty(COMMENT, cmtList);
                } else {
                        cmtList.add(comment);
                }
        }

	/**
	 * Removes a <code>Comment</code> from this Todo.
	 * @param comment comment to remove
	 */
	public void removeComment(String comment) {
                if (null == comment) {
                        return;
                }
                ArrayList cmtList = (ArrayList)getProperty(COMMENT);

                if (null != cmtList) {
                        for (int i = 0; i < cmtList.size(); i++) {
                                String thisCmt = (String)cmtList.get(i);
                                if (comment.equals(thisCmt)) {
                                        cmtList.remove(i);
                                        if (cmtList.size() <= 0) {
                                                removeProperty(COMMENT);
                                        }
                                        break;
                                }
                        }
		}
	}

	/**
	 * Removes all comments for this Todo.
	 */
	public void removeAllComments() {
        	removeProperty(COMMENT);
	}

	/**
	 * Gets the time stamp for this Todo.
	 * @return DateTime timestamp
	 */
	public DateTime getStamp () {
                return (DateTime)getProperty(DTSTAMP);
	}

	/**
	 * Sets <code>DateTime</code> for this Todo.
	 * @param stamp time stamp for this todo
	 */
	public void setStamp (DateTime stamp) {
        	setProperty(DTSTAMP, stamp);
	}

        /**
         * Gets duration for todo
         * @return duration for todo
         */
        public Duration getDuration() {
                return (Duration)getProperty(DURATION);
        }

	/**
	 * Gets the organizer for this Todo.
	 * @return organizer for this todo
	 */
        public Organizer getOrganizer() {
        	return (Organizer)getProperty(ORGANIZER);
        }

        /**
         * sets organizer
         * @param organizer organizer to set
         */
        public void setOrganizer(Organizer organizer) {
        	setProperty(ORGANIZER, organizer);
        }

	/**
	 * Checks whether this id is same as that of the organizer.
	 * @param calId id 
         * @return true if calId is same as organizer, false otherwise.
	 */
	public boolean isCalIdTheOrganizer(String calId) {
	    // Exact, case-sensitive comparison with the organizer value. A null calId or an organizer
	    // without a value gives false.
	    if (hasProperty(ORGANIZER)) {
                String orgId = getOrganizer().getValue();
                if (orgId == null)
                    return false;
                if (orgId.equals(calId))
                    return true;
            }
            return false;
	}

	/**
	 * Gets the <code>RequestStatus</code> for this Todo.
	 * @return request status for this todo
	 */
	public String[] getRequestStatus() {
                ArrayList reqStatList = (ArrayList)getProperty(RSTATUS);
                if (null == reqStatList) {
                        return null;
                }
                return (String[])reqStatList.toArray(new String[reqStatList.size()]);
	}

	/**
	 * Sets a <code>RequestStatus</code> to this Todo.
	 * @param reqStatus request status to set
	 */
	public void addRequestStatus(String reqStatus) {
                ArrayList reqStatList = (ArrayList)getProperty(RSTATUS);
                if (null == reqStatList) {
                        reqStatList = new ArrayList();
                        reqStatList.add(reqStatus);
                        setProperty(RSTATUS, reqStatList);
                } else {
                        reqStatList.add(reqStatus);
                }
	}

	/**
	 * Removes a <code>RequestStatus</code> from this Todo.
	 * @param reqStatus request status to remove
	 */
	public void removeRequestStatus(String reqStatus) {
                ArrayList reqStatList = (ArrayList)getProperty(RSTATUS);
                if (null != reqStatList) {
                        // indexOf compares with equals, and only the first equal entry is removed.
                        int index = reqStatList.indexOf(reqStatus);
                        if (-1 != index) {
                                reqStatList.remove(index);
                                if (reqStatList.size() <= 0) {
                                        removeProperty(RSTATUS);
                                }
			}
		}
	}

	/**
	 * Removes all the <code>RequestStatus</code> from this Todo.
	 */
	public void removeAllRequestStatus() {
        	removeProperty(RSTATUS);
	}

	/**
	 * Gets the ID for this Todo.
	 * @return ID for this Todo.
	 */
	public String getID() {
                return (String)getProperty(UID);
	}

	/**
	 * Sets the ID to this Todo.
	 * @param id ID for this Todo
	 */
	public void setID(String id) {
        	setProperty(UID, id);
	}

        /**
         * get url
         * @return url for this todo
         */
        public String getUrl() {
                return (String)getProperty(URL);
        }


        /**
         * set url 
         * @param url url
         */
        public void setUrl(String url) {
                setProperty(URL, url);
        }

	/**
	 * Gets calId for this todo.
	 * @return calId for this todo
	 */
	public String getCalID() {
                return (String)getProperty(CALID);
	}

	/**
	 * Sets CalId to this todo.
	 * @param calId calId for this todo
	 */
	public void setCalID(String calId) {
        	setProperty(CALID, calId);
	}

	/**
	 * Gets the Start <code>DateTime</code> for this Todo.
	 * @return start time for this todo
	 * @throws CalendarComponentException
	 * @throws OperationNotSupportedException
	 */
	public DateTime getStart()
			throws OperationNotSupportedException, CalendarComponentException {
		return (DateTime)getProperty(DTSTART);
	}

	/**
	 * Sets <code>DateTime</code> to this Todo.
	 * @param start start time
	 * @throws OperationNotSupportedException
	 * @throws CalendarComponentException
	 */
	public void setStart (DateTime start)
                throws OperationNotSupportedException, CalendarComponentException {
        	setProperty(DTSTART, start);
	}

	/**
	 * Gets the End <code>DateTime</code>for this Todo.
	 * @return end time for this todo
	 * @throws CalendarComponentException
	 * @throws OperationNotSupportedException
	 */
	public DateTime getEnd()
                throws CalendarComponentException, OperationNotSupportedException {
                return (DateTime)getProperty(DUE);
	}

	/**
	 * Sets <code>DateTime</code> to this Todo.
	 * @param end end time
	 * @throws CalendarComponentException if a duration is already set
	 * @throws OperationNotSupportedException
	 */
	public void setEnd(DateTime end)
                throws CalendarComponentException, OperationNotSupportedException {

		// Through these setters DUE and DURATION never coexist: setEnd refuses when a DURATION is
		// stored, and setDuration refuses when a DUE is stored. Remove one before setting the
		// other.
		if (hasProperty(DURATION) == true)
         		throw new CalendarComponentException (" Invalid Property Nam", 111);
		setProperty(DUE, end);
	}

	/**
	 * Sets duration to this Todo.
	 * @param duration duration 
	 * @throws CalendarComponentException if a due time is already set
	 */
	public void setDuration(Duration duration)
                throws CalendarComponentException {
		// Rejected with code 111 whenever a DUE is already stored; see setEnd.
		if (hasProperty(DUE) == true)
         		throw new CalendarComponentException ("Invalid Property name", 111);
		setProperty(DURATION,duration);
	}

        /**
	 * Gets the completed time        
	 * @return time completed 
	 */
	public DateTime getCompletedTime() {		
                return (DateTime)getProperty(COMPLETED);
	}

	/**
	 * Gets the percentage for this Todo
	 * @return percentage completed
	 */
	public int getPercent() {
                // -1 stands for no stored PERCENT. parseToSOCS skips the field on that value.
                Integer value = (Integer)getProperty(PERCENT);
                if (value == null) {
                        return -1;
                }
                return value.intValue();
	}

	/**
	 * sets the percentage for this todo
	 * @param percent percentage to set
	 */
	public void setPercent(int percent) {
		setProperty(PERCENT, new Integer(percent));
                if (percent == 100) {
	        	try {
                                // STATUS is written directly, which skips the validation in
                                // setStatus and its write back to PERCENT. Only a percent of
                                // exactly 100 reaches this branch. Exceptions here are dropped, so
                                // PERCENT stays set even if they fail.
                                setProperty(STATUS, STATUS_COMPLETED);
                                setProperty(COMPLETED, new DateTime());
	        	} catch (Exception e) {}
		}
	}

	/**
	 * Gets Alarm components for this Todo
	 * @return Alarm components
	 */
	public VAlarm[] getAlarmComponents() {
                ArrayList list = (ArrayList)getProperty(ALARM_COMPONENT);
                if (null == list) {
                        return null;
                }
                return (VAlarm[])list.toArray(new VAlarm[list.size()]);
	}

	/**
	 * Add <code>VAlarm</code> to this Todo.
	 * @param todoalarm VAlarm to add
	 */
        public void addAlarmComponent(VAlarm todoalarm) {

                ArrayList almList = (ArrayList)getProperty(ALARM_COMPONENT);
                if (null == almList) {
                        almList = new ArrayList();
                        almList.add(todoalarm);
                        setProperty(ALARM_COMPONENT, almList);
                } else {
                        almList.add(todoalarm);
                }
        }

	/**
	 * Removes an <code>VAlarm</code> from this Todo.
	 * @param todoalarm VAlarm to remove
	 */
	public void removeAlarmComponent(VAlarm todoalarm) {
                ArrayList almList = (ArrayList)getProperty(ALARM_COMPONENT);

                if (null != almList) {
                        int index = almList.indexOf(todoalarm);
                        if (-1 != index) {
                                almList.remove(index);
                                if (almList.size() <= 0) {
                                        removeProperty(ALARM_COMPONENT);
                                }
                        }
		}
	}

	/**
	 * Removes all <code>VAlarm</code> from this Todo.
	 */
	public void removeAllAlarmComponents() {
        	removeProperty(ALARM_COMPONENT);
	}

        public boolean hasAlarm() {
                return hasProperty(ALARM_COMPONENT);
        }


	/**
	 * Gets All attachment for this Todo
	 * @return attachments for this todo
	 */
	public Attach[] getAttachments() {
                ArrayList attachList = (ArrayList)getProperty(ATTACHMENT);
                if (null == attachList) {
                        return null;
                }
                return (Attach[])attachList.toArray(new Attach[attachList.size()]);
        }

	/**
	 * Add <code>Attach</code> to this Todo.
	 * @param attach Attach to add
	 */
	public void addAttachment(Attach attach) {
                ArrayList attachList = (ArrayList)getProperty(ATTACHMENT);
                if (null == attachList) {
                        attachList = new ArrayList();
                        attachList.add(attach);
                        setProperty(ATTACHMENT, attachList);
                } else {
                        attachList.add(attach);
                }
	}

	/**
	 * Removes an <code>Attach</code> from this Todo.
	 * @param attach attach to remove
	 */
	public void removeAttachment(Attach attach) {
                ArrayList attachList = (ArrayList)getProperty(ATTACHMENT);

               	if (null != attachList) {
			int index = attachList.indexOf(attach);
			if (-1 != index) {
				attachList.remove(index);
                                if (attachList.size() <= 0) {
                                        removeProperty(ATTACHMENT);
                                }
			}
		}
	}

	/**
	 * Removes all <code>Attach</code> from this Todo.
	 */
	public void removeAllAttachments() {
		removeProperty(ATTACHMENT);
	}

       	/**
	 * Gets array of all <code>Categories</code> for this Todo.
	 * @return categories for this todo
	 */
       	public String[] getCategories() {
                ArrayList catgrList = (ArrayList)getProperty(CATEGORIES);
                if (null == catgrList) {
                        return null;
                }
                return (String[]) catgrList.toArray(new String[catgrList.size()]);
	}

	/**
	 * Adds a <code> Category </code> to this Todo.
	 * @param categ category to add
	 */
	public void addCategory(String categ) {
                ArrayList catgrList = (ArrayList)getProperty(CATEGORIES);
                if (null == catgrList) {
                        catgrList = new ArrayList();
                        catgrList.add(categ);
                        setProperty(CATEGORIES, catgrList);
                } else {
                        catgrList.add(categ);
                }
	}

	/**
	 * Removes <code>Category</code> from this Todo.
	 * @param categ Category
	 */
	public void removeCategory(String categ) {
                ArrayList catgrList = (ArrayList)getProperty(CATEGORIES);

		if (null != catgrList) {
			int index = catgrList.indexOf(categ);
			if (-1 != index) {
				catgrList.remove(index);
                                if (catgrList.size() <= 0) {
                                        removeProperty(CATEGORIES);
                                }
			}
		}
	}

	/**
	 * Removes all <code>Category</code> from this Todo.
	 */
	public void removeAllCategories() {
		removeProperty(CATEGORIES);
	}

	/**
	 * Gets the Classification Name for this Todo.
	 * @return Classification Name for this todo
	 */
	public String getClassification() {
                return (String)getProperty(CLASSIFICATION);
	}

	/**
	 * Sets the Classification Name to this Todo.
	 * @param classificationName name to set
	 * @throws CalendarComponentException
	 */
	public void setClassification(String classificationName)
                throws CalendarComponentException {
        	// Values starting with X, in any case, are accepted as extensions. Any other value
        	// must be PUBLIC, PRIVATE or CONFIDENTIAL, ignoring case. The value is stored as
        	// given, not upper-cased, and a null name throws NullPointerException.
        	if (!classificationName.toUpperCase().startsWith("X")
                    && _classificationValues.get(classificationName.toUpperCase()) == null) {

        		throw new CalendarComponentException ("Invalid Proeprty value", 112);
                }

        	setProperty(CLASSIFICATION, classificationName);
	}

	 /**
         * checks for the Classification 
         * @return true if the classification is CLASSIFICATION_PUBLIC
         */        
        public boolean isPublic() {
              if(hasProperty(CLASSIFICATION)) {
                 return CLASSIFICATION_PUBLIC.equals(getClassification());
               } else {
                 return false;
      		}
        }
	
        /**
	 * Gets the created time for this Todo.
	 * @return DateTime created time
	 */
        public DateTime getCreated() {
                return (DateTime)getProperty(CREATED);
        }

	/**
	 * Gets the description for this Todo.
	 * @return Description for this todo
	 */
	public String getDescription() {
                return (String)getProperty(DESCRIPTION);
	}

	/**
	 * Sets the <code>Description</code> to this Todo.
	 * @param description Description to set
	 */
	public void setDescription(String description) {
                setProperty(DESCRIPTION, description);
	}

	/**
	 * Gets the last modified time for this Todo.
	 * @return DateTime last modified time
	 */
	public DateTime getLastModified() {
		return (DateTime)getProperty(LAST_MODIFIED);
	}

        /**
         * sets the last modified time
         * @param last last modified time
         */
        public void setLastModified(DateTime last) {
		setProperty(LAST_MODIFIED, last);
        }

	/**
	 * Returns the Location for this Todo.
	 * @return location for this Todo
	 */
	public String getLocation() {
		return (String) getProperty(LOCATION);
	}

	/**
	 * Sets the <code>Location</code> to this Todo.
	 * @param location Location to set
	 */
	public void setLocation(String location) {
		setProperty(LOCATION, location);
	}

	/**
	 * Returns the Geographic Position for this Todo.
	 * @return Geographic Position
	 */
	public String getGeo() {
		return (String) getProperty(GEO);
	}

	/**
         * sets geo
         * @param geo geographic position
         * @throws CalendarComponentException
	 */
	public void setGeo(String geo) throws CalendarComponentException  {
                // Expects "latitude;longitude" with both parts parseable as Float, such as
                // "37.386;-122.082". A comma separator or a third part is rejected with code 112.
                // No range is checked, the string is stored unchanged, and a null geo throws
                // NullPointerException.
                int index = geo.indexOf(";");
                if (index == -1) {
			throw new CalendarComponentException ("Invalid Property value", 112);
        	}

                try {
			Float lat = new Float(geo.substring(0, index));
                	Float longitude = new Float(geo.substring(index + 1));
		} catch (NumberFormatException nforex) {
	    		throw new CalendarComponentException ("Invalid Property value", 112);
		}

		setProperty(GEO, geo);
	}

	/**
	 * Returns the Priority Value for this Todo.
	 * @return priority for this todo
	 */
	public int getPriority() {
                Integer value = (Integer)getProperty(PRIORITY);
                if (value == null)
                        return -1;
                return value.intValue();
	}

	/**
	 * Sets Priority Value  for this todo.
	 * @param priority priority to set
	 * @throws CalendarComponentException
	 */
	public void setPriority(int priority)
                throws CalendarComponentException {
                // Accepts 0 to 9 inclusive, so 10 or -1 is rejected with code 112. The -1 that
                // getPriority returns for unset can therefore never be stored.
                if ((priority > 9) || (priority < 0)) {
                	throw new CalendarComponentException("Invalid property value",
                        112);
	        }

	        setProperty(PRIORITY, new Integer(priority));
	}

	/**
	 * Gets RecurrenceID for this Todo.
	 * @return recurrence Id for this todo
	 */
	public DateTime getRecurrenceID() {
                return (DateTime)getProperty(RECURRENCE_ID);
	}

	/**
	 * Returns true for a Recurring Todo.
	 * @return true for Recurring Todo
	 */
	public boolean isRecurring() {
		// True only when a RECURRENCE-ID is stored. RRULE or RDATE alone do not make this true.
		return hasProperty(RECURRENCE_ID);
	}

       	/**
	 * Get and array of realted GUIDs
	 * @return array of realted GUIDs
	 */
       	public String[] getRelatedTos() {
                ArrayList relateList = (ArrayList)getProperty(RELATED_TO);
                if (null == relateList) {
                        return null;
                }
                return (String[])relateList.toArray(new String[relateList.size()]);
        }

	/**
	 * Sets <code>RELATED_TO</code> for this Todo
	 * @param gid related gid to add
	 */
	public void addRelatedTo(String gid) {
                ArrayList relateList = (ArrayList)getProperty(RELATED_TO);
                if (null == relateList) {
                        relateList = new ArrayList();
                        relateList.add(gid);
                        setProperty(RELATED_TO, relateList);
                } else {
                        relateList.add(gid);
                }
	}

	/**
	 * Removes a <code>RELATED_TO</code> from this Todo.
	 * @param gid related gid to remove
	 */
	public void removeRelatedTo(String gid) {
                ArrayList relateList = (ArrayList)getProperty(RELATED_TO);

        	if (null != relateList) {
			int index = relateList.indexOf(gid);
			if (-1 != index) {
				relateList.remove(index);
                                if (relateList.size() <= 0) {
                                        removeProperty(RELATED_TO);
                                }
			}
		}
	}

	/**
	 * Removes all <code>RELATED_TO</code> from this Todo.
	 */
	public void removeAllRelatedTos() {
        	removeProperty(RELATED_TO);
	}

      
        /** get list of resource as string
         * @return  list of resource as string
         */

	public String[] getResources() {
                ArrayList resList = (ArrayList)getProperty(RESOURCES);
                if (null == resList) {
                        return null;
                }
                return (String[])resList.toArray(new String[resList.size()]);
	}

        /** Add resource 
         * @param res to add
         */

	public void addResource(String res) {
                ArrayList resList = (ArrayList)getProperty(RESOURCES);
                if (null == resList) {
                        resList = new ArrayList();
                        resList.add(res);
                        setProperty(RESOURCES, resList);
                } else {
                        resList.add(res);
                }
	}

        
	/**
	 * Removes a <code>RESOURCE</code> from this Todo.
	 * @param res to remove
	 */
	public void removeResource(String res) {
                ArrayList resList = (ArrayList)getProperty(RESOURCES);
        	if (null != resList) {
			int index = resList.indexOf(res);
			if (-1 != index) {
				resList.remove(index);
                                if (resList.size() <= 0) {
                                        removeProperty(RESOURCES);
                                }
			}
		}
	}

	/**
	 * Removes all <code>RESOURCE</code> from this Todo.
	 */
	public void removeAllResources() {
        	removeProperty(RESOURCES);
	}

	/**
	 * Gets Sequence for this Todo.
	 * @return sequence value for this todo
	 */
	public int getSequence() {
                Integer value = (Integer)getProperty(SEQUENCE);
                // -1 stands for no stored SEQUENCE, so setSequence(-1) reads back the same as
                // unset.
                if (value == null)
                	return -1;
                return value.intValue();
	}

	/**
	 * Sets Sequence to this Todo.
	 * @param sequence sequence value for this todo
	 */
	public void setSequence(int sequence) {
        	setProperty(SEQUENCE,new Integer(sequence));
	}

	/**
	 * Gets Status name for this Todo.
	 * @return Status value for this todo
	 */
	public String getStatus () {
                return (String)getProperty(STATUS);
	}

	/**
	 * Sets Status to this Todo.
	 * @param status status value to set
	 * @throws CalendarComponentException
	 */
	public void setStatus(String status) 
                throws CalendarComponentException {
        	// The check ignores case, but the status is stored exactly as passed in. A null status
        	// throws NullPointerException.
        	if (_statusValues.get(status.toUpperCase()) != null) {
                        setProperty(STATUS, status);
                        if (status.equalsIgnoreCase(STATUS_COMPLETED) == true) {
			        // PERCENT is written with setProperty, not setPercent, so setPercent and
			        // setStatus never call each other. Any earlier COMPLETED time is replaced with
			        // a new DateTime.
			        setProperty(PERCENT, new Integer(100));
                                setProperty(COMPLETED, new DateTime());
                        }
	        } else {
                	throw new CalendarComponentException ("Invalid Property value",
                                112);
                }
	}

	/**
	 * Gets Summary for this Todo.
	 * @return Summary 
	 */
        public String getSummary() {
                return (String)getProperty(SUMMARY);
	}

	/**
	 * Sets the <code>Summary</code> to this Todo
	 * @param summary Summary to set
	 */
	public void setSummary(String summary) {
                setProperty(SUMMARY,summary);
	}

	/**
	 * Gets All Exception Dates for this Todo.
	 * @return all exception dates for this todo
	 */
        public DateTime[] getExceptionDates() {
                ArrayList exDatesList = (ArrayList)getProperty(EXCEPTION_DATES);
                if (null == exDatesList) {
                        return null;
                }
                return (DateTime[])exDatesList.toArray(new DateTime[exDatesList.size()]);
	}

	/**
	 * Add a exception date to this Todo
	 * @param exDate Exception date to add
	 */

        public void addExceptionDate(DateTime exDate) {
                ArrayList exDatesList = (ArrayList)getProperty(EXCEPTION_DATES);
                if (null == exDatesList) {
                        exDatesList = new ArrayList();
                        exDatesList.add(exDate);
                        setProperty(EXCEPTION_DATES, exDatesList);
                } else {
                        exDatesList.add(exDate);
                }
		hasRecurrenceChanged = true;
	}

        /**
         * Adds an exception date and sets the recurrence-changed flag
         * to the given value.
         * @param exDate exception date
         * @param hasRecurrencePatternChanged new value of the recurrence-changed flag
         */
        private void addExceptionDate(DateTime exDate, boolean hasRecurrencePatternChanged) {
                // Calls the public adder, which sets the flag, and then overwrites the flag with
                // the given value.
                addExceptionDate(exDate);
                hasRecurrenceChanged = hasRecurrencePatternChanged;
        }



	/**
	 * Removes a exception date from this Todo
	 * @param exDate Exception date to remove
	 */
	public void removeExceptionDate(DateTime exDate)  {
                ArrayList exDatesList = (ArrayList)getProperty(EXCEPTION_DATES);

                if (null != exDatesList) {
			int index = exDatesList.indexOf(exDate);
			if (-1 != index) {
				exDatesList.remove(index);
                                if (exDatesList.size() <= 0) {
				        removeProperty(EXCEPTION_DATES);
                                }
			}
		}
		// The flag is set even when exDate was not in the list.
		hasRecurrenceChanged = true;
	}

	/**
	 * Removes all exception dates from this Todo
	 */
	public void removeAllExceptionDates() {
		removeProperty(EXCEPTION_DATES);
		hasRecurrenceChanged = true;
	}

	/**
	 * Gets All Exception Rules for this Todo.
	 * @return all exception rules for this todo 
	 */
        public RecurrencePattern[] getExceptionRules() {
                ArrayList exRulesList = (ArrayList)getProperty(EXCEPTION_RULE);
                if (null == exRulesList) {
                        return null;
                }
                return (RecurrencePattern[])exRulesList.toArray(
                                new RecurrencePattern[exRulesList.size()]);
	}

	/**
	 * Add a exception rule to this Todo
         * @param exRule exception rule to add
	 */
        public void addExceptionRule(RecurrencePattern exRule) {
                ArrayList exRulesList = (ArrayList)getProperty(EXCEPTION_RULE);
                if (null == exRulesList) {
                        exRulesList = new ArrayList();
                        exRulesList.add(exRule);
                        setProperty(EXCEPTION_RULE, exRulesList);
                } else {
                        exRulesList.add(exRule);
                }
		hasRecurrenceChanged = true;
	}

        /**
         * Adds an exception rule and sets the recurrence-changed flag
         * to the given value.
         * @param exRule exception rule
         * @param hasRecurrencePatternChanged new value of the recurrence-changed flag
         */
        private void addExceptionRule(RecurrencePattern exRule, boolean hasRecurrencePatternChanged) {
                addExceptionRule(exRule);
		hasRecurrenceChanged = hasRecurrencePatternChanged;
        }

	/**
	 * Removes a exception rule from this Todo
	 * @param exRule exception rule to remove
	 */
	public void removeExceptionRule(RecurrencePattern exRule) {
                ArrayList exRulesList = (ArrayList)getProperty(EXCEPTION_RULE);
                if (null != exRulesList) {
			int index = exRulesList.indexOf(exRule);
			if (-1 != index) {
				exRulesList.remove(index);
                                if (exRulesList.size() <= 0) {
                                        removeProperty(EXCEPTION_RULE);
                                }
			}
		}
		hasRecurrenceChanged = true;
	}

	/**
	 * Removes all exception rules from this Todo
	 */
	public void removeAllExceptionRules() {
		removeProperty(EXCEPTION_RULE);
		hasRecurrenceChanged = true;
	}

	/**
	 * Gets All recurrence Dates for this Todo.
	 * @return array of recurrence dates
	 */
        public DateTime[] getRecurrenceDates() {
                ArrayList recurList = (ArrayList)getProperty(RECURRENCE_DATES);
                if (null == recurList) {
                        return null;
                }
                return (DateTime[])recurList.toArray(new DateTime[recurList.size()]);
	}

	/**
	 * Add recurrence Date to this Todo
	 * @param recDate recurrence date to add
	 */
        public void addRecurrenceDate(DateTime recDate) {
                ArrayList recurList = (ArrayList)getProperty(RECURRENCE_DATES);
                if (null == recurList) {
                        recurList = new ArrayList();
                        recurList.add(recDate);
                        setProperty(RECURRENCE_DATES, recurList);
                } else {
                        recurList.add(recDate);
                }
		hasRecurrenceChanged = true;
	}

        /**
         * Adds a recurrence date and sets the recurrence-changed flag
         * to the given value.
         * @param recDate recurrence date
         * @param hasRecurrencePatternChanged new value of the recurrence-changed flag
         */
        private void addRecurrenceDate(DateTime recDate, boolean hasRecurrencePatternChanged) {
                addRecurrenceDate(recDate);
		hasRecurrenceChanged = hasRecurrencePatternChanged;
        }


        /**
	 * Removes recurrence Date from this Todo
         * @param recDate recurrence date to remove
         */
	public void removeRecurrenceDate(DateTime recDate)  {
                ArrayList recurList = (ArrayList)getProperty(RECURRENCE_DATES);
                if (null != recurList) {
			int index = recurList.indexOf(recDate);
			if (-1 != index) {
				recurList.remove(index);
                                if (recurList.size() <= 0) {
                                        removeProperty(RECURRENCE_DATES);
                                }
			}
		}
		hasRecurrenceChanged = true;
	}

	/**
	 * Removes All recurrence Dates from this Todo
	 */
	public void removeAllRecurrenceDates() {
		removeProperty(RECURRENCE_DATES);
		hasRecurrenceChanged = true;
	}

	/**
	 * Gets All recurrence rules for this Todo.
	 * @return array of recurrence pattern
	 */ 
        public RecurrencePattern[] getRecurrenceRules() {
                ArrayList recurList = (ArrayList)getProperty(RECURRENCE_RULE);
                if (null == recurList) {
                        return null;
                }
                return (RecurrencePattern[])recurList.toArray(
                                new RecurrencePattern[recurList.size()]);
	}

        /** add recurrence rule to this Todo
         * @param recRule recurrence rule
         */
        public void addRecurrenceRule(RecurrencePattern recRule) {
                ArrayList recurList = (ArrayList)getProperty(RECURRENCE_RULE);
                if (null == recurList) {
                        recurList = new ArrayList();
                        recurList.add(recRule);
                        setProperty(RECURRENCE_RULE, recurList);
                } else {
                        recurList.add(recRule);
                }
		hasRecurrenceChanged = true;
	}

        /**
         * Adds a recurrence rule and sets the recurrence-changed flag
         * to the given value.
         * @param recRule recurrence rule
         * @param hasRecurrencePatternChanged new value of the recurrence-changed flag
         */
        private void addRecurrenceRule(RecurrencePattern recRule, boolean hasRecurrencePatternChanged) {
                addRecurrenceRule(recRule);
		hasRecurrenceChanged = hasRecurrencePatternChanged;
        }

        /**
         * remove recurrence rule from this Todo
         * @param recRule recurrence rule to remove
         */
	public void removeRecurrenceRule(RecurrencePattern recRule)  {
                ArrayList recurList = (ArrayList)getProperty(RECURRENCE_RULE);
                if (null != recurList) {
			int index = recurList.indexOf(recRule);
			if (-1 != index) {
				recurList.remove(index);
                                if (recurList.size() <= 0) {
                                        removeProperty(RECURRENCE_RULE);
                                }
			}
		}
		hasRecurrenceChanged = true;
	}

	/**
	 * Removes All recurrence Rules from this Todo
	 */
	public void removeAllRecurrenceRules() {
		removeProperty(RECURRENCE_RULE);
		hasRecurrenceChanged = true;
	}

        /**
	 * determine whether the todo is completed or not
         * @return true if todo was completed 
	 */
	public boolean isCompleted() {
		// Any one of a stored COMPLETED time, a STATUS of COMPLETED in any case, or PERCENT equal
		// to 100 counts as completed.
		if (hasProperty(COMPLETED)) {
			return true;
		}
 		else if (STATUS_COMPLETED.equalsIgnoreCase(getStatus())) {
			return true;
		} else if (100 == getPercent()) {
			return true;
		}	
		return false;
	}
       

        /**
         * This has default  access
         * Used internally
         * @return true if recurrence changed
         */
        boolean hasRecurrenceChanged() {
                return hasRecurrenceChanged;
        }

        /**
         * Change the recurrence changed
         * @param hasRecurrenceChanged set/reset
         */
        void setRecurrenceChange(boolean hasRecurrenceChanged) {
                this.hasRecurrenceChanged = hasRecurrenceChanged;
        }

    
        /**
         * This has Default access 
         * Set the RFC2446 Method
         * @param method method
         */
        void setMethod(String method) {
                setProperty(METHOD, method);
        }

        /**
         * This has Default access
         * Get the RFC2446 Method
         * @return method
         */
        String getMethod() {
                return (String)getProperty(METHOD);
        }


	/**
	 * generate rfc2445 component for this todo
	 * @return string rfc2445 string representing this todo
	 * @throws CalendarComponentException
	 * @throws OperationNotSupportedException
	 */
	public String toRFC2445() 
                throws CalendarComponentException, OperationNotSupportedException {
		// Lines are joined with '\n' and are never folded. A multi-line SUMMARY, DESCRIPTION or
		// COMMENT value therefore comes out as extra lines, which the string constructor appends
		// back as continuation lines.
		String rfcComp = "BEGIN:VTODO";
		if (hasProperty(UID))
        		rfcComp = rfcComp + "\nUID:" + getID();
		if (hasProperty(DTSTART))
			if(isAllDay()){
				// All-day times use the SOCSUtils all-day format instead of ISO 8601. DUE below
				// follows the same rule.
				rfcComp = rfcComp + "\nDTSTART:" + SOCSUtils.parseAllDayDateTimeToSOCS(getStartTime());
			}else{
				rfcComp = rfcComp + "\nDTSTART:" + getStartTime().toISO8601();
			}
			
		if (hasProperty(SUMMARY)) {
        		rfcComp = rfcComp + "\nSUMMARY:" +  getSummary();
		}
		if (hasProperty(DUE)){
			if(isAllDay()) {
				rfcComp = rfcComp + "\nDUE:" +  SOCSUtils.parseAllDayDateTimeToSOCS(getDueTime());
			}else{
				rfcComp = rfcComp + "\nDUE:" + getDueTime().toISO8601();
			}
		}
		if (hasProperty(DURATION))
        		rfcComp = rfcComp + "\n" + getDuration().toRFC2445();

    		if (hasProperty(DESCRIPTION)) 
        		rfcComp = rfcComp + "\nDESCRIPTION:" + getDescription();
		if (hasProperty(LOCATION)) 
        		rfcComp = rfcComp + "\nLOCATION:" + getLocation();
		if (hasProperty(CLASSIFICATION)) 
        		rfcComp = rfcComp + "\nCLASS:" + getClassification();
		if (hasProperty(DTSTAMP)) 
        		rfcComp = rfcComp + "\nDTSTAMP:" + getStamp().toISO8601();
		if(hasProperty(SEQUENCE))
        		rfcComp = rfcComp + "\nSEQUENCE:" + Integer.toString(getSequence());
		if(hasProperty(PRIORITY))
        		rfcComp = rfcComp + "\nPRIORITY:" + Integer.toString(getPriority());
		if(hasProperty(PERCENT))
        		rfcComp = rfcComp + "\nPERCENT:" + Integer.toString(getPercent());
		if(hasProperty(RECURRENCE_ID)) 
        		rfcComp = rfcComp + "\nRECURRENCE-ID:" + getRecurrenceID().toISO8601();
		if (hasProperty(COMPLETED)) 
	        	rfcComp = rfcComp + "\nCOMPLETED:" + ((DateTime)getProperty(COMPLETED)).toISO8601();
		if(hasProperty(ORGANIZER)) {
                        rfcComp = rfcComp + "\n" + getOrganizer().toRFC2445();
                }

		// Each list is tested with hasProperty first because its getter returns null when the list
		// is absent.
		if (hasAttendee()) {
			Attendee[] attendees = getAttendees();
        		for (int i = 0; i < attendees.length; i++) {
                		rfcComp += "\n" + attendees[i].toRFC2445();
        		}
		}
		if (hasProperty(EXCEPTION_DATES)) {
			DateTime[]  dates = getExceptionDates();
			for (int i = 0; i < dates.length; i++) {
        			rfcComp = rfcComp + "\nEXDATE:" + dates[i].toISO8601();
			}
		}

		if (hasProperty(EXCEPTION_RULE)) {
			RecurrencePattern[]  eRules = getExceptionRules();
			for (int i = 0; i < eRules.length; i++) {
              			rfcComp = rfcComp + "\nEXRULE:" + eRules[i].generatePattern();
			}
		}
		
        	if (hasProperty(RECURRENCE_DATES)) {
			DateTime[] dates = getRecurrenceDates();
			for (int i = 0; i < dates.length; i++) {
              			rfcComp = rfcComp + "\nRDATE:" + dates[i].toISO8601();
			}
        	}

		if (hasProperty(RECURRENCE_RULE)) {
			RecurrencePattern[] rRules = getRecurrenceRules();
			for (int i = 0; i < rRules.length; i++) {
              			rfcComp = rfcComp + "\nRRULE:" + rRules[i].generatePattern();
			}
		}
		if (hasProperty(STATUS)) 
        		rfcComp = rfcComp + "\nSTATUS:" + getStatus();
		if(hasProperty(GEO))
        		rfcComp = rfcComp + "\nGEO:" +  getGeo();
		if(hasProperty(CREATED))
        		rfcComp = rfcComp + "\nCREATED:" + ((DateTime)getProperty(CREATED)).toISO8601();
		if (hasProperty(LAST_MODIFIED)) 
        	    rfcComp = rfcComp + "\nLAST-MODIFIED:" + ((DateTime)
                            getProperty(LAST_MODIFIED)).toISO8601();
		if(hasProperty(ALARM_COMPONENT)) {
			VAlarm[] components = getAlarmComponents();
			for (int i = 0; i < components.length; i++)
				rfcComp = rfcComp + "\n" + ((SOCSAlarm)components[i]).toRFC2445();
		}
        
        	if (hasProperty(ATTACHMENT)) {
			Attach[] attaches = getAttachments();
			for (int i = 0; i < attaches.length; i++) {
              			rfcComp = rfcComp + "\n" +  attaches[i].toRFC2445();
			}
		}

		if (hasProperty(CATEGORIES)) {
			String[] categs = getCategories();
			for (int i = 0; i < categs.length; i++) {
        			rfcComp = rfcComp + "\nCATEGORIES:" + categs[i];
			}
        	}

		if(hasProperty(COMMENT)) {
			String[] comments = getComments();
			for (int i = 0; i < comments.length; i++) {
              			rfcComp = rfcComp + "\nCOMMENT:" + comments[i];
			}
		}

		if (hasProperty(CONTACT)) {
			String[] contacts = getContacts();
			for (int i = 0; i < contacts.length; i++) {
        			rfcComp = rfcComp + "\nCONTACT:" + contacts[i];
			}
		}
                if (hasProperty(RSTATUS)) {
                        String[] status = getRequestStatus();
                    	for (int i = 0; i < status.length; i++) {
                        	rfcComp = rfcComp + "\n" + RSTATUS + ":" + status[i];
                    	}
                }
		if (hasProperty(RELATED_TO)) {
			String[] relatedTos = getRelatedTos();
            		for (int i = 0; i < relatedTos.length; i++) {
                		rfcComp = rfcComp + "\nRELATED-TO:" + relatedTos[i];
            		}
        	}
		if (hasProperty(RESOURCES)) {
			String[] res = getResources();
            		for (int i = 0; i < res.length; i++) {
                		rfcComp = rfcComp + "\nRESOURCES:" + res[i];
            		}
        	}
		rfcComp = rfcComp + "\nEND:VTODO";
		return rfcComp;		 
	}
		
        /**
         * Keys are the server names (DESC, START, LAST-MOD, RECURID, VALARM), not the RFC2445
         * names the string constructor reads. Multi-valued keys hold ArrayList values inside the
         * Properties.
         */
        public void loadFromStream(SOCSSession ses, Properties props) throws
                ParseException {
                // The time zone of the store's session is preferred. The time zone of the session
                // passed in is only the fallback.
                TimeZone tz = ses.getCalStore().getSession().getTimeZone();
                if (tz == null) {
                        tz = ses.getTimeZone();
                }
                // propertyNames gives no fixed order. DUE and DURATION can arrive either way
                // round, and a DURATION after a DUE is rejected by setDuration and dropped by the
                // catch. STATUS and PERCENT likewise overwrite each other's COMPLETED time in
                // whatever order they come.
                Enumeration propEnum = props.propertyNames();
                while (propEnum.hasMoreElements()) {
                        String key = (String)propEnum.nextElement();
                        // Properties.getProperty returns null for values that are not Strings. The
                        // list-valued keys below are therefore read with props.get, and value is
                        // null for them.
                        String value = props.getProperty(key);
                        // Checked exceptions are dropped per key, so one bad value does not stop
                        // the rest. A NumberFormatException from parseInt is unchecked and leaves
                        // the method.
                        try {
                                if (key.equals("CLASS")) {
                                        setClassification(value);
                                } else if (key.equals("COMPLETED")) {
                                        setProperty(COMPLETED, new DateTime(
                                                value, tz));
                                } else if (key.equals("CREATED")) {
                                        setProperty(CREATED, new DateTime(
                                                value, tz));
                                } else if (key.equals("DESC")) {
                                        setDescription(value);
                                } else if (key.equals("DTSTAMP")) {
                                        setStamp(new DateTime(value, tz));
                                } else if (key.equals("START")) {
                                        // All-day start strings are parsed with SOCSUtils. Unlike
                                        // the DUE branch, this one does not set the all-day flag.
                                        if (SOCSUtils.isDateAllDay(value)) {
                                               setStartTime(SOCSUtils.parseToAllDayDateTime(value, tz)); 
                                        } else {
                                               setStartTime(new DateTime(
                                                    value, tz));
                                        }
                                } else if (key.equals("GEO")) {
                                        setGeo(value);
                                } else if (key.equals("LAST-MOD")) {
                                        setProperty(LAST_MODIFIED, new DateTime(
                                                value, tz));
                                } else if (key.equals("LOCATION")) {
                                        setLocation(value);
                                } else if (key.equals("ORGANIZER")) {
                                        // The organizer arrives as nested Properties. Any other
                                        // kind of value is ignored.
                                        Object orgObj = props.get(key);
                                        if (orgObj instanceof Properties) {
                                           Properties orgProps = (Properties)
                                              orgObj;
                                           setOrganizer(
                                                SOCSUtils.parseToOrganizer(
                                                   orgProps));
                                        }
                                } else if (key.equals("PERCENT")) {
                                        setPercent(Integer.parseInt(value));
                                } else if (key.equals("PRIORITY")) {
                                        setPriority(Integer.parseInt(value));
                                } else if (key.equals("RECURID")) {
                                        setProperty(RECURRENCE_ID,
                                                new DateTime(value, tz));
                                } else if (key.equals("SEQUENCE")) {
                                        setSequence(Integer.parseInt(value));
                                } else if (key.equals("STATUS")) {
                                        setStatus(value);
                                } else if (key.equals("SUMMARY")) {
                                        setSummary(value);
                                } else if (key.equals("RELATIVE-CALID")) {
                                        setCalID(value);
		                } else if (key.equals("UID")) {
                                        value = value.trim();
                                        setID(value);
                                } else if (key.equals("URL")) {
                                       setProperty("URL", value);
                                } else if (key.equals("DUE")) {
                                        if (SOCSUtils.isDateAllDay(value)){
                                                setAllDay(true);
                                                setDueTime(
                                                     SOCSUtils.parseToAllDayDateTime(value, tz));
                                        }else{
                                                setDueTime(
                                                     new DateTime(value, tz));
                                        }
                                } else if (key.equals("DURATION")) {
                                        setDuration(new Duration(value));
                                } else if (key.equals("ATTACH")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<Properties> al =
                                                        (ArrayList<Properties>)o;
                                                int size = al.size();
                                                Properties p = null;
                                                for (int i = 0; i < size; i++){
                                                        p = al.get(i);
                                  			addAttachment(
						        SOCSUtils.parseToAttach(p));
                                                }
                                        }
                                } else if (key.equals("ATTENDEE")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<Properties> al =
                                                        (ArrayList<Properties>)o;
                                                int size = al.size();
                                                Properties p = null;
                                                for (int i = 0; i < size; i++){
                                                        p = al.get(i);
                                  			addAttendee(
						        SOCSUtils.parseToAttendee(p));
                                                }
                                        }
                                } else if (key.equals("CATEGORIES")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<String> al =
                                                        (ArrayList<String>)o;
                                                int size = al.size();
                                                String s = null;
                                                for (int i = 0; i < size; i++){
                                                        s = al.get(i);
                                  			addCategory(s);
                                                }
                                        }
                                } else if (key.equals("COMMENT")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<String> al =
                                                        (ArrayList<String>)o;
                                                int size = al.size();
                                                String s = null;
                                                for (int i = 0; i < size; i++){
                                                        s = al.get(i);
                                  			addComment(s);
                                                }
                                        }
                                } else if (key.equals("CONTACT")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<String> al =
                                                        (ArrayList<String>)o;
                                                int size = al.size();
                                                String s = null;
                                                for (int i = 0; i < size; i++){
                                                        s = al.get(i);
                                  			addContact(s);
                                                }
                                        }
                                } else if (key.equals("EXDATE")) {
                                  Object o = props.get(key);
                                  if (o instanceof ArrayList) {
                                     ArrayList<String> al =
                                        (ArrayList<String>)o;
                                     int size = al.size();
                                     String s = null;
                                     for (int i = 0; i < size; i++){
                                      s = al.get(i);
                                      // Passing false keeps the recurrence-changed flag cleared
                                      // for dates and rules loaded here.
                                      addExceptionDate(new DateTime(s, tz), false);
                                     }
                                  }
                                } else if (key.equals("EXRULE")) {
                                  Object o = props.get(key);
                                  if (o instanceof ArrayList) {
                                     ArrayList<String> al =
                                        (ArrayList<String>)o;
                                     int size = al.size();
                                     String s = null;
                                     for (int i = 0; i < size; i++){
                                      s = al.get(i);
                                      addExceptionRule(
                                         new RecurrencePattern(s), false);
                                     }
                                  }
                                } else if (key.equals("REQUEST-STATUS")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<String> al =
                                                        (ArrayList<String>)o;
                                                int size = al.size();
                                                String s = null;
                                                for (int i = 0; i < size; i++){
                                                        s = al.get(i);
                                  			addRequestStatus(s);
                                                }
                                        }
                                } else if (key.equals("RELATED-TO")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<String> al =
                                                        (ArrayList<String>)o;
                                                int size = al.size();
                                                String s = null;
                                                for (int i = 0; i < size; i++){
                                                        s = al.get(i);
                                  			addRelatedTo(s);
                                                }
                                        }
                                } else if (key.equals("RESOURCES")) {
                                        Object o = props.get(key);
                                        if (o instanceof ArrayList) {
                                                ArrayList<String> al =
                                                        (ArrayList<String>)o;
                                                int size = al.size();
                                                String s = null;
                                                for (int i = 0; i < size; i++){
                                                        s = al.get(i);
                                  			addResource(s);
                                                }
                                        }
                                } else if (key.equals("RDATE")) {
                                  Object o = props.get(key);
                                  if (o instanceof ArrayList) {
                                     ArrayList<String> al =
                                        (ArrayList<String>)o;
                                     int size = al.size();
                                     String s = null;
                                     for (int i = 0; i < size; i++){
                                      s = al.get(i);
                                      addRecurrenceDate(new DateTime(s, tz), false);
                                     }
                                  }
                                } else if (key.equals("RRULE")) {
                                  Object o = props.get(key);
                                  if (o instanceof ArrayList) {
                                     ArrayList<String> al =
                                        (ArrayList<String>)o;
                                     int size = al.size();
                                     String s = null;
                                     for (int i = 0; i < size; i++){
                                      s = al.get(i);
                                      addRecurrenceRule(
                                         new RecurrencePattern(s), false);
                                     }
                                  }
                               } else if (key.equals("VALARM")) {
                                  Object o = props.get(key);
                                  if (o instanceof ArrayList) {
                                        ArrayList<Properties> al =
                                                (ArrayList<Properties>)o;
                                        int size = al.size();
                                        Properties p = null;
                                        for (int i = 0; i < size; i++){
                                                p = al.get(i);
                                                addAlarmComponent(
                                                   SOCSUtils.parseToVAlarm(p));
                                        }
                                  }
                                } else if (value != null) {
                                   setProperty(key, value);
                                }
                              } catch (PropertiesException propExcept) {
                              } catch (OperationNotSupportedException excep) {
                              } catch (CalendarComponentException e) {
                              }
                        }
                }

        /**
         * Returns a SOCSAlarm, the alarm type toRFC2445 requires.
         */
        public VAlarm createAlarm() throws OperationNotSupportedException {
                return new SOCSAlarm();
        }

        /**
         * Appends name=value entries to list. Text values are URL-encoded, and multi-valued ones
         * are joined by ';' with no trailing separator, so categories a, b and c give
         * "categories=a;b;c". A checked exception ends the method quietly and keeps the entries
         * added so far.
         */
        public void parseToSOCS(ArrayList list, String userId) {
          try {
            String returnStr = null;
            String tmpStr = null;
            String attendeeValue = null;

            if(null != (returnStr = getClassification())) {
              list.add("icsClass=" + returnStr);
            }
            if(null != (returnStr = getDescription())) {
              list.add("desc=" + SOCSUtils.urlEncode(returnStr));
            }
            if(null != (returnStr = getGeo())) {
              list.add("geo=" + SOCSUtils.urlEncode(returnStr));
            }
            if(null != (returnStr = getLocation())) {
              list.add("location=" + SOCSUtils.urlEncode(returnStr));
            }
            if(hasProperty(ORGANIZER)) {
              if(null != (returnStr = getOrganizer().getValue())) {
                if (returnStr.toUpperCase().startsWith("MAILTO:")) {
                        // 7 is the length of "MAILTO:", so "MAILTO:x" is sent as orgEmail x. Any
                        // other value is sent as orgUID.
                        returnStr = returnStr.substring(7);
                        list.add("orgEmail=" + SOCSUtils.urlEncode(returnStr));
                } else {
                        list.add("orgUID=" + SOCSUtils.urlEncode(returnStr));
                }
              }
            }

            // -1 means PERCENT is unset (see getPercent), so no percent entry is added.
            if(!((returnStr = Integer.toString(getPercent())).equals("-1"))) {
                list.add("percent=" + SOCSUtils.urlEncode(returnStr));
                // At 100 the COMPLETED time is sent as well. Both setPercent(100) and setStatus
                // with COMPLETED store one.
                if (getPercent() == 100) {
                    list.add("completed=" + ((DateTime)getProperty(
                        COMPLETED)).toISO8601());
                }
            }

            if(!((returnStr = Integer.toString(getPriority())).equals("-1"))) {
              list.add("priority=" + SOCSUtils.urlEncode(returnStr));
            }

            if ( null != getRecurrenceID() ) {
                list.add("rid=" + getRecurrenceID().toISO8601());
            } else {
                // 0 is sent when no RECURRENCE-ID is stored.
                list.add("rid=" + "0");
            }
            
            if(!((returnStr = Integer.toString(getSequence()))).equals("-1")) {
              list.add("sequence=" + SOCSUtils.urlEncode(returnStr));
            }
            if(null != (returnStr = getStatus())) {
              list.add("status=" + SOCSUtils.getSOCSStatus(returnStr));
            }
            if(null != (returnStr = getSummary())) {
              list.add("summary=" + SOCSUtils.urlEncode(returnStr));
            }

            if(null != (returnStr = getID())) {
              list.add("uid=" + SOCSUtils.urlEncode(returnStr));
            }
            if(null != (returnStr = (String)getProperty("URL"))) {
              list.add("icsUrl=" + SOCSUtils.urlEncode(returnStr));
            }

            // The all-day flag also decides the format of dtstart and due below.
            if (isAllDay()) {
                list.add("isAllDay=1");
            } else {
                list.add("isAllDay=0");
            }

            returnStr = null;
            if (getStartTime() != null) {
               if(isAllDay()) {
                 returnStr = SOCSUtils.parseAllDayDateTimeToSOCS(getStartTime());
               }else{
                 returnStr = getStartTime().toISO8601();
               }
                 list.add("dtstart=" + returnStr);
            }
            returnStr = null;
            if (getDueTime() != null) {
              if(isAllDay()) {
                 returnStr = SOCSUtils.parseAllDayDateTimeToSOCS(getDueTime());
              }else{
                 returnStr = getDueTime().toISO8601();
              }
                list.add("due=" + returnStr);
            }
            if(hasProperty(DURATION)) {
              returnStr = getDuration().toRFC2445();
              // Drops the first 9 characters, the length of a "DURATION:" prefix, so
              // "DURATION:PT1H" becomes "PT1H".
              returnStr = returnStr.substring(9);
              list.add("duration=" + returnStr);
            }
            if(hasProperty(ATTACHMENT)) {
              Attach[] temp = getAttachments();
              if (temp != null) {
                returnStr = "";
                for (int i = 0, size = temp.length; i< size; i++) {
                  if (i == (size -1)) {
                    returnStr += temp[i].getValue();
                  } else {
                    returnStr += temp[i].getValue() + ";"; 
                  }
                }
                list.add("attachments=" + returnStr);
                returnStr = null;
              }
           }
            if(hasProperty(ATTENDEE)) {
              Attendee[] attendees = getAttendees();
              if (attendees != null) {
                returnStr = "";
                for (int i = 0, size = attendees.length; i < size; i++) {
                  try {
                    if(i == (size -1)) {
                      returnStr += SOCSUtils.parseAttendeeToSOCS(attendees[i]);
                    } else {
                      returnStr += SOCSUtils.parseAttendeeToSOCS(attendees[i]) +
                              ";";
                    }
                  } catch (PropertiesException pExcep) {}
                }
                list.add("attendees=" + returnStr);
                returnStr = null;
              }
            }
            if (hasProperty(CATEGORIES)) {
              String[] categories = getCategories();
              if (categories != null) {
                returnStr = "";
                for (int i = 0, size = categories.length; i < size; i++) {
                  if (i == (size -1)) {
                    returnStr += SOCSUtils.urlEncode(categories[i]);
                  } else {
                            returnStr += SOCSUtils.urlEncode(categories[i]) +
                        ";";
                  }
                }
                list.add("categories=" + returnStr);
                returnStr = null;
              }
            }
            if (hasProperty(COMMENT)) {
              String[] comments = getComments();
              if (comments != null) {
                returnStr = "";
                for (int i = 0, size = comments.length; i < size; i++) {
                  if(i == (size -1)) {
                    returnStr += SOCSUtils.urlEncode(comments[i]);
                  } else {
                    returnStr += SOCSUtils.urlEncode(comments[i]) + ";";
                  }
                }
                list.add("comments=" + returnStr);
                returnStr = null;
              }
            }
            if (hasProperty(CONTACT)) {
              String[] contacts = getContacts();
              if (contacts != null) {
                returnStr = "";
                for(int i = 0, size = contacts.length; i < size; i++) {
                  if(i == (size -1)) {
                    returnStr += SOCSUtils.urlEncode(contacts[i]);
                  } else {
                    returnStr += SOCSUtils.urlEncode(contacts[i]) + ";";
                  }
                }
                list.add("contacts=" + returnStr);
                returnStr = null;
              }
            }
            if (hasProperty(EXCEPTION_DATES)) {
              DateTime[] temp = getExceptionDates();
              if (temp != null) {
                returnStr = "";
                for(int i = 0, size = temp.length; i < size; i++) {
                  if(i == (size -1)) {
                    returnStr += temp[i].toISO8601();
                  } else {
                    returnStr += temp[i].toISO8601() + ";";
                  }
                }
                list.add("exdates=" + returnStr);
                returnStr = null;
              }
            }
            if (hasProperty(EXCEPTION_RULE)) {
              RecurrencePattern[] patterns = getExceptionRules();
              if (patterns != null) {
                returnStr = "";
                for(int i = 0, size = patterns.length; i < size; i++) {
                  if (i == (size -1)) {
                    returnStr += SOCSUtils.parseRecurrencePatternToSOCS(
                            patterns[i]);
                  } else {
                    returnStr += SOCSUtils.parseRecurrencePatternToSOCS(
                            patterns[i]) + ";";
                  }
                }
                list.add("exrules=" + returnStr);
                returnStr = null;
              }
            }
            if (hasProperty(RELATED_TO)) {
              String[] relateds = getRelatedTos();
              if (relateds != null) {
                returnStr = "";
                for (int i = 0, size = relateds.length; i < size; i++) {
                  if(i == (size -1)) {
                    returnStr += SOCSUtils.urlEncode(relateds[i]);
                  } else {
                    returnStr += SOCSUtils.urlEncode(relateds[i]) + ";";
                  }
                }
                list.add("relatedTos=" + returnStr);
                returnStr = null;
              }
            }
	    if(hasProperty(RESOURCES)) {
              String[] temp = getResources();
              if (temp != null) {
                returnStr = "";
                for (int i = 0, size = temp.length; i < size; i++) {
                  if (i == (size -1)) {
                    returnStr += SOCSUtils.urlEncode(temp[i]);
                  } else {
                            returnStr += SOCSUtils.urlEncode(temp[i]) + ";";
                  }
                }
                list.add("resources=" + returnStr);
                returnStr = null;
              }
           }
            if (hasProperty(RECURRENCE_DATES)) {
              DateTime[] dates = getRecurrenceDates();
              if (dates != null) {
                returnStr = "";
                for (int i = 0, size = dates.length; i < size; i++) {
                  if (i == (size -1)) {
                    returnStr += dates[i].toISO8601();
                  } else {
                    returnStr += dates[i].toISO8601() + ";";
                  }
                }
                list.add("rdates=" + returnStr);
                returnStr = null;
              }
            }
            if(hasProperty(RECURRENCE_RULE)) {
              RecurrencePattern[] patterns = getRecurrenceRules();
              if (patterns != null) {
                returnStr = "";
                for (int i = 0, size = patterns.length; i < size; i++) {
                  if (i == (size -1)) {
                    returnStr += SOCSUtils.parseRecurrencePatternToSOCS(
                            patterns[i]);
                  } else {
                    returnStr += SOCSUtils.parseRecurrencePatternToSOCS(
                            patterns[i]) + ";";
                  }
                }
                list.add("rrules=" + returnStr);
                returnStr = null;
              }
            }
           // Relative triggers are turned into absolute times against getEnd(), which reads DUE.
           // Absolute triggers are sent unchanged. The action is compared case-sensitively, and
           // other actions add nothing.
           if(hasProperty(ALARM_COMPONENT)) {
              VAlarm[] alarms = getAlarmComponents();
              if(alarms != null) {
                for (int index = 0, length = alarms.length; index < length;
                        index++) {
                  VAlarm a = alarms[index];
                  if(null != (returnStr = a.getAction())) {
                    // EMAIL maps to alarmStart, AUDIO to alarmAudio, DISPLAY to alarmPopup and
                    // PROCEDURE to alarmFlashing. Each of them also sends alarmDescription.
                    if(returnStr.equals("EMAIL")) {
                      Attendee[] atnds = a.getAttendees();
                      if (atnds != null) {
                        tmpStr = "";
                        for (int len = atnds.length, x = 0; x < len; x++) {
                          attendeeValue = atnds[x].getValue();
                          // Only MAILTO: attendees contribute an address, with the 7-character
                          // prefix removed.
                          if (attendeeValue.toUpperCase().startsWith("MAILTO:")) {
                            if(x == (len -1)) {
                              tmpStr += attendeeValue.substring(7);
                            } else {
                              tmpStr += attendeeValue.substring(7) + ";";
                            }
                          }
                        }
                        list.add("alarmEmails=" + tmpStr);
                      }
                      if (null != a.getTrigger()) {
                        tmpStr = SOCSUtils.toEndDate(getEnd(),
                          a.getTrigger()).toISO8601();
                        list.add("alarmStart=" + tmpStr);
                      } else if((tmpStr = a.getAbsTrigger()) != null) {
                        list.add("alarmStart=" + tmpStr);
                      }
                      if((tmpStr = a.getDescription()) != null) {
                        list.add("alarmDescription=" +
                          SOCSUtils.urlEncode(tmpStr));
                      }
                    } else if (returnStr.equals("AUDIO")) {
                      if(null != a.getTrigger()) {
                        tmpStr = SOCSUtils.toEndDate(getEnd(),
                          a.getTrigger()).toISO8601();
                        list.add("alarmAudio=" + tmpStr);
                      } else if ((tmpStr = a.getAbsTrigger()) != null) {
                        list.add("alarmAudio=" + tmpStr);
                      }
                      if((tmpStr = a.getDescription()) != null) {
                        list.add("alarmDescription=" +
                          SOCSUtils.urlEncode(tmpStr));
                      }
                    } else if (returnStr.equals("DISPLAY")) {
                      if(a.getTrigger() != null) {
                        tmpStr = SOCSUtils.toEndDate(getEnd(),
                          a.getTrigger()).toISO8601();
                        list.add("alarmPopup=" + tmpStr);
                      } else if ((tmpStr = a.getAbsTrigger()) != null) {
                        list.add("alarmPopup=" + tmpStr);
                      }
                      if((tmpStr = a.getDescription()) != null) {
                        list.add("alarmDescription="  +
                          SOCSUtils.urlEncode(tmpStr));
                      }
                    } else if (returnStr.equals("PROCEDURE")) {
                      if(a.getTrigger() != null) {
                        tmpStr = SOCSUtils.toEndDate(getEnd(),
                          a.getTrigger()).toISO8601();
                        list.add("alarmFlashing=" + tmpStr);
                      } else if ((tmpStr = a.getAbsTrigger()) != null) {
                        list.add("alarmFlashing=" + tmpStr);
                      }
                      if((tmpStr = a.getDescription()) != null) {
                        list.add("alarmDescription=" +
                          SOCSUtils.urlEncode(tmpStr));
                      }
                    }
                  }
                }
              }
            } 
	         
            String tmpMethod = getMethod();
            if (null != tmpMethod) { 
		// The method codes are distinct powers of two: PUBLISH 1, REQUEST 2, REPLY 4, CANCEL 8,
		// MOVE 16, COUNTER 32.
		if (tmpMethod.equalsIgnoreCase("PUBLISH")) {
	   	  list.add("method=1");	
		} else if (tmpMethod.equalsIgnoreCase("REQUEST")) {
		  list.add("method=2");	
	     	} else if (tmpMethod.equalsIgnoreCase("REPLY")) {
		  list.add("method=4");	
        	} else if (tmpMethod.equalsIgnoreCase("CANCEL")) {
		  list.add("method=8");	
	        } else if (tmpMethod.equalsIgnoreCase("MOVE")) {
		  list.add("method=16");	
	        } else if (tmpMethod.equalsIgnoreCase("COUNTER")) {
		  list.add("method=32");	
	    	} else {
                  // An unknown method falls back on the role of userId: the organizer sends 2, as
                  // for REQUEST, and anyone else sends 4, as for REPLY.
                  if (SOCSUtils.isUserOrganizer(userId, getOrganizer())) {
                        list.add("method=2");
                  } else {
                        list.add("method=4");
                  }
	    	}
            } else if ( userId != null && getOrganizer() != null) {
                if (SOCSUtils.isUserOrganizer(userId, getOrganizer())) {
                  list.add("method=2");
                } else {
                  list.add("method=4");
                }
            } else if (!hasProperty(UID)) {
              list.add("method=2");
            }
			
	    // Set by the public recurrence add and remove methods. It is cleared by the private
	    // loaders and by setRecurrenceChange.
	    if (hasRecurrenceChanged()) {
	    	list.add("rchange=1");	// true for recurrence change
            }
          } catch (CalendarComponentException compExcep) {
	  } catch (OperationNotSupportedException opNotSuppExcep) {
	  }
        }
 }
