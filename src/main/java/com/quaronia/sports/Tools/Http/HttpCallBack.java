/*
 * Gives HttpImp empty start, success and error hooks, so subclasses need only supply
 * getRequestBean.
 */
package com.quaronia.sports.Tools.Http;

public abstract class HttpCallBack implements HttpImp {

    @Override
    public void startThread() {
    }

    @Override
    public void successEnd(String obj) {
    }

    @Override
    public void errorEnd(Exception e) {
    }
}
