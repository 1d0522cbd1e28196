/*
 * ViewPager adapter that shows each entry of the PlaylistManager singleton as a page image, loaded
 * with Glide through the host fragment. Count and contents are read from that singleton on every
 * call rather than copied. instantiateItem builds, loads and attaches a new ImageView and returns
 * the view itself as the page key, which isViewFromObject matches by identity and destroyItem
 * removes.
 */
package app.cast.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.PhotoCastFragment;

import app.concurrent.ScreenUtils;
import app.cast.devicelist.PlaylistManager;
import app.media.MediaItem;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Size seen at the previous getCount call; it starts at 0, so the first non-empty count also
     * triggers a refresh.
     */
    private int lastCount;

    private final PhotoCastFragment host;

    public PhotoPagerAdapter(PhotoCastFragment mediaPickerFragment) {
        this.host = mediaPickerFragment;
    }

    // Detaches the page view from the pager
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int count = PlaylistManager.getInstance().size();
        // Refresh the pager whenever the playlist size changed
        if (count != lastCount) {
            lastCount = count;
            notifyDataSetChanged();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        if(imageView.getParent() != null){
            ((ViewGroup)imageView.getParent()).removeView(imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each page is 240 by 360 dp, converted to pixels for the container's display density.
        imageView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ScreenUtils.dpToPx(container.getContext(), 240.0F),
                        ScreenUtils.dpToPx(container.getContext(), 360.0F)));
        // Assumes the singleton holds MediaItem entries; the pager only asks for positions below
        // getCount.
        MediaItem item = (MediaItem) PlaylistManager.getInstance().get(position);
        // Items whose size is 2097152 or more are decoded as a static bitmap, so an animated
        // source shows one frame; smaller ones use Glide's default decoding. Neither path
        // animates.
        if (item.getSize() >= 2 * 1024 * 1024) {
            Glide.with(host)
                    .asBitmap()
                    .load(pickSource(item))
                    .dontAnimate()
                    .into(imageView);
        } else {
            Glide.with(host)
                    .load(pickSource(item))
                    .dontAnimate()
                    .into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // First available source: preview path, then local path, then the item's path
    private String pickSource(MediaItem item) {
        String candidate = item.getPreviewPath();
        if (candidate != null) {
            return candidate;
        }
        candidate = item.getLocalPath();
        if (candidate != null) {
            return candidate;
        }
        return item.getPath();
    }
}
