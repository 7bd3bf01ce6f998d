/*
 * Holds one recurrence rule as a frequency code, an interval, a count or an until date, and the
 * BY-part lists kept as raw strings. A pattern is built either from a frequency code or name, or
 * by parsing rule text. Parsing splits the text on ';' and passes each NAME=value part to
 * processParams, which looks the name up in paramTable and, for FREQ, the value in freqTable.
 * generatePattern goes the other way, writing the fields back in a fixed order and turning the
 * frequency code back into its name through a reverse search of freqTable. Setters change single
 * fields with no check against the others.
 */
package com.sun.comclient.calendar;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This is a class that provides an abstraction for storing and manipulating iCal recurrence patterns
 */
public final class RecurrencePattern 
{
    // Data members
    private int                interval;            // number of occurrences of FREQ in between
    /**
     * -1 means no limit, and generatePattern then leaves COUNT out; the field starts at 0 and
     * keeps that value only in the until-date constructor.
     */
    private int                numInstances = 0;    // -1 = infinite recurrences
    /**
     * Holds one of the SECONDLY..YEARLY codes; any other value makes getFrequency return null.
     */
    private int                frequency;            
    private DateTime           dtUntil = null;       
    /**
     * Each BY list is stored exactly as given, with no splitting or checking, and is written back
     * verbatim.
     */
    private String             byMonthList = null;
    private String             byDayList = null;
    private String             byHourList = null;
    private String             byMinuteList = null;
    private String             bySecondsList = null;
    private String             byMonthDayList = null;
    private String             byWeekNumberList = null;
    private String             byYearDayList = null;
    private String             byInstancePosList = null;
    
    // Recurrence Pattern properties
    public static final int SECONDLY = 10; 
    /**
     * The frequency codes and the parameter codes below serve as values in the two tables and as
     * switch labels in processParams.
     */
    public static final int MINUTELY = 20; 
    public static final int HOURLY   = 30; 
    public static final int DAILY    = 40; 
    public static final int WEEKLY   = 50; 
    public static final int MONTHLY  = 60; 
    public static final int YEARLY   = 70; 
    public static final int FREQ    = 101;
    public static final int INTERVAL = 201;
    public static final int COUNT   = 301;
    public static final int UNTIL   = 310;
    public static final int WKST    = 325;
    public static final int BYSECOND= 401;
    public static final int BYMINUTE= 501;
    public static final int BYHOUR  = 601;
    public static final int BYMONTH = 701;
    public static final int BYMONTHDAY = 710;
    public static final int BYDAY   = 801;
    public static final int BYYEARDAY = 901;
    public static final int BYWEEKNO = 910;
    public static final int BYSETPOS = 920;
    public static final String THIS_INSTANCE = "THIS_INSTANCE";
    public static final String THIS_AND_FUTURE = "THIS_AND_FUTURE";
    public static final String THIS_AND_PRIOR = "THIS_AND_PRIOR";
    public static final String THIS_AND_ALL = "THIS_AND_ALL";

    /**
     * Both tables are keyed by upper-case names and looked up case-sensitively, so parsing
     * "freq=daily" fails. The string constructors upper-case the name first; setFrequency and
     * parsing do not.
     */
    private static final Hashtable paramTable = new Hashtable();
    private static final Hashtable freqTable = new Hashtable();

    static
    {
        paramTable.put("FREQ", new Integer( FREQ));
        paramTable.put("INTERVAL", new Integer( INTERVAL));
        paramTable.put("COUNT", new Integer( COUNT));
        paramTable.put("UNTIL", new Integer( UNTIL));
        paramTable.put("BYSECOND", new Integer( BYSECOND));
        paramTable.put("BYMINUTE", new Integer( BYMINUTE));
        paramTable.put("BYHOUR", new Integer( BYHOUR));
        paramTable.put("BYMONTH", new Integer( BYMONTH));
        paramTable.put("BYMONTHDAY", new Integer( BYMONTHDAY));
        paramTable.put("BYDAY", new Integer( BYDAY));
        paramTable.put("WKST", new Integer( WKST));
        paramTable.put("BYWEEKNO", new Integer( BYWEEKNO));
        paramTable.put("BYYEARDAY", new Integer( BYYEARDAY));
        paramTable.put("BYSETPOS", new Integer( BYSETPOS));

        freqTable.put("SECONDLY", new Integer( SECONDLY));
        freqTable.put("MINUTELY", new Integer( MINUTELY));
        freqTable.put("HOURLY", new Integer( HOURLY));
        freqTable.put("DAILY", new Integer( DAILY));
        freqTable.put("WEEKLY", new Integer( WEEKLY));
        freqTable.put("MONTHLY", new Integer( MONTHLY));
        freqTable.put("YEARLY", new Integer( YEARLY));
    }

    /**
     * generatePattern always writes WKST from this field unless it has been set to null.
     */
    private String weekStart = "MO"; //default week is monday - two letter form

    /**
     * Parses one NAME=value part; for example, "INTERVAL=2" splits into INTERVAL and 2 and sets
     * interval to 2. StringTokenizer drops empty tokens, so "=2" yields one token and is rejected.
     * Any tokens after the second, as in "A=B=C", are ignored.
     */
    private void processParams( String params ) throws IllegalArgumentException
    {
        String paramName;
        String paramValue;

        StringTokenizer tokenizer = new StringTokenizer( params, "=" );
        // A part without both a name and a value fails here.
        if ( tokenizer.countTokens() < 2 )
        {
            throw( new IllegalArgumentException( "Syntax error in Recurrence Pattern" ));
        }
        paramName = tokenizer.nextToken();
        paramValue = tokenizer.nextToken();
        // Every failure in this block surfaces as IllegalArgumentException with the original
        // message. That covers an unknown name, an unknown FREQ value, a non-numeric INTERVAL or
        // COUNT, and a DateTime that cannot be built.
        try 
        {
            Integer x = (Integer) paramTable.get( paramName );
            if ( x == null )
            {
                throw( new IllegalArgumentException( "Invalid Recurrence Pattern" ));
            }
            switch ( x.intValue())
            {
                case FREQ:
                    // An unknown frequency name gives null here, so the intValue call throws and
                    // the catch below rethrows it.
                    x = (Integer) freqTable.get( paramValue );
                    frequency = x.intValue();
                    break;

                case INTERVAL:
                    interval = Integer.parseInt( paramValue);
                    break;

                case COUNT:
                    numInstances = Integer.parseInt( paramValue);
                    break;

                case UNTIL:
                    dtUntil =  new DateTime( paramValue );
                    break;

                case BYSECOND:
                    bySecondsList = paramValue;
                    break;

                case BYMINUTE:
                    byMinuteList = paramValue;
                    break;

                case BYHOUR:
                    byHourList = paramValue;
                    break;

                case BYMONTH:
                    byMonthList = paramValue;
                    break;

                case BYMONTHDAY:
                    byMonthDayList = paramValue;
                    break;

                case BYDAY:
                    byDayList = paramValue;
                    break;

                case BYYEARDAY:
                    byYearDayList = paramValue;
                    break;

                case BYSETPOS:
                    byInstancePosList = paramValue;
                    break;

                case BYWEEKNO:
                    byWeekNumberList = paramValue;
                    break;

                case WKST:
                    weekStart = paramValue;
                    break;

                default:
                    throw( new IllegalArgumentException(
                        "RecurrencePattern: Invalid property value"));
            }
        }
        catch ( Exception ex )
        {
            throw( new IllegalArgumentException( ex.getMessage()));
        }
    }

    /**
     * Builds one optional rule part, or an empty string for a null value; for example, ("BYDAY",
     * "MO,WE") gives ";BYDAY=MO,WE".
     */
    private String getListParam( String name, String value )
    {
        if ( value != null )
        {
            return( ";" + name + '=' + value );
        }
        else
        {
            return( "" );
        }
    }  
        
    /**
     * count is the COUNT; -1 means no limit.
     */
    public RecurrencePattern( int frequency,
                              int interval, 
                              int count )
    {
        this.frequency = frequency;
        this.interval = interval;
        numInstances = count;
    }

    /**
     * Without a count or an until date, the rule repeats with no limit, stored as -1.
     */
    public RecurrencePattern( int frequency,
                              int interval )
    {
        this.frequency = frequency;
        this.interval = interval;
        numInstances = -1;      // recurs forever
    }

    /**
     * numInstances stays 0 here; while dtUntil is set, generatePattern writes UNTIL and no COUNT,
     * but a null untilDate leads it to write COUNT=0.
     */
    public RecurrencePattern( int frequency,
                              int interval, 
                              DateTime untilDate )
    {
        this.frequency = frequency;
        this.interval = interval;
        dtUntil = untilDate;
    }

    public RecurrencePattern( String frequency,
                              int interval, 
                              int count )
    {
        // The name is upper-cased before lookup; an unknown name gives null, and intValue then
        // throws NullPointerException.
        Integer x = (Integer) freqTable.get( frequency.toUpperCase() );
        this.frequency = x.intValue();
        this.interval = interval;
        numInstances = count;
    }


    public RecurrencePattern( String frequency,
                              int interval )
    {
        Integer x = (Integer) freqTable.get( frequency.toUpperCase() );
        this.frequency = x.intValue();
        this.interval = interval;
        numInstances = -1;
    }

    /**
     * Parses a recurrence rule, with or without a leading "RRULE:".
     * INTERVAL defaults to 1 and COUNT to -1.
     */
    public RecurrencePattern( String inStr ) throws IllegalArgumentException
    {
        String rrule;
        // When the text has a ':', the first token must be RRULE in any case and the second is the
        // rule body; tokens after the second are not read. For example,
        // "RRULE:FREQ=WEEKLY;BYDAY=MO" yields the parts FREQ=WEEKLY and BYDAY=MO. Without a ':',
        // the whole text is the body.
        StringTokenizer tokenizer = new StringTokenizer( inStr, ":" );
        rrule = inStr;
        // The defaults are set before parsing so that INTERVAL or COUNT parts override them. A
        // rule with no FREQ part leaves frequency at 0, which getFrequency maps to null.
        interval = 1;           // defaults
        numInstances = -1;
        if ( tokenizer.countTokens() > 1 )
        {
            String rr = tokenizer.nextToken();
            if ( rr != null && !rr.equalsIgnoreCase("RRULE"))
            {
                throw( new IllegalArgumentException( "Not a Recurrence Pattern" ));
            }
            rrule = tokenizer.nextToken();
        }
        tokenizer = new StringTokenizer( rrule, ";"  );
        while( tokenizer.hasMoreTokens())
        {
            processParams( tokenizer.nextToken());
        }
    }

    public void setFrequency( String freq ) throws PropertiesException
    {
        // The lookup is an exact, case-sensitive match, so "weekly" is rejected with a
        // PropertiesException.
        Integer x = (Integer) freqTable.get( freq );
        if ( x == null )
        {
            throw( new PropertiesException(
                    "RecurrencePattern:Invalid frequency value",
                    2));
        }
        frequency = x.intValue();
    }

    /**
     * Setting null here lets generatePattern write COUNT again if numInstances is not -1.
     */
    public void setUntilDate( DateTime dt )
    {
        dtUntil = dt;
    }

    public void setByMonth( String list )
    {
        byMonthList = list;
    }

    public void setByDay( String list )
    {
        byDayList = list;
    }

    public void setByHour( String list )
    {
        byHourList = list;
    }

    public void setByMinute( String list )
    {
        byMinuteList = list;
    }

    public void setBySecond( String list )
    {
        bySecondsList = list;
    }
    
    public void setByMonthDay( String list )
    {
        byMonthDayList = list;
    }

    public void setByYearDay( String list )
    {
        byYearDayList = list;
    }

    public void setByWeekNumber( String list )
    {
        byWeekNumberList = list;
    }

    public void setInstancePos( String list )
    {
        byInstancePosList = list;
    }

    public void setWeekStart( String dayOfWeek )
    {
        weekStart = dayOfWeek;
    }


    /**
     * An interval of 1 is left out by generatePattern and restored as the default by the parsing
     * constructor, so it survives a round trip.
     */
    public void setInterval( int interval )
    {
        this.interval = interval;
    }

    public int getInterval()
    {
        return( interval );
    }

    /**
     * Reverse lookup by linear scan of freqTable, comparing each stored Integer with the code; for
     * example, 50 gives "WEEKLY". The loop runs once per table entry. An unmatched code returns
     * null, which generatePattern writes as "FREQ=null".
     */
    public String getFrequency()
    {
        Integer target = new Integer( frequency );
        int s = freqTable.size();
        Enumeration e = freqTable.keys();

        while ( s-- > 0 )
        {
            String id = (String)e.nextElement();
            Integer x = (Integer) freqTable.get( id );
            if ( x.equals( target ) )
            {
                return id;
            }
        }
        return( null );
    }

    public DateTime getUntilDate()
    {
        return( dtUntil );
    }

    /**
     * Returns -1 for no limit; it returns 0 for a pattern built with an until date and never given
     * a count.
     */
    public int getCount()
    {
        return( numInstances );
    }

    public String getByMonth()
    {
        return( byMonthList );
    }

    public String getByDay()
    {
        return( byDayList );
    }

    public String getByHour()
    {
        return( byHourList );
    }

    public String getByMinute()
    {
        return( byMinuteList );
    }

    public String getBySecond()
    {
        return( bySecondsList );
    }
    
    public String getByMonthDay()
    {
        return( byMonthDayList );
    }

    public String getByYearDay()
    {
        return( byYearDayList );
    }

    public String getByWeekNumber()
    {
        return( byWeekNumberList );
    }

    public String getByInstancePos()
    {
        return( byInstancePosList );
    }

    public String getWeekStart()
    {
        return( weekStart );
    }

    /**
     * Parts are written in a fixed order: FREQ, INTERVAL, then UNTIL or COUNT (UNTIL wins), then
     * WKST, then the BY lists. For example, new RecurrencePattern(WEEKLY, 2, 5) with
     * setByDay("MO") gives "FREQ=WEEKLY;INTERVAL=2;COUNT=5;WKST=MO;BYDAY=MO". No "RRULE:" prefix
     * is added; the parsing constructor accepts text with or without it.
     */
    public String generatePattern()
    {
        String pattern = "FREQ=" + getFrequency();
        
        // add all the params if they have values
        if ( interval != 1 )
        {
            pattern += ";INTERVAL=" + interval;
        }
        if ( dtUntil != null )
        {
            pattern += ";UNTIL=" + dtUntil.toISO8601();
        }
        else if ( numInstances != -1 )
        {
            pattern += ";COUNT=" + numInstances;
        }
 
        pattern += getListParam( "WKST", weekStart );    // will add if not null
        pattern += getListParam( "BYSECOND", bySecondsList );
        pattern += getListParam( "BYMINUTE", byMinuteList );
        pattern += getListParam( "BYHOUR", byHourList );
        pattern += getListParam( "BYDAY", byDayList );
        pattern += getListParam( "BYMONTH", byMonthList );
        pattern += getListParam( "BYMONTHDAY", byMonthDayList );
        pattern += getListParam( "BYYEARDAY", byYearDayList );
        pattern += getListParam( "BYWEEKNO", byWeekNumberList );
        pattern += getListParam( "BYSETPOS", byInstancePosList );

        return( pattern );
    }

    /**
     * Gives the same text as generatePattern, so the output carries no property-name prefix.
     */
    public String toRFC2445()
    {
        return( generatePattern());
    }
}
