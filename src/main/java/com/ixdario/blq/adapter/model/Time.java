package com.ixdario.blq.adapter.model;

/**
 * An hour of the day (0-23) and a minute (0-59), without a date.
 */
public class Time {

    private final int hour;
    private final int minute;

    public Time(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
