/*
 * Callback for a tap on a whole list row, given the adapter, the row view and the row position.
 */
package com.torsavex.awesome.permission.runtime.ui.list.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.runtime.ui.list.PermissionAdapter;

public interface OnItemClickListener {

    void onItemClick(@NonNull PermissionAdapter adapter, @NonNull View view, int position);
}
