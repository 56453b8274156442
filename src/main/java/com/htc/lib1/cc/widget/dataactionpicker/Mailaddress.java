/*
 * Splits a recipient string into Mailaddress entries, each holding a display name and an address.
 * parse cuts the input into segments at commas or semicolons, and parseInternal runs the combined
 * regex over each segment. For each match, getMailaddress builds an entry and uses the text since
 * the previous match as the name. Text left after the last match, or a segment with no match,
 * becomes an entry with an empty name. All entries go into one shared list in input order.
 */
package com.htc.lib1.cc.widget.dataactionpicker;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Mailaddress
{
    /**
     * Null by default, but every entry built by parse gets a string here, empty when no name is
     * found.
     */
    public String mDisplayName = null;
    public String mEmail = "";

    private static final String LOOSE_EMAILADDRESS_PATTERN = "[^\\s<]+@[^\\s>]+";
    private static final String LOOSE_ANGLE_EMAILADDRESS_PATTERN = "\\s*<\\s*([^ <>]+)\\s*>\\s*";

    private static final String LOOSE_DISPLAYNAME_PATTERN = "(?:\\s+\"|^\")(.*" + LOOSE_EMAILADDRESS_PATTERN + ".*[^\\\\])\"\\s*";
    private static final String LOOSE_NAME_ADDRESS_PATTERN = "(?:" + LOOSE_DISPLAYNAME_PATTERN + ")*\\s*" + LOOSE_ANGLE_EMAILADDRESS_PATTERN;
    /**
     * getMailaddress reads these groups: 1 is quoted text holding an address, 2 is the address
     * inside angle brackets, and 3 is a bare address from the second alternative. Each match sets
     * exactly one of 2 or 3.
     */
    private static final String LOOSE_MAILBOX = LOOSE_NAME_ADDRESS_PATTERN + "|" + "\\s*(" + LOOSE_EMAILADDRESS_PATTERN + ")\\s*";

    private static int getMailaddress(String recipientList, int startPos, Matcher m, ArrayList<Mailaddress> de)
    {
        int posS = m.start();
        int posE = m.end();

        String loose_email = m.group(3);

        if (loose_email != null)
        {
            String displayName = stripDisplayName(recipientList.substring(startPos, posS));
            Mailaddress desr = new Mailaddress();
            desr.mDisplayName = displayName;
            desr.mEmail = loose_email;
            de.add(desr);
        }
        else
        {
            String addr_spec = m.group(1);
            String name = m.group(2);

            if (addr_spec == null)
            {
                String displayName = stripDisplayName(recipientList.substring(startPos, posS));
                Mailaddress desr = new Mailaddress();
                desr.mDisplayName = displayName;
                desr.mEmail = name;
                de.add(desr);
            }
            else
            {
                // When quoted text matched, that text becomes the name, and any text between
                // startPos and the match is dropped.
                Mailaddress desr = new Mailaddress();
                desr.mDisplayName = stripDisplayName(addr_spec);
                desr.mEmail = name;
                de.add(desr);
            }
        }

        return posE;
    }

    /**
     * A comma or semicolon inside double quotes does not split, unless '<', '>' and '@' have all
     * appeared since the last split. For "\"Doe, J\" <j@x>, k@y" the first comma stays, giving the
     * segments "\"Doe, J\" <j@x>" and " k@y". The separators themselves are dropped.
     */
    public static ArrayList<Mailaddress> parse(String recipientList)
    {
        ArrayList<Mailaddress> de = new ArrayList<Mailaddress>();
        StringReader sr = new StringReader(recipientList);
        StringWriter sw = new StringWriter();
        int ch;
        int pre_ch = -1;
        boolean includeA = false;
        boolean includeB = false;
        boolean includeC = false;
        boolean includeQuotes = false;
        try
        {
            while ((ch = sr.read()) != -1)
            {
                switch (ch)
                {
                case '<':
                    includeA = true;
                    break;
                case '>':
                    includeB = true;
                    break;
                case '@':
                    includeC = true;
                    break;
                default:
                    break;
                }

                // A quote preceded by a backslash does not toggle the quote state. The state is
                // not reset at a split, so an unclosed quote carries into later segments.
                if (pre_ch != '\\' && ch == '\"')
                {
                    if (!includeQuotes)
                    {
                        includeQuotes = true;
                    }
                    else
                    {
                        includeQuotes = false;
                    }
                }

                if ((!includeQuotes || (includeA && includeB && includeC)) && (ch == ',' || ch == ';'))
                {
                    parseInternal(sw.toString(), de);
                    sw = new StringWriter();
                    includeA = false;
                    includeB = false;
                    includeC = false;
                }
                else
                {
                    sw.write(ch);
                }

                pre_ch = ch;
            }

            // Text after the last separator is parsed too, and an empty tail, as after a trailing
            // comma, adds nothing.
            String last = sw.toString();
            if (last.length() > 0)
            {
                parseInternal(last, de);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return de;
    }

    private static void parseInternal(String recipientList, ArrayList<Mailaddress> de)
    {
        if (null == recipientList)
            return;

        if (0 == recipientList.length())
            return;

        Pattern p = Pattern.compile(LOOSE_MAILBOX);
        Matcher m = p.matcher(recipientList);

        int startPos = 0;
        if (m.find())
        {
            startPos = getMailaddress(recipientList, startPos, m, de);
            while (m.find())
                startPos = getMailaddress(recipientList, startPos, m, de);

            // Text after the last match is kept untrimmed as its own entry. For "a@x junk" the
            // match takes "a@x " with its space, which leaves "junk".
            if (startPos < recipientList.length())
            {
                Mailaddress desr = new Mailaddress();
                desr.mDisplayName = "";
                desr.mEmail = recipientList.substring(startPos, recipientList.length());
                de.add(desr);
            }
        }
        else
        {
            // A segment without an address, such as " bob ", still yields an entry with the
            // address "bob". A whitespace-only segment adds nothing.
            String trimed = trim(recipientList);
            if (trimed.length() > 0)
            {
                Mailaddress desr = new Mailaddress();
                desr.mDisplayName = "";
                desr.mEmail = trimed;
                de.add(desr);
            }
        }
    }

    /**
     * Never returns null. After trimming, it removes one pair of enclosing double quotes, so "
     * \"Ann\" " gives Ann.
     */
    private static String stripDisplayName(String displayName)
    {
        if (null == displayName)
            return "";
        if (0 == displayName.length())
            return "";

        String trim = trim(displayName);
        int length = trim.length();
        if (length >= 2 && trim.charAt(0) == '\"' && trim.charAt(length - 1) == '\"')
            trim = trim.substring(1, length - 1);
        return trim;
    }

    /**
     * Calls String.trim only when the first or last character is at or below a space, and
     * otherwise returns the same instance, so the result always equals String.trim. Null stays
     * null.
     */
    private static String trim(String s)
    {
        if (s == null)
            return null;
        int l = s.length();

        if (l == 0)
            return s;

        if (s.charAt(0) <= ' ')
            return s.trim();

        if (l >= 2 && s.charAt(l-1) <= ' ')
        {
            return s.trim();
        }

        return s;
    }
}
