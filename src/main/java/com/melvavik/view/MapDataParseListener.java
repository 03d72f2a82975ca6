/*
 * Callbacks fired by MapView.updateGlobalMap after parsing a map payload: updated, size checked,
 * or empty.
 */
package com.melvavik.view;

public interface MapDataParseListener {
	void onMapDataUpdated();
	void onMapSizeChecked(boolean validMap);
	void onMapDataEmpty();
}
