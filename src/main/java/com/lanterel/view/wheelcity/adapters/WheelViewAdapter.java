package com.lanterel.view.wheelcity.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface.
 * 
 */
public interface WheelViewAdapter {
    /**
     * Gets number of items
     * @return the count of items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item view. If convertView is not null and the functionality allows it, 
     * the convertView may be recycled, avoiding creating a whole new instance. 
     * The convertView may not be of the same type as the one being requested,
     * so don't assume it will work, but do try to reuse it when possible.
     * 
     * @param index the item index
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Gets an empty item view. If convertView is not null and the functionality allows it, 
     * the convertView may be recycled, avoiding creating a whole new instance. 
     * The convertView may not be of the same type as the one being requested, 
     * so don't assume it will work, but do try to reuse it when possible.
     *
     * @param cachedView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty view, null value if there is no empty view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register an observer
     * @param observer the DataSetObserver
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer
     * @param observer the DataSetObserver
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
