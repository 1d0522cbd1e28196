/*
 * Shows a bottom-sheet prompt whose icon, title, message, button text and tracking key come from
 * subclass hooks, and logs events through ReportUtils when it opens and when either button is
 * pressed. A static flag keeps a second prompt of any subclass from opening while one is on
 * screen, and every close path clears it. The action button marks the close as user-driven, so
 * onDismissed runs only when the sheet goes away by another route. Subclasses override show to add
 * timing checks, then call this one.
 */
package app.prompt;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torsavia.cast.xcast.StringDecoder;

import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;
import app.settings.AppUtils;
import app.settings.ReportUtils;

public abstract class BasePrompt {

	/**
	 * One day in milliseconds (24 * 60 * 60 * 1000), which subclasses use as the minimum gap
	 * between prompts.
	 */
	public static final long DAY_MS = 86400000L;
	
	/**
	 * Static, so it is shared by all subclasses: at most one of these sheets counts as showing at
	 * a time.
	 */
	private static boolean showing;
	/**
	 * Set only by the action button and read by the dismiss listener; it is never reset here, so
	 * later shows of the same instance also skip onDismissed.
	 */
	private boolean dismissedByUser;
	
	public boolean show(final Context c) {
		// Returns false without logging anything when another prompt is already up.
		if(showing) {
			return false;
		}
		final BottomSheetDialog sheet = new BottomSheetDialog(c);
		View v = LayoutInflater.from(c).inflate(LayoutIds.promptSheet, null);
		((ImageView) v.findViewById(ViewIds.icon)).setImageResource(getIconRes());
		TextView tv = (TextView) v.findViewById(ViewIds.title);
		tv.setText(getTitle(c));
		if(AppUtils.isOptionEnabled(c)) {
			tv.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
		}
		((TextView) v.findViewById(ViewIds.message)).setText(getMessage(c));
		
		Button button = (Button) v.findViewById(ViewIds.actionButton);
		button.setText(getButtonText(c));
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before cancel() so the dismiss listener that cancel triggers already sees
				// it.
				dismissedByUser = true;
				onPrimaryAction(c);
				ReportUtils.logEvent(c, getTrackingKey(), StringDecoder.decode("", ""));
				// cancel() fires the cancel listener and then dismisses, so both listeners below
				// run.
				sheet.cancel();
				showing = false;
			}
		});
		v.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportUtils.logEvent(c, getTrackingKey(), StringDecoder.decode("", ""));
				sheet.cancel();
				showing = false;
			}
		});
		sheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				showing = false;
			}
		});
		sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showing = false;
				if(!dismissedByUser) {
					onDismissed(c);
				}
			}
		});
		sheet.setContentView(v);
		
		View pv = (View) v.getParent();
		BottomSheetBehavior behavior = BottomSheetBehavior.from(pv);
        // measure(0, 0) means UNSPECIFIED in both directions, giving the full natural height as
        // the peek height; state 3 is STATE_EXPANDED, so the sheet opens fully.
        v.measure(0, 0);
        behavior.setPeekHeight(v.getMeasuredHeight());
        behavior.setState(3);
        
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) pv.getLayoutParams();
        // 49 = Gravity.TOP | Gravity.CENTER_HORIZONTAL
        params.gravity = 49;
        pv.setLayoutParams(params);
        
		// If show throws, showing stays false and the method returns false; the open event is
		// logged only after a successful show.
		try {
			sheet.getWindow().getAttributes().windowAnimations = StyleIds.sheetAnimation; 
			sheet.show();
			showing = true;
			ReportUtils.logEvent(c, getTrackingKey(), StringDecoder.decode("", ""));
			return true;
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
		showing = false;
		return false;
	}
	
	public abstract void onPrimaryAction(Context c);
	
	public abstract String getButtonText(Context c);
	
	public abstract String getTrackingKey();
	
	public abstract void onDismissed(Context c);
	
	public abstract CharSequence getMessage(Context c);
	
	public abstract int getIconRes();
	
	public abstract String getTitle(Context c);
	
}
