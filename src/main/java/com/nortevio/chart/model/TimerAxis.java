/*
 * Turns a bond category's minute ranges into one dated session with an open time, an end time and
 * the rest gaps between periods. parse reads the text once, build picks which day's session holds
 * a reference time, and the constructor lays the periods end to end from the open. at reuses the
 * parsed periods to move the session to another time.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * One trading session on a time axis. A bond category lists the trading periods in minutes of
 * the day, in session order: "360-1440;0-240" is 06:00-24:00 then 00:00-04:00, so the session
 * opens at 06:00 and ends at 04:00 the next day. Gaps between periods are rest times.
 */
public class TimerAxis {
    private final int[][] periods;
    private final DateTime openTime;
    private final DateTime endTime;
    private final List<RestTime> restTimeList = new ArrayList<>();

    /**
     * The session that holds now, or the next one when now falls between two sessions. For markets
     * whose night trading belongs to the next trading day (isTd) only the trading day's date
     * differs; the axis shows times, so it is the same.
     */
    public static TimerAxis buildFromBondCategory(String bondCategory, boolean isTd) {
        return build(parse(bondCategory), DateTime.now());
    }

    /**
     * The same periods, for the session that holds the given time.
     */
    public TimerAxis at(DateTime reference) {
        return build(periods, reference);
    }

    /**
     * A reference before today's open can still be in yesterday's session when it crosses
     * midnight: with "360-1440;0-240" at 02:00 on day D, D opens at 06:00 but yesterday's session
     * ends at D 04:00, so yesterday's is returned; at 05:00 D's 06:00 session is returned.
     */
    private static TimerAxis build(int[][] periods, DateTime reference) {
        DateTime open = reference.withTimeAtStartOfDay().plusMinutes(periods[0][0]);
        if (reference.isBefore(open)) {
            TimerAxis previous = new TimerAxis(periods, open.minusDays(1));
            if (reference.isBefore(previous.endTime)) {
                return previous;
            }
        }
        return new TimerAxis(periods, open);
    }

    /**
     * Each part is "start-end" in minutes, spaces allowed; an empty or malformed part throws
     * NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    private static int[][] parse(String bondCategory) {
        String[] parts = bondCategory.split(";");
        int[][] periods = new int[parts.length][2];
        for (int i = 0; i < parts.length; i++) {
            String[] range = parts[i].trim().split("-");
            periods[i][0] = Integer.parseInt(range[0].trim());
            periods[i][1] = Integer.parseInt(range[1].trim());
        }
        return periods;
    }

    private TimerAxis(int[][] periods, DateTime openTime) {
        this.periods = periods;
        this.openTime = openTime;
        DateTime previousEnd = openTime;
        for (int[] period : periods) {
            // Each start goes on the day the previous period ended, and moves to the next day if
            // that is earlier; the first period starts exactly at openTime, so no rest precedes
            // it.
            DateTime start = previousEnd.withTimeAtStartOfDay().plusMinutes(period[0]);
            if (start.isBefore(previousEnd)) {
                start = start.plusDays(1);
            }
            if (start.isAfter(previousEnd)) {
                restTimeList.add(new RestTime(previousEnd, start));
            }
            DateTime end = start.withTimeAtStartOfDay().plusMinutes(period[1]);
            // A period that wraps midnight, such as 1200-120, gets its end on the next day; 1440
            // already reaches the next midnight.
            if (!end.isAfter(start)) {
                end = end.plusDays(1);
            }
            previousEnd = end;
        }
        this.endTime = previousEnd;
    }

    public boolean contains(DateTime dateTime) {
        // Both ends are inclusive, and times inside rest gaps count as contained.
        return !dateTime.isBefore(openTime) && !dateTime.isAfter(endTime);
    }

    public DateTime getOpenTime() {
        return openTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public List<RestTime> getRestTimeList() {
        return restTimeList;
    }

    public static class RestTime {
        private final DateTime startTime;
        private final DateTime endTime;

        public RestTime(DateTime startTime, DateTime endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DateTime getStartTime() {
            return startTime;
        }

        public DateTime getEndTime() {
            return endTime;
        }
    }
}
