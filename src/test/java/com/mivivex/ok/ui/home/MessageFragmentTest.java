/*
 * Tests the message list reached from the home tab's bell. Unread rows carry a visible read-status
 * mark, and once the list has been opened, pull-to-refresh on the home tab and on the list both
 * show the messages as read. The second test adds 23 notices to the 2 already there and checks
 * paging: 20 on the first page, the remaining 5 on the second for 25 in all, then an empty page
 * that ends loading.
 */
package com.mivivex.ok.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivivex.AppTest;
import com.mivivex.ok.R;
import com.mivivex.ok.ui.FragmentContainerActivity;
import com.mivivex.ok.ui.MainActivity;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MessageFragmentTest extends AppTest {

    private static boolean unreadMark(MessageFragment list, int row) {
        // The holder exists only for a bound, laid-out row; for any other row it is null and this
        // throws.
        RecyclerView.ViewHolder holder = list.mRecyclerView.findViewHolderForAdapterPosition(row);
        return holder.itemView.findViewById(R.id.item_message_read_status).getVisibility() == View.VISIBLE;
    }

    @Test
    public void bellOpensTheMessagesAndReadingThemClearsTheBadge() {
        HomeFragmentTest.chosen(1, 101, "青山服务区 北区");
        MainActivity main = loggedInMain();
        HomeFragment home = fragment(main, HomeFragment.class);
        waitUntil("the unread badge", () -> home.titleHomeRightTv.getVisibility() == View.VISIBLE);
        assertEquals("2", home.titleHomeRightTv.getText().toString());

        click(home.getView(), R.id.title_home_right_li);
        FragmentContainerActivity messages = next(main, FragmentContainerActivity.class);
        MessageFragment list = fragment(messages, MessageFragment.class);
        // Both of the area's messages load, and both rows show the unread mark when first drawn.
        waitUntil("the messages", () -> list.items.size() == 2);
        assertEquals("青山服务区满30减5活动进行中", list.items.get(0).getContent()); // newest first
        assertTrue(unreadMark(list, 0) && unreadMark(list, 1));

        // back on the home page, a pull refreshes the badge: both are read now
        waitUntil("the first refresh done", () -> home.refreshLayout.getState() == RefreshState.None);
        // Dragging down by 400 pulls to refresh; the badge hides once the refreshed count is zero.
        drag(home.refreshLayout, 400);
        waitUntil("the badge hidden", () -> home.titleHomeRightTv.getVisibility() == View.GONE);
        // and the list shows them read
        drag(list.refreshLayout, 400);
        waitUntil("the list again", () -> list.refreshLayout.getState() == RefreshState.None && list.items.size() == 2);
        assertFalse(unreadMark(list, 0) || unreadMark(list, 1));
    }

    @Test
    public void loadsPageAfterPageUntilAnEmptyOne() {
        synchronized (backend) {
            for (int i = 1; i <= 23; i++) {
                JsonObject notify = new JsonObject();
                notify.addProperty("id", String.valueOf(900 + i));
                notify.addProperty("type", "1");
                notify.addProperty("title", "系统通知");
                notify.addProperty("content", "通知" + i);
                notify.addProperty("img", "");
                // Day i in createTime makes 通知23 the newest and 通知1 the oldest of the added
                // notices.
                notify.addProperty("createTime", String.format("2026-11-%02d 08:00:00", i));
                backend.store.add("notifies", notify);
            }
        }
        signIn(MOBILE);
        MessageFragment list = fragment(container(56, null), MessageFragment.class);
        waitUntil("the first page", () -> list.items.size() == 20);
        // The scroll view is moved to its bottom so the upward drag of -400 loads more instead of
        // refreshing.
        list.mNestedScrollView.scrollTo(0, 100000);
        drag(list.refreshLayout, -400);
        waitUntil("the second page", () -> list.items.size() == 25);
        assertEquals("通知1", list.items.get(24).getContent()); // the oldest last
        drag(list.refreshLayout, -400);
        waitUntil("the empty third page", () -> list.refreshLayout.getState() == RefreshState.None);
        // The third page is empty, so the count stays at 25.
        assertEquals(25, list.items.size());
        // the end: no more loading
        drag(list.refreshLayout, -400);
        // After the empty page, loading more is off, so a drag leaves the state at None at once
        // without any wait.
        assertEquals(RefreshState.None, list.refreshLayout.getState());
    }
}
