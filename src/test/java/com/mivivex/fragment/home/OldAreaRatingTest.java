/*
 * Tests rating a service area on the old main screen and the member's own list of ratings, both
 * reached through the start-up ad with "to" "4". The device location is set before oldMain so the
 * rating screen can list nearby areas. Submitted ratings are checked in the store under the
 * backend's lock. complaint builds store rows in the shape the tests seed.
 */
package com.mivivex.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivivex.fragment.OldMainScreen;
import com.mivivex.main.MainActivity;
import com.mivivex.ok.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rating a service area on the old main screen and the member's own ratings. */
public class OldAreaRatingTest extends OldMainScreen {

    @Test
    public void rateTheAreaTheAdLeadsTo() {
        locateAt(30.59, 114.30);
        MainActivity main = oldMain("4"); // the ad leads to the rating (gotoFunctionWithType "4")
        View root = root(main);
        // Waits for the area by name and then clicks that same name to open its rating form.
        until("the areas to rate", () -> shows(root, "青山服务区"));
        click(root, "青山服务区");
        until("the rating form", () -> shows(root, "提交"));

        ((EditText) root.findViewById(R.id.edit_assess_layout_edit_text)).setText("卫生间很干净");
        click(root, "提交");
        assertEquals("请填写完整信息", toast()); // no scores yet

        // In each of the five bars the fourth step is clicked, which gives a score of 4; the
        // stored parking value of 4 confirms this.
        for (int bar : new int[]{R.id.edit_assess_layout_service_seek_bar, R.id.edit_assess_layout_expenditure_seek_bar,
                R.id.edit_assess_layout_environment_seek_bar, R.id.edit_assess_layout_facility_seek_bar, R.id.edit_assess_layout_park_seek_bar}) {
            root.findViewById(bar).findViewById(R.id.assess_seek_bar_layout_4).performClick();
        }
        click(root, "提交");
        until("the thanks", () -> shows(root, "提交成功，感谢您的反馈"));
        // The text helper ends lines with a newline, so the points label is trimmed before it is
        // compared.
        assertEquals("+10", text(dialog().findViewById(R.id.feedback_dialog_layout_point)).trim());
        synchronized (backend) {
            List<JsonObject> complaints = backend.store.list("areaComplaints");
            assertEquals(1, complaints.size());
            // serviceAreaId 1 belongs to the clicked 青山服务区, as the ratings test's expected text
            // also pairs them.
            assertEquals(1, complaints.get(0).get("serviceAreaId").getAsInt());
            assertEquals(4, complaints.get(0).get("parking").getAsInt());
        }
    }

    @Test
    public void myRatingsWithTheAreasAnswers() {
        synchronized (backend) {
            // Two rows are for MOBILE and one for another phone. complaint puts id "3" in area 2
            // and every other id in area 1.
            backend.store.add("areaComplaints", complaint("1", MOBILE, "停车位太少", "2026-12-10 09:00:00"));
            backend.store.add("areaComplaints", complaint("2", "13900000000", "别人的评价", "2026-12-11 09:00:00"));
            backend.store.add("areaComplaints", complaint("3", MOBILE, "热水充足", "2026-12-12 09:00:00"));
            // The reply refers to its complaint by the id complaint builds, "c" plus the given id,
            // so it answers the first rating.
            JsonObject reply = new JsonObject();
            reply.addProperty("complaintId", "c1");
            reply.addProperty("replyContent", "已增加临时停车区");
            backend.store.add("areaComplaintReplies", reply);
        }
        locateAt(30.59, 114.30);
        MainActivity main = oldMain("4");
        View root = root(main);
        until("the areas to rate", () -> shows(root, "我的评价"));
        click(root, "我的评价");
        until("my ratings", () -> shows(root, "已增加临时停车区"));
        // Only MOBILE's two ratings appear, newest first, each shown as area, time and content.
        // The reply appears only under the rating it answers.
        assertEquals("白沙服务区\n2026-12-12 09:00:00\n热水充足\n青山服务区\n2026-12-10 09:00:00\n停车位太少\n已增加临时停车区\n",
                text(fragment(main, MyAssessFragment.class).getView().findViewById(R.id.smart_refresh_layout_recycleview)));
    }

    /** A page of my ratings that the server refused is asked for again by the next pull, not passed over. */
    @Test
    public void aRefusedPageOfMyRatingsIsAskedForAgain() {
        synchronized (backend) {
            // Twelve ratings with ids 10 to 21, so a first page of 10 leaves 2 rows for the second
            // page.
            for (int i = 10; i < 22; i++) {
                backend.store.add("areaComplaints", complaint(String.valueOf(i), MOBILE, "评价" + i, "2026-12-" + i + " 09:00:00"));
            }
        }
        locateAt(30.59, 114.30);
        MainActivity main = oldMain("4");
        View root = root(main);
        until("the areas to rate", () -> shows(root, "我的评价"));
        click(root, "我的评价");
        until("my ratings", () -> shows(root, "评价21"));
        View list = fragment(main, MyAssessFragment.class).getView();
        RecyclerView rows = list.findViewById(R.id.smart_refresh_layout_recycleview);
        SmartRefreshLayout refresh = list.findViewById(R.id.smart_refresh_layout);
        until("the first page", () -> rows.getAdapter().getItemCount() == 10);
        // Scrolls to the last loaded row so a pull-up drag can trigger loading more.
        rows.scrollToPosition(9);
        advance(100);
        // The server refuses the next call to this path, so the first load-more request fails.
        failNext("v1/serviceComplanint/myComments");
        drag(refresh, -400);
        // The layout returning to None shows the failed load has finished; the second drag then
        // asks again.
        until("the refusal", () -> refresh.getState() == RefreshState.None);
        drag(refresh, -400);
        // 12 rows means the refused second page was fetched. If the page number had moved on, the
        // next request would ask for a page that holds none of these rows.
        until("the second page", () -> rows.getAdapter().getItemCount() == 12);
    }

    /**
     * Ids get a "c" prefix and only id "3" is put in area 2, which is how the ratings test gets
     * rows from both areas.
     */
    private static JsonObject complaint(String id, String mobile, String content, String time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + id);
        c.addProperty("mobile", mobile);
        c.addProperty("serviceAreaId", "3".equals(id) ? 2 : 1);
        c.addProperty("content", content);
        c.add("imgs", new com.google.gson.JsonArray());
        c.addProperty("createTime", time);
        return c;
    }
}
