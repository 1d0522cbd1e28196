/*
 * Prompt shown only while notifications are disabled and an AppConfig flag is on; its action hands
 * off to NotificationHelper.startPackageIntent. show waits a day after ReviewPrompt's last
 * showing, then defers to BasePrompt, and after a show it records its own time for ReviewPrompt to
 * read.
 */
package app.prompt;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import app.ids.DrawableIds;
import app.ids.StringIds;
import app.settings.AppConfig;
import app.settings.NotificationHelper;
import app.settings.SettingsStore;

public class ShareAppPrompt extends BasePrompt {

	@Override
	public void onPrimaryAction(Context c) {
		NotificationHelper.getInstance().startPackageIntent(c);
	}

	@Override
	public String getButtonText(Context c) {
		return c.getString(StringIds.promptAction);
	}

	@Override
	public String getTrackingKey() {
		return StringDecoder.decode("", "");
	}

	@Override
	public void onDismissed(Context c) {
		
	}

	@Override
	public String getMessage(Context c) {
		return c.getString(StringIds.notificationMessage);
	}

	@Override
	public int getIconRes() {
		return DrawableIds.promptIcon;
	}

	@Override
	public String getTitle(Context c) {
		return c.getString(StringIds.promptTitle);
	}

	@Override
	public boolean show(Context c) {
		if((System.currentTimeMillis() - SettingsStore.getInstance(c).getExpiresAt()) < DAY_MS) {
			return false;
		}
		if(!AppConfig.isCrashReportEnabled(c)) {
			return false;
		}
		// No prompt is needed once notifications are already on.
		if(NotificationHelper.getInstance().areNotificationsEnabled(c)) {
			return false;
		}
		boolean shown = super.show(c);
		if(shown) {
			SettingsStore.getInstance(c).setScale(2);
			// ReviewPrompt reads this value as its one-day gap, so the two prompts alternate.
			SettingsStore.getInstance(c).setFileSize(System.currentTimeMillis());
			SettingsStore.getInstance(c).save(c);
		}
		return shown;
	}
}
