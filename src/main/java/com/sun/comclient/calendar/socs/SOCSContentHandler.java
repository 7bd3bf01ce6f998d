package com.sun.comclient.calendar.socs;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a SOCSResponse from the server's XML answer. The children of EVENT, TODO, VFREEBUSY and
 * VALARM are gathered into Properties, the form loadFromStream and fromXML read.
 */
class SOCSContentHandler extends DefaultHandler {
    /** elements that may repeat: they collect into an ArrayList under their name */
    private static final String LISTS = ",ATTACH,ATTENDEE,CATEGORIES,COMMENT,CONTACT,EXDATE,EXRULE,"
        + "FB,RDATE,RELATED-TO,REQUEST-STATUS,RESOURCES,RRULE,VALARM,";
    /** elements whose XML attributes and text make a nested Properties */
    private static final String NESTED = ",ORGANIZER,ATTENDEE,ATTACH,FB,";
    private static final String CALPROPS = "X-NSCP-CALPROPS-";

    private SOCSSession session;
    private SOCSResponse response;
    /** the Properties of the open EVENT, TODO, VFREEBUSY and VALARM elements, innermost on top */
    private Stack open = new Stack();
    private Properties nested = null;
    private StringBuffer text = new StringBuffer();

    SOCSContentHandler(SOCSSession session) throws SAXException {
        this.session = session;
    }

    /**
     * @return the answer built by the last parse
     */
    SOCSResponse getResponse() {
        return response;
    }

    public void startDocument() {
        response = new SOCSResponse();
        open.clear();
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        text.setLength(0);
        if (qName.equals("EVENT") || qName.equals("TODO") || qName.equals("VFREEBUSY")
                || qName.equals("VALARM")) {
            open.push(new Properties());
        } else if (NESTED.indexOf("," + qName + ",") >= 0) {
            nested = new Properties();
            for (int i = 0; i < attrs.getLength(); i++) {
                nested.setProperty(attrs.getQName(i), attrs.getValue(i));
            }
        }
    }

    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        String value = text.toString();
        text.setLength(0);
        try {
            if (qName.equals("EVENT")) {
                SOCSEvent event = new SOCSEvent();
                event.loadFromStream(session, (Properties)open.pop());
                response.addComponent(event);
            } else if (qName.equals("TODO")) {
                SOCSTodo todo = new SOCSTodo();
                todo.loadFromStream(session, (Properties)open.pop());
                response.addComponent(todo);
            } else if (qName.equals("VFREEBUSY")) {
                Properties freeBusy = (Properties)open.pop();
                // a range with no busy time comes without FB: an empty list of periods
                if (null == freeBusy.get("FB")) freeBusy.put("FB", new ArrayList());
                response.addComponent(SOCSFreeBusy.fromXML(session, freeBusy));
            } else if (qName.equals("VALARM")) {
                Properties alarm = (Properties)open.pop();
                put((Properties)open.peek(), qName, alarm);
            } else if (!open.isEmpty()) {
                Object item = value;
                if (NESTED.indexOf("," + qName + ",") >= 0) {
                    nested.setProperty(qName, value);
                    item = nested;
                }
                put((Properties)open.peek(), qName, item);
            } else if (qName.equals("X-NSCP-WCAP-ERRNO")) {
                response.setErrno(Integer.parseInt(value.trim()));
            } else if (qName.equals("X-NSCP-WCAP-SESSION-ID")) {
                response.setSessionId(value.trim());
            } else if (qName.startsWith(CALPROPS)) {
                response.getCalProps().setProperty(qName.substring(CALPROPS.length()), value);
            }
        } catch (Exception e) {
            throw new SAXException("Bad " + qName + " in the server's answer: " + e.getMessage(), e);
        }
    }

    private void put(Properties props, String name, Object item) {
        if (LISTS.indexOf("," + name + ",") < 0) {
            props.put(name, item);
            return;
        }
        ArrayList list = (ArrayList)props.get(name);
        if (null == list) {
            list = new ArrayList();
            props.put(name, list);
        }
        list.add(item);
    }
}
