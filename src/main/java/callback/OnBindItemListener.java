package callback;

/** Binds one item of a BannerView page: the page's view binding, the item and its index in the list. */
public interface OnBindItemListener<B, T> {
    void onBind(B binding, T item, int position);
}
