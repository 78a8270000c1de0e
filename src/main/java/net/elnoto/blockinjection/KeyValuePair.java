/*
 * Pairs an item's key with the text a spinner shows for it, so that a selection can be traced back
 * to its key.
 */
package net.elnoto.blockinjection;

/**
 * One spinner item: the key is what the code selects by, the value is what the spinner shows.
 */
public class KeyValuePair {
	private String p_Key = "";
	private String p_Value = "";

	public KeyValuePair(String key, String value) {
		p_Key = key;
		p_Value = value;
	}

	public String getKey() {
		return p_Key;
	}

	//スピナーには値を表示する
	@Override
	public String toString() {
		return p_Value;
	}
}
