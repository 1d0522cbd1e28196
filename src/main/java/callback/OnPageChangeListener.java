package callback;

/** Told which item (index in the item list) a BannerView now shows. */
public interface OnPageChangeListener {
    void onPageSelected(int position);
}
