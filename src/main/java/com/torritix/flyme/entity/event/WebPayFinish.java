/*
 * Event carrying a state and a message string, both fixed in the constructor and only readable
 * afterwards.
 */
package com.torritix.flyme.entity.event;

import com.belrovio.event.IEvent;

public class WebPayFinish implements IEvent {
    private String state;
    private String msg;

    public WebPayFinish(String state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
