/*
 * Typed listener: result receives the parsed payload, error receives one of the negative codes,
 * and a false dealParams keeps the request from being sent.
 */
package com.quaronia.sports.Tools.Http;

public abstract class HttpResultImp<T> {

    public static final int ERROR_DATA = -1;
    public static final int ERROR_HTTP = -2;
    public static final int ERROR_UNKNOW = -3;

    public abstract void result(T result);

    public boolean dealParams() {
        return true;
    }

    public void error(int error) {
    }
}
