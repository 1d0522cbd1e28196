package event;

/**
 * EventBus event. Posted when the discovered device list changes (device added, removed, updated) or Wi-Fi state changes.
 */
public class DeviceFoundEvent {
}
