package com.mirotra.operator.goodcartoon;

import java.util.ArrayList;

/**
 * What the last card read left: the card's cla and ins, its numbers and its free slots. The lists
 * stay null until a card has been read.
 */
public class CardSaveConfig {

	public static byte cla;
	public static byte ins;
	public static ArrayList<PhoneData> phoneDatas;
	public static ArrayList<Integer> emptyIndexs;
}
