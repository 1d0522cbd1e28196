package backpress;

/**
 * Asked by CastBaseActivity.onBackPressed in the order added; true consumes the press.
 */
public interface OnBackPressListener {
    boolean handleBackPress();
}
