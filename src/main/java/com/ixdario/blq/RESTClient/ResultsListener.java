/*
 * Async callback: onSuccess gets the typed result, onFailure the Throwable.
 */
package com.ixdario.blq.RESTClient;

public interface ResultsListener<T> {

    void onSuccess (T result);
    void onFailure (Throwable e);
}
