package com.ixdario.blq.utils;

/**
 * An action taking two arguments, written as a lambda or an anonymous class.
 */
public interface InvokeTwoData<R, A, B> {
    R call(A a, B b);
}
