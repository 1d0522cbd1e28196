/*
 * Shows a compact player bar for whatever CastManager is currently casting: thumbnail, title,
 * device name and either a play/pause or a stop control. In onCreate the fragment registers with
 * EventBus and as CastManager's state and queue listener, and onDestroy removes all three.
 * Playback callbacks swap the play/pause icon, and onPlaying reloads the whole view when the media
 * item has changed. A queue change removes the fragment from its activity. Tapping the bar itself
 * opens ControlActivity.
 */
package app.cast.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.cast.playback.CastManager;
import app.cast.playback.MediaItem;
import app.cast.playback.PlaybackListener;
import app.cast.playback.PlayerState;
import app.concurrent.MediaUtils;
import app.concurrent.PlayListUtils;
import event.FileReceiveEvent;
import app.playlist.PlaylistMedia;
import app.thumbnail.PathModel;

import com.bumptech.glide.Glide;
import com.torsavia.cast.core.service.capability.listeners.ResponseListener;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.xcast.ControlActivity;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ResourceIdGroupB;
import com.torsavia.cast.xcast.ViewIds2;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MiniPlayerFragment extends ToolbarFragment implements View.OnClickListener, PlaybackListener, CastManager.QueueListener {

    private ImageView thumbnailView;
    private TextView titleView;
    private TextView deviceNameView;
    private AppCompatImageView playPauseButton;
    private View stopButton;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileReceive(FileReceiveEvent fileReceiveEvent) {
    }

    /**
     * Chooses the Glide placeholder by checking the media kind in a fixed order: video, then
     * image, then audio. An item that matches none of the three gets
     * DrawableIds.defaultPlaceholder.
     */
    private static int pickPlaceholder(MediaItem item) {
        return MediaUtils.isVideoItem(item) ? ResourceIdGroupB.videoPlaceholder : (MediaUtils.isImageItem(item) ? ResourceIdGroupB.imagePlaceholder : (MediaUtils.isAudioItem(item) ? ResourceIdGroupB.audioPlaceholder : DrawableIds.defaultPlaceholder));
    }

    /**
     * Caches the child views and makes this fragment the click listener for play/pause, stop and
     * the root view. It does nothing when the view is not created yet, and onClick tells the three
     * apart by id.
     */
    private void bindViews() {
        View view = getView();

        if (view == null) {
            return;
        }
        this.thumbnailView = (ImageView) view.findViewById(ViewIds2.thumbnail);
        this.titleView = view.findViewById(ViewIds2.title);
        this.deviceNameView = view.findViewById(ViewIds2.deviceName);
        this.playPauseButton = view.findViewById(ViewIds2.playPause);
        this.playPauseButton.setOnClickListener(this);
        this.stopButton = view.findViewById(ViewIds2.stop);
        this.stopButton.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    private void togglePlayback() {
        if (CastManager.getInstance().isPlaying()) {
            // The PAUSED state is posted only after the device confirms the pause. onError is
            // empty, so a failed command leaves the state and the icon unchanged.
            CastManager.getInstance().pause(new ResponseListener() {
                @Override
                public void onSuccess(Object obj) {
                    CastManager.getInstance().postPlayState(PlayerState.PAUSED);
                }
                @Override
                public void onError(ServiceCommandError serviceCommandError) {
                }
            });
            return;
        }
        // Mirrors the pause branch: PLAYING is posted only when the play command succeeds.
        CastManager.getInstance().play(new ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                CastManager.getInstance().postPlayState(PlayerState.PLAYING);
            }
            @Override
            public void onError(ServiceCommandError serviceCommandError) {
            }
        });
    }

    /**
     * The button shows the action it will perform: the pause icon while playing and the play icon
     * otherwise.
     */
    private void updatePlayIcon(boolean isPlaying) {
        this.playPauseButton.setImageResource(isPlaying ? DrawableIds.pauseIcon : DrawableIds.playIcon);
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError2() {
    }

    /**
     * Marks the rate tracker as stopped and clears CastManager's playlist before the stop command
     * is sent. The stop command's success and error callbacks do nothing.
     */
    private void stopPlayback() {
        CastManager.getInstance().getRateTracker().setStopped(true);
        CastManager.getInstance().clearPlaylist();
        CastManager.getInstance().stopPlayback(new ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onError(ServiceCommandError serviceCommandError) {
            }
        });
    }

    @Override
    public void onPlaying() {
        // Compares the two items by reference. Only a new item triggers the full refresh with
        // thumbnail reload; resuming the same item just flips the icon.
        if (!(CastManager.getInstance().getPreviousMedia() == CastManager.getInstance().getCurrentMedia())) {
            refreshView();
        }
        updatePlayIcon(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        refreshView();
        updatePlayIcon(CastManager.getInstance().isPlaying());
    }

    @Override
    public void onFinished() {
    }

    /**
     * Any queue change removes this bar from the activity. Without an attached activity it does
     * nothing.
     */
    @Override
    public void onQueueChanged() {
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    public void refreshView() {
        if (!isActive()) {
            return;
        }
        MediaItem currentMedia = CastManager.getInstance().getCurrentMedia();
        if (currentMedia == null) {
            return;
        }
        if (PlayListUtils.fileExists(currentMedia.getFilePath())) {
            // For video, Glide loads a PathModel built from the path. Other kinds load the File
            // directly.
            if (MediaUtils.isVideoItem(currentMedia)) {
                PathModel pathModel = new PathModel(currentMedia.getFilePath());
                Glide.with(this).load(pathModel).centerCrop().placeholder(pickPlaceholder(currentMedia)).into(this.thumbnailView);
            } else {
                Glide.with(this).load(new File(currentMedia.getFilePath())).centerCrop().placeholder(pickPlaceholder(currentMedia)).into(this.thumbnailView);
            }
        } else if (currentMedia.getFilePath() != null && currentMedia.getFilePath().startsWith("content://")) {
            if (MediaUtils.isVideoPath(currentMedia.getTitle())) {
                PathModel pathModel2 = new PathModel(currentMedia.getFilePath());
                Glide.with(this).load(pathModel2).centerCrop().placeholder(pickPlaceholder(currentMedia)).into(this.thumbnailView);
            } else {
                Glide.with(this).load(Uri.parse(currentMedia.getFilePath())).centerCrop().placeholder(pickPlaceholder(currentMedia)).into(this.thumbnailView);
            }
        } else {
            this.thumbnailView.setImageResource(DrawableIds.defaultThumbnail);
        }
        this.titleView.setText(currentMedia.getTitle());
        this.deviceNameView.setText(CastManager.getInstance().getDeviceName());
        // 0 and 8 are View.VISIBLE and View.GONE. Audio shows only the stop button, while every
        // other kind shows only play/pause.
        if (MediaUtils.isAudioItem(currentMedia)) {
            this.stopButton.setVisibility(0);
            this.playPauseButton.setVisibility(8);
            return;
        }
        this.stopButton.setVisibility(8);
        this.playPauseButton.setVisibility(0);
    }

    @Override
    public void onPaused() {
        updatePlayIcon(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations match the three removals in onDestroy. Registering twice with
        // EventBus throws, so they must stay paired.
        EventBus.getDefault().register(this);
        CastManager.getInstance().addStateListener(this);
        CastManager.getInstance().addQueueListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(LayoutIds2.miniPlayer, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CastManager.getInstance().removeStateListener(this);
        CastManager.getInstance().removeQueueListener(this);
    }

    @Override
    public void onStopped() {
        updatePlayIcon(false);
    }

    /**
     * Handles three cases by view id: play/pause toggles playback, stop ends it, and any other id,
     * which is the root view, opens the full control screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds2.playPause) {
            togglePlayback();
        } else if (view.getId() == ViewIds2.stop) {
            MediaItem currentMedia = CastManager.getInstance().getCurrentMedia();
            // The PlaylistMedia may be the current item itself or wrapped as its original. Either
            // way its listener is cleared before stopping; media of any other kind is stopped as
            // is.
            if (currentMedia instanceof PlaylistMedia) {
                ((PlaylistMedia) currentMedia).setListener(null);
            } else if (!(currentMedia == null || currentMedia.getOriginal() == null || !(currentMedia.getOriginal() instanceof PlaylistMedia))) {
                ((PlaylistMedia) currentMedia.getOriginal()).setListener(null);
            }
            stopPlayback();
        } else {
            Intent intent = new Intent(getActivity(), ControlActivity.class);
            MediaItem currentMedia2 = CastManager.getInstance().getCurrentMedia();
            if (currentMedia2 != null) {
                // Media types 1, 2 and 3 are copied into "playing_type". Any other type, or no
                // current media, adds no such extra.
                if (currentMedia2.getMediaType() == 3) {
                    intent.putExtra("playing_type", 3);
                } else if (currentMedia2.getMediaType() == 2) {
                    intent.putExtra("playing_type", 2);
                } else if (currentMedia2.getMediaType() == 1) {
                    intent.putExtra("playing_type", 1);
                }
            }
            // "key_refresh" is set to 1 on every launch.
            startActivity(intent.putExtra("key_refresh", 1));
        }
    }
}
