package com.sun.comclient.calendar.socs;

import com.sun.comclient.calendar.CalendarComponent;

import java.util.ArrayList;
import java.util.Properties;

/**
 * One answer of the calendar server: its error number, the session id a login returns, the
 * components it carried and the calendar properties.
 */
public class SOCSResponse {
    private int errno = 0;
    private String sessionId = null;
    private ArrayList components = new ArrayList();
    private Properties calProps = new Properties();

    /**
     * @return the answer's X-NSCP-WCAP-ERRNO, 0 when all went well
     */
    public int getErrno() {
        return errno;
    }

    void setErrno(int errno) {
        this.errno = errno;
    }

    /**
     * @return the session id a login returned, null for any other answer
     */
    public String getSessionId() {
        return sessionId;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the events, todos and free/busy components, in the order the answer gave them
     */
    public CalendarComponent[] getComponents() {
        return (CalendarComponent[])components.toArray(new CalendarComponent[components.size()]);
    }

    void addComponent(CalendarComponent component) {
        components.add(component);
    }

    /**
     * @return the calendar properties, by their names without the X-NSCP-CALPROPS- prefix
     */
    public Properties getCalProps() {
        return calProps;
    }
}
