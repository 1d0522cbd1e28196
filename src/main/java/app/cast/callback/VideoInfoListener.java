/*
 * Declares no members of its own, so implementing it only requires what BaseListener declares.
 */
package app.cast.callback;

import app.callback.BaseListener;

public interface VideoInfoListener extends BaseListener {
}
