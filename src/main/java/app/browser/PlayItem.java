/*
 * Holds a playable entry's title, path and enabled flag and lets it cross component boundaries
 * either by Java serialization or by Android parceling. writeToParcel and the Parcel constructor
 * must keep the same field order: title, path, then enabled as an int.
 */
package app.browser;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PlayItem implements Serializable, Parcelable {
    private String title;
    private String path;
    private boolean enabled;

    public PlayItem() {
    }

    protected PlayItem(Parcel in) {
        title = in.readString();
        path = in.readString();
        // Any value other than 1 reads back as false, while writeToParcel only ever writes 1 or 0.
        enabled = in.readInt() == 1;
    }

    public static final Creator<PlayItem> CREATOR = new Creator<PlayItem>() {
        @Override
        public PlayItem createFromParcel(Parcel in) {
            return new PlayItem(in);
        }

        @Override
        public PlayItem[] newArray(int size) {
            return new PlayItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    /**
     * Only paths starting with '/' count as absolute, so null, empty or relative values such as
     * "media/a.mp4" return false.
     */
    public boolean hasAbsolutePath() {
        return path != null && path.startsWith("/");
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeInt(enabled ? 1 : 0);
    }
}
