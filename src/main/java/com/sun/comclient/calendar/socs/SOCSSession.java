package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.CalendarException;
import com.sun.comclient.calendar.CalendarStore;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * One connection to the calendar server, for the user of a calendar store.
 */
public class SOCSSession {
    private CalendarStore store;
    private String serverUrl;
    private String sessionId;
    private SOCSParser parser;

    /**
     * @param store the calendar store whose user this session serves
     * @param serverUrl the server's base URL, e.g. http://localhost:8080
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

    /**
     * Logs the user in; the session id the server gives is sent with every later command.
     *
     * @param user the user's name
     * @param password the user's password
     * @throws CalendarException the server refused the login or could not be reached
     */
    public void login(String user, String password) throws CalendarException {
        ArrayList params = new ArrayList();
        params.add("user=" + SOCSUtils.urlEncode(user));
        params.add("password=" + SOCSUtils.urlEncode(password));
        sessionId = call("login", params).getSessionId();
    }

    /**
     * Sends one command, {@code <serverUrl>/<command>.wcap}, with its name=value parameters in their
     * order; every command but login also carries the session id and fmt-out=text/xml.
     *
     * @return the server's answer
     * @throws CalendarException the server answered an error number, or could not be reached
     */
    synchronized SOCSResponse call(String command, ArrayList params) throws CalendarException {
        ArrayList all = new ArrayList(params);
        if (!command.equals("login")) {
            all.add(0, "id=" + SOCSUtils.urlEncode(String.valueOf(sessionId)));
            all.add(1, "fmt-out=text/xml");
        }
        String url = serverUrl + "/" + command + ".wcap?" + String.join("&", all);
        SOCSResponse response;
        try {
            if (null == parser) parser = new SOCSParser(this);
            response = parser.parse(url);
        } catch (Exception e) {
            throw new CalendarException(command + " failed: " + e.getMessage());
        }
        if (0 != response.getErrno()) {
            throw new CalendarException(command + " failed with error " + response.getErrno());
        }
        return response;
    }
}
