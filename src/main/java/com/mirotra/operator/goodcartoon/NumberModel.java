package com.mirotra.operator.goodcartoon;

/**
 * One slot as read from the card: the record in hex and the slot it came from.
 */
public class NumberModel {

	public String number;
	public int index;
}
