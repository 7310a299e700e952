/*
 * Tests the old messages screen, opened from the bell of the old home tab after the start-up ad is
 * skipped, and the list of each message type it leads to. Unread marks are read from the views,
 * while read checks the backend's notifyReads rows for MOBILE, so each test confirms both what the
 * app shows and what it sent. messages sets main, which the tests later use to find fragments and
 * go back.
 */
package com.mivivex.fragment.home;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mivivex.fragment.OldMainScreen;
import com.mivivex.main.MainActivity;
import com.mivivex.main.WebActivity;
import com.mivivex.ok.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old messages: one row per type with its newest message and an unread mark, then the messages of a type. */
public class OldMessagesTest extends OldMainScreen {

    private MainActivity main;

    /** The old messages screen (56), from the bell of the old home tab. */
    private View messages() {
        main = oldMain(null);
        // The bell is part of the home tab, which may come in after MainActivity starts, so the
        // test waits for the view before clicking.
        until("the old home tab", () -> main.findViewById(R.id.home_layout_msg) != null);
        click(root(main), R.id.home_layout_msg);
        View list = shown(main, MessageFragment.class);
        // A type name and a newest-message title are both waited on, so the rows are present and
        // already filled with their messages.
        until("both types", () -> shows(list, "活动公告") && shows(list, "会员积分规则已更新"));
        return list;
    }


    /** The row of the list that shows the text. */
    private static View row(View list, int recycler, String label) {
        // Only the laid-out children are searched. When no child shows the label, the test fails
        // with the list's whole text to help diagnosis.
        ViewGroup rows = list.findViewById(recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), label) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + label + " in " + text(rows));
    }

    private static boolean unread(View list, String type) {
        // The mark is looked up inside the type's row, so a missing row fails the test instead of
        // reading as not unread.
        return row(list, R.id.message_layout_recycler, type).findViewById(R.id.message_item_layout_new_mark).getVisibility() == View.VISIBLE;
    }

    private static boolean read(String notifyId) {
        // Scans under the backend's lock because the server thread adds rows. Both phone and id
        // must match, so reads by other members don't count.
        synchronized (backend) {
            for (JsonObject read : backend.store.list("notifyReads")) {
                if (read.get("mobile").getAsString().equals(MOBILE) && read.get("notifyId").getAsString().equals(notifyId)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void readingAMessageClearsItsTypesMark() {
        synchronized (backend) {
            // An older unread system message of type 1 is added, so reading only the newest one
            // leaves the system type unread.
            JsonObject older = new JsonObject();
            older.addProperty("id", "800");
            older.addProperty("type", "1");
            older.addProperty("title", "积分到账");
            older.addProperty("content", "您获得10经验值");
            older.addProperty("img", "");
            older.addProperty("createTime", "2026-12-01 10:00:00");
            backend.store.add("notifies", older);
        }
        View list = messages();
        assertTrue(unread(list, "系统通知") && unread(list, "活动公告"));

        row(list, R.id.message_layout_recycler, "系统通知").performClick();
        View system = shown(main, MessageInfoFragment.class);
        until("the system messages", () -> shows(system, "您获得10经验值"));
        View newest = row(system, R.id.message_info_layout_recycler, "会员积分规则已更新");
        assertEquals(View.VISIBLE, newest.findViewById(R.id.message_system_info_list_item_layout_not_read).getVisibility());
        // Clicking a single message marks only that message read on the server, here 801, and then
        // hides its dot.
        newest.performClick();
        until("read", () -> read("801"));
        until("the mark off", () -> newest.findViewById(R.id.message_system_info_list_item_layout_not_read).getVisibility() == View.GONE);
        assertFalse(read("800"));

        // Going back returns to the type list. The checks that follow read the rows of this shown
        // list, not the old views.
        main.onBackPressed();
        View again = shown(main, MessageFragment.class);
        until("the list again", () -> shows(again, "会员积分规则已更新"));
        assertTrue(unread(again, "系统通知")); // 800 is still unread
        assertTrue(unread(again, "活动公告"));
    }

    @Test
    public void readAllOfOneTypeOrOfAll() {
        View list = messages();
        row(list, R.id.message_layout_recycler, "系统通知").performClick();
        View system = shown(main, MessageInfoFragment.class);
        until("the system messages", () -> shows(system, "会员积分规则已更新"));
        // Read-all inside one type covers only that type. 801 being read confirms the request
        // reached the server.
        click(system, "全部已读");
        until("read", () -> read("801"));
        assertFalse(read("802")); // only the system messages

        main.onBackPressed();
        View again = shown(main, MessageFragment.class);
        until("the system row read", () -> shows(again, "活动公告") && !unread(again, "系统通知"));
        assertTrue(unread(again, "活动公告"));
        click(again, "全部已读"); // type 0: all types
        // 802 is of the activity type, so its being read shows the list-level read-all covered the
        // other types too.
        until("all read", () -> read("802"));
        until("no marks", () -> !unread(again, "活动公告"));
    }

    @Test
    public void anActivityMessageOpensItsPage() {
        View list = messages();
        row(list, R.id.message_layout_recycler, "活动公告").performClick();
        View activity = shown(main, MessageInfoFragment.class);
        until("the activity messages", () -> shows(activity, "查看"));
        // The activity message's row is found by its 查看 label.
        row(activity, R.id.message_info_layout_recycler, "查看").performClick();
        until("read", () -> read("802"));
        WebActivity page = next(main, WebActivity.class);
        assertNotNull(page.getIntent().getData());
        // The page opens with the message's address and a token query added to it.
        assertTrue(page.getIntent().getData().toString().startsWith("http://news.example/act.html?token="));
    }
}
