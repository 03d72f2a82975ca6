/*
 * Signs in, records two automatic cleans through NativeCaller, then opens the history screen and
 * checks that both records land in one adapter row dated today. Clicking that row and confirming
 * the dialog must empty the list and log both the delete request and a reply with an empty records
 * list. signIn redirects System.out, so signOut sits in the finally block and restores it even
 * when an assertion fails.
 */
package com.welnorex.cleanrobot.ui.home.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.setting.Rig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Clean history from the stand-in's robot. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void aDaysCleansAreOneRowAndDeletingItEmptiesTheRobotsHistory() {
        Rig.signIn();
        try {
            // Each pass calls DeviceAutoClean with 1 and then 0, and two passes give the two
            // records asserted in the single row.
            for (int i = 0; i < 2; i++) {
                NativeCaller.DeviceAutoClean(1);
                NativeCaller.DeviceAutoClean(0);
            }
            ActivityHistory h = Robolectric.buildActivity(ActivityHistory.class).setup().get();
            Rig.until(() -> h.adapter.getCount() == 1);
            assertEquals(2, h.adapter.histories.get(0).size());
            TextView date = h.adapter.getView(0, null, h.history_lv).findViewById(R.id.history_clean_date);
            assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), date.getText().toString());

            h.history_lv.performItemClick(null, 0, 0);
            h.myDialog.okButton.performClick();
            Rig.until(() -> h.adapter.getCount() == 0);
            assertTrue(Rig.log().contains("deleteCleanRecordByTime"));
            assertTrue(Rig.log().contains("rs_cmd 250 {\"result\":0,\"errstr\":\"\",\"info\":{\"records\":[]}}"));
        } finally {
            Rig.signOut();
        }
    }
}
