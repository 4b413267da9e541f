/*
 * Names the kinds of value list an AdapterDataTextToList row can refer to through its ttlType.
 */
package com.ixdario.blq.adapter.model;

public enum AdapterDataTextToListType {
    NATIONALITY,
    PASSPORT_NATIONALITY,
    STATES,
    VariousAreaParameters,
    UserTypeParameters,
    TravelMotivationParameters,
    FlightNumberParameters,
    RequestTypeParameters,
    PreferenceParameters
}
