package app.cast.command;

import app.cast.playback.CastManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * The browser-cast channel. Commands are sent in order, one at a time, on a worker thread, through
 * the Sender that the browser-cast server registers; replies from the receiver come back through
 * onReply and go to CastManager.onMediaEvent. Without a sender a command is dropped.
 */
public class CommandRouter {
    private static final CommandRouter INSTANCE = new CommandRouter();

    /** Sends one command to the receiver page. */
    public interface Sender {
        void send(PlaybackCommand command) throws Exception;
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Future<?>> pending = new CopyOnWriteArrayList<>();
    private volatile Sender sender;

    private CommandRouter() {
    }

    public static CommandRouter getInstance() {
        return INSTANCE;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void execute(PlaybackCommand command) {
        final Future<?>[] self = new Future<?>[1];
        synchronized (pending) {
            self[0] = executor.submit(() -> {
                try {
                    Sender s = sender;
                    if (s != null) {
                        s.send(command);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    synchronized (pending) {
                        pending.remove(self[0]);
                    }
                }
            });
            if (!self[0].isDone()) {
                pending.add(self[0]);
            }
        }
    }

    /** Drops every command not sent yet. */
    public void cancelAll() {
        synchronized (pending) {
            for (Future<?> f : pending) {
                f.cancel(false);
            }
            pending.clear();
        }
    }

    /** A reply or event from the receiver. */
    public void onReply(PlaybackCommand reply) {
        CastManager.getInstance().onMediaEvent(reply);
    }
}
