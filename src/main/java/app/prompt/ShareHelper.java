/*
 * Shares an item's title and share text through the system chooser, and offers a confirmation
 * bottom sheet whose button starts that share. A static flag stops a second confirmation from
 * opening while one is up, and each close path clears it. The share text is the shareText string,
 * plus the size between two fixed strings when FeatureFlags is enabled.
 */
package app.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torsavia.cast.xcast.StringDecoder;

import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.settings.AppUtils;
import app.concurrent.FeatureFlags;
import app.settings.ReportUtils;

public abstract class ShareHelper {
	
	/**
	 * Set only after the sheet shows; both buttons and both listeners clear it.
	 */
	private static boolean shown;
	
	public static void share(final Context c, String title, String size) {
		startShare(c, title, size);
	}
	
	private static void startShare(Context c, String title, String size) {
		try {
			Intent intent = new Intent(StringDecoder.decode("", ""));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setType(StringDecoder.decode("", ""));
			intent.putExtra(StringDecoder.decode("", ""), title);
			intent.putExtra(StringDecoder.decode("", ""), buildShareText(c, title, size));
			// Failures such as no app to handle the intent are caught and printed, so the share
			// then does nothing.
			c.startActivity(Intent.createChooser(intent, c.getString(StringIds.shareChooserTitle)));
	    } catch (Exception e){
	        e.printStackTrace();
	    }
	}
	
	private static String buildShareText(Context c, String title, String size) {
		StringBuilder sb = new StringBuilder();
		sb.append(c.getString(StringIds.shareText, ""));
		if(FeatureFlags.isEnabled(c)) {
			sb.append(StringDecoder.decode("", "")).append(size).append(StringDecoder.decode("", ""));
		}
		return sb.toString();
	}
	
	public static boolean showConfirm(final Context c, final String title, final String size) {
		// Returns true while a sheet is already up, so the caller cannot tell whether a new sheet
		// opened.
		if(shown) {
			return true;
		}
		final BottomSheetDialog sheet = new BottomSheetDialog(c);
		View v = LayoutInflater.from(c).inflate(LayoutIds.shareSheet, null);
		TextView tv = (TextView) v.findViewById(ViewIds.shareMessage);
		tv.setText(c.getString(StringIds.shareConfirmMessage, title));
		if(AppUtils.isOptionEnabled(c)) {
			tv.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
		}
		v.findViewById(ViewIds.shareButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportUtils.logEvent(c, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				share(c, title, size);
				// cancel() runs both the cancel and dismiss listeners, and each of them clears the
				// flag as well.
				sheet.cancel();
				shown = false;
			}
		});
		v.findViewById(ViewIds.cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() runs only the dismiss listener, not the cancel one.
				sheet.dismiss();
				shown = false;
			}
		});
		sheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				shown = false;
			}
		});
		sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				shown = false;
			}
		});
		sheet.setContentView(v);
		// Unlike BasePrompt, this is not wrapped in try, so an exception propagates and shown
		// stays false.
		sheet.show();
		ReportUtils.logEvent(c, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		shown = true;
		return true;
	}
	
}
