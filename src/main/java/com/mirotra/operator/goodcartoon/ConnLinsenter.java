package com.mirotra.operator.goodcartoon;

/**
 * Receives the result code of a GoodCartoonUtil call, or the server's answer.
 */
public interface ConnLinsenter {

	void receiveSuccess(String result);
}
