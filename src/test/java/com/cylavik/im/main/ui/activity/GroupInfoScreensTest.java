package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.GroupEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group's avatar, name and mute screens open on their layouts and work. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
        GroupEntity group = new GroupEntity(5L, "Team", "team");
        group.setGroupOwnerId(42L);
        DataManager.getInstance().saveGroup(5L, group);
        ConversationManager.getInstance().addConversation(5L, 2, "Team");
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theAvatarIsAScreenWideSquare() {
        GroupAvatarActivity avatar = UiRun.start(GroupAvatarActivity.class,
                new Intent(app, GroupAvatarActivity.class).putExtra("extra_conv_id", 5L));
        View root = avatar.getWindow().getDecorView();
        layOut(root);
        View image = avatar.findViewById(R.id.iv_avatar);
        int width = ScreenUtil.getInstance().getScreenWidth();
        assertEquals(width, image.getMeasuredWidth());
        assertEquals(width, image.getMeasuredHeight());
    }

    @Test
    public void theNameScreenShowsTheNameAndItsLength() {
        GroupChangeNameActivity name = UiRun.start(GroupChangeNameActivity.class,
                new Intent(app, GroupChangeNameActivity.class).putExtra("extra_conv_id", 5L));
        layOut(name.getWindow().getDecorView());
        assertEquals("Team", ((EditText) name.findViewById(R.id.et_change_name)).getText().toString());
        assertEquals("4/30", ((TextView) name.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(View.VISIBLE, name.findViewById(R.id.iv_clear).getVisibility());
    }

    @Test
    public void theMuteAllSwitchToggles() {
        GroupMuteActivity mute = UiRun.start(GroupMuteActivity.class,
                new Intent(app, GroupMuteActivity.class).putExtra("extra_mute_group_id", 5L));
        layOut(mute.getWindow().getDecorView());
        CheckBox all = mute.findViewById(R.id.cb_mute_all);
        assertFalse(all.isChecked());
        UiRun.click(all);
        assertTrue(all.isChecked());
    }
}
