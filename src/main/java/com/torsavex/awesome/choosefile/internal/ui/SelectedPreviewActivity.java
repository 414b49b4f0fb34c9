/*
 * Opens the preview pager over the items already picked, read as a parcelable list under
 * state_selection in the intent's extra_default_bundle, instead of over an album.
 */
package com.torsavex.awesome.choosefile.internal.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torsavex.awesome.choosefile.internal.entity.Item;
import com.torsavex.awesome.choosefile.internal.entity.SelectionSpec;

import java.util.List;

public class SelectedPreviewActivity extends BasePreviewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SelectionSpec.getInstance().initialized) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bundle bundleExtra = getIntent().getBundleExtra("extra_default_bundle");
        List<Item> selected = bundleExtra.getParcelableArrayList("state_selection");
        mAdapter.addItems(selected);
        mAdapter.notifyDataSetChanged();
        // Page 0 is shown first and every page here is a selected item, so it starts checked, as
        // number 1 when counting.
        if (mSpec.countable) {
            mCheckView.setCheckedNum(1);
        } else {
            mCheckView.setChecked(true);
        }
        mPreviousPos = 0;
        updateSize(selected.get(0));
    }
}
