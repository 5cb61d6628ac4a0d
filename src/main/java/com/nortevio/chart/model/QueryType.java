/*
 * Three plain constants with no fields, so they compare by identity.
 */
package com.nortevio.chart.model;

/**
 * NORMAL loads the latest bars, FUTURE asks for bars newer than the last one held, HISTORY for bars
 * older than the first one held.
 */
public enum QueryType {
    NORMAL,
    FUTURE,
    HISTORY
}
