/*
 * Lists the robot's clean history by day and deletes a day of it. Cached records show at once,
 * each resume asks for fresh ones, and a good reply 250 becomes a HistoryLoadTask that caches and
 * regroups them. A row click keeps that day's records in deleting and opens a confirm dialog,
 * whose OK sends the range of their begin times as 41.
 */
package com.welnorex.cleanrobot.ui.home.history;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.irobotix.fmart.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.HistoryAdapter;
import com.welnorex.cleanrobot.bean.HistoryMapInfo;
import com.welnorex.cleanrobot.helper.CacheUtil;
import com.welnorex.cleanrobot.helper.CommonDialog;
import com.welnorex.cleanrobot.helper.ToastHelper;
import com.welnorex.cleanrobot.nativecaller.NativeRequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clean history of the robot: request 250 brings its records (info.records, oldest first), shown
 * one row per day, newest day first. A click on a day deletes its records (41 [first, last
 * begin time]).
 */
public class ActivityHistory extends BaseActivity implements AdapterView.OnItemClickListener {
    private LinearLayout ll_back;
    ListView history_lv;
    HistoryAdapter adapter;
    CommonDialog myDialog;
    /**
     * Records of the day picked in onItemClick; the dialog's OK reads them to build the delete
     * range.
     */
    private ArrayList<HistoryMapInfo> deleting;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_history);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        history_lv = (ListView) findViewById(R.id.history_lv);
        adapter = new HistoryAdapter(this);
        history_lv.setAdapter(adapter);
        // Cached records are grouped now so the list is not empty while request 250 is pending.
        ArrayList<HistoryMapInfo> cached = (ArrayList<HistoryMapInfo>) CacheUtil.get(this, "historyMap");
        if (cached != null) {
            adapter.histories = groupByDay(cached);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering first makes this screen receive the reply to the request sent next; the list
        // is asked for again on every resume.
        BridgeService.setMessageCallbackInterface(this);
        NativeRequestManager.getInstance().sendRequest(this, 250, null);
    }

    @Override
    protected void setListeners() {
        ll_back.setOnClickListener(this);
        history_lv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.my_dialog_btn_cancel:
                myDialog.dismiss();
                break;
            case R.id.my_dialog_btn_ok:
                myDialog.dismiss();
                // Every group from groupByDay holds at least one record, so first and last end up
                // as real begin times; e.g. begin times 1700, 1500 and 1600 give [1500, 1700].
                long first = Long.MAX_VALUE, last = 0;
                for (HistoryMapInfo record : deleting) {
                    first = Math.min(first, record.getBeginTime());
                    last = Math.max(last, record.getBeginTime());
                }
                List<String> params = NativeRequestManager.getInstance().resetParams();
                params.add("" + first);
                params.add("" + last);
                NativeRequestManager.getInstance().sendRequest(this, 41, params);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The group is kept by reference; a reload before OK replaces adapter.histories but not
        // this list.
        deleting = adapter.histories.get(position);
        if (myDialog == null) {
            myDialog = new CommonDialog(this);
        }
        myDialog.setTitleAndMessage(getString(R.string.notice), getString(R.string.history_delete));
        myDialog.setCancelButton(getString(R.string.cancel), this);
        myDialog.setOkButton(getString(R.string.ensure), this);
        myDialog.show();
    }

    /**
     * One group per calendar day, newest day first, from records in time order.
     */
    static ArrayList<ArrayList<HistoryMapInfo>> groupByDay(List<HistoryMapInfo> records) {
        ArrayList<ArrayList<HistoryMapInfo>> groups = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
        String lastDay = null;
        // Walking from the last record backwards turns oldest-first input into newest-first
        // output, and a new group starts whenever the day string changes, so only neighbouring
        // records of the same day are merged.
        for (int i = records.size() - 1; i >= 0; i--) {
            // Begin times are in seconds and are scaled to milliseconds; the day is taken in the
            // device's default time zone.
            String day = dayFormat.format(new Date(records.get(i).getBeginTime() * 1000L));
            if (!day.equals(lastDay)) {
                // E.g. records on days A, A, B (oldest first) give [[B], [second A, first A]].
                groups.add(new ArrayList<HistoryMapInfo>());
                lastDay = day;
            }
            groups.get(groups.size() - 1).add(records.get(i));
        }
        return groups;
    }

    @Override
    public void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size) {
        super.NetMessage(rs_cmd, msgType, json, binary, size);
        // Replies are read from rsp; without one nothing here is handled.
        if (rsp == null) {
            return;
        }
        switch (rs_cmd) {
            case 250:
                if (rsp.getResult() == 0) {
                    ArrayList<HistoryMapInfo> records = new Gson().fromJson(rsp.getInfo().get("records"),
                            new TypeToken<ArrayList<HistoryMapInfo>>() {}.getType());
                    // Parsing happens in the callback, but the cache and adapter are changed
                    // through the request manager's handler.
                    NativeRequestManager.getInstance().handler.post(new HistoryLoadTask(this, records));
                }
                break;
            case 41:
                // The list is asked for again, so it shows what the robot still has.
                if (rsp.getResult() == 0) {
                    NativeRequestManager.getInstance().sendRequest(this, 250, null);
                } else {
                    ToastHelper.getInstance().show(getString(R.string.set_failed));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy keeps an open confirm dialog from outliving its window.
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }
}
