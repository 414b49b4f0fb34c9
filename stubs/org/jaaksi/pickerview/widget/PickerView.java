// Stand-in for pickerview's PickerView: a wheel showing its items as text (an OptionDataSet by
// its text, anything else by toString()).
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.jaaksi.pickerview.dataset.OptionDataSet;

public class PickerView<T> extends BasePickerView<T> {

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence itemText(T item) {
        if (item instanceof OptionDataSet) {
            return ((OptionDataSet) item).getCharSequence();
        }
        return item == null ? null : item.toString();
    }
}
