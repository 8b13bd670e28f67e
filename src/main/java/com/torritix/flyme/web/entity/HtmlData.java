/*
 * Holds a state string, a message and a payload of type T, each set through its own setter.
 */
package com.torritix.flyme.web.entity;

public class HtmlData<T> {
    private String state;
    private String message;
    private T data;

    public void setState(String state) {
        this.state = state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
