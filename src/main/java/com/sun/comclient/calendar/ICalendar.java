package com.sun.comclient.calendar;

import java.util.Properties;
import java.util.TimeZone;

public abstract class ICalendar {
  private CalendarStore store;
  protected String calId;
  // Constants
  public static final int VEVENT=1;
  public static final int VTODO=2;
  public static final int VFREEBUSY=4;
  public static final int VALL=VEVENT|VTODO|VFREEBUSY;
  
  protected ICalendar(CalendarStore store, String calId) {
    this.store = store;
    this.calId = calId;
  }
  
  public String getCalID() {
    return this.calId;
  }
  
  public CalendarStore getStore() {
    return this.store;
  }
  
  public abstract VEvent createEvent() throws CalendarException,
  OperationNotSupportedException;
  
  public abstract VTodo createTodo() throws CalendarException,
  OperationNotSupportedException;
  
  /**
   * Checks ownership for the user named by the session property cal.user.
   */
  public boolean isUserTheOwner() throws CalendarException,
  OperationNotSupportedException {
    return isUserTheOwner(getStore().getSession().getProperty("cal.user"));
  }
  
  public abstract boolean isUserTheOwner(String aUser)
  throws CalendarException,
  OperationNotSupportedException;
  
  public abstract TimeZone getTimeZone()
  throws CalendarException, OperationNotSupportedException;
  
  public abstract void setTimeZone(TimeZone tz)
  throws CalendarException, OperationNotSupportedException;
  
  public abstract String getDisplayName()
  throws CalendarException, OperationNotSupportedException;
  
  /**
   * Fetches the whole of the current day, in the session's zone when the session has one and in
   * the default zone otherwise.
   */
  public  CalendarComponent[] fetchComponents(int types)
  throws CalendarException {
    TimeZone sessionTz = this.getStore().getSession().getTimeZone();
    DateTime today = null;
    if (null == sessionTz) today = new DateTime();
    else today = new DateTime(sessionTz);
    // delegate
    return fetchComponents(today, types);
  }
  
  public CalendarComponent[] fetchComponents(DateTime day, int types)
  throws CalendarException {
    if (null == day) throw new CalendarException("Illegal Argument: null day");
    // Clones the day so the caller's object is left unchanged. setTime does not touch
    // milliseconds, so both ends keep the input's millisecond value.
    DateTime startDay = (DateTime)day.clone();
    DateTime endDay = (DateTime)day.clone();
    startDay.setTime(0, 0, 0);
    endDay.setTime(23, 59, 59);
    return fetchComponents(startDay, endDay, types);
  }
  
  public CalendarComponent[] fetchComponents(DateTime start, Duration duration,
          int types)
          throws CalendarException {
    if (null == start) throw new CalendarException("Illegal Argument: null start");
    if (null == duration) throw new CalendarException("Illegal Argument: null duration");
    // Clones start so that adding the duration does not move the caller's date; a negative
    // duration gives an end before the start.
    DateTime end = (DateTime)start.clone();
    end.add(duration);
    // delegate
    return fetchComponents(start, end, types);
  }
  
  
  public abstract CalendarComponent[] fetchComponents(DateTime startDay,
          DateTime endDay, int types)
          throws CalendarException;
  
  public CalendarComponent[] fetchComponents(String filter)
  throws CalendarException, OperationNotSupportedException {
    return fetchComponents(filter, null, null);
  }
  
  public abstract CalendarComponent[] fetchComponents(String filter,
          String attrName, String attrValue)
          throws CalendarException,
          OperationNotSupportedException;
  
  public  VEvent[] fetchEvents(String filter)
  throws CalendarException, OperationNotSupportedException {
    return fetchEvents(filter, null, null);
  }
  
  public abstract VEvent[] fetchEvents(String filter, String attrName,
          String attrValue)
          throws CalendarException,
          OperationNotSupportedException;
  
  
  public VTodo[] fetchTodos(String filter)
  throws CalendarException, OperationNotSupportedException {
    return fetchTodos(filter, null, null);
  }
  
  public abstract VTodo[] fetchTodos(String filter, String attrName,
          String attrValue)
          throws CalendarException,
          OperationNotSupportedException;
  
  public abstract Properties getCalProps()
  throws CalendarException, OperationNotSupportedException;
  
  public abstract void setCalProps(Properties newProps)
  throws CalendarException, OperationNotSupportedException;
  
  public abstract void addEvent(VEvent newEvent, boolean sendInvites)
  throws CalendarException;
  
  public abstract void addTodo(VTodo newTodo, boolean sendInvites)
  throws CalendarException;
  
  public abstract void modifyEvent(VEvent newEvent,
          String recurrenceId,
          boolean isSeriesEvent)
          throws CalendarException;
  
  public abstract void modifyTodo(VTodo newTodo, String recurrenceId,
          boolean isSeriesTodo)
          throws CalendarException;
  
  public abstract void deleteEvent(VEvent newEvent, String recurrenceId,
          boolean isSeriesEvent)
          throws CalendarException;
  public abstract void deleteTodo(VTodo newTodo, String recurrenceId,
          boolean isSeriesTodo)
          throws CalendarException;
  // no-op by default
  public void update() {
  }
  
  public abstract String toRFC2445();
  
  public abstract String toString();
  
  
}
