/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: a small working replacement
 * written from the app's calls alone. See README.md, "Stand-ins".
 */
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/** A SOAP envelope of version 1.1 or 1.2: header elements out, body out, body in. */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public final String env;
    public Element[] headerOut;
    public Object bodyOut;
    public Object bodyIn;

    protected SoapEnvelope(int version) {
        this.version = version;
        this.env = version == VER12 ? ENV12 : ENV11;
    }

    /** Writes the whole request envelope. */
    public abstract void write(XmlSerializer writer) throws IOException;

    /** Reads a reply envelope into bodyIn (a SoapFault when the reply is a fault). */
    public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
