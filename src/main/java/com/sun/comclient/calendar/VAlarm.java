package com.sun.comclient.calendar;

/**
 * The <CODE>VAlarm</CODE> class is used to provide the settings to an alarm
 * system for ToDos (VTODOs) or Events (VEVENTs).  Alarm components describes 
 * the alarm type (DISPLAY, EMAIL, PROCEDURE), contents (if not PROCEDURE),
 * and trigger time (relative or an absolute date/time).
 */

public abstract class VAlarm {
	/**
	 * Returns the CalendarComponent containing this VAlarm.
	 * @return the containing CalendarComponent, or null if the alarm is
	 * not in a container.
	 */
 	public abstract CalendarComponent getContainer();
	
	/**
	 * Returns the descriptive text of the VALARM's content in text
	 * form.
	 * @return descriptive text of the VALARM's content in text form.
	 */
 	public abstract String getDescription();

	/**
	 * Gets the action to take if the alarm was to fire.
	 * @return DISPLAY, EMAIL, or PROCEDURE
	 */
 	public abstract String getAction();

	/**
	 * Returns the Duration of the alarm relative to the start
	 * or end time for the object that it is associated with.
	 * @return Duration of the alarm relative to the start
	 * or end time for the object that it is associated with.
	 */
 	public abstract Duration getTrigger();

	/**
	 * Returns the Date/Time that the alarm should fire.
	 * @return Date/Time that the alarm should fire.
	 */
 	public abstract String getAbsTrigger();

	/**
	 * Returns the related property that defines whether the alarm is relative
	 * to the boundaries of a VEVENT or VTODO object such as start or end date.
	 * @return Relation of the Start or End time if the trigger is relative
	 * for the object that it is associated with.
	 */
 	public abstract String getRelated();

	/**
	 * Returns the number of times that the alarm repeats.
	 * @return the number of times that the alarm repeats.
	 */
 	public abstract int getRepeatCount();

	/**
	 * Sets descriptive text of the VALARM's content in text form.
	 * @param desc descriptive text of the VALARM's content in text form.
	 */
 	public abstract void setDescription(String desc);

	/**
	 * Sets the action to take if the alarm was to fire.
	 * @param a DISPLAY, EMAIL, or PROCEDURE
	 */
 	public abstract void setAction(String a) 
          throws OperationNotSupportedException, PropertiesException;

	/**
	 * Sets the Duration of the alarm relative to the start
	 * or end time for the object that it is associated with.
	 * @param t Duration of the alarm relative to the start
	 * or end time for the object that it is associated with.
	 */
 	public abstract void setTrigger(Duration t);
 	
	/**
	 * Sets the Date/Time that the alarm should fire.
	 * Note that either trigger or absolute-trigger must be set.
	 * @param t Date/Time that the alarm should fire.
	 */
 	public abstract void setAbsTrigger(String t);
 	
	/**
	 * Sets the related property that defines whether the alarm is relative
	 * to the boundaries of a VEVENT or VTODO object such as start or end date.
	 * @param rel Relation of the Start or End time if the trigger is relative
	 * for the object that it is associated with.
	 */
 	public abstract void setRelated(String rel)
          throws OperationNotSupportedException, PropertiesException;

	/**
	 * Sets the number of times that the alarm repeats.
	 * @param rep the number of times that the alarm repeats.
	 */
 	public abstract void setRepeatCount(int rep);
 	
	/** Sets the repetition parameter for clients that handle only one
	*  type of repeat parameter.
	*  @param count times to repeat
	* @param interval the duration between repetitions.
	*/ 
 	public abstract void setRepeat( int count, Duration interval);
	
	/**
	 * Adds an attendee.
	 * Attendees may or may not exist at the time the Alarm is created.
	 * @param attendee to add to the alarm.
	 */
 	public abstract void addAttendee(Attendee attendee);
 	
	/**
	 * Removes an attendee.
	 * @param attendee to remove from the alarm.
	 */
 	public abstract void removeAttendee(Attendee attendee);
	
	/**
	 * Returns an array of attendees.
	 * @return array of attendees.
	 */
 	public abstract Attendee[] getAttendees();
}
