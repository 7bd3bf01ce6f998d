package com.sun.comclient.calendar;

/**
 * An ATTENDEE property (see RFC2445): an Organizer's parameters and value, plus the
 * participation status (PARTSTAT).
 */
public class Attendee extends Organizer
{
    public static final String PARTICIPANT_STATUS = "PARTSTAT";

    /* no initializer: Organizer's constructor may already have set it through processParams */
    protected String partStat;

    public Attendee()
    {
    }

    /**
     * RFC2445 format:
     *
     * ATTENDEE;CN=<string>;PARTSTAT=<status>:<value>
     */
    public Attendee( String inStr ) throws IllegalArgumentException
    {
        super( inStr );
    }

    /**
     * @return the participation status, e.g. ACCEPTED; null when none is set
     */
    public String getParticipantStatus()
    {
        return( partStat );
    }

    /**
     * @param status the participation status, e.g. ACCEPTED, DECLINED, TENTATIVE, NEEDS-ACTION
     */
    public void setParticipantStatus( String status )
    {
        partStat = status;
    }

    protected String getPropertyName()
    {
        return( "ATTENDEE" );
    }

    /**
     * Takes PARTSTAT (in upper case); every other parameter goes to Organizer.
     */
    protected void processParams( String params )
        throws IllegalArgumentException, PropertiesException
    {
        int pos = params.indexOf( '=' );
        if ( pos > 0 && params.substring( 0, pos ).equalsIgnoreCase( PARTICIPANT_STATUS ))
        {
            partStat = params.substring( pos + 1 ).toUpperCase();
        }
        else
        {
            super.processParams( params );
        }
    }

    /**
     * Returns the ATTENDEE line formatted per RFC2445, PARTSTAT first among the parameters.
     */
    public String toRFC2445()
    {
        String result = super.toRFC2445();
        if ( partStat == null )
        {
            return( result );
        }
        int n = getPropertyName().length();
        return( result.substring( 0, n ) + ";" + PARTICIPANT_STATUS + "=" + partStat
                + result.substring( n ));
    }
}
