/*
 * Handles a choice in a dialog by calling WebPlaybackHelper.dispatchAcceptAndConvertAlt. It passes
 * the helper and VideoItem captured at construction, plus the dialog and its which value; what
 * that choice means is decided in that method, not here.
 */
package com.torsavia.cast.xcast;

import android.content.DialogInterface;

import app.browser.VideoItem;

public final class ResolutionClickListener implements DialogInterface.OnClickListener {
  public final WebPlaybackHelper dialogHelper;
  public final VideoItem info;

  public ResolutionClickListener(WebPlaybackHelper dialogHelper, VideoItem info) {
    super();
    this.dialogHelper = dialogHelper;
    this.info = info;
  }

  @Override  // android.content.DialogInterface$OnClickListener
  public final void onClick(DialogInterface dialog, int which) {
    WebPlaybackHelper.dispatchAcceptAndConvertAlt(this.dialogHelper, this.info, dialog, which);
  }
}
