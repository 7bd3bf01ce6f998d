/*
 * Holds a signed span as either whole weeks or days, hours, minutes and seconds, and converts it
 * to and from RFC 2445 duration text and a total in seconds. The numeric constructors validate
 * through _init, which keeps each time part within its clock range; the total-seconds path first
 * splits a count into those parts and then calls it. The string constructor tokenizes the text and
 * fills the same fields. toRFC2445, toSeconds and DateTime.add read them back through the getters
 * and getSign.
 */
package com.sun.comclient.calendar;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;

public class Duration {
  /**
   * Unit factors shared by the seconds split in _init and by toSeconds; WEEK_2_SECONDS works out
   * to 604800.
   */
  private static final int MINUTE_2_SECONDS = 60;
  private static final int HOUR_2_MINUTES = 60;
  private static final int HOUR_2_SECONDS = HOUR_2_MINUTES * MINUTE_2_SECONDS;
  private static final int DAY_2_HOURS = 24;
  private static final int DAY_2_MINUTES = DAY_2_HOURS * HOUR_2_MINUTES;
  private static final int DAY_2_SECONDS = DAY_2_HOURS * HOUR_2_SECONDS;
  private static final int WEEK_2_DAYS = 7;
  private static final int WEEK_2_HOURS = WEEK_2_DAYS * DAY_2_HOURS;
  private static final int WEEK_2_MINUTES = WEEK_2_DAYS * DAY_2_MINUTES;
  private static final int WEEK_2_SECONDS = WEEK_2_DAYS * DAY_2_SECONDS;
  private static final int NEGATIVE_SIGN = -1;
  private static final int POSITIVE_SIGN = 1;
  private int weeks = 0;
  private int days = 0;
  private int hours = 0;
  private int minutes = 0;
  private int seconds = 0;
  /**
   * The constructors never mix weeks with the day and time parts: a week duration leaves the other
   * parts at zero, and _init clears weeks.
   */
  private int sign = POSITIVE_SIGN;

  public Duration() {}

  /**
   * Only positive week counts are accepted; zero or less throws.
   */
  public Duration(int weeks) throws PropertiesException {
    if (1 > weeks) {
      throw new PropertiesException("Invalid weeks value", 2);
    }
    this.weeks = weeks;
  }

  public Duration(int hours, int minutes) throws PropertiesException {
    _init(0, hours, minutes, 0);
  }

  public Duration(int days, int hours, int minutes, int seconds)
          throws PropertiesException {
    _init(days, hours, minutes, seconds);
  }

  /**
   * Days may run up to 366, and hours, minutes and seconds must fit a clock (0-23, 0-59, 0-59).
   * The sign is reset to positive, so a caller that wants a negative span calls setSign
   * afterwards, as the seconds overload does.
   */
  private void _init(int days, int hours, int minutes, int seconds)
          throws PropertiesException {
    if (0 > days || 366 < days) {
      throw new PropertiesException("Invalid days value", 2);
    }
    if (0 > hours || 23 < hours) {
      throw new PropertiesException("Invalid hours value", 2);
    }
    if (0 > minutes || 59 < minutes) {
      throw new PropertiesException("Invalid minutes value", 2);
    }
    if (0 > seconds || 59 < seconds) {
      throw new PropertiesException("Invalid seconds value", 2);
    }
    this.days = days;
    this.hours = hours;
    this.minutes = minutes;
    this.seconds = seconds;
    this.sign = POSITIVE_SIGN;
    weeks = 0;
  }

  /**
   * Works on the magnitude and peels off seconds, then minutes, hours and days. Example: 90061
   * gives secs 1, mins (90060 % 3600) / 60 = 1, hrs (90000 % 86400) / 3600 = 1 and days 86400 /
   * 86400 = 1, so 1 day 1:01:01. -90061 gives the same parts with sign -1. Spans longer than 366
   * days throw from the day check.
   */
  private void _init(long totalSeconds) throws PropertiesException {
    int sign = POSITIVE_SIGN;
    if (0 > totalSeconds) {
      // we derive with posite integer values
      totalSeconds *= -1;
      sign = NEGATIVE_SIGN;
    }
    int secs = ((int) totalSeconds) % MINUTE_2_SECONDS;
    long secsInMinute = totalSeconds - secs;
    int mins = ((int) (secsInMinute % HOUR_2_SECONDS)) / MINUTE_2_SECONDS;
    long secsInMinsAndHours = secsInMinute - (mins * MINUTE_2_SECONDS);
    int hrs = ((int) (secsInMinsAndHours % DAY_2_SECONDS)) / HOUR_2_SECONDS;
    long secsInDay = secsInMinsAndHours - (hrs * HOUR_2_SECONDS);
    int days = ((int) secsInDay) / DAY_2_SECONDS;
    _init(days, hrs, mins, secs);
    setSign(sign);
  }

  public Duration(long totalSeconds) throws PropertiesException {
    _init(totalSeconds);
  }

  public Duration(DateTime startDate, DateTime endDate)
          throws PropertiesException, IllegalArgumentException {
    if (null == startDate)
      throw new IllegalArgumentException("null startDate");
    if (null == endDate)
      throw new IllegalArgumentException("null endDate");
    // Subtracts end from start, so an end later than start gives a negative duration; integer
    // division drops any leftover milliseconds.
    _init((startDate.getTime().getTime() - endDate.getTime().getTime()) / 1000);
  }

  // Mandatory format: <duration> : P[nW] | [+|-]P[nD][T[nH][nM][nS]
  // + is optional, as default is positive
  public Duration(String rfcFormat)
          throws PropertiesException, IllegalArgumentException {
    if (null == rfcFormat)
      throw new IllegalArgumentException("null rfcFormat");

    String durStr = "";
    String rfcInputStr = rfcFormat;
    int intval = 0;
    int digit=0;
    boolean durStrDay = false;
    // The leading property name is split off at the colon, and text without exactly one colon is
    // rejected.
    if (rfcFormat.startsWith("DURATION")) {
      StringTokenizer st = new StringTokenizer(rfcFormat, ":");
      if (st.countTokens() != 2)
        throw new PropertiesException("Duration:Invalid format.");

      durStr = st.nextToken();
      rfcInputStr = st.nextToken();
    }
    StreamTokenizer parser =
            new StreamTokenizer(new StringReader(rfcInputStr));
    try {
      // By default letters are word characters, so a designator would merge with the digits around
      // it into a single word token. Made ordinary, each designator comes back as its own
      // one-character token while digits still parse as numbers. Lower-case designators stay word
      // characters and fail the checks below.
      parser.ordinaryChar('D');
      parser.ordinaryChar('W');
      parser.ordinaryChar('H');
      parser.ordinaryChar('M');
      parser.ordinaryChar('S');
      parser.ordinaryChar('P');
      parser.ordinaryChar('T');
      // The first token must be P or a sign: '-' records a negative sign, and '+' leaves the sign
      // positive.
      char firstChar = (char)parser.nextToken();
      if (firstChar != 'P' && firstChar != '-' && firstChar != '+')
        throw new PropertiesException("Duration:" +
                PropertiesException.errorMessages[2]);
      if (firstChar == '-' || firstChar == '+') {
        // signed Duration, the 'P' must follow
        if (firstChar == '-')
          this.sign = NEGATIVE_SIGN;
        if ((char)parser.nextToken() != 'P')
          throw new PropertiesException("Duration:" +
                  PropertiesException.errorMessages[2]);
      }
      // the token is either an integer (weeks or days),
      // or a 'T'
      parser.nextToken();
      if (parser.ttype == parser.TT_NUMBER) {
        intval = (int)parser.nval;
        // Either D or W now
        char token = (char)parser.nextToken();
        // A week count ends parsing at once, so anything after nW is not read.
        if (token == 'W') {
          this.weeks = intval;
          return;
        }
        else if (token == 'D') {
          this.days = intval;
          digit = 1;
        }
        else
          throw new PropertiesException("Duration:" +
                  PropertiesException.errorMessages[2]);
        // If anything more then its a T
        // Either time or end of stream
        char ch = (char)parser.nextToken();
        // After nD, only the end of input or the time part may follow.
        if (parser.ttype == parser.TT_EOF || ch == 'T')
          durStrDay = true;
        else
          throw new PropertiesException("Duration:" +
                  PropertiesException.errorMessages[2]);
      } else if ((char)parser.ttype == 'T') {
        durStrDay = true;
      }//end of else if
      else
        throw new PropertiesException("Duration:" +
                PropertiesException.errorMessages[2]);

      // If we reach here, we either have EOF or we have the rest of the
      // contents
      boolean parseDigit = false;
      // Counts both the numbers and the designators read in the time part, so PT5H reaches 2.
      int count = 0;
      // first one if parsed will be except a digit
      while (true) {
        if (StreamTokenizer.TT_EOF == parser.nextToken()) {
          break;
        }
        // should always be a ttnumber, or
        // a character
        switch (parser.ttype) {
          // Holds the number until an H, M or S designator claims it.
          case StreamTokenizer.TT_NUMBER:
            intval = (int)parser.nval;
            // the next token has to be {H,M,S,EOF}
            parseDigit = true;
            ++count;
            break;
          default:
            // is it a char token?
            char ch = (char)parser.ttype;
            // Are we expecting a digit, or is this a bad parse
            if (ch != 'H' && ch != 'M' && ch != 'S') {
              throw new PropertiesException("Duration:" +
                      PropertiesException.errorMessages[2]);
            }
            ++count;
            // A designator with no number before it, as in PTH, is rejected.
            if (!parseDigit)
              throw new PropertiesException("Duration:" +
                      PropertiesException.errorMessages[2]);
            // Once we use the digit..unset
            parseDigit = false;
            // assign the number
            if (ch == 'H')
              this.hours = intval;
            else if (ch == 'M') {
              this.minutes = intval;
            } else if (ch == 'S') {
              this.seconds = intval;
            }//end if
        }//end switch
      }//end while

      // If we had a T but came to EOF, or we had no 'D' yet,
      // then its not valid
      if (0 == digit && count < 2)
        throw new PropertiesException("Duration:" +
                PropertiesException.errorMessages[2]);

    }//end try block
    catch (Exception e) {
      // PropertiesException and IllegalArgumentException reach the caller unchanged.
      if (e instanceof IllegalArgumentException)
        throw (IllegalArgumentException)e;
      else if (e instanceof PropertiesException)
        throw (PropertiesException)e;
    }
  }//end Duration

  /**
   * setSign stores any int, so the sign is normalized here: every negative value maps to -1 and
   * everything else to +1.
   */
  public int getSign() {
    return this.sign < 0 ? NEGATIVE_SIGN : POSITIVE_SIGN;
  }

  public int getWeeks() {
    return this.weeks;
  }

  public int getDays() {
    return this.days;
  }

  public int getHours() {
    return this.hours;
  }

  public int getMinutes() {
    return this.minutes;
  }

  public int getSeconds() {
    return this.seconds;
  }

  public void setSign(int sign) {
    this.sign = sign;
  }

  /**
   * Writes the weeks alone when there are any; otherwise it writes nD, then T followed by each
   * nonzero time part. Example: sign -1 with 1 day and 2 hours gives DURATION:-P1DT2H, and an
   * all-zero duration gives DURATION:P.
   */
  public String toRFC2445() {
    String durStr = "DURATION:";
    if (this.sign < 0)
      durStr += "-";
    durStr += "P";
    // weeks
    if (this.weeks > 0) {
      durStr += (this.weeks + "W");
      return durStr;
    }
    // we dont have weeks
    // standard duration format:
    // <duration> : P [nD] [<time>]
    if (this.days > 0) {
      durStr += (this.days + "D");
    }
    // remaining time?
    if (this.hours + this.minutes + this.seconds > 0) {
      durStr += "T";
      if (this.hours > 0)
        durStr += (this.hours + "H");
      if (this.minutes > 0)
        durStr += (this.minutes + "M");
      if (this.seconds > 0)
        durStr += (this.seconds + "S");
    }
    return durStr;
  }

  /**
   * Adds all the parts into one signed total. Example: 1 day and 2 hours give 86400 + 7200 = 93600
   * seconds, or -93600 when the sign is negative.
   */
  public long toSeconds() {
    return this.getSign() * (this.getSeconds() +
            this.getMinutes() * MINUTE_2_SECONDS +
            this.getHours() * HOUR_2_SECONDS +
            this.getDays() * DAY_2_SECONDS +
            this.getWeeks() * WEEK_2_SECONDS);
  }
}
