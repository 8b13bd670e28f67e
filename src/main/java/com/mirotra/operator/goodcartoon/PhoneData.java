package com.mirotra.operator.goodcartoon;

/**
 * A number held in a card slot. State "80" marks the active number, "00" the others.
 */
public class PhoneData {

	private String phoneNumber;
	private String state;
	private String cardType;
	private String name;
	private String iccid;
	private int index;

	public PhoneData(String phoneNumber, String state, String cardType, String name, String iccid, int index) {
		this.phoneNumber = phoneNumber;
		this.state = state;
		this.cardType = cardType;
		this.name = name;
		this.iccid = iccid;
		this.index = index;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "PhoneData [phoneNumber=" + phoneNumber + ", state=" + state + ", cardType=" + cardType
				+ ", name=" + name + ", iccid=" + iccid + ", index=" + index + "]";
	}
}
