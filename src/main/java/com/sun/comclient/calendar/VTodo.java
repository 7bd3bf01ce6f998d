package com.sun.comclient.calendar;

/**
 * A todo (VTODO). The generic start and due accessors go through the implementation's own
 * getStart/setStart/getEnd/setEnd (DTSTART, DUE), so its rules apply to them too.
 */
public abstract class VTodo extends CalendarComponent implements SchedulingComponent {
  /**
   * True when the todo's dates carry no time.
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
   * @return the due time (DUE), null when none is set
   */
  public abstract DateTime getEnd()
      throws OperationNotSupportedException, CalendarComponentException;

  /**
   * @param end the due time (DUE)
   * @throws CalendarComponentException when the implementation refuses a due time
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
   * @return the due time, as getEnd gives it
   */
  public DateTime getDueTime() throws OperationNotSupportedException, CalendarComponentException {
    return getEnd();
  }

  /**
   * @param due the due time, set through setEnd
   */
  public void setDueTime(DateTime due)
      throws OperationNotSupportedException, CalendarComponentException {
    setEnd(due);
  }

  /**
   * @return true for an all-day todo
   */
  public boolean isAllDay() throws OperationNotSupportedException, CalendarComponentException {
    return allDay;
  }

  /**
   * @param allDay true to make the todo an all-day todo
   */
  public void setAllDay(boolean allDay)
      throws OperationNotSupportedException, CalendarComponentException {
    this.allDay = allDay;
  }
}
