package app.cast.media;

/**
 * Base of the local media screens (LocalVideoFragment, NewUserFragment, FolderFragment): a
 * BaseMainFragment whose layout comes from getLayoutResId or, in subclasses that name it so,
 * getLayoutId.
 */
public abstract class BaseFragment extends BaseMainFragment {

    @Override
    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    /**
     * True shows the drawer indicator on the toolbar's home button, false the back arrow
     * (the same argument as updateToolbar).
     */
    public void setBackVisible(boolean showMenu) {
        updateToolbar(showMenu);
    }

    /**
     * Enables or locks the host's navigation drawer.
     */
    public void setActionsVisible(boolean visible) {
        setDrawerEnabled(visible);
    }

    public boolean isAlive() {
        return isViewActive();
    }
}
