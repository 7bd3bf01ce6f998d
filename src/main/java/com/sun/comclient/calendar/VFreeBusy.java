package com.sun.comclient.calendar;

/**
 * Free/busy information (VFREEBUSY); the implementation holds its members.
 */
public abstract class VFreeBusy extends CalendarComponent {
}
