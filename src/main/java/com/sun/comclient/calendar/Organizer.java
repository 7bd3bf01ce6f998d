package com.sun.comclient.calendar;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;

/**
 * General class to handle Organizer property information 
 * (see RFC2445)
 */
public class Organizer
{
    public static final String COMMON_NAME = "CN";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String SENTBY = "SENTBY";
    public static final String DIR = "DIR";

    /* protected members since this object may be subclassed */
    protected String commonName = null;
    protected String dirURL = null;
    protected String sentBy = null;
    protected String myValue = null;
    protected String lang = null;

    public Organizer() 
    {
    }

    public Organizer( String cn, String value ) 
    {
        commonName = cn;
        myValue = value;
    }

    /**
     * RFC2445 format:
     *
     * ORGANIZER;CN=<string>;DIR=<url>:<value>
     */
    public Organizer( String inStr ) throws IllegalArgumentException
    {
        StreamTokenizer tokenizer = new StreamTokenizer(
                new StringReader( inStr) ); // wraps string with a reader then Stream Tokenizer
        // Makes '@' part of a word so an address stays one token instead of splitting at the '@'.
        tokenizer.wordChars( 64, 64 );  // treat @ as a word-like character
        // A space is now both whitespace and a word character. Leading spaces are still skipped,
        // but a space inside a word is kept, so CN=Front Desk reads as one value.
        tokenizer.wordChars( 32, 32 );  // treat ' ' as a word-like character
        // '-', '.', '/' and the digits are word characters too, not a number or a comment start,
        // so values such as mailto:123@host or http://host/path are kept as written.
        tokenizer.ordinaryChars( 45, 57 );
        tokenizer.wordChars( 45, 57 );

        char ch;
        String tmpStr = "";
        String value = "";
        try
        { 
            // The first token must be the property name (ORGANIZER, or a subclass's), in any case;
            // anything else throws below.
            if ( tokenizer.nextToken() == StreamTokenizer.TT_WORD &&
                tokenizer.sval.equalsIgnoreCase( getPropertyName()) )
            {
                // Parameters are optional. Each pass reads a name, skips one token without
                // checking that it is '=', reads a value, and hands "name=value" to processParams.
                if ( (ch = (char) tokenizer.nextToken()) == ';' )
                {
                    while ( ch == ';' )
                    {
                        tokenizer.nextToken();
                        tmpStr += tokenizer.sval;
                        tokenizer.nextToken();  // skip '='
                        tmpStr += "=";
                        tokenizer.nextToken();
                        tmpStr += tokenizer.sval;
                        processParams( tmpStr );
                        tmpStr = "";
                        ch =    (char) tokenizer.nextToken();
                    }
                }
                // Without parameters, the token right after ORGANIZER must already be ':'.
                if ( ch == ':' )
                {
                    // The value is rebuilt token by token with no separators. Ordinary characters
                    // such as ':' come back as themselves.
                    while( tokenizer.nextToken() != StreamTokenizer.TT_EOF ) 
                    {
                        switch( tokenizer.ttype )
                        {
                            case StreamTokenizer.TT_WORD: 
                                value += tokenizer.sval;
                                break;

                            case StreamTokenizer.TT_NUMBER: 
                                value += String.valueOf( tokenizer.nval);
                                break;

                            default:
                                value += (char) tokenizer.ttype;
                        }
                    }
                    myValue = value;
                }
                else
                {
                    throw new IllegalArgumentException( 
                            "Missing ORGANIZER value(see RFC2445)" );
                }
            }
            else  // invalid syntax or not an ORGANIZER 
            {
                throw new IllegalArgumentException(
                    "Invalid ORGANIZER definition format(see RFC2445)" );
            }
        }
        catch ( Exception ex )
        {
            if ( ex instanceof IllegalArgumentException )
            {
                throw( (IllegalArgumentException) ex );
            }
        }
    }

    public String getCommonName() 
    {
        return( commonName );
    }

    public String getLanguage() 
    {
        return( lang );
    }

    public String getSentBy() 
    {
        return( sentBy );
    }

    public String getValue()
    {
        return( myValue );
    }

    public String getDir()
    {
        return( dirURL );
    }

    public void setSentBy( String sentby )
    {
        sentBy = sentby;
    }

    public void setLanguage( String language )
    {
        lang = language;
    }

    public void setCommonName( String cn )
    {
        commonName = cn;
    }

    public void setDir( String dir )
    {
        dirURL = dir;
    }

    public void setValue( String value )
    {
        myValue = value;
    }

    /**
     * Applies one name=value pair. The name is upper-cased, so cn matches CN; names other than CN,
     * SENT-BY, LANGUAGE and DIR are ignored. Fewer than two '='-separated parts throw, and for
     * CN=a=b only a is kept.
     */
    protected void processParams( String params ) 
        throws IllegalArgumentException, PropertiesException
    {
        String paramName;
        String paramValue;

        StringTokenizer tokenizer = new StringTokenizer( params, "=" );
        if ( tokenizer.countTokens() <= 1 )
        {
            throw( new IllegalArgumentException( 
                        "Syntax error in Organizer(or subclass) object" ));
        }
        paramName = tokenizer.nextToken();
        paramValue = tokenizer.nextToken();
        paramName = paramName.toUpperCase();
        if ( paramName.equals( Organizer.COMMON_NAME))
        {
            commonName = paramValue;
        }
        else if ( paramName.equals( "SENT-BY"))
        {
            // SENT-BY is spelled with the hyphen here and in toRFC2445, so written output parses
            // back.
            sentBy = paramValue;
        }
        else if ( paramName.equals( Organizer.LANGUAGE))
        {
            lang = paramValue;
        }
        else if ( paramName.equals( Organizer.DIR))
        {
            dirURL = paramValue;
        }
    }
 
    /**
     * The name this property is read and written under; a subclass gives its own.
     */
    protected String getPropertyName()
    {
        return( "ORGANIZER" );
    }

    /**
     * Returns property string formatted per RFC2445
     */
    public String toRFC2445()
    {
        // Parameters are written in the fixed order CN, DIR, SENT-BY, LANGUAGE. Null fields are
        // left out, and with no value no ':' is written. DIR is quoted, so its ':' and '/' are
        // read back as part of it.
        String result = getPropertyName();

        if ( commonName != null )
        {
            result += ( ";" + Organizer.COMMON_NAME + "=" + commonName );
        }
        if ( dirURL != null )
        {
            result += ( ";" + Organizer.DIR + "=\"" + dirURL + "\"" );
        }
        if ( sentBy != null )
        {
            result += ( ";SENT-BY=" + sentBy );
        }
        if ( lang != null )
        {
            result += ( ";" + Organizer.LANGUAGE + "=" + lang );
        }
        if ( myValue != null )
        {
            result += ( ":" + myValue );
        }
        return( result );
    }
}
