/*
 * Kinds of row a user menu can hold, stored in each element.
 */
package com.ixdario.blq.adapter.model;

public enum UserMenuElementType
    { TITLE, HEADER, ELEMENT, SEPARATOR }
