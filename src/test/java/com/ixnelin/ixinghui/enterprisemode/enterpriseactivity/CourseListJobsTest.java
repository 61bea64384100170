/*
 * Robolectric tests cover the enterprise course listing screens: the category page, album and
 * special lists (all, bought, by role, search) and the search screen. Each test queues JSON
 * replies per endpoint on the StandInServer rule and builds an activity with the extras it reads.
 * It then checks request fields, adapter row counts, the started intent's extras, and the retry
 * and empty views inside the status layout. The table-driven tests loop over arrays of activity
 * class, intent or endpoint, reply and expected row count. untilRows walks the view tree to find
 * each screen's pull layout and polls until the list holds that count, because lists fill only
 * after the reply is handled.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListJobsTest {

    /**
     * Two albums with hasMore true. Album screens show this as 3 adapter rows: a leading row that
     * opens nothing, then A1 at 1 and A2 at 2.
     */
    private static final String ALBUMS = "{\"albumList\":[{\"albumId\":1,\"title\":\"A1\",\"courseCount\":3,\"lessonCount\":9,\"isBuy\":1},"
            + "{\"albumId\":2,\"title\":\"A2\",\"isBuy\":2}],\"hasMore\":true,\"err\":{\"code\":0}}";
    /**
     * One special course with hasMore false, which special screens show as 2 rows, one more than
     * the courses.
     */
    private static final String SPECIALS = "{\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\",\"isBuy\":1}],\"hasMore\":false,\"err\":{\"code\":0}}";

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Returns the RecyclerView inside the pull layout with the given id.
     */
    private static RecyclerView list(Activity activity, int id) {
        return ((PullToRelashLayout) activity.findViewById(id)).getSupperRecyclerView();
    }

    @Test
    public void categoryPageShowsCoursesOfThePower() {
        // substring(1) drops ALBUMS's opening brace so the counts and empty special list can be
        // prepended. "{\"albumCount\":2,...," + "\"albumList\":[..." stays one valid JSON object.
        server.reply("company/getIndexByRole", "{\"albumCount\":2,\"specialCount\":0,\"specialCourseList\":[]," + ALBUMS.substring(1));
        Intent start = new Intent().putExtra("power", 3).putExtra("title", "运营力");
        EnterpriseSecondClassActivity page = Robolectric.buildActivity(EnterpriseSecondClassActivity.class, start).setup().get();
        server.await("company/getIndexByRole");
        assertEquals("3", server.fields("company/getIndexByRole").get("power"));
        // Row 0 of the category list is one view that holds albums side by side. group_2 is the
        // second slot, showing A2; clicking it passes albumId as the string "2" and the reply's
        // isBuy 2.
        View albums = EnterpriseSession.row(list(page, R.id.ptrlv_day_classes), 0);
        assertEquals("A2", ((TextView) albums.findViewById(R.id.title_two)).getText().toString());
        albums.findViewById(R.id.group_2).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("albumId"));
        assertEquals(2, next.getIntExtra("isBuy", 0));

        // A second activity is built from the same intent with an error reply. The empty-state
        // text is polled because it appears only after the failed reply is handled.
        server.reply("company/getIndexByRole", "{\"err\":{\"code\":500,\"msg\":\"x\"}}");
        page = Robolectric.buildActivity(EnterpriseSecondClassActivity.class, start).setup().get();
        final View status = page.findViewById(R.id.statusView);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无该类课程".equals(((TextView) status.findViewById(R.id.tv_empty)).getText().toString());
            }
        });
    }

    @Test
    public void albumListPagesAndOpensDetails() {
        EnterpriseSession.login("2");
        server.reply("app/company/getAlbumListForAppAll", ALBUMS);
        AlbumListActivity page = Robolectric.buildActivity(AlbumListActivity.class, new Intent().putExtra("isShowMine", 1)).setup().get();
        server.await("app/company/getAlbumListForAppAll");
        // With this login the album request carries companyId 3.
        assertEquals("3", server.fields("app/company/getAlbumListForAppAll").get("companyId"));
        RecyclerView rows = list(page, R.id.ptrlv_day_classes);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 is A1, whose label joins courseCount 3 and lessonCount 9. A2 has no counts, so
        // only row 1 is checked.
        assertEquals("3门课程 | 9小节", ((TextView) EnterpriseSession.row(rows, 1).findViewById(R.id.acount_one)).getText().toString());
        // Row 2 is A2. Its details intent gets A2's isBuy 2 and passes on isShowMine 1 from the
        // intent that started the list.
        EnterpriseSession.tap(rows, 2);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("albumId"));
        assertEquals(2, next.getIntExtra("isBuy", 0));
        assertEquals(1, next.getIntExtra("isShowMine", 0));

        // The first page reported hasMore true, so loadMore asks for page "2". Its single album is
        // appended, taking the count from 3 to 4.
        server.reply("app/company/getAlbumListForAppAll", "{\"albumList\":[{\"albumId\":3,\"title\":\"A3\"}],\"hasMore\":false,\"err\":{\"code\":0}}");
        page.loadMore();
        server.await("app/company/getAlbumListForAppAll");
        assertEquals("2", server.fields("app/company/getAlbumListForAppAll").get("page"));
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void albumListOffersARetryWhenTheFirstPageFails() {
        EnterpriseSession.login("2");
        server.reply("app/company/getAlbumListForAppAll", "{\"err\":{\"code\":500}}");
        // With no extras and a failed first page, the list area hides the loading view and shows
        // the retry view.
        AlbumListActivity page = Robolectric.buildActivity(AlbumListActivity.class).setup().get();
        server.await("app/company/getAlbumListForAppAll");
        View retry = page.findViewById(R.id.net_err_linear);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.loadView).getVisibility());

        server.reply("app/company/getAlbumListForAppAll", ALBUMS);
        // The good reply is queued before the click so that the retried first-page request
        // receives it.
        retry.performClick();
        server.await("app/company/getAlbumListForAppAll");
        RecyclerView rows = list(page, R.id.ptrlv_day_classes);
        assertEquals(3, rows.getAdapter().getItemCount());
        EnterpriseSession.tap(rows, 0);
        // Row 0 is the leading non-album row, so tapping it starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void everyCourseListShowsItsFirstPage() {
        // Every endpoint is queued up front so each screen finds its reply whenever it loads.
        // Album endpoints get ALBUMS (3 rows) and special endpoints get SPECIALS (2 rows).
        EnterpriseSession.login("1");
        for (String endpoint : Arrays.asList("app/company/getAlbumListForAppBought", "app/company/getAlbumListByRole",
                "app/company/getSearchAlbumList")) {
            server.reply(endpoint, ALBUMS);
        }
        for (String endpoint : Arrays.asList("app/company/getSpecialCourseListForAppAll", "app/company/getSpecialCourseListForAppBought",
                "app/company/getSpecialListByRole", "app/company/getSearchSpecialList")) {
            server.reply(endpoint, SPECIALS);
        }
        // The role and search intents are each shared by several table rows, which lets the loop
        // recognise those rows by identity.
        Intent role = new Intent().putExtra("role", 2).putExtra("power", 5);
        Intent search = new Intent().putExtra("searchStr", "营销");
        Object[][] pages = {
                {MyAlbumListActivity.class, new Intent(), "app/company/getAlbumListForAppBought", 3},
                {EnterPriseAlbumListByRoleActivity.class, role, "app/company/getAlbumListByRole", 3},
                {SearchAlbumListActivity.class, search, "app/company/getSearchAlbumList", 3},
                {SpecialListActivity.class, new Intent(), "app/company/getSpecialCourseListForAppAll", 2},
                {MySpeciaListActivity.class, new Intent(), "app/company/getSpecialCourseListForAppBought", 2},
                {EnterPriseSpecialListByRoleActivity.class, role, "app/company/getSpecialListByRole", 2},
                {SearchSpecialCoursesListActivity.class, search, "app/company/getSearchSpecialList", 2},
        };
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) page[0], (Intent) page[1]).setup().get();
            // The loop waits for the expected row count before tapping row 1, the first item. It
            // checks only that some activity starts, not which one.
            PullToRelashLayout pull = untilRows(activity, (Integer) page[3]);
            assertNotNull(page[0].toString(), EnterpriseSession.row(pull.getSupperRecyclerView(), 1));
            EnterpriseSession.tap(pull.getSupperRecyclerView(), 1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(page[0].toString(), next);
            // The == comparison matches the shared intent objects. Role screens must send power
            // "5" (the role extra itself is not checked), and search screens must send searchStr.
            if (page[1] == role) {
                assertEquals("5", server.fields((String) page[2]).get("power"));
            } else if (page[1] == search) {
                assertEquals("营销", server.fields((String) page[2]).get("searchStr"));
            }
        }
    }

    @Test
    public void courseListsOfferRetryWhenTheFirstPageFails() {
        EnterpriseSession.login("1");
        // The role screens are absent from this table. Each entry gives the screen, its endpoint,
        // the good reply for the retry and the row count that reply yields.
        Object[][] pages = {
                {MyAlbumListActivity.class, "app/company/getAlbumListForAppBought", ALBUMS, 3},
                {SearchAlbumListActivity.class, "app/company/getSearchAlbumList", ALBUMS, 3},
                {SpecialListActivity.class, "app/company/getSpecialCourseListForAppAll", SPECIALS, 2},
                {MySpeciaListActivity.class, "app/company/getSpecialCourseListForAppBought", SPECIALS, 2},
                {SearchSpecialCoursesListActivity.class, "app/company/getSearchSpecialList", SPECIALS, 2},
        };
        for (Object[] page : pages) {
            server.reply((String) page[1], "{\"err\":{\"code\":500}}");
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) page[0], new Intent().putExtra("searchStr", "营销")).setup().get();
            // The retry view is looked up inside the status layout. It is polled with isShown
            // because it appears only once the failed reply is handled.
            final View retry = activity.findViewById(R.id.statusView).findViewById(R.id.net_err_linear);
            StandInServer.until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return retry.isShown();
                }
            });
            // The good reply is queued only after the failure is shown, so the first load fails
            // and the retry succeeds.
            server.reply((String) page[1], (String) page[2]);
            retry.performClick();
            untilRows(activity, (Integer) page[3]);
        }
    }

    @Test
    public void searchAlbumListWithoutAListShowsItsEmptyState() {
        // The reply has no albumList at all, and the test expects the status view's empty layout
        // rather than rows.
        server.reply("company/getSearchAlbumList", "{\"hasMore\":false,\"err\":{\"code\":0}}");
        SearchAlbumListActivity page = Robolectric.buildActivity(SearchAlbumListActivity.class, new Intent().putExtra("searchStr", "营销")).setup().get();
        final View status = page.findViewById(R.id.statusView);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.findViewById(R.id.empty_linear).isShown();
            }
        });
        assertEquals("暂时没有课程", ((TextView) status.findViewById(R.id.tv_empty)).getText().toString());
    }

    /** Waits until the screen's list shows the given number of rows, and returns its layout. */
    private static PullToRelashLayout untilRows(Activity activity, final int rows) {
        // The search starts from the content root, so the screen's own layout ids need not be
        // known. The adapter null check covers the time before the screen sets one.
        final PullToRelashLayout pull = findPull((View) activity.findViewById(android.R.id.content));
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pull.getSupperRecyclerView().getAdapter() != null
                        && pull.getSupperRecyclerView().getAdapter().getItemCount() == rows;
            }
        });
        return pull;
    }

    /**
     * Depth-first search in child order. Returns the first pull layout found, or null when the
     * subtree has none.
     */
    private static PullToRelashLayout findPull(View view) {
        if (view instanceof PullToRelashLayout) {
            return (PullToRelashLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PullToRelashLayout found = findPull(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void searchChecksTextKeepsHistoryAndShowsResults() {
        EnterpriseSearchActivity page = Robolectric.buildActivity(EnterpriseSearchActivity.class,
                new Intent().putExtra("isQYManagerlogin", false)).setup().get();
        EditText input = (EditText) page.findViewById(R.id.search_ed);
        // Text of spaces only counts as empty, and the search action answers with the empty-text
        // toast.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        server.reply("company/getSearchList", "{\"albumCount\":0,\"specialCount\":1,\"albumList\":[],"
                + "\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\"}],\"err\":{\"code\":0}}");
        input.setText("营销");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.await("company/getSearchList");
        assertEquals("营销", server.fields("company/getSearchList").get("searchStr"));
        // A successful search is stored in shared preferences under "search_history".
        assertEquals(Arrays.asList("营销"), MySharedpreferences.getListFromJson("search_history"));
        RecyclerView results = (RecyclerView) page.findViewById(R.id.search_result_recycle);
        // Row 1 of the results belongs to the special section. Its more button opens the special
        // search list with the same searchStr.
        EnterpriseSession.row(results, 1).findViewById(R.id.more).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchSpecialCoursesListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("营销", next.getStringExtra("searchStr"));

        // Zero counts with no lists give an empty result, so the status view's empty text is
        // polled.
        server.reply("company/getSearchList", "{\"albumCount\":0,\"specialCount\":0,\"err\":{\"code\":0}}");
        input.setText("一二三四五六七八九十一二三");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View status = page.findViewById(R.id.statusView);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有搜索记录哦".equals(((TextView) status.findViewById(R.id.tv_empty)).getText().toString());
            }
        });
        // History lists the newest search first, followed by the earlier one.
        assertEquals(Arrays.asList("一二三四五六七八九十一二三", "营销"), MySharedpreferences.getListFromJson("search_history"));
        input.setText("");
        // The first tag holds the newest, 13-character search. The tag shows its first 12
        // characters followed by "...".
        TextView tag = (TextView) ((android.view.ViewGroup) page.findViewById(R.id.search_flow)).getChildAt(0).findViewById(R.id.field_tv);
        assertEquals("一二三四五六七八九十一二...", tag.getText().toString());
    }
}
