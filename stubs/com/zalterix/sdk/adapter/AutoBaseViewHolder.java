// Stand-in for the YXT SDK's row holder (no registry serves the SDK): BRVAH's BaseViewHolder (the
// stand-in in com.chad.library.adapter.base, which the SDK's adapters are copies of) for rows laid
// out with AutoLayout.
package com.zalterix.sdk.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class AutoBaseViewHolder extends BaseViewHolder {

    public AutoBaseViewHolder(View view) {
        super(view);
    }
}
