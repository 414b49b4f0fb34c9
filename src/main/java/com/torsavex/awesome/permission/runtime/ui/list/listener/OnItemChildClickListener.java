/*
 * Callback for a tap on a child view inside a list row, given the adapter, that view and the row
 * position.
 */
package com.torsavex.awesome.permission.runtime.ui.list.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.runtime.ui.list.PermissionAdapter;

public interface OnItemChildClickListener {

    void onItemChildClick(@NonNull PermissionAdapter adapter, @NonNull View view, int position);
}
