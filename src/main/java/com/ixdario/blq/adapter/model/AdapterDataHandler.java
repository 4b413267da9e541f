/*
 * Generic get and set by string key; getValue is void, so it returns nothing to its caller.
 */
package com.ixdario.blq.adapter.model;

public interface AdapterDataHandler<T> {

    void getValue(String key);
    void setValue(String key, T value);
}
