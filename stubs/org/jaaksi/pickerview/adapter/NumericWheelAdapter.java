// Stand-in for pickerview's NumericWheelAdapter: the whole numbers from min to max.
package org.jaaksi.pickerview.adapter;

public class NumericWheelAdapter implements WheelAdapter<Integer> {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemSize() {
        return Math.max(maxValue - minValue + 1, 0);
    }

    @Override
    public Integer getItem(int index) {
        if (index >= 0 && index < getItemSize()) {
            return minValue + index;
        }
        return 0;
    }
}
