// Stand-in for the Kotlin Android Extensions accessors generated from layout
// activity_user_info_collect_live_pull_yxtsdk (kotlinx.android.synthetic; that compiler plugin is
// retired): each view of the layout, found by its id on the activity. Views whose class is
// not yet in the build (edit_content_layout, input_phone_layout) are still missing.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.activity_user_info_collect_live_pull_yxtsdk

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

private fun Activity.viewId(name: String): Int = resources.getIdentifier(name, "id", packageName)

val Activity.collect_submit_view: TextView
    get() = findViewById(viewId("collect_submit_view"))!!

val Activity.item_container: LinearLayout
    get() = findViewById(viewId("item_container"))!!

val Activity.collect_scroll_view: View
    get() = findViewById(viewId("collect_scroll_view"))!!
