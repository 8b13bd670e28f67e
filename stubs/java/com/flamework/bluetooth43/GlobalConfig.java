package com.flamework.bluetooth43;

/**
 * Stand-in for the bluetooth43 library's broadcast actions (the library is not served): a card
 * reply comes as ACTION_RECEIVE_DATA with the extra "receiveData" = {status, dataHex}; a command
 * that could not be sent comes as ACTION_RECEIVE_ERROR.
 */
public class GlobalConfig {

    public static final String ACTION_RECEIVE_DATA = "com.flamework.bluetooth43.ACTION_RECEIVE_DATA";
    public static final String ACTION_RECEIVE_ERROR = "com.flamework.bluetooth43.ACTION_RECEIVE_ERROR";
}
