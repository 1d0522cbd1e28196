/*
 * Builds an AlertDialog that lists supported device types, one RecyclerView row per entry of three
 * parallel arrays holding names, icon file names and string resource ids. The constructor builds
 * the dialog at once. show() then displays it only when it exists, is not already showing and the
 * activity is still alive. Its single button uses CastDismissListener, which calls back into the
 * static onDismissClick to dismiss the dialog.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cast.list.BaseListAdapter;
import app.cast.list.SimpleListAdapter;
import app.cast.devicelist.PageLink;

import java.util.ArrayList;

public class DeviceListDialog {
    private AlertDialog dialog;
    /**
     * Names, icon file names and info string ids are parallel: index i in each describes the same
     * device. buildItems loops over deviceNames' length, so the other two arrays must be at least
     * as long.
     */
    private final String[] deviceNames = {"Chromecast", "DLNA", "Xbox", "Fire TV", "Roku", "Apple TV and Airplay", "LG WebOS"};
    private final String[] deviceIcons = {"chrome.png", "dlna.png", "xbox.png", "firetv.png", "roku.png", "appletv.png", "webos.png"};
    private final int[] deviceLabels = {StringIds.chromecastInfo, StringIds.dlnaInfo, StringIds.xboxInfo, StringIds.fireTvInfo, StringIds.rokuInfo, StringIds.appleTvInfo, StringIds.webOsInfo};
    private Activity activity;

    public DeviceListDialog(Activity activity) {
        this.activity = activity;
        this.setupDialog();
    }

    private ArrayList buildItems() {
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < this.deviceNames.length; i++) {
            PageLink item = new PageLink();
            item.setName(this.deviceNames[i]);
            // The item's url is filled with the resolved text of the info string resource at the
            // same index.
            item.setUrl(this.activity.getResources().getString(this.deviceLabels[i]));
            // The icon address is the fixed base path with the file name appended, e.g. the base
            // followed by "roku.png" for index 4.
            item.setIcon(String.format("%s%s", "https://cdn.example/app/res/supported/dark/", this.deviceIcons[i]));
            list.add(item);
        }
        return list;
    }

    private void setupDialog() {
        Activity act = this.activity;
        // With no activity there is nothing to inflate into, so dialog stays null and show() later
        // does nothing.
        if (act == null) {
            return;
        }
        View content = View.inflate(act, LayoutIds.supportedDevicesDialog, null);
        RecyclerView recyclerView = content.findViewById(ViewIds2.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        BaseListAdapter adapter = new SimpleListAdapter(this.activity);
        adapter.setItems(this.buildItems());
        recyclerView.setAdapter(adapter);
        this.dialog = new AlertDialog.Builder(this.activity)
                .setTitle(StringIds.supportedDevices)
                .setView(content)
                .setPositiveButton(StringIds.dismissLabel, new CastDismissListener())
                .create();
    }

    private static void dismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onDismissClick(DialogInterface cfg, int code) {
        DeviceListDialog.dismiss(cfg, code);
    }

    public void show() {
        // Returning when the dialog is already showing avoids a second show call. A finishing or
        // destroyed activity is skipped because it can no longer host a new window.
        if (this.dialog == null || this.dialog.isShowing()) {
            return;
        }
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        this.dialog.show();
    }
}
