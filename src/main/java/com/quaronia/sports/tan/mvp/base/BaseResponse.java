/*
 * Generic server response envelope holding a payload of type T plus status text and paging counts,
 * with plain getters and setters and no logic.
 */
package com.quaronia.sports.tan.mvp.base;

public class BaseResponse<T> {
    private String reason;
    private int pageCount;
    /**
     * Held as a String, not a boolean, so callers compare its text.
     */
    private String success;
    private int recordCount;
    /**
     * Stays null unless set.
     */
    private T result;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
