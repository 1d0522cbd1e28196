/*
 * Decides whether to show a promotional bottom sheet, shows it, then records the showing in
 * SettingsStore. maybeShow goes ahead only after a start time has been stored. showSheet then
 * applies its gates in order: a position value fixed on the first call, a cap on the show count,
 * and a one-day gap since the last showing. After a successful show it updates the timestamp and
 * count and saves them, and the next call's gates read those values.
 */
package app.prompt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torsavia.cast.xcast.StringDecoder;

import app.host.PromptHost;
import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.settings.AppConfig;
import app.settings.AppUtils;
import app.settings.RatePromptManager;
import app.settings.ReportUtils;
import app.settings.SettingsStore;

public class PromoSheet {

	public boolean maybeShow(Context c, PromptHost activity, boolean diff) {
		// A start time of 0 means none is recorded, so nothing is shown.
		boolean show = SettingsStore.getInstance(c).getStartTime() > 0L;
		if(show) {
			return showSheet(c, activity, StringDecoder.decode("", ""), diff);
		}
		return false;
	}
	
	private boolean showSheet(final Context c, final PromptHost activity, final String tag, boolean diff) {
		if(c == null || activity == null) {
			return false;
		}
        if(SettingsStore.getInstance(c).getPosition() == 0) {
            SettingsStore.getInstance(c).setPosition(SettingsStore.getInstance(c).getPageCount() >= AppConfig.getConnectionLimit(c) ? 2 : 1);
        }
        if(SettingsStore.getInstance(c).getPosition() == 2) {
            return false;
        }
		if(SettingsStore.getInstance(c).getSortOrder() >= AppConfig.getRetryLimit(c)) {
			return false;
		}
		if(SettingsStore.getInstance(c).getTimestamp() == 0L && diff) {
			return false;
		}
		// 24 * 60 * 60_000L is 86,400,000 ms, the same value as BasePrompt.DAY_MS.
		if(System.currentTimeMillis() - SettingsStore.getInstance(c).getTimestamp() < (24 * 60 * 60_000L)) {
			return false;
		}
		final BottomSheetDialog sheet = new BottomSheetDialog(c);
		View v = LayoutInflater.from(c).inflate(LayoutIds.promoSheet, null);
		TextView tv = (TextView) v.findViewById(ViewIds.title);
		if(AppUtils.isOptionEnabled(c)) {
			tv.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
		}
		// Dismisses first, then opens the rate prompt with a reason string that ends in tag.
		v.findViewById(ViewIds.rateButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sheet.dismiss();
				new RatePromptManager().showRatePromptWithReason(c, null, StringDecoder.decode("", "") + tag);
				ReportUtils.logEvent(c, StringDecoder.decode("", "") + tag, StringDecoder.decode("", ""));
			}
		});
		v.findViewById(ViewIds.hostActionButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sheet.dismiss();
				new StringBuilder().append(StringDecoder.decode("", "")).append(tag);
				// Always ends in a NullPointerException.
				throw null;
			}
		});
		sheet.setContentView(v);

        View pv = (View) v.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(pv);
        // As in BasePrompt: natural height as peek height, then fully expanded and anchored
        // top-centre.
        v.measure(0, 0);
        behavior.setPeekHeight(v.getMeasuredHeight());
        behavior.setState(3);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) pv.getLayoutParams();
        // 49 = Gravity.TOP | Gravity.CENTER_HORIZONTAL
        params.gravity = 49;
        pv.setLayoutParams(params);

		// A failed show returns false before any bookkeeping, so the count and timestamp change
		// only for a sheet that appeared.
		try {
			sheet.show();
		} catch (Exception | Error e) {
			e.printStackTrace();
			return false;
		}
		// Once the sheet is shown, it counts as shown even if the bookkeeping fails.
		try {
			SettingsStore.getInstance(c).setTimestamp(System.currentTimeMillis());
			SettingsStore.getInstance(c).setSortOrder(SettingsStore.getInstance(c).getSortOrder() + 1);
			SettingsStore.getInstance(c).save(c);
			ReportUtils.logEvent(c, StringDecoder.decode("", "") + tag, StringDecoder.decode("", ""));
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		return true;
	}
	
}
