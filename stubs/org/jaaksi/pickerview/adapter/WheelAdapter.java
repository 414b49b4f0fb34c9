// Stand-in for pickerview's WheelAdapter: the items of one wheel.
package org.jaaksi.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemSize();

    T getItem(int index);
}
