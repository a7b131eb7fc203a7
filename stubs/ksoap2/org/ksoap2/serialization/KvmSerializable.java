/*
 * Stand-in for ksoap2 (org.ksoap2), which no registry here serves: a small working replacement
 * written from the app's calls alone. See README.md, "Stand-ins".
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/** An object that SOAP writes as an element with one child per indexed property. */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
