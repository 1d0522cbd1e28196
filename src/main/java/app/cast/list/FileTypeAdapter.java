/*
 * Shows folders as rows with an icon, a title and an empty size field. A folder that MediaUtils
 * reports as inside the app cache gets the app-folder icon and a localized app-folder name instead
 * of its file name. In dark theme the icon is tinted a fixed grey.
 */
package app.cast.list;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import app.concurrent.MediaUtils;

import theme.ThemeUtils;

import java.io.File;

public class FileTypeAdapter extends BaseListAdapter {
    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        File file = (File) getItem(position);
        ImageView imageView = holder.getImageView(ViewIds2.icon);
        // The tint is applied only in dark theme and is never reset here, so a row's tint depends
        // on the theme at bind time.
        if (ThemeUtils.isDarkTheme()) {
            ColorStateList valueOf = ColorStateList.valueOf(Color.parseColor("#636367"));
            imageView.setImageTintList(valueOf);
        }
        int drawable = MediaUtils.isInAppCache(file) ? DrawableIds.appFolder : DrawableIds.folder;
        imageView.setImageResource(drawable);

        TextView fileSizeTracker = holder.getTextView(ViewIds2.size);
        TextView fileName = holder.getTextView(ViewIds2.title);
        String titleText = MediaUtils.isInAppCache(file) ? holder.getTextView(ViewIds2.title).getResources().getString(StringIds.appFolderName) : file.getName();
        fileName.setText(titleText);
        // The size text is cleared on every bind, so a recycled row never shows an earlier value.
        fileSizeTracker.setText("");
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemFolder, parent, false));
    }


}
