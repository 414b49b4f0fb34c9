/*
 * Holds one tab item's display state as observable fields that a data-binding layout can read.
 * There are no methods here, so the creator must fill every field; the booleans start false.
 */
package com.torsavex.beetle.mp.cbl.tab.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.torsavex.beetle.mp.cbl.tab.model.TabCorner;
import com.torsavex.beetle.mp.cbl.tab.model.TabModel;

public class TabInfoViewModel extends ViewModel {
    public ObservableBoolean loading = new ObservableBoolean(false);
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> unSelectedColor = new ObservableField<>();
    public ObservableField<String> selectedColor = new ObservableField<>();
    public ObservableBoolean visible = new ObservableBoolean(false);
    /**
     * Stays false unless set, and only mirrors a per-tab option; nothing here acts on it.
     */
    public ObservableBoolean clickRefresh = new ObservableBoolean(false);
    public ObservableField<TabModel.TabIconModel> iconModel = new ObservableField<>();
    public ObservableField<TabModel.TabTextModel> textModel = new ObservableField<>();
    public ObservableField<TabCorner> corner = new ObservableField<>();
}
