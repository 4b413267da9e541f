package com.ixdario.blq.fragment;

/**
 * Type of FlightListFragment's timeSlotWidth field, which nothing reads or assigns.
 */
public class PropagateWhenInitialized<T> {
}
