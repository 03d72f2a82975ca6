package com.welnorex.cleanrobot.adapter;

import android.util.Log;
import android.widget.CompoundButton;

/**
 * Keeps PlanWeekAdapter's checkedMask in step with one day row's checkbox. Checking sets bit 1
 * shifted left by the row position, and unchecking ANDs with 127 minus that bit. Positions outside
 * 0 to 6 leave the mask unchanged.
 */
final class WeekCheckListener implements CompoundButton.OnCheckedChangeListener {
    WeekCheckListener(PlanWeekAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    final PlanWeekAdapter adapter;
    final int position;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            Log.d(PlanWeekAdapter.TAG, "position = " + this.position + " checkedNum = " + this.adapter.checkedMask);
            switch (this.position) {
                case 0:
                    // Each case ORs in 1 shifted left by the position; for example, position 2
                    // with mask 1 gives 1 | 4 = 5.
                    adapter.checkedMask = adapter.checkedMask | 1;
                    break;
                case 1:
                    adapter.checkedMask = adapter.checkedMask | 2;
                    break;
                case 2:
                    adapter.checkedMask = adapter.checkedMask | 4;
                    break;
                case 3:
                    adapter.checkedMask = adapter.checkedMask | 8;
                    break;
                case 4:
                    adapter.checkedMask = adapter.checkedMask | 16;
                    break;
                case 5:
                    adapter.checkedMask = adapter.checkedMask | 32;
                    break;
                case 6:
                    adapter.checkedMask = adapter.checkedMask | 64;
                    break;
                default:
                    break;
            }
        } else {
            switch (this.position) {
                case 0:
                    // Each mask is 127 with the row's bit cleared. For example, mask 5 with
                    // position 2 unchecked gives 5 & 123 = 1. Any bits above bit 6 are also
                    // cleared.
                    adapter.checkedMask = adapter.checkedMask & 126;
                    break;
                case 1:
                    adapter.checkedMask &= 125;
                    break;
                case 2:
                    adapter.checkedMask &= 123;
                    break;
                case 3:
                    adapter.checkedMask &= 119;
                    break;
                case 4:
                    adapter.checkedMask &= 111;
                    break;
                case 5:
                    adapter.checkedMask &= 95;
                    break;
                case 6:
                    adapter.checkedMask &= 63;
                    break;
                default:
                    break;
            }
        }
        Log.d(PlanWeekAdapter.TAG, "position checkedNum = " + this.adapter.checkedMask);
    }
}
