/*
 * Drives ActivityPlan against the robot reached through NativeCaller: setUp signs in and opens the
 * screen, and tearDown restores System.out. addPlan and save are the shared path. They open the
 * plan dialog, set a time and a weekday row, press OK, and then wait until the plan list has the
 * expected size and pendingPlan is cleared. Assertions read the logged native calls, the adapter,
 * the plan objects and the firstPlan preference, which holds the next enabled plan's time.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TimePicker;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.ui.home.setting.Rig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cleaning plans: add, edit, switch and delete at the stand-in's robot. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    private Application app;
    private ActivityPlan p;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Rig.signIn();
        p = Robolectric.buildActivity(ActivityPlan.class).setup().get();
    }

    @After
    public void tearDown() {
        Rig.signOut();
    }

    /**
     * Waits on both conditions because an edit leaves the size at 1 from the start, so the size
     * check alone would pass before the reply is handled; only pendingPlan turning null shows it
     * was.
     */
    private void save(int count) {
        p.planDialog.findViewById(R.id.plan_btn_ok).performClick();
        Rig.until(() -> p.plans.size() == count && p.pendingPlan == null);
    }

    /** Adds 09:05 on Mondays (week row 1, mask bit 1). */
    private void addPlan() {
        p.findViewById(R.id.plan_btn_add).performClick();
        TimePicker time = p.planDialog.findViewById(R.id.plan_time_picker);
        time.setHour(9);
        time.setMinute(5);
        ListView week = p.planDialog.findViewById(R.id.plan_lv_week);
        Rig.idle(50);
        week.performItemClick(week.getAdapter().getView(1, null, week), 1, 1);
        save(1);
    }

    @Test
    public void aPlanNeedsADayThenShowsInTheListAndAsTheNextPlan() {
        p.findViewById(R.id.plan_btn_add).performClick();
        p.planDialog.findViewById(R.id.plan_btn_ok).performClick();
        Rig.idle(20);
        assertEquals(p.getString(R.string.plan_no_day), ShadowToast.getTextOfLatestToast());
        assertTrue(p.planDialog.isShowing());
        p.planDialog.dismiss();
        addPlan();
        // 545 is 9 × 60 + 5 for 09:05, and 2 is 1 << 1, Monday's bit; an edit that keeps the days
        // must send this same text again.
        assertTrue(Rig.log().contains("UserSetdeviceOrderRecord 1 true true 545 2"));
        assertEquals(1, p.adapter.getCount());
        assertEquals("09:05", PrefsHelper.getString(app, "cleanRobot", "firstPlan"));
    }

    @Test
    public void anEditedPlanKeepsItsDays() {
        addPlan();
        // The log length is taken before the edit, so the indexOf below matches only a call sent
        // by this edit and not the one from addPlan.
        int from = Rig.log().length();
        p.plan_lv.performItemClick(null, 0, 0);
        Rig.idle(50);
        // Monday's row, recycled for Tuesday, shows Tuesday unchecked.
        ListView week = p.planDialog.findViewById(R.id.plan_lv_week);
        View monday = week.getAdapter().getView(1, null, week);
        assertFalse(((CheckBox) week.getAdapter().getView(2, monday, week).findViewById(R.id.item_check)).isChecked());
        save(1);
        assertTrue(Rig.log().indexOf("UserSetdeviceOrderRecord 1 true true 545 2", from) > 0);
        // Mask 2 is Monday alone; had the recycled row leaked its checked box into Tuesday, the
        // saved mask would read 6.
        assertEquals(2, p.plans.get(0).getWeekday());

        // Monday off, its row bound again, Tuesday on: Tuesday alone.
        p.plan_lv.performItemClick(null, 0, 0);
        Rig.idle(50);
        ListView again = p.planDialog.findViewById(R.id.plan_lv_week);
        View row = again.getAdapter().getView(1, null, again);
        ((CheckBox) row.findViewById(R.id.item_check)).toggle();
        // Row 1 is bound again with its own toggled view, so the rebind must keep Monday unchecked
        // rather than restore it from the plan.
        again.getAdapter().getView(1, row, again);
        ((CheckBox) again.getAdapter().getView(2, null, again).findViewById(R.id.item_check)).toggle();
        save(1);
        // 4 is 1 << 2, Tuesday alone; 6 would mean the rebind put Monday back.
        assertEquals(4, p.plans.get(0).getWeekday());
    }

    @Test
    public void switchingAPlanOffDropsItAsNextPlanAndDeleteRemovesIt() {
        addPlan();
        p.adapter.getView(0, null, p.plan_lv).findViewById(R.id.list_switchButton).performClick();
        // With its only plan switched off, firstPlan becomes the empty string, and the same record
        // is logged with its enable flag false.
        Rig.until(() -> "".equals(PrefsHelper.getString(app, "cleanRobot", "firstPlan")));
        assertTrue(Rig.log().contains("UserSetdeviceOrderRecord 1 false true 545 2"));
        p.adapter.getView(0, null, p.plan_lv).findViewById(R.id.list_switchButton).performClick();
        Rig.until(() -> "09:05".equals(PrefsHelper.getString(app, "cleanRobot", "firstPlan")));

        p.plan_lv.performItemClick(null, 0, 0);
        // Delete asks again through myDialog, and its OK sends the removal that the log check
        // below looks for.
        p.planDialog.findViewById(R.id.plan_btn_delete).performClick();
        p.myDialog.okButton.performClick();
        Rig.until(() -> p.plans.isEmpty());
        assertTrue(Rig.log().contains("UserDeletedeviceOrderRecord 1"));
        assertEquals(0, p.adapter.getCount());
    }
}
