package callbacks;

/**
 * Events of the rating dialog (dialogs.RateDialog), as RatePromptManager handles them.
 */
public interface RateDialogListener {
    void onMessage(String id, String value, String n);

    void onError(Throwable e);

    void onOpen();

    void onRated(int rate);

    void dismissDialog();

    void onChoice(int type);
}
