package com.lanterel.view.wheelview;

/**
 * Wheel changed listener interface. The onChanged() method is called whenever
 * current wheel positions is changed: Wheel view may be changed while scrolling
 * or by clicking to the item The index value will be the index of the new
 * current item.
 * 
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * 
	 * @param wheel
	 *            the wheel view whose state has changed
	 * @param oldValue
	 *            the old value of current item
	 * @param newValue
	 *            the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
