package com.sun.comclient.calendar;

/**
 * An ATTACH property: the URI of an attachment and the parameters written with it.
 */
public class Attach
{
    /** The format of an ATTACH property line, ATTACH[;params]:uri */
    public static final String RFC = "RFC";

    private String params = "";
    private String value = null;

    /**
     * @param format RFC when data is a whole ATTACH[;params]:uri line; any other format takes
     * data as the URI itself
     * @param data the line or the URI
     * @throws IllegalArgumentException when an RFC line is not an ATTACH line with a value
     */
    public Attach( String format, String data ) throws IllegalArgumentException
    {
        if ( !RFC.equals( format ))
        {
            value = data;
            return;
        }
        int pos = data.indexOf( ':' );
        if ( !data.toUpperCase().startsWith( "ATTACH" ) || pos < 6 )
        {
            throw new IllegalArgumentException( "Invalid ATTACH definition format(see RFC2445)" );
        }
        params = data.substring( 6, pos );
        value = data.substring( pos + 1 );
    }

    /**
     * @return the attachment's URI
     */
    public String getValue()
    {
        return( value );
    }

    /**
     * Returns the ATTACH line formatted per RFC2445, its parameters kept.
     */
    public String toRFC2445()
    {
        return( "ATTACH" + params + ":" + value );
    }
}
