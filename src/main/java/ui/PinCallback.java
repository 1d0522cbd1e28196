package ui;

/**
 * Answer of the TV pairing-key dialog: the user closed it, or entered this key.
 */
public interface PinCallback {
    void onCancel();

    void onPinEntered(String pin);
}
