package com.zalveto.scaleapo;

import static com.zalveto.scaleapo.AppHarness.page;
import static com.zalveto.scaleapo.AppHarness.settle;
import static com.zalveto.scaleapo.AppHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalveto.scaleapo.fragments.WorldFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.reset();
    }

    @Test
    public void startShowsThreePagesWithTitlesAndSendsScreenNames() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("World", pager.getAdapter().getPageTitle(0));
        assertEquals("History", pager.getAdapter().getPageTitle(1));
        assertEquals("Help", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        settle();
        String log = ShadowLog.getLogsForTag("GoogleAnalytics").toString();
        for (String screen : new String[]{"MainActivity", "WorldFragment", "HistoryFragment", "HelpFragment"})
            assertTrue(screen, log.contains(screen));
        TextView world = page(activity, WorldFragment.class).getView().findViewById(R.id.tvWorldPositive);
        assertEquals("0", world.getText().toString());
    }
}
