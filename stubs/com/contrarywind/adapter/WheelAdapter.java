package com.contrarywind.adapter;

/** Stand-in for PickerView's WheelAdapter (PickerView is not served): the items of a WheelView. */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
