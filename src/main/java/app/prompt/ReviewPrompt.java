/*
 * Prompt inviting the user to review the app named in the constructor; its action opens the review
 * page through ReviewHelper. show adds two gates before the base checks: a day must have passed
 * since the time stored by ShareAppPrompt, and the user must not have reviewed yet. After a show
 * it stores an offset and the current time and saves.
 */
package app.prompt;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import app.ids.DrawableIds;
import app.ids.StringIds;
import app.settings.ReviewHelper;
import app.settings.SettingsStore;

public class ReviewPrompt extends BasePrompt {

	private final String appName;
	
	public ReviewPrompt(String name) {
		appName = name;
	}
	
	@Override
	public void onPrimaryAction(Context c) {
		ReviewHelper.getInstance().openReviewPage(c);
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
		return c.getString(StringIds.reviewMessage, appName);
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
		if((System.currentTimeMillis() - SettingsStore.getInstance(c).getFileSize()) < BasePrompt.DAY_MS) {
			return false;
		}
		if(ReviewHelper.getInstance().hasReviewed(c)) {
			return false;
		}
		boolean shown = super.show(c);
		if(shown) {
			SettingsStore.getInstance(c).setOffset(2);
			// ShareAppPrompt.show checks this time, so the two prompts stay at least a day apart.
			SettingsStore.getInstance(c).setExpiresAt(System.currentTimeMillis());
			SettingsStore.getInstance(c).save(c);
		}
		return shown;
	}
}
