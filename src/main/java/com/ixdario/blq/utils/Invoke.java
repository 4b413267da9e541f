package com.ixdario.blq.utils;

/**
 * An action taking one argument, written as a lambda or an anonymous class.
 */
public interface Invoke<R, A> {
    R call(A a);
}
