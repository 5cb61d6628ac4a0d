/*
 * Pairs a label text with the time at which the axis draws it.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class XAxisValue {
    private final String value;
    private final DateTime position;

    public XAxisValue(String value, DateTime position) {
        this.value = value;
        this.position = position;
    }

    public String getValue() {
        return value;
    }

    public DateTime getPosition() {
        return position;
    }
}
