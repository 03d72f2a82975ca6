/*
 * Lists, adds, edits and deletes cleaning plans. The list starts from the cache; a row or the add
 * button opens showPlanDialog, whose OK runs savePlan to send 32 and whose delete asks for
 * confirmation before sending 33. Each sent plan waits in pendingPlan until NetMessage posts
 * PlanResultTask, which changes plans on success and calls showPlans to cache it, redraw it and
 * store the next plan time.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.PlanAdapter;
import com.welnorex.cleanrobot.adapter.PlanWeekAdapter;
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.CommonDialog;
import com.welnorex.cleanrobot.helper.PrefsHelper;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Cleaning plans, kept in the "planTimeFile" cache. A click on a plan edits or deletes it (33), the
 * add button makes a new one; a plan is sent to the robot as request 32
 * [orderid, enable, repeat, minutes, weekday mask]. The earliest enabled plan is the menu's next
 * plan (cleanRobot/firstPlan).
 */
public class ActivityPlan extends BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout ll_back;
    ListView plan_lv;
    private Button plan_btn_add;
    PlanAdapter adapter;
    /**
     * Starts empty and is replaced by the cached list when one exists; it is passed to the adapter
     * in initViews and again in showPlans.
     */
    ArrayList<PlanTime> plans = new ArrayList<>();
    Dialog planDialog;
    private TimePicker plan_time_picker;
    private PlanWeekAdapter weekAdapter;
    /**
     * Plan the dialog was opened for, null when adding; savePlan and the delete button read it.
     */
    private PlanTime editing;
    CommonDialog myDialog;
    /**
     * The plan sent by 32 or 33, applied to the list when its reply succeeds.
     */
    PlanTime pendingPlan;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_plan);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        plan_lv = (ListView) findViewById(R.id.plan_lv);
        plan_btn_add = (Button) findViewById(R.id.plan_btn_add);
        adapter = new PlanAdapter(this, 0);
        plan_lv.setAdapter(adapter);
        ArrayList<PlanTime> cached = (ArrayList<PlanTime>) CacheUtil.get(this, "planTimeFile");
        if (cached != null) {
            plans = cached;
        }
        adapter.setData(plans);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only registration happens here; plans are not fetched from the robot on resume.
        BridgeService.setMessageCallbackInterface(this);
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        plan_btn_add.setOnClickListener(this);
        plan_lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.plan_btn_add:
                showPlanDialog(null);
                break;
            case R.id.plan_btn_cancel:
                planDialog.dismiss();
                break;
            case R.id.plan_btn_ok:
                savePlan();
                break;
            case R.id.plan_btn_delete:
                planDialog.dismiss();
                // The plan to delete waits in pendingPlan until the confirm dialog's OK sends its
                // orderid as 33.
                pendingPlan = editing;
                if (myDialog == null) {
                    myDialog = new CommonDialog(this);
                }
                myDialog.setTitleAndMessage(getString(R.string.notice), getString(R.string.plan_delete));
                myDialog.setCancelButton(getString(R.string.cancel), this);
                myDialog.setOkButton(getString(R.string.ensure), this);
                myDialog.show();
                break;
            case R.id.my_dialog_btn_cancel:
                pendingPlan = null;
                myDialog.dismiss();
                break;
            case R.id.my_dialog_btn_ok:
                myDialog.dismiss();
                List<String> params = NativeRequestManager.getInstance().resetParams();
                params.add("" + pendingPlan.getOrderid());
                NativeRequestManager.getInstance().sendRequest(this, 33, params);
                break;
        }
    }

    /**
     * A plan opens its dialog; a weekday row of the dialog checks or unchecks its day.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity listens to both the plan list and the dialog's weekday list, so the
        // parent's id decides which was tapped.
        if (parent.getId() == R.id.plan_lv_week) {
            ((CheckBox) view.findViewById(R.id.item_check)).toggle();
        } else {
            showPlanDialog(plans.get(position));
        }
    }

    /**
     * Time and weekdays of a new plan (plan null) or of the plan to edit.
     */
    private void showPlanDialog(PlanTime plan) {
        editing = plan;
        planDialog = new Dialog(this);
        planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        planDialog.setContentView(R.layout.dialog_plan);
        plan_time_picker = (TimePicker) planDialog.findViewById(R.id.plan_time_picker);
        plan_time_picker.setIs24HourView(true);
        // Rows of PlanWeekAdapter follow the mask's bits: row j is bit j.
        ArrayList<Integer> days = new ArrayList<>();
        if (plan != null) {
            // day_time is minutes after midnight: 450 shows as 7:30.
            plan_time_picker.setHour(plan.getDay_time() / 60);
            plan_time_picker.setMinute(plan.getDay_time() % 60);
            for (int j = 0; j < 7; j++) {
                // E.g. mask 5 (binary 101) puts rows 0 and 2 in days.
                if (((plan.getWeekday() >> j) & 1) == 1) {
                    days.add(j);
                }
            }
        }
        weekAdapter = new PlanWeekAdapter(this, days);
        ListView plan_lv_week = (ListView) planDialog.findViewById(R.id.plan_lv_week);
        plan_lv_week.setAdapter(weekAdapter);
        plan_lv_week.setOnItemClickListener(this);
        planDialog.findViewById(R.id.plan_btn_cancel).setOnClickListener(this);
        planDialog.findViewById(R.id.plan_btn_ok).setOnClickListener(this);
        View plan_btn_delete = planDialog.findViewById(R.id.plan_btn_delete);
        // Only an existing plan can be deleted, so the delete button is hidden when adding.
        plan_btn_delete.setVisibility(plan == null ? View.GONE : View.VISIBLE);
        plan_btn_delete.setOnClickListener(this);
        planDialog.show();
    }

    /**
     * A plan needs at least one day; it is sent enabled and weekly (an edited plan keeps its id
     * and its switch).
     */
    private void savePlan() {
        // A zero mask means no row is checked; the dialog stays open so days can be picked.
        if (weekAdapter.checkedMask == 0) {
            ToastHelper.getInstance().show(getString(R.string.plan_no_day));
            return;
        }
        // A new id is one more than the largest in use, at least 1: ids 1 and 4 give 5, an empty
        // list gives 1.
        int orderid = 1;
        for (PlanTime p : plans) {
            orderid = Math.max(orderid, p.getOrderid() + 1);
        }
        if (editing != null) {
            orderid = editing.getOrderid();
        }
        // The picker gives minutes after midnight: 07:30 becomes 450.
        pendingPlan = new PlanTime(orderid, editing == null ? 1 : editing.getEnable(), 1,
                plan_time_picker.getHour() * 60 + plan_time_picker.getMinute(), weekAdapter.checkedMask);
        // The list is not changed yet; PlanResultTask applies pendingPlan only if the robot
        // accepts it.
        planDialog.dismiss();
        List<String> params = NativeRequestManager.getInstance().resetParams();
        params.add("" + pendingPlan.getOrderid());
        // Enable and repeat go out as the words true or false rather than as numbers.
        params.add(String.valueOf(pendingPlan.getEnable() == 1));
        params.add("true");
        params.add("" + pendingPlan.getDay_time());
        params.add("" + pendingPlan.getWeekday());
        NativeRequestManager.getInstance().sendRequest(this, 32, params);
    }

    /**
     * Caches the list, shows it and keeps the menu's next plan: the earliest enabled one.
     */
    final void showPlans() {
        // 24 * 60 is past any day time, so it stays only when no plan is enabled, and then an
        // empty string is stored.
        int first = 24 * 60;
        for (PlanTime p : plans) {
            if (p.getEnable() == 1 && p.getDay_time() < first) {
                first = p.getDay_time();
            }
        }
        // E.g. enabled plans at 450 and 1200 give first 450 and the string 07:30.
        PrefsHelper.putString(this, "cleanRobot", "firstPlan", first < 24 * 60 ? String.format("%02d:%02d", first / 60, first % 60) : "");
        // Caching here keeps the file in step with every successful change, since initViews reads
        // only the cache.
        CacheUtil.put(plans, this, "planTimeFile");
        adapter.setData(plans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        if (rsp == null) {
            return;
        }
        switch (rs_cmd) {
            case 32:
            case 33:
                // Both replies share one task, which reads rsCmd to tell a delete from a save; the
                // list changes run on the request manager's handler.
                NativeRequestManager.getInstance().handler.post(new PlanResultTask(this, rs_cmd));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either dialog may still be open when the screen goes away, so both are dismissed if they
        // were ever created.
        if (planDialog != null) {
            planDialog.dismiss();
        }
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }
}
