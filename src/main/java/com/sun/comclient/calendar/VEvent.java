package com.sun.comclient.calendar;

/**
 * An event (VEVENT). The generic start and end accessors go through the implementation's own
 * getStart/setStart/getEnd/setEnd (DTSTART, DTEND), so its rules apply to them too.
 */
public abstract class VEvent extends CalendarComponent implements SchedulingComponent {
  /**
   * True when the event lasts whole days and its dates carry no time.
   */
  protected boolean allDay = false;

  /**
   * @return the start (DTSTART), null when none is set
   */
  public abstract DateTime getStart()
      throws OperationNotSupportedException, CalendarComponentException;

  /**
   * @param start the start (DTSTART)
   */
  public abstract void setStart(DateTime start)
      throws OperationNotSupportedException, CalendarComponentException;

  /**
   * @return the end (DTEND), null when none is set
   */
  public abstract DateTime getEnd()
      throws OperationNotSupportedException, CalendarComponentException;

  /**
   * @param end the end (DTEND)
   * @throws CalendarComponentException when the implementation refuses an end
   */
  public abstract void setEnd(DateTime end)
      throws OperationNotSupportedException, CalendarComponentException;

  /**
   * @return the start, as getStart gives it
   */
  public DateTime getStartTime() throws OperationNotSupportedException, CalendarComponentException {
    return getStart();
  }

  /**
   * @param start the start, set through setStart
   */
  public void setStartTime(DateTime start)
      throws OperationNotSupportedException, CalendarComponentException {
    setStart(start);
  }

  /**
   * @return the end, as getEnd gives it
   */
  public DateTime getEndTime() throws OperationNotSupportedException, CalendarComponentException {
    return getEnd();
  }

  /**
   * @param end the end, set through setEnd
   */
  public void setEndTime(DateTime end)
      throws OperationNotSupportedException, CalendarComponentException {
    setEnd(end);
  }

  /**
   * @return true for an all-day event
   */
  public boolean isAllDay() throws OperationNotSupportedException, CalendarComponentException {
    return allDay;
  }

  /**
   * @param allDay true to make the event an all-day event
   */
  public void setAllDay(boolean allDay)
      throws OperationNotSupportedException, CalendarComponentException {
    this.allDay = allDay;
  }
}
