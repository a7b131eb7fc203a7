/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: a small working replacement
 * written from the app's calls alone. See README.md, "Stand-ins".
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** POSTs a SOAP envelope over HTTP(S) and reads the reply into the envelope. */
public class HttpTransportSE {
    private static final int DEFAULT_TIMEOUT = 20000;

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, DEFAULT_TIMEOUT);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(body, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] request = body.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // ksoap2 sends a given action unchanged in SOAPAction, and "" (two quote marks) when
            // the action is null. For SOAP 1.2 it adds no action parameter to Content-Type. This
            // stub quotes the action itself and adds that parameter.
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8"
                        + (soapAction == null ? "" : ";action=\"" + soapAction + "\""));
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            }
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // 500 may carry a SOAP fault; any other failure status carries no envelope
            if (in == null || (status != 200 && status != 500)) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            try (InputStream reply = in) {
                KXmlParser parser = new KXmlParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(reply, null);
                try {
                    envelope.parse(parser);
                } catch (XmlPullParserException e) {
                    if (status == 500) {
                        throw new HttpResponseException("HTTP request failed, HTTP status: 500", 500);
                    }
                    throw e;
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
