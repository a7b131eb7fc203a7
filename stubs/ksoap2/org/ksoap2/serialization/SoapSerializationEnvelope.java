/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: a small working replacement
 * written from the app's calls alone. See README.md, "Stand-ins".
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Base64;
import java.util.Hashtable;

/**
 * Writes a SoapObject request as the envelope body and reads the reply body back as a tree of
 * SoapObjects (elements with child elements) and SoapPrimitives (text-only elements).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the properties stand in the service namespace, as an ASP.NET service binds them. */
    public boolean dotNet;
    boolean base64;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Replies are read as SoapObject and SoapPrimitive trees, which is what the callers cast to. */
    public void addMapping(String namespace, String name, Class clazz) {
    }

    /** The first child of the reply's body element, or the fault the server answered with. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        // When the reply element has several children, this stub still returns only the first one,
        // unlike ksoap2, which returns all of them in a Vector.
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }

    @Override
    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("UTF-8", null);
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("v", env);
        writer.startTag(env, "Envelope");
        if (headerOut != null) {
            writer.startTag(env, "Header");
            for (Element element : headerOut) {
                element.write(writer);
            }
            writer.endTag(env, "Header");
        }
        writer.startTag(env, "Body");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            if (dotNet) {
                writer.setPrefix("", body.getNamespace());
            }
            writer.startTag(body.getNamespace(), body.getName());
            writeProperties(writer, body, dotNet ? body.getNamespace() : "");
            writer.endTag(body.getNamespace(), body.getName());
        }
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
        writer.endDocument();
    }

    private void writeProperties(XmlSerializer writer, SoapObject object, String namespace) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo info = object.getPropertyInfo(i);
            writeValue(writer, info.namespace != null ? info.namespace : namespace, info.name, info.value);
        }
    }

    private void writeValue(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(XSI, "nil", "true");
        } else if (value instanceof SoapObject) {
            writeProperties(writer, (SoapObject) value, namespace);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                object.getPropertyInfo(i, new Hashtable(), info);
                writeValue(writer, namespace, info.name, object.getProperty(i));
            }
        } else if (value instanceof byte[]) {
            if (!base64) {
                throw new RuntimeException("Cannot serialize byte[]: no MarshalBase64 registered");
            }
            writer.text(Base64.getEncoder().encodeToString((byte[]) value));
        } else {
            // No xsi:type attribute is written for any value, and PropertyInfo.type is ignored.
            // ksoap2 instead writes a type for each value unless implicitTypes is set.
            writer.text(value.toString());
        }
        writer.endTag(namespace, name);
    }

    @Override
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            readElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, null, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
            return;
        }
        boolean fault = "Fault".equals(parser.getName());
        Object body = readElement(parser);
        bodyIn = fault ? toFault(body) : body;
    }

    /** Reads the element at the parser's start tag, through its end tag. */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                object.addProperty(parser.getName(), readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // An element marked xsi:nil="true" becomes an empty SoapPrimitive here, whereas ksoap2
        // reads it as null.
        return object != null ? object : new SoapPrimitive(namespace, name, text.toString());
    }

    /** SOAP 1.1 names faultcode/faultstring; SOAP 1.2 names Code/Value and Reason/Text. */
    private SoapFault toFault(Object body) {
        String code = null;
        String reason = null;
        if (body instanceof SoapObject) {
            SoapObject fault = (SoapObject) body;
            for (int i = 0; i < fault.getPropertyCount(); i++) {
                PropertyInfo info = fault.getPropertyInfo(i);
                String value = info.value instanceof SoapObject && ((SoapObject) info.value).getPropertyCount() > 0
                        ? String.valueOf(((SoapObject) info.value).getProperty(0)) : String.valueOf(info.value);
                if (info.name.equals("faultcode") || info.name.equals("Code")) {
                    code = value;
                } else if (info.name.equals("faultstring") || info.name.equals("Reason")) {
                    reason = value;
                }
            }
        }
        return new SoapFault(code, reason);
    }
}
