package event;

/**
 * EventBus event. Posted when the device list window is dismissed.
 */
public class DeviceListDismissEvent {
}
