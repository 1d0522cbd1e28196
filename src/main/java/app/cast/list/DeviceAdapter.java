/*
 * Binds discovered cast devices to list rows. Each row shows the friendly name, an icon and
 * caption chosen from the device's connected service names, a tinted background when connected,
 * and a status icon for connecting, connected or other states. Colors switch between fixed
 * light-on-dark values and theme attribute colors, depending on the darkTheme flag given at
 * construction. After binding, the row view is tagged with its status icon and its device so code
 * holding the row can reach them. containsDevice lets callers check whether a device matching on
 * address, service names and name is already listed.
 */
package app.cast.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cast.devicelist.AvailableDevice;
import app.cast.devicelist.ConnectState;
import app.concurrent.DialogViewUtilsKt;
import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.xcast.DrawableIds;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;

import theme.ThemeUtils;

import java.util.Collection;
import java.util.Objects;

public final class DeviceAdapter extends BaseListAdapter {

    /**
     * Final and set at construction, so a theme change needs a new adapter.
     */
    private final boolean darkTheme;

    public DeviceAdapter(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    /**
     * Tests services in a fixed order and returns the first match, so a string naming several
     * services gets the earlier icon. For example, "AirPlay, Roku" yields the Roku icon because
     * Roku is tested before AirPlay. Matching is a case-sensitive substring test, and no match
     * gives the generic device icon.
     */
    private final int resolveIconRes(String serviceNames) {
        return serviceNames.contains("Chromecast") ? DrawableIds.iconChromecast : serviceNames.contains("FireTV") ? DrawableIds.iconFireTv : serviceNames.contains("Roku") ? DrawableIds.iconRoku : serviceNames.contains("AirPlay") ? DrawableIds.iconAirPlay : serviceNames.contains("webOS TV") ? DrawableIds.iconWebOs : DrawableIds.iconDevice;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {

        // Items must be non-null, because the status is read from availableDevice below without a
        // check. The device may be null, and every use of it is guarded or branched on.
        AvailableDevice availableDevice = (AvailableDevice) getItem(position);
        ConnectableDevice device = availableDevice != null ? availableDevice.getDevice() : null;
        if (holder != null) {
            View ivDeviceIcon = holder.findCachedView(ViewIds2.deviceContainer);
            ConnectState state = availableDevice.getStatus();
            ConnectState connectState = ConnectState.CONNECTED;
            int i = 0;
            // When connected, the container gets a translucent color with alpha 50 of 255.
            // Otherwise it gets 0, which is fully transparent, so a recycled row loses an earlier
            // tint.
            int red = Color.argb(50, 252, 151, 34);
            ivDeviceIcon.setBackgroundColor(state == connectState ? red : 0);
            String id = device != null ? device.getConnectedServiceNames() : null;
            TextView tvDeviceTitle = holder.getTextView(ViewIds2.name);
            tvDeviceTitle.setText(device != null ? device.getFriendlyName() : null);
            Context context = tvDeviceTitle.getContext();
            int themeColor = ThemeUtils.getThemeColor(context, ThemeAttrIds.primaryText);
            Context context2 = tvDeviceTitle.getContext();
            int themeColor2 = ThemeUtils.getThemeColor(context2, ThemeAttrIds.secondaryText);
            // In dark theme the title uses a fixed white at alpha 0xb3, which is 179 of 255 or
            // about 70% opacity; otherwise it uses the theme's primary text color.
            tvDeviceTitle.setTextColor(darkTheme ? Color.parseColor("#b3ffffff") : themeColor);
            // With service names present, the row shows the service icon and the names, and Roku
            // also appends the IP address in parentheses with no space before them. If there are
            // no names but the device id contains BrowserCast, the row shows the browser-cast icon
            // and the model description. Every other case clears icon and caption, so recycled
            // rows don't keep old values.
            if (id != null) {
                holder.getImageView(ViewIds2.image).setImageResource(resolveIconRes(id));
                TextView tvDeviceServiceType = holder.getTextView(ViewIds2.serviceName);
                String serviceText;
                boolean isRoku = id.contains("Roku");
                if (isRoku) {
                    serviceText = id + "(" + device.getIpAddress() + ")";
                } else {
                    serviceText = id;
                }
                tvDeviceServiceType.setText(serviceText);

            } else if (device != null) {
                String id2 = device.getId();
                if (id2 != null && id2.contains("BrowserCast")) {
                    holder.getImageView(ViewIds2.image).setImageResource(DrawableIds.iconBrowserCast);
                    holder.getTextView(ViewIds2.serviceName).setText(device.getServiceDescription().getModelDescription());
                } else {
                    holder.getImageView(ViewIds2.image).setImageDrawable(null);
                    holder.getTextView(ViewIds2.serviceName).setText("");
                }

            } else {
                holder.getImageView(ViewIds2.image).setImageDrawable(null);
                holder.getTextView(ViewIds2.serviceName).setText("");
            }
            TextView tvDeviceId = holder.getTextView(ViewIds2.serviceName);
            availableDevice.isCached();
            // In dark theme the caption is white at alpha 127 of 255, about half opacity;
            // otherwise it uses the theme's secondary text color.
            tvDeviceId.setTextColor(darkTheme ? Color.argb((int) 127, (int) 255, (int) 255, (int) 255) : themeColor2);
            ImageView ivDeviceIcon2 = holder.getImageView(ViewIds2.image);
            ivDeviceIcon2.setBackgroundResource(darkTheme ? DrawableIds.iconBackgroundDark : DrawableIds.iconBackgroundLight);
            ImageView ivConnectionStatus = holder.getImageView(ViewIds2.status);
            // A connecting device shows the status icon, tints it, and starts its frame animation
            // if the drawable is an AnimationDrawable. The tint is -1 in dark theme, which is
            // opaque white as an ARGB int.
            if (availableDevice.getStatus() == ConnectState.CONNECTING) {
                DialogViewUtilsKt.show(ivConnectionStatus);
                ivConnectionStatus.setImageResource(DrawableIds.connecting);
                ColorStateList valueOf2 = ColorStateList.valueOf(darkTheme ? -1 : ThemeUtils.getThemeColor(tvDeviceTitle.getContext(), ThemeAttrIds.primaryText));
                ivConnectionStatus.setImageTintList(valueOf2);
                Drawable drawable = ivConnectionStatus.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                // Any animation left running from a recycled connecting row is stopped before the
                // image is replaced.
                Drawable drawable2 = ivConnectionStatus.getDrawable();
                if (drawable2 instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable2).stop();
                }
                // i becomes 1 only for CONNECTED, which shows the connected icon. Every other
                // state sets the not-connected image and hides the view through
                // DialogViewUtilsKt.invisible.
                if (availableDevice.getStatus() == ConnectState.CONNECTED) {
                    i = 1;
                }
                ivConnectionStatus.setImageResource(i != 0 ? DrawableIds.connected : DrawableIds.notConnected);
                if (i != 0) {
                    DialogViewUtilsKt.show(ivConnectionStatus);
                } else {
                    DialogViewUtilsKt.invisible(ivConnectionStatus);
                }
            }
            // Keying the tags by resource ids lets both values sit on the same row view without
            // replacing its plain tag.
            holder.itemView.setTag(ViewIds2.status, ivConnectionStatus);
            holder.itemView.setTag(ViewIds2.deviceContainer, device);
        }
    }

    /**
     * Linear scan that compares IP address, connected service names and friendly name with
     * Objects.equals, so two nulls count as equal. It returns true on the first match and false
     * for an empty list. Every listed item and the argument must have a non-null device.
     */
    public final boolean containsDevice(AvailableDevice availableDevice) {
        Collection data = getItems();
        if (!data.isEmpty()) {
            int count = getItems().size();
            for (int i = 0; i < count; i++) {
                if (Objects.equals(((AvailableDevice) getItems().get(i)).getDevice().getIpAddress(), availableDevice.getDevice().getIpAddress()) && Objects.equals(((AvailableDevice) getItems().get(i)).getDevice().getConnectedServiceNames(), availableDevice.getDevice().getConnectedServiceNames()) && Objects.equals(((AvailableDevice) getItems().get(i)).getDevice().getFriendlyName(), availableDevice.getDevice().getFriendlyName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds2.itemDevice, parent, false));
    }
}
