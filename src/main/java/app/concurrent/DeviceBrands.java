package app.concurrent;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.service.config.ServiceDescription;

import java.util.Locale;

/**
 * Tells a TV's brand from the text its description gives: manufacturer, model name and friendly
 * name. A null device is no brand.
 */
public final class DeviceBrands {

    private DeviceBrands() {
    }

    public static boolean isSamsung(ConnectableDevice device) {
        return describes(device, "samsung");
    }

    public static boolean isSony(ConnectableDevice device) {
        return describes(device, "sony");
    }

    private static boolean describes(ConnectableDevice device, String brand) {
        if (device == null) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        ServiceDescription description = device.getServiceDescription();
        if (description != null) {
            text.append(description.getManufacturer()).append(' ').append(description.getModelName()).append(' ');
        }
        text.append(device.getFriendlyName());
        return text.toString().toLowerCase(Locale.ROOT).contains(brand);
    }
}
