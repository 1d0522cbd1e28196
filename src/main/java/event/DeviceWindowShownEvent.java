package event;

/**
 * EventBus event. Posted when the device list window is shown.
 */
public class DeviceWindowShownEvent {
}
