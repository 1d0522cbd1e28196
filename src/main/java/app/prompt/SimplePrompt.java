/*
 * Plain prompt with an OK button whose action does nothing and which has no dismissal hook, so OK
 * only logs and closes. It does not override show, so only BasePrompt's one-at-a-time check
 * applies and there are no timing gates.
 */
package app.prompt;

import android.content.Context;

import com.torsavia.cast.xcast.StringDecoder;

import app.ids.DrawableIds;
import app.ids.StringIds;

public class SimplePrompt extends BasePrompt {

	/**
	 * BasePrompt logs and cancels the sheet itself after calling this.
	 */
	@Override
	public void onPrimaryAction(Context c) {
		
	}

	@Override
	public String getButtonText(Context c) {
		return c.getString(StringIds.ok);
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
		return c.getString(StringIds.simplePromptMessage);
	}

	@Override
	public int getIconRes() {
		return DrawableIds.simplePromptIcon;
	}

	@Override
	public String getTitle(Context c) {
		return c.getString(StringIds.simplePromptTitle);
	}

}
