package com.sun.comclient.calendar;

/**
 * The SchedulingComponent interface is used to access/modify properties of
 * scheduled calendar components.
 */
public interface SchedulingComponent
{    
    /**
     * Returns a list of alarms (VAlarm objects) associated with the
     * component.
     *
     * @return VAlarm[]
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing class
     *
     * @see VAlarm
     */
    public VAlarm[] getAlarmComponents() 
      throws CalendarComponentException ,OperationNotSupportedException;
    
    /**
     * Adds an alarm (VAlarm object) to the component.
     *
     * @param alarm the alarm to add to this component
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing class
     *
     * @see VAlarm
     */
    public void addAlarmComponent( VAlarm alarm)
        throws CalendarComponentException , OperationNotSupportedException;    
    
    /**
     * Removes an alarm (VAlarm object) from the component.
     *
     * @param alarm the alarm to remove from this component
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing class
     * 
     * @see VAlarm
     */
    public void removeAlarmComponent( VAlarm alarm)
        throws CalendarComponentException , OperationNotSupportedException;    
    
    /**
	 * Removes any alarms associated with the component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing class
     * 
     * @see VAlarm
     */
    public void removeAllAlarmComponents()
        throws CalendarComponentException , OperationNotSupportedException;    
    
    /**
	 * Returns <CODE>true</CODE> if the component is associated with any
	 * alarms, or <CODE>false</CODE> otherwise.
	 *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing class
     * 
     * @return <CODE>true</CODE> if the component is associated with any
	 * alarms, or <CODE>false</CODE> otherwise.
     */
    boolean hasAlarm()
      throws OperationNotSupportedException, CalendarComponentException;

   
    
    /**
     * Returns a list of the uniform resource identifiers (URIs) that 
     * are associated with the component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return Attach[]
     * 
     * @see Attach
     */
    public Attach[] getAttachments()
        throws CalendarComponentException , OperationNotSupportedException;
    
    /**
     * Adds a uniform resource identifier (Attach object) to the attachments associated with the
     * component. OperationNotSupportedException is thrown if this operation is not supported for
     * the implementing component class.
     */
    public void addAttachment( Attach attach)
        throws CalendarComponentException , OperationNotSupportedException;    
    
    /**
     * Removes a uniform resource identifier (Attach object) from the attachments associated with
     * the component. OperationNotSupportedException is thrown if this operation is not supported
     * for the implementing component class.
     */
    public void removeAttachment( Attach attach)
        throws CalendarComponentException , OperationNotSupportedException;    
    
    /**
     * Removes all attachments specified for the component. OperationNotSupportedException is
     * thrown if this operation is not supported for the implementing component class.
     */
    public void removeAllAttachments()
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
    /**
     * Returns a list of the categories that have been specified for the
     * component.
     * The values are returned as an array of String objects.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public String[] getCategories()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Adds a category (represented as a String) to the list of categories
     * specified for the component.
     *
     * @param category the assigned category
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void addCategory( String category)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Removes a category (represented as a String) from the list of categories
     * specified for the component.
     *
     * @param category the category to remove
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void removeCategory( String category)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Remove all categories specified for the component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void removeAllCategories() 
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns a String object representing the access classification 
     * associated (confidential, private or public) with the component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return String
     */
    public String getClassification()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets the access classification for the component. 
     * 
     * @param classification
     * the access classification. Valid values are: [CONFIDENTIAL, PRIVATE, and PUBLIC]
     * 
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     */
    public void setClassification( String classification)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns <CODE>true</CODE> if the component's access classification is
     * public, or the classification is undefined, or <CODE>false</CODE> 
     * otherwise.
     * 
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return <CODE>true</CODE> if the component's access classification is
     * public, or the classification is undefined, or <CODE>false</CODE> 
     * otherwise.
     */
    public boolean isPublic()
      throws OperationNotSupportedException, CalendarComponentException;
    
    /**
     * Returns a DateTime object representing the date and time that
     * the component was created.
     * 
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return DateTime
     */
    public DateTime getCreated()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
  
    /**
     * Returns a textual description of the component. 
     * 
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return String
     */
    public String getDescription()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets a description of the component.
     * 
     * @param description descriptive text describing the component
     * 
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void setDescription( String description)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * @return the date/time that the calendar information was last modified
	 * in the calendar store.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public DateTime getLastModified()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets the date/time that the calendar information was last modified in the
     * calendar store.
     * 
     * @param timestamp a DateTime object representing the time that the
     * component information was last modified in the calendar store
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void setLastModified( DateTime timestamp)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns a String object representing the intended venue for the 
     * activity defined by this calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return String
     */
    public String getLocation()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets the intended venue for the activity defined by this calendar component.
     * 
     * @param location the intended location for the activity represented by
     * the calendar component
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void setLocation( String location)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns information related to the global position of the activity
     * specified by a calendar component, as longitude and latitude
     * (see the GEO property of RFC 2445).
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return String.
     */
    public String getGeo()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets the information related to the global position of the activity
     * specified by a calendar component, as longitude and latitude
     * (see the GEO property of RFC 2445).
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void setGeo( String geo)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns the relative priority for a calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return int
     */
    public int getPriority()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets the relative priority for the the calendar component.
     * 
     * @param priority integer representing the relative priority of the
     * calendar component 
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void setPriority(  int priority)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns the recurrence identifier of an instance of a recurring
     * calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return DateTime
     */
    public DateTime getRecurrenceID()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns a list of persistent unique object identifiers (UIDs)
     * specifying the relationship that the calendar component has
     * to other related calendar components.
     * <p>
     * The value of each relationship is represented as a <code>String</code> 
     * representing the UID property of the related calendar component.
     * 
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return String[]
     */
    public String[] getRelatedTos()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Adds a persistent unique object identifier (UID) specifying the 
     * relationship to another related calendar component.
     *
     * @param relatedTo the UID of the related calendar component
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void addRelatedTo( String relatedTo)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Removes a persistent unique object identifier (UID) specifying the 
     * relationship to another related calendar component.
     *
     * @param relatedTo the UID of the related calendar component
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void removeRelatedTo( String relatedTo)
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
    /**
     * Removes all relationships specified for the component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     */
    public void removeAllRelatedTos()
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
    /**
     * Returns the list of resources of the calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation
     * is not supported for the implementing component class
     * 
     * @return String[]
     */
    public String[] getResources()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Adds a resource to the calendar component.
     * 
     * @param resource String representing the desired resource
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     */
    public void addResource( String resource)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Removes a resource from the calendar component.
     * 
     * @param resource String representing the resource to remove
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     */
    public void removeResource( String resource)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Removes all resources from the calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @see #addResource
     */
    public void removeAllResources()
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
    /**
     * Returns the sequence number of the calendar component, which
     * distinguishes between multiple versions of the same object.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     *
     * @return integer
     */
    public int getSequence()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets the sequence number of the calendar component, which
     * distinguishes between multiple versions of the same object.
     * 
     * @param sequence integer number specifying the sequence number for the 
     * object
     * 
     */
    public void setSequence( int sequence)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns the overall status of the calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     */
    public String getStatus()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets the overall status of the calendar component.
     *
     * @param status String that identifies the status of the calendar
     * component
     * 
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     */
    public void setStatus( String status)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns a string object which is the short but informative summary of the
     * activity information.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @return String
     */
    public String getSummary()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Sets a string object which is the short but informative summary of the
     * activity information.
     * 
     * @param summary string object the short summary information for the activity
     * 
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     */
    public void setSummary( String summary)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Returns a list of DateTime objects that represent the date and time 
     * values to be excluded from the recurrence set associated with a
     * calendar component instance.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @return DateTime[]
     *
     * @see #getExceptionRules
     * 
     */
    public DateTime[] getExceptionDates()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Adds a DateTime object that represents a date and time value to be
     * excluded from the recurrence set associated with a calendar component
     * instance.
     *
     * @param exDate the exception date and time
     * 
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     */
    public void addExceptionDate( DateTime exDate)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
	/**
	 * Removes a DateTime object that represents a date and time value to be
	 * excluded from the recurrence set associated with a calendar component
	 * instance.
     *
     * @param exDate the exception date and time to remove
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     */
    public void removeExceptionDate( DateTime exDate)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Removes all exception dates specified for the calendar component.
     * 
     * @exception OperationNotSupportedException Thrown if this operation is not
     * supported for the implementing component class
     * 
     */
    public void removeAllExceptionDates()
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
    /**
     * Returns a list of RecurrencePattern objects that define exception rules that
     * specify recurring date/time values to be excluded from the recurrence set
     * associated with a calendar component instance.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @return RecurrencePattern[]
     *
     * @see RecurrencePattern
     *
     * @see #getRecurrenceRules
     */
    public RecurrencePattern[] getExceptionRules()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
	 * Adds a RecurrencePattern object that represents an exception rule
	 * specifying the recurring date/time values to be excluded from the
	 * recurrence set associated with a calendar component instance.
     *
     * @param exRule the exception rule to add
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @see #addRecurrenceRule
     *
     * @see RecurrencePattern
     */
    public void addExceptionRule( RecurrencePattern exRule)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Removes the RecurrencePattern object that represents an exception rule
     * that specifies a recurring set of date/time values to be excluded from the
     * recurrence set associated with a calendar component instance.
     *
     * @param exRule the exception rule to remove
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @see #removeRecurrenceRule
     *
     * @see RecurrencePattern
     */
    public void removeExceptionRule( RecurrencePattern exRule)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
     * Removes all exception rules specified for the calendar component.
     * 
     * @exception OperationNotSupportedException Thrown if this operation is not
     * supported for the implementing component class
     * 
     */
    public void removeAllExceptionRules()
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
    /**
	 * Returns the date/time values for the recurring date/time set
	 * associated with a calendar component.
     *
     * @return DateTime[] the date/time values for the recurring date/time set
     * 
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @see RecurrencePattern
     */
    public DateTime[] getRecurrenceDates()
        throws CalendarComponentException , OperationNotSupportedException;
    
    /**
     * Adds the DateTime object representing a date-time value to the recurring
	 * date/time set associated with a calendar component.
     *
     * @param recur an object representing a date-time value to the recurring
     * date/time set associated with a calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @see DateTime
     */
    public void addRecurrenceDate( DateTime recur)
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
	 * Removes the DateTime object representing a date/time value from the recurring
	 * date/time set associated with a calendar component.
     *
     * @param recur an object representing a date-time value to be removed from
     * the recurring date/time set associated with a calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @see DateTime
     */
    public void removeRecurrenceDate( DateTime recur)
        throws CalendarComponentException , OperationNotSupportedException;
    
	
    /**
     * Removes all recurrence dates specified for the calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation is not
     * supported for the implementing component class
     * 
     */
    public void removeAllRecurrenceDates()
        throws CalendarComponentException , OperationNotSupportedException;    


	/**
	 * Returns an array of RecurrencePattern objects that specify a rule or list of
	 * rules to repeat an activity or to-do information.
	 * A recurrence rule may specify the number of occurrences or an
	 * end date to be associated with the recurrence.
	 * 
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @return RecurrencePattern[]
     *
     * @see RecurrencePattern
     */
    public RecurrencePattern[] getRecurrenceRules()
        throws CalendarComponentException , OperationNotSupportedException;
    
    
    /**
	 * Adds the RecurrencePattern object representing a recurrence rule
	 * to the calendar component.
	 * 
     * @param recur the recurrence rule to be added
     * 
     * @exception OperationNotSupportedException Thrown if this operation is not
     * supported for the implementing component class
     * 
     * @see RecurrencePattern
     * 
     */
    public void addRecurrenceRule(RecurrencePattern recur)
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
	/**
	 * Removes the RecurrencePattern object representing a recurrence rule
	 * from the calendar component.
	 * 
	 * @param recur the recurrence rule to be removed
     * 
	 * @exception OperationNotSupportedException Thrown if this operation is
	 * not supported for the implementing component class
	 * 
     * @see RecurrencePattern
	 */
    public void removeRecurrenceRule(RecurrencePattern recur)
        throws CalendarComponentException , OperationNotSupportedException;    
    
    
    /**
     * Removes all recurrence rules specified for the calendar component.
     *
     * @exception OperationNotSupportedException Thrown if this operation is not
     * supported for the implementing component class
     * 
     * @see #removeRecurrenceRule
     * 
     */
    public void removeAllRecurrenceRules()
        throws CalendarComponentException , OperationNotSupportedException;    


    /**
     * Creates an empty Alarm that may be added to the component.
     * The Alarm is NOT added to the component.
     * 
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing class
     * 
     * @return VAlarm the new alarm object
     *
     * @see VAlarm
     */
    public VAlarm createAlarm() throws OperationNotSupportedException, CalendarComponentException;
    
    
    /**
     * Returns <CODE>true</CODE> if the component is part of a recurring 
     * series, or <CODE>false</CODE> otherwise.
     * 
     * @exception OperationNotSupportedException Thrown if this operation is
     * not supported for the implementing component class
     * 
     * @return <CODE>true</CODE> if the component is recurring, or <CODE>false</CODE> otherwise.
     *
     * @see RecurrencePattern
     */
    public boolean isRecurring()
      throws OperationNotSupportedException, CalendarComponentException;
    
}
