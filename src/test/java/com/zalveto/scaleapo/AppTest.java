/*
 * Robolectric tests that drive MainActivity end to end through the AppHarness helpers against a
 * local ApiServer. They check the World, History and Help pages, the check-in toolbar, likes,
 * history paging, the rating prompt and how errors are handled. AppHarness.reset() runs before
 * every test. Several tests stop AppHarness.server and start another server on the same port,
 * either to make requests fail or to get a server that has lost the check-ins it was sent. The
 * results are read back from views, log tags, toasts, dialogs and Storage.
 */
package com.zalveto.scaleapo;

import static com.zalveto.scaleapo.AppHarness.at;
import static com.zalveto.scaleapo.AppHarness.checkin;
import static com.zalveto.scaleapo.AppHarness.page;
import static com.zalveto.scaleapo.AppHarness.refreshHistory;
import static com.zalveto.scaleapo.AppHarness.settle;
import static com.zalveto.scaleapo.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveto.scaleapo.data.Checkin;
import com.zalveto.scaleapo.data.Storage;
import com.zalveto.scaleapo.fragments.HelpFragment;
import com.zalveto.scaleapo.fragments.HistoryFragment;
import com.zalveto.scaleapo.fragments.WorldFragment;
import com.zalveto.scaleapo.stub.ApiServer;
import com.zalveto.scaleapo.utilit.DateTimeUtils;
import com.zalveto.scaleapo.utilit.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the state the harness sets up; counts
        // such as a first check-in reading "1" rest on that.
        AppHarness.reset();
    }

    /**
     * The id must name a TextView or subclass, such as the EditText etComment, under root; a
     * missing id gives null and fails the test on the cast.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id that the button's current drawable was built from, as Robolectric's
     * shadow records it, so icons are compared by R.drawable id instead of by pixels.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageButton) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsThreePagesWithTitlesScreenNamesAndAnEmptyHistory() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("World", pager.getAdapter().getPageTitle(0));
        assertEquals("History", pager.getAdapter().getPageTitle(1));
        assertEquals("Help", pager.getAdapter().getPageTitle(2));
        // By default a ViewPager keeps only the pages next to the current one. Moving to page 2
        // makes sure Help exists and has reported its screen before the log is read.
        pager.setCurrentItem(2);
        settle();
        // Tracker writes each hit under this tag as "screenview: " followed by the screen name, so
        // a contains check finds every screen that was sent.
        String log = ShadowLog.getLogsForTag("GoogleAnalytics").toString();
        for (String screen : new String[]{"MainActivity", "WorldFragment", "HistoryFragment", "HelpFragment"})
            assertTrue(screen, log.contains(screen));
        TextView help = (TextView) ((ViewGroup) page(activity, HelpFragment.class).getView()).getChildAt(0);
        assertEquals(activity.getString(R.string.help_text), help.getText().toString());
        View history = page(activity, HistoryFragment.class).getView();
        // With no check-ins, the empty-list panel is shown and the list itself is GONE.
        assertEquals(View.VISIBLE, history.findViewById(R.id.llEmptyList).getVisibility());
        assertEquals(View.GONE, history.findViewById(android.R.id.list).getVisibility());
    }

    @Test
    public void checkinsShowOnWorldAndInHistory() {
        MainActivity activity = start();
        at(activity, 52.52, 13.40);
        activity.findViewById(R.id.ibCheckinPositive).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.llCheckinButtons).getVisibility());
        View toolbar = activity.findViewById(R.id.llCheckinToolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The toolbar takes the colour of the button that opened it: rate_button_g_88 after the
        // positive button and rate_button_r_88 after the negative one.
        assertEquals(activity.getResources().getColor(R.color.rate_button_g_88), ((ColorDrawable) toolbar.getBackground()).getColor());
        checkin(activity, R.id.ibCheckinPositive, "good");
        // A check-in the server accepts clears the comment box.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.etComment));
        checkin(activity, R.id.ibCheckinNegative, "bad");
        assertEquals(activity.getResources().getColor(R.color.rate_button_r_88),
                ((ColorDrawable) activity.findViewById(R.id.llCheckinToolbar).getBackground()).getColor());
        View world = page(activity, WorldFragment.class).getView();
        assertEquals("bad", text(world, R.id.tvCheckin));
        checkin(activity, R.id.ibCheckinPositive, "");

        // Tally of good, bad and the comment-less check-in: 2 positive and 1 negative. tvCheckin
        // shows the latest comment, which is empty here.
        assertEquals("2", text(world, R.id.tvWorldPositive));
        assertEquals("1", text(world, R.id.tvWorldNegative));
        assertEquals("2", text(world, R.id.tvMePositive));
        assertEquals("2", text(world, R.id.tvCountryPositive));
        assertEquals("", text(world, R.id.tvCheckin));

        refreshHistory(activity);
        ListView list = page(activity, HistoryFragment.class).getListView();
        assertEquals(View.VISIBLE, list.getVisibility());
        // three check-ins and the ad row before the last one
        assertEquals(4, page(activity, HistoryFragment.class).getListAdapter().getCount());
        // History lists the newest check-in first, so row 0 is the comment-less check-in, rows 1
        // and 2 are "bad" and the ad row, and row 3 is "good". A check-in without a comment shows
        // no rating.
        View empty = list.getAdapter().getView(0, null, list);
        assertEquals("", text(empty, R.id.tvComment));
        assertEquals("", text(empty, R.id.tvRating));
        assertEquals("good", text(list.getAdapter().getView(3, null, list), R.id.tvComment));

        // Nearby counts within 10 km of the latest position; World counts all
        at(activity, 48.85, 2.35);
        checkin(activity, R.id.ibCheckinNegative, "far");
        // World keeps adding to its totals (2 and 2). Nearby holds only "far", because the new
        // position is more than 10 km from the earlier check-ins.
        assertEquals("2", text(world, R.id.tvWorldPositive));
        assertEquals("2", text(world, R.id.tvWorldNegative));
        assertEquals("0", text(world, R.id.tvCountryPositive));
        assertEquals("1", text(world, R.id.tvCountryNegative));
    }

    @Test
    public void aRefusedCheckinShowsTheServersErrorAndKeepsTheComment() {
        MainActivity activity = start();
        // One character over the 255 that the server's error message names.
        String tooLong = "x".repeat(256);
        checkin(activity, R.id.ibCheckinPositive, tooLong);
        // The dialog shows the server's own message. Nothing is counted and the comment stays in
        // place so it can be edited.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("255"));
        assertEquals(tooLong, text(activity.getWindow().getDecorView(), R.id.etComment));
        assertEquals("0", text(page(activity, WorldFragment.class).getView(), R.id.tvWorldPositive));

        // Back closes the toolbar, clears the comment that was kept and brings back the two rating
        // buttons.
        activity.findViewById(R.id.ibCheckinNegative).performClick();
        activity.findViewById(R.id.bCheckinBack).performClick();
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.etComment));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llCheckinButtons).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llCheckinToolbar).getVisibility());
    }

    @Test
    public void likesChangeRatingAndIconsOnWorldAndInHistory() {
        MainActivity activity = start();
        checkin(activity, R.id.ibCheckinPositive, "one");
        View world = page(activity, WorldFragment.class).getView();
        world.findViewById(R.id.ibDislike).performClick();
        settle();
        // A dislike takes the rating to -1, turns its text rate_button_no and turns the hand red.
        assertEquals("-1", text(world, R.id.tvRating));
        assertEquals(activity.getResources().getColor(R.color.rate_button_no), ((TextView) world.findViewById(R.id.tvRating)).getCurrentTextColor());
        assertEquals(R.drawable.hand_down_red, icon(world, R.id.ibDislike));
        world.findViewById(R.id.ibWarning).performClick();
        settle();
        // The warning replaces the dislike, and the dislike icon goes back to plain, so a check-in
        // shows only one vote from this user.
        assertEquals(R.drawable.caut_red, icon(world, R.id.ibWarning));
        assertEquals(R.drawable.hand_down, icon(world, R.id.ibDislike));

        refreshHistory(activity);
        ListView list = page(activity, HistoryFragment.class).getListView();
        // With a single check-in the ad row comes first, so the check-in is row 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.caut_red, icon(row, R.id.ibWarning));
        row.findViewById(R.id.ibLike).performClick();
        settle();
        assertEquals("1", text(row, R.id.tvRating));
        assertEquals(activity.getResources().getColor(R.color.rate_button_yes), ((TextView) row.findViewById(R.id.tvRating)).getCurrentTextColor());
        assertEquals(R.drawable.hand_up_green, icon(row, R.id.ibLike));
        // World is tapped before it is read again; after that it shows the like given in History.
        world.findViewById(R.id.rlLastCheckin).performClick();
        settle();
        assertEquals("1", text(world, R.id.tvRating));
        assertEquals(R.drawable.hand_up_green, icon(world, R.id.ibLike));
    }

    @Test
    public void aCheckinWithoutCommentSendsNoLike() {
        MainActivity activity = start();
        checkin(activity, R.id.ibCheckinPositive, "");
        View world = page(activity, WorldFragment.class).getView();
        world.findViewById(R.id.ibLike).performClick();
        // A check-in without a comment takes no like: the button stays enabled and no rating
        // appears.
        assertTrue(world.findViewById(R.id.ibLike).isEnabled());
        assertEquals("", text(world, R.id.tvRating));
    }

    @Test
    public void historyPagesToTheLastPageAndRefreshesInPlace() {
        // Settling after each add makes each check-in finish before the next one is sent.
        for (int i = 1; i <= 40; i++) {
            Checkin.add("c" + i, 1, 0, null, null);
            settle();
        }
        MainActivity activity = start();
        HistoryFragment history = page(activity, HistoryFragment.class);
        ListView list = history.getListView();
        // the list's own layout may already have asked for page 2; the end of the list asks for it
        for (int i = 0; i < 3; i++) {
            // Passing visibleItemCount equal to totalItemCount tells the fragment that the last
            // row is on screen, so it asks for the next page. Three rounds reach the empty third
            // page.
            int total = list.getAdapter().getCount();
            history.onScroll(list, 0, total, total);
            settle();
        }
        // 40 check-ins and an ad row in each of the two pages; the empty third page ends paging
        assertEquals(42, history.getListAdapter().getCount());
        // With 20 check-ins per page and the ad row before the last check-in, the ad rows sit at
        // 19 and at 21 + 19 = 40. Each page's ad row gets its own view.
        assertNotSame(history.getListAdapter().getView(19, null, list), history.getListAdapter().getView(40, null, list));
        // Once paging has ended, the footer (presumably a loading row) is taken off.
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        Checkin.add("c41", 0, 0, null, null);
        settle();
        refreshHistory(activity);
        // page 1 in place of the list, and page 2 after it as the list's layout reaches its end
        assertEquals(42, history.getListAdapter().getCount());
        assertEquals("c41", ((Checkin) history.getListAdapter().getItem(0)).getComment().getText());
        history.getView().findViewById(R.id.btnScrollToTop).performClick();
        assertEquals(0, list.getSelectedItemPosition());
    }

    /** History scrolled to its end once the list has come to rest. */
    private static HistoryFragment scrollHistoryToItsEnd(MainActivity activity) {
        HistoryFragment history = page(activity, HistoryFragment.class);
        ListView list = history.getListView();
        history.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int total = list.getAdapter().getCount();
        history.onScroll(list, 0, total, total);
        settle();
        return history;
    }

    @Test
    public void aFailedHistoryPageIsAskedForAgainAtTheNextScroll() throws Exception {
        // With the server down, the first History page fails. The new server on the same port
        // answers the request made at the next scroll.
        AppHarness.server.stop();
        MainActivity activity = start();
        AppHarness.server = ApiServer.start(AppHarness.port());
        Checkin.add("back", 1, 0, null, null);
        settle();
        // page 1: the check-in and its ad row
        assertEquals(2, scrollHistoryToItsEnd(activity).getListAdapter().getCount());
    }

    @Test
    public void aFailedLikeKeepsTheRatingAndLeavesTheButtonEnabled() throws Exception {
        MainActivity activity = start();
        checkin(activity, R.id.ibCheckinPositive, "one");
        refreshHistory(activity);
        ListView list = page(activity, HistoryFragment.class).getListView();
        View row = list.getAdapter().getView(1, null, list);
        // a server that no longer knows the check-in answers with an error and no rating
        AppHarness.server.stop();
        AppHarness.server = ApiServer.start(AppHarness.port());
        // World and History must both leave the like enabled and keep the rating "0" when the like
        // fails.
        for (View view : new View[]{page(activity, WorldFragment.class).getView(), row}) {
            view.findViewById(R.id.ibLike).performClick();
            settle();
            assertTrue(view.findViewById(R.id.ibLike).isEnabled());
            assertEquals("0", text(view, R.id.tvRating));
        }
    }

    @Test
    public void aCheckinAfterATurnUpdatesTheWorldPageShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Recreating the activity, as a configuration change does, builds a new activity and new
        // fragments. The check-in must reach the World page that is now on screen.
        controller.recreate();
        settle();
        MainActivity activity = controller.get();
        checkin(activity, R.id.ibCheckinPositive, "turned");
        View world = page(activity, WorldFragment.class).getView();
        assertEquals("1", text(world, R.id.tvWorldPositive));
        assertEquals("turned", text(world, R.id.tvCheckin));
    }

    /** History's rating prompt at the fourth launch, or null when it does not show. */
    private static View raterAtFourthLaunch() {
        // Clearing the prefs resets the launch count. Three counted launches plus the launch
        // counted by start() make the fourth.
        RuntimeEnvironment.getApplication().getSharedPreferences("scaleapo", 0).edit().clear().commit();
        for (int i = 0; i < 3; i++) Storage.getInstance().launchCountUp();
        MainActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView list = page(activity, HistoryFragment.class).getListView();
        // The prompt is added as header 0 of History's list.
        return list.getHeaderViewsCount() == 0 ? null : ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }

    private static void tap(View header, int... buttons) {
        for (int button : buttons) {
            header.findViewById(button).performClick();
            // Advances the main looper by one second, so that anything the tap posted with a delay
            // runs before the next button is tapped.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        settle();
    }

    private static long blockDays() {
        // Milliseconds left until the block ends, rounded to whole days. For example, 30 days
        // minus the few milliseconds that have passed since it was stored is 29.99… days, which
        // rounds to 30.
        return Math.round((Storage.getInstance().getBlockDateRater() - new Date().getTime()) / 86_400_000.0);
    }

    @Test
    public void ratingPromptShowsFromTheFourthLaunchAndRatingEndsItForGood() {
        // Two counted launches plus start() make the third launch, which shows no prompt.
        for (int i = 0; i < 2; i++) Storage.getInstance().launchCountUp();
        MainActivity third = start();
        assertEquals(0, page(third, HistoryFragment.class).getListView().getHeaderViewsCount());

        View header = raterAtFourthLaunch();
        tap(header, R.id.btnLikeYes);
        assertEquals(View.VISIBLE, header.findViewById(R.id.llLike).getVisibility());
        tap(header, R.id.btnRateYes);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.zalveto.scaleapo", market.getDataString());
        // After rating, the prompt is off for good: even three more launches bring no header.
        assertFalse(Utils.isShowRater());
        for (int i = 0; i < 3; i++) Storage.getInstance().launchCountUp();
        assertEquals(0, page(start(), HistoryFragment.class).getListView().getHeaderViewsCount());

        header = raterAtFourthLaunch();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Without a network, the market is not opened, a toast explains why, and the prompt stays
        // on.
        tap(header, R.id.btnLikeYes, R.id.btnRateYes);
        assertEquals("connection error", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isShowRater());
    }

    @Test
    public void eachOtherExitOfTheRatingPromptStoresItsBlockDate() {
        View header = raterAtFourthLaunch();
        // a block that has ended, as the pause of an earlier launch leaves one
        Storage.getInstance().setBlockDateRater(-1);
        tap(header, R.id.btnLikeYes, R.id.btnRateNo);
        // Declining to rate blocks the prompt for 30 days, declining to review blocks it for 60,
        // and sending a review blocks it for 50. While a block is in the future, isShowRater is
        // false.
        assertEquals(30, blockDays());
        tap(raterAtFourthLaunch(), R.id.btnLikeNo, R.id.btnReviewNo);
        assertEquals(60, blockDays());
        assertFalse(Utils.isShowRater());

        header = raterAtFourthLaunch();
        tap(header, R.id.btnLikeNo, R.id.btnReviewYes);
        assertEquals(View.VISIBLE, header.findViewById(R.id.llMessage).getVisibility());
        ((EditText) header.findViewById(R.id.etReview)).setText("Needs a map");
        tap(header, R.id.btnReviewSend);
        assertEquals(View.GONE, header.findViewById(R.id.llMessage).getVisibility());
        assertEquals(50, blockDays());
        // The review goes out as a URL-encoded form, so the brackets appear as %5B and %5D and the
        // spaces as +.
        assertTrue(ShadowLog.getLogsForTag("API").toString().contains("ScReview%5Bcomment%5D=Needs+a+map&ScReview%5Bversion%5D=1"));
    }

    @Test
    public void aStoredTokenThatTheServerRefusesIsDropped() {
        Storage.getInstance().saveAccessToken("not-issued");
        MainActivity activity = start();
        // When the server refuses the stored token, the app drops it and World shows no counts.
        assertNull(Storage.getInstance().getAccessToken());
        assertEquals("", text(page(activity, WorldFragment.class).getView(), R.id.tvWorldPositive));
        // the refused page of History is asked for again, now without the token
        Checkin.add("after", 1, 0, null, null);
        settle();
        assertEquals(2, scrollHistoryToItsEnd(activity).getListAdapter().getCount());
    }

    @Test
    public void anAnswerThatIsNotJsonShowsNothing() throws Exception {
        AppHarness.server.stop();
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", AppHarness.port()), 0);
        html.createContext("/", exchange -> {
            byte[] page = "<html><body>Internal Server Error</body></html>".getBytes();
            // An HTML body with status 500: the app cannot read it as JSON, and the page must stay
            // blank instead of failing.
            exchange.sendResponseHeaders(500, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        html.start();
        try {
            MainActivity activity = start();
            checkin(activity, R.id.ibCheckinPositive, "lost");
            assertEquals("", text(page(activity, WorldFragment.class).getView(), R.id.tvWorldPositive));
        } finally {
            // Stopping with no delay closes the listening socket even when an assertion fails,
            // leaving the port free.
            html.stop(0);
        }
    }

    @Test
    public void timeAgoCountsSecondsMinutesHoursDaysThenGivesTheDate() {
        long now = System.currentTimeMillis();
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Each step is checked well inside its unit: 30 s, 5 min, 3 h, 2 days. At 10 days the
        // result is the date, formatted as "dd MMM" in the default locale.
        assertEquals("30 seconds ago", DateTimeUtils.timeAgo(c, new Date(now - 30_000)));
        assertEquals("5 minutes ago", DateTimeUtils.timeAgo(c, new Date(now - 300_000)));
        assertEquals("3 hours ago", DateTimeUtils.timeAgo(c, new Date(now - 3 * 3_600_000)));
        assertEquals("2 days ago", DateTimeUtils.timeAgo(c, new Date(now - 2 * 86_400_000)));
        Date old = new Date(now - 10 * 86_400_000L);
        assertEquals(new java.text.SimpleDateFormat("dd MMM").format(old), DateTimeUtils.timeAgo(c, old));
    }
}
