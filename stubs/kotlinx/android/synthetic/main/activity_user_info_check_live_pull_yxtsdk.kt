// Stand-in for the Kotlin Android Extensions accessors generated from layout
// activity_user_info_check_live_pull_yxtsdk (kotlinx.android.synthetic; that compiler plugin is
// retired): each view of the layout, found by its id on the activity. Views whose class is
// not yet in the build (username_layout, passwd_layout, edit_content_layout) are still missing.
@file:Suppress("ObjectPropertyName")

package kotlinx.android.synthetic.main.activity_user_info_check_live_pull_yxtsdk

import android.app.Activity
import android.view.View
import android.widget.TextView

private fun Activity.viewId(name: String): Int = resources.getIdentifier(name, "id", packageName)

val Activity.check_fail_layout: View
    get() = findViewById(viewId("check_fail_layout"))!!

val Activity.check_submit_view: TextView
    get() = findViewById(viewId("check_submit_view"))!!
