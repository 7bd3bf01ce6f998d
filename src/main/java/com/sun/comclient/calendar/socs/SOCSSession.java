package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.CalendarStore;

import java.util.TimeZone;

/**
 * One connection to the calendar server, for the user of a calendar store.
 */
public class SOCSSession {
    private CalendarStore store;
    private String serverUrl;

    /**
     * @param store the calendar store whose user this session serves
     * @param serverUrl the server's base URL, e.g. http://127.0.0.1:8080
     */
    public SOCSSession(CalendarStore store, String serverUrl) {
        this.store = store;
        this.serverUrl = serverUrl;
    }

    /**
     * @return the calendar store of this session
     */
    public CalendarStore getCalStore() {
        return store;
    }

    /**
     * @return GMT, the zone of the protocol's UTC times; used when the store's session sets none
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone("GMT");
    }
}
