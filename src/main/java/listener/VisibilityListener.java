package listener;

/** Told when the player's controls are shown or hidden (PlayerActivity's gesture guide listens). */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
