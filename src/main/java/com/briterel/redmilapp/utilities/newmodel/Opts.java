/*
 * Simple XML mapping of the Opts element's attributes. Every field is an optional String, so an
 * attribute missing on read leaves its field null, and numeric values such as the counts and the
 * timeout travel as text.
 */
package com.briterel.redmilapp.utilities.newmodel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Capture options of the PID_OPTIONS document (finger/iris/face counts and types, PID format and
 * version, timeout in ms, finger positions, environment).
 */
@Root(name = "Opts")
public class Opts {

    @Attribute(name = "fCount", required = false)
    public String fCount;

    @Attribute(name = "fType", required = false)
    public String fType;

    @Attribute(name = "iCount", required = false)
    public String iCount;

    @Attribute(name = "iType", required = false)
    public String iType;

    @Attribute(name = "pCount", required = false)
    public String pCount;

    @Attribute(name = "pType", required = false)
    public String pType;

    @Attribute(name = "format", required = false)
    public String format;

    @Attribute(name = "pidVer", required = false)
    public String pidVer;

    @Attribute(name = "timeout", required = false)
    public String timeout;

    @Attribute(name = "posh", required = false)
    public String posh;

    @Attribute(name = "env", required = false)
    public String env;

    /**
     * Simple XML needs this no-argument constructor to create the object before it fills in the
     * fields.
     */
    public Opts() {
    }
}
