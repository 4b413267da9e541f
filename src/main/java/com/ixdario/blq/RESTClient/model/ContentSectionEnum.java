/*
 * Names three content sections, each carrying a fixed integer code returned by getValue.
 */
package com.ixdario.blq.RESTClient.model;

public enum ContentSectionEnum {
    Transport(1),
    Other(2),
    Privacy(3);

    private final int value;

    ContentSectionEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
