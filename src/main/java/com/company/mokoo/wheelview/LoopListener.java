package com.company.mokoo.wheelview;

/**
 * Told the index of the item a LoopView settles on after the user scrolls it.
 */
public interface LoopListener {
	/**
	 * The index is always within 0..size-1, also after the wheel has wrapped.
	 */
	void onItemSelect(int item);
}
