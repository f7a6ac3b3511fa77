/*
 * Contract for one request: it supplies its RequestBean and receives the start, success and error
 * calls.
 */
package com.quaronia.sports.Tools.Http;

public interface HttpImp {

    public RequestBean getRequestBean();

    public void startThread();

    public void successEnd(String obj);

    public void errorEnd(Exception e);
}
