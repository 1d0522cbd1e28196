/*
 * Runnable holding a resolver and a text; when run, it passes both to
 * WebMediaResolver.fetchPageFrom, so the call can be queued or run later.
 */
package com.torsavia.cast.xcast;

public final class StringTaskRunnable implements Runnable {

    public final WebMediaResolver owner;
    public final String text;

    public StringTaskRunnable(WebMediaResolver owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        WebMediaResolver.fetchPageFrom(this.owner, this.text);
    }
}
