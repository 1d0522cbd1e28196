/*
 * Tells the user that the item named by title has finished, and finishes the host activity whether
 * the user presses OK or cancels the dialog, so both paths leave the screen. Returns true once the
 * builder has been handed to DialogHelper, and false if building throws.
 */
package app.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.ids.StringIds;
import app.settings.DialogHelper;

public class FinishAlertDialog {

	public boolean show(final Context context, String title) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle(context.getString(StringIds.finishTitle));
	        builder.setMessage(context.getString(StringIds.finishMessage, title));
	        builder.setPositiveButton(StringIds.ok, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	// With a non-Activity context, OK only closes the dialog.
	            	if(context instanceof Activity) {
	            		((Activity)context).finish();
	            	}
	            }
	        });
	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if(context instanceof Activity) {
	            		((Activity)context).finish();
	            	}
				}
			});
	        DialogHelper.showDialog(context, builder);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
