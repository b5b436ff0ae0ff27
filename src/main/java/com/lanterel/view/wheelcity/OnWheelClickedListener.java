package com.lanterel.view.wheelcity;

/**
 * Wheel clicked listener interface.
 * The onItemClicked() method is called whenever an item on the wheel is clicked
 * Whether the item is already selected may be determined using following code: <br/>
 *   int selectedItem = wheel.getCurrentItem(); <br/>
 *   if (selectedItem == itemIndex) { // already selected } <br/>
 *   
 * 
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
