/*
 * Carries a controller and a playback command so PlaybackController.onCommandReceived can hand the
 * command to the main thread as a Runnable.
 */
package app.cast.playback;

import app.cast.command.PlaybackCommand;

public final class ControllerCommandTask implements Runnable {
    public final PlaybackController controller;
    public final PlaybackCommand command;

    public ControllerCommandTask(PlaybackController controller, PlaybackCommand command) {
        this.controller = controller;
        this.command = command;
    }

    @Override
    public final void run() {
        // Goes through the static dispatchCommand because onCommand is private to
        // PlaybackController.
        PlaybackController.dispatchCommand(controller, command);
    }
}
