package com.quaronia.sports.tan.mvp.base;

/**
 * EventBus message: a code (see tan/common/api/EventCode) and an optional payload.
 */
public class BaseEvent {

    private int eventCode;
    private Object data;

    public BaseEvent(int eventCode) {
        this(eventCode, null);
    }

    public BaseEvent(int eventCode, Object data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getData() {
        return data;
    }
}
