/*
 * Callback told which sheet action was tapped and at which position.
 */
package com.torsavex.awesome.socialize.listener;

import com.torsavex.awesome.socialize.model.SocializeModel;

public interface OnItemClickListener {
    void onItemClick(SocializeModel.ActionModel actionModel, int position);
}
