/*
 * Runnable that carries one PlayerState to CastManager.applyPlayState; postPlayState hands it to
 * the main thread.
 */
package app.cast.playback;

public final class StateChangeTask implements Runnable {
    public final CastManager manager;
    public final PlayerState state;

    public StateChangeTask(CastManager castManager, PlayerState playerState) {
        this.manager = castManager;
        this.state = playerState;
    }

    @Override
    public final void run() {
        CastManager.runApplyPlayState(this.manager, this.state);
    }
}
