/*
 * Adds lookup by key to an ArrayAdapter of key/value items, so that a stored key can be turned
 * back into a spinner position.
 */
package net.elnoto.blockinjection;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter for KeyValuePair items that can find an item by its key.
 */
public class KeyValuePairArrayAdapter extends ArrayAdapter<KeyValuePair> {

	public KeyValuePairArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	/**
	 * The position of the first item with this key, or -1 when none has it.
	 */
	public int getPosition(String key) {
		for (int i = 0; i < getCount(); i++) {
			// The items' keys are compared with equals, so a null key argument matches no item and
			// gives -1.
			if (getItem(i).getKey().equals(key)) {
				return i;
			}
		}
		return -1;
	}
}
