package com.briterel.redmilapp.utilities.newmodel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The PID_OPTIONS document handed to the RD service capture intent:
 * {@code <PidOptions ver="1.0"><Opts fCount="1" .../></PidOptions>}.
 */
@Root(name = "PidOptions")
public class PidOptions {

    @Attribute(name = "ver", required = false)
    public String ver;

    @Element(name = "Opts", required = false)
    public Opts Opts;

    public PidOptions() {
    }
}
