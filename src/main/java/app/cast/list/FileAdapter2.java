/*
 * Binds a directory listing of File objects to rows and picks a presentation for each entry:
 * folder, video, audio, image or other. Folders show a folder icon and a child count. Videos get a
 * rounded Glide thumbnail plus duration and resolution from DurationLoader and ResolutionLoader.
 * Audio gets a fixed icon and a duration, images get a rounded thumbnail only, and other files get
 * no icon. The host fragment scopes Glide requests, and gridMode only changes which folder icon is
 * used.
 */
package app.cast.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ViewIds2;

import app.cast.media.FileSelectFragment;
import app.concurrent.DurationLoader;
import app.concurrent.MediaUtils;
import app.concurrent.ResolutionLoader;
import app.concurrent.ScreenUtils;

import java.io.File;

public class FileAdapter2 extends BaseListAdapter {

    private FileSelectFragment host;
    private boolean gridMode;

    public FileAdapter2(FileSelectFragment host) {
        this.host = host;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int i) {
        File localVideo = (File) getItem(i);
        String lastTime;
        // Both tags are reset on every bind before any branch runs, so no branch sees a tag left
        // from this row's previous file.
        holder.getTextView(ViewIds2.detail).setTag(null);
        holder.getTextView(ViewIds2.resolution).setTag(null);
        if (localVideo.isDirectory()) {
            // Glide is cleared before a plain resource is set; otherwise a thumbnail request still
            // pending for this recycled row could land over the folder icon.
            Glide.with(host).clear(holder.getImageView(ViewIds2.icon));
            holder.getImageView(ViewIds2.icon).setImageResource(gridMode ? DrawableIds.folderGrid : DrawableIds.folderList);
            holder.getTextView(ViewIds2.detail).setVisibility(View.VISIBLE);
            // listFiles returns null when the directory can't be read, and that case shows "Empty
            // folder". A truly empty folder gives length 0 and shows "0 item", because anything up
            // to 1 uses the singular form.
            File[] files = localVideo.listFiles();
            if (files == null) {
                lastTime = "Empty folder";
                holder.getTextView(ViewIds2.detail).setText(lastTime);
            } else {
                int length = files.length;
                // Every child counts, including subfolders and hidden files; for example, 3
                // children give "3 items".
                lastTime = length + (length <= 1 ? " item" : " items");
                holder.getTextView(ViewIds2.detail).setText(lastTime);
            }

            holder.getTextView(ViewIds2.resolution).setVisibility(View.GONE);
        } else {
            // MediaUtils decides the type from the path, tested in the order video, audio, image;
            // a path matching none of them falls to the last branch.
            if (MediaUtils.isVideoPath(localVideo.getAbsolutePath())) {
                // The corner radius is 2 dp converted to pixels, and requireActivity throws unless
                // the fragment is attached at bind time.
                int dp6 = ScreenUtils.dpToPx(host.requireActivity(), 2.0F);
                Glide.with(host)
                        .load(new File(localVideo.getAbsolutePath()))
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(dp6)).placeholder(DrawableIds.videoPlaceholder).into(holder.getImageView(ViewIds2.icon));
                holder.getTextView(ViewIds2.detail).setVisibility(View.VISIBLE);
                holder.getTextView(ViewIds2.resolution).setVisibility(View.VISIBLE);
                // Duration and resolution are filled in by loaders bound to this row's text views;
                // a loader that finishes after the row is bound again writes nothing.
                DurationLoader cycleTimer = new DurationLoader(holder.getTextView(ViewIds2.detail), localVideo.getAbsolutePath());
                cycleTimer.loadDuration();
                ResolutionLoader fileResolutionTracker = new ResolutionLoader(holder.getTextView(ViewIds2.resolution), localVideo.getAbsolutePath());
                fileResolutionTracker.loadResolution();
            } else if (MediaUtils.isAudioPath(localVideo.getAbsolutePath())) {
                // Audio rows keep only the duration line, and resolution is hidden.
                Glide.with(host).clear(holder.getImageView(ViewIds2.icon));
                holder.getImageView(ViewIds2.icon).setImageResource(DrawableIds.audio);
                holder.getTextView(ViewIds2.detail).setVisibility(View.VISIBLE);
                DurationLoader cycleTimer = new DurationLoader(holder.getTextView(ViewIds2.detail), localVideo.getAbsolutePath());
                cycleTimer.loadDuration();
                holder.getTextView(ViewIds2.resolution).setVisibility(View.GONE);
            } else if (MediaUtils.isImagePath(localVideo.getAbsolutePath())) {
                int dp6 = ScreenUtils.dpToPx(host.requireActivity(), 2.0F);
                Glide.with(host)
                        .load(new File(localVideo.getAbsolutePath()))
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(dp6)).placeholder(DrawableIds.imagePlaceholder).into(holder.getImageView(ViewIds2.icon));
                // Image rows hide both text lines, leaving only the thumbnail and the name.
                holder.getTextView(ViewIds2.detail).setVisibility(View.GONE);
                holder.getTextView(ViewIds2.resolution).setVisibility(View.GONE);
            } else {
                holder.getImageView(ViewIds2.icon).setImageDrawable(null);
                holder.getTextView(ViewIds2.detail).setVisibility(View.GONE);
                holder.getTextView(ViewIds2.resolution).setVisibility(View.GONE);
            }
        }

        // The name is set after the branch, so every entry type gets it.
        holder.getTextView(ViewIds2.name).setText(localVideo.getName());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemFile, parent, false));
    }

    /**
     * Affects only the folder icon chosen in bindItem, so rows must be rebound for a change to
     * appear.
     */
    public void setGridMode(boolean val) {
        this.gridMode = val;
    }

}
