package com.mirotra.operator.base;

/**
 * Receives the card's reply to one step of a Task: strRet[0] is the status ("9000" ok, "6D11",
 * "0x62", or "1000"/"2000" from the Task itself) and strRet[1] the reply data in hex.
 */
public interface BaseCallback {

	void callback(String action, int index, String[] strRet);
}
