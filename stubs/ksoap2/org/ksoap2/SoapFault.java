/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: a small working replacement
 * written from the app's calls alone. See README.md, "Stand-ins".
 */
package org.ksoap2;

import java.io.IOException;

/** A SOAP fault from the server, thrown by getResponse(). */
public class SoapFault extends IOException {
    public final String faultcode;
    public final String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
