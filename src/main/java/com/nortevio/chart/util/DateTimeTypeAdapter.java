/*
 * A Gson adapter that keeps JSON null as null in both directions.
 */
package com.nortevio.chart.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.joda.time.DateTime;

import java.io.IOException;

/**
 * Reads and writes a joda DateTime as epoch milliseconds.
 */
public class DateTimeTypeAdapter extends TypeAdapter<DateTime> {

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getMillis());
        }
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Only milliseconds are stored, so the instant survives but the zone becomes the default
        // one; a written value's zone is lost.
        return new DateTime(in.nextLong());
    }
}
