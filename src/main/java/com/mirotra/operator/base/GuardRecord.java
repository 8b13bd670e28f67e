/*
 * Holds one record of three public strings, a position id, a card id and a time, and prints all
 * three in toString.
 */
package com.mirotra.operator.base;

public class GuardRecord {

	public String posId;
	public String cardId;
	public String time;
	public GuardRecord(String posId, String cardId, String time) {
		super();
		this.posId = posId;
		this.cardId = cardId;
		this.time = time;
	}
	@Override
	public String toString() {
		return "GuardRecord [posId=" + posId + ", cardId=" + cardId + ", time=" + time + "]";
	}
	
	
}
