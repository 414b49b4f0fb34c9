// Stand-in for pickerview's OptionPicker: linked option columns (each column shows the options
// under the one chosen to its left). Confirm reports the chosen positions and options.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.text.TextUtils;

import org.jaaksi.pickerview.adapter.WheelAdapter;
import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionPicker extends BasePicker implements BasePickerView.OnSelectedListener {

    public interface OnOptionSelectListener {
        void onOptionSelect(OptionPicker picker, int[] selectedPosition, OptionDataSet[] selectedOptions);
    }

    private final int mHierarchy;
    private final OnOptionSelectListener mOnOptionSelectListener;
    private final List<PickerView<OptionDataSet>> mPickerViews = new ArrayList<>();
    private List<? extends OptionDataSet> mOptions = Collections.emptyList();

    private OptionPicker(Context context, int hierarchy, OnOptionSelectListener listener) {
        super(context);
        mHierarchy = hierarchy;
        mOnOptionSelectListener = listener;
    }

    private void initPicker() {
        for (int i = 0; i < mHierarchy; i++) {
            PickerView<OptionDataSet> pickerView = createPickerView(i, 1.0f);
            pickerView.setOnSelectedListener(this);
            mPickerViews.add(pickerView);
        }
    }

    public void setDataWithValues(List<? extends OptionDataSet> options) {
        mOptions = options == null ? Collections.<OptionDataSet>emptyList() : options;
        resetColumns(0);
    }

    /** Selects, column by column, the option whose value matches. */
    public void setSelectedWithValues(String... values) {
        for (int column = 0; column < mHierarchy && column < values.length; column++) {
            List<? extends OptionDataSet> options = optionsOfColumn(column);
            for (int i = 0; i < options.size(); i++) {
                if (TextUtils.equals(options.get(i).getValue(), values[column])) {
                    mPickerViews.get(column).setSelectedPosition(i, false);
                    break;
                }
            }
            resetColumns(column + 1);
        }
    }

    private List<? extends OptionDataSet> optionsOfColumn(int column) {
        List<? extends OptionDataSet> options = mOptions;
        for (int i = 0; i < column; i++) {
            OptionDataSet selected = mPickerViews.get(i).getSelectedItem();
            options = selected == null || selected.getSubs() == null
                    ? Collections.<OptionDataSet>emptyList() : selected.getSubs();
        }
        return options;
    }

    private void resetColumns(int from) {
        for (int column = from; column < mHierarchy; column++) {
            final List<? extends OptionDataSet> options = optionsOfColumn(column);
            mPickerViews.get(column).setAdapter(new WheelAdapter<OptionDataSet>() {
                @Override
                public int getItemSize() {
                    return options.size();
                }

                @Override
                public OptionDataSet getItem(int index) {
                    return index >= 0 && index < options.size() ? options.get(index) : null;
                }
            });
        }
    }

    @Override
    public void onSelected(BasePickerView pickerView, int position) {
        resetColumns(mPickerViews.indexOf(pickerView) + 1);
    }

    @Override
    protected void onConfirm() {
        if (mOnOptionSelectListener == null) {
            return;
        }
        int[] positions = new int[mHierarchy];
        OptionDataSet[] options = new OptionDataSet[mHierarchy];
        for (int i = 0; i < mHierarchy; i++) {
            positions[i] = mPickerViews.get(i).getSelectedPosition();
            options[i] = mPickerViews.get(i).getSelectedItem();
        }
        mOnOptionSelectListener.onOptionSelect(this, positions, options);
    }

    public static class Builder {
        private final Context mContext;
        private final int mHierarchy;
        private final OnOptionSelectListener mOnOptionSelectListener;
        private Interceptor mInterceptor;

        public Builder(Context context, int hierarchy, OnOptionSelectListener listener) {
            mContext = context;
            mHierarchy = hierarchy;
            mOnOptionSelectListener = listener;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public OptionPicker create() {
            OptionPicker picker = new OptionPicker(mContext, mHierarchy, mOnOptionSelectListener);
            picker.setInterceptor(mInterceptor);
            picker.initPicker();
            return picker;
        }
    }
}
