/*
 * Receives the MediaItem that WebPlaybackHelper produces and hands it, with the stored playlist
 * fragment, to IptvPlaylistFragment.launchControl to continue playback.
 */
package app.iptv;

import app.cast.playback.MediaItem;

import com.torsavia.cast.xcast.WebPlaybackHelper;

// 回调监听：将结果转发给 IptvPlaylistFragment。
public final class ChannelSelectListener implements WebPlaybackHelper.Callback {
    // 外部传入的频道列表 Fragment 引用。
    public final IptvPlaylistFragment fragment;

    // 构造方法：保存 Fragment 引用。
    public ChannelSelectListener(IptvPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(MediaItem mediaItem) {
        // 交由 IptvPlaylistFragment 处理。
        IptvPlaylistFragment.launchControl(fragment, mediaItem);
    }
}
