/*
 * Drives one cast connection from request to outcome and reports it as a ConnectionEvent on the
 * default EventBus, with status SUCCESS, FAILURE or CANCELLED. connect() registers this object as
 * the device's listener and starts the connection. For most devices it also posts this object to
 * the main-thread handler as a 10 second timeout, whose run() reports failure. Listener callbacks
 * do the rest: onDeviceReady either connects directly or goes through SamsungTvClient first, and
 * the pairing callbacks show dialogs. The success, failure, cancel and disconnect paths remove the
 * pending timeout. The activity is held only weakly and must be attached for dialogs, timeout
 * handling and browser casting.
 */
package app.cast.connect;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.torsavia.cast.core.device.ConnectableDevice;
import com.torsavia.cast.core.device.ConnectableDeviceListener;
import com.torsavia.cast.core.service.DeviceService;
import com.torsavia.cast.core.service.command.ServiceCommandError;
import com.torsavia.cast.xcast.R;
import com.torsavia.cast.xcast.service.browser.BrowserConnectActivity;

import app.cast.SamsungTvClient;
import app.cast.devicelist.AvailableDevice;
import app.cast.playback.CastManager;
import event.ConnectionEvent;
import event.DisconnectEvent;
import analytics.Analytics;
import analytics.AnalyticsTracker2;
import analytics.AppLog;
import events.EventTracker;
import ui.PinCallback;
import base.ActivityCleanup;
import app.concurrent.AppExecutors;
import app.concurrent.ConfigFlags;
import app.concurrent.DeviceBrands;
import app.concurrent.DialogHelper;
import app.concurrent.PrefStore;
import app.concurrent.ToastHelper;
import app.concurrent.UserFlowTracker;

import java.lang.ref.WeakReference;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class CastConnectManager implements ConnectableDeviceListener, Runnable {
/**
 * Static, so every instance shares it; it counts retry dialogs shown for 404 answers, and once it
 * reaches 1, later 404s show the layout dialog instead.
 */
public static int retryCount = 0;
private boolean autoConnect;
/**
 * Held weakly so a finished activity is not kept alive; every use has to handle a cleared or
 * missing reference.
 */
private WeakReference activityRef;
/**
 * Main-looper handler used only to queue and cancel this object's own run() as the connect
 * timeout.
 */
private final Handler handler = new Handler(Looper.getMainLooper());
private androidx.appcompat.app.AlertDialog loadingDialog;
private androidx.appcompat.app.AlertDialog pinDialog;
private androidx.appcompat.app.AlertDialog pairingDialog;
/**
 * The device being connected; its ConnectableDevice goes into every ConnectionEvent, and
 * disconnect() clears it.
 */
private AvailableDevice session;
/**
 * Set from the entered PIN; the next success or failure reports only its length and then clears
 * it, so it is reported at most once per entry.
 */
private String serviceName;
/**
 * Any exception from dismiss is printed and swallowed instead of propagating to the caller.
 */
private static void dismissSafely(androidx.appcompat.app.AlertDialog dialog, View view) {
try { dialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }
}
/**
 * Hands the device to DeviceConnectTask through AppExecutors.runOnMain, which then calls
 * onDeviceConnected.
 */
private void connectInBackground(ConnectableDevice device) {
AppExecutors.getInstance().runOnMain(new DeviceConnectTask(this, device));
}
private void notifyCancelled() {
ConnectionEvent event = new ConnectionEvent();
event.status = ConnectionEvent.Status.CANCELLED;
event.device = session;
EventBus.getDefault().post(event);
}
/**
 * The timeout, onConnectionFailed and the brand client's error path all end here with a FAILURE
 * event.
 */
private void notifyFailure() {
if (serviceName != null) {
Analytics.track("AppTV_Connect", "ConnectFail_" + serviceName.length());
serviceName = null;
}
ConnectionEvent event = new ConnectionEvent();
event.status = ConnectionEvent.Status.FAILURE;
event.device = session;
EventBus.getDefault().post(event);
}
private void notifySuccess() {
// Only the first successful connection writes this preference; later ones find it present.
if (!PrefStore.contains("first_connect")) {
PrefStore.putBoolean("first_connect", true);
}
if (serviceName != null) {
Analytics.track("AppTV_Connect", "ConnectSuccess_" + serviceName.length());
int i = 2 & 0;
serviceName = null;
}
AnalyticsTracker2.getInstance().logEvent("NewUserFlow", "DeviceConnected_v238");
UserFlowTracker.getInstance().track("UserFlow", "DeviceConnected");
ConnectionEvent event = new ConnectionEvent();
event.status = ConnectionEvent.Status.SUCCESS;
event.device = session;
if (session != null && session.isCached()) {
Analytics.track("Device_Cache", "Connect");
}
EventBus.getDefault().post(event);
// When no CastManager type check matches, the type events are skipped, but the SUCCESS event has
// already been posted.
String deviceType = resolveDeviceType();
if (deviceType == null) return;
Analytics.track("Device_Success", deviceType);
EventTracker.track("DeviceSuccess_" + deviceType);
EventTracker.track("DeviceSuccess_Total");
}
/**
 * Service names are checked before the friendly name, so a device whose service list names a
 * platform is counted under that platform whatever its name says. Friendly names are matched as
 * lower-case English substrings, some also in a non-Latin spelling, and the first branch that
 * matches wins.
 */
private void trackDeviceBrand(String serviceNames, String friendlyName) {
if (serviceNames == null || friendlyName == null) return;
if (serviceNames.contains("Chromecast")) {
Analytics.track("DeviceBrand_Success", "Chromecast");
} else if (serviceNames.contains("Roku")) {
Analytics.track("DeviceBrand_Success", "Roku");
} else if (serviceNames.contains("FireTV")) {
Analytics.track("DeviceBrand_Success", "Firetv");
} else if (friendlyName.toLowerCase(java.util.Locale.ENGLISH).contains("samsung") || friendlyName.contains("三星")) {
Analytics.track("DeviceBrand_Success", "Samsung");
} else if (friendlyName.toLowerCase(java.util.Locale.ENGLISH).contains("lg")) {
Analytics.track("DeviceBrand_Success", "LG");
} else if (friendlyName.toLowerCase(java.util.Locale.ENGLISH).contains("hisense") || friendlyName.contains("海信")) {
Analytics.track("DeviceBrand_Success", "Hisense");
} else if (friendlyName.toLowerCase(java.util.Locale.ENGLISH).contains("sony") || friendlyName.contains("索尼")) {
Analytics.track("DeviceBrand_Success", "Sony");
} else if (friendlyName.toLowerCase(java.util.Locale.ENGLISH).contains("philip") || friendlyName.contains("飞利浦")) {
Analytics.track("DeviceBrand_Success", "Philip");
} else if (friendlyName.toLowerCase(java.util.Locale.ENGLISH).contains("xbox")) {
Analytics.track("DeviceBrand_Success", "Xbox");
} else if (friendlyName.toLowerCase(java.util.Locale.ENGLISH).contains("vizio")) {
Analytics.track("DeviceBrand_Success", "Vizio");
} else {
Analytics.track("DeviceBrand_Success", "Other");
}
}
/**
 * Opens the loading dialog on the UI thread through LoadingDialogTask, then records which
 * config-flag variant saw it.
 */
private void showSamsungGuide() {
Activity activity = getActivity();
if (activity == null) return;
activity.runOnUiThread(new LoadingDialogTask(this, activity));
Analytics.track("CasttoSamsungRate", ConfigFlags.getFlag() ? "SamsungGuide/B" : "SamsungGuide/A");
}
/**
 * If the dialog has no close view, this returns before counting, so the next 404 would show the
 * retry dialog again.
 */
private void showRetryDialog() {
Activity activity = (Activity) activityRef.get();
if (activity == null) return;
androidx.appcompat.app.AlertDialog dialog = DialogHelper.createDialogWithLink(activity);
View btnClose = dialog.findViewById(R.id.close);
if (btnClose == null) return;
btnClose.setOnClickListener(new DialogDismissClickListener(dialog));
DialogHelper.applyRoundedDialogStyle(dialog, 26);
retryCount++;
}
/**
 * Package bridges: the small Runnable and listener classes call these to reach this class's
 * private members.
 */
public static void dismissDialog(androidx.appcompat.app.AlertDialog dialog, View v) { dismissSafely(dialog, v); }
public static void handleDeviceConnected(CastConnectManager mgr, ConnectableDevice device) { mgr.onDeviceConnected(device); }
public static void dismissLoadingDialog(CastConnectManager mgr) { mgr.hideLoadingDialog(); }
public static void showLoadingDialog(CastConnectManager mgr, Activity activity) { mgr.createLoadingDialog(activity); }
static Handler getHandler(CastConnectManager mgr) { return mgr.handler; }
static androidx.appcompat.app.AlertDialog getPinDialog(CastConnectManager mgr) { return mgr.pinDialog; }
static void setServiceName(CastConnectManager mgr, String name) { mgr.serviceName = name; }
static void setPinDialog(CastConnectManager mgr, androidx.appcompat.app.AlertDialog dialog) { mgr.pinDialog = dialog; }
static void scheduleLoadingDismiss(CastConnectManager mgr) { mgr.postLoadingDismiss(); }
static void dismissLoadingQuietly(CastConnectManager mgr) { mgr.dismissLoadingSafely(); }
static void connectDevice(CastConnectManager mgr, ConnectableDevice device) { mgr.connectInBackground(device); }
static void handleCancelled(CastConnectManager mgr) { mgr.notifyCancelled(); }
static void handleFailure(CastConnectManager mgr) { mgr.notifyFailure(); }
static void handleSamsungGuide(CastConnectManager mgr) { mgr.showSamsungGuide(); }
/**
 * Schedules the dismissal on the UI thread through LoadingDismissTask, and only when a loading
 * dialog is showing.
 */
private void postLoadingDismiss() {
Activity activity = getActivity();
if (activity == null) return;
if (loadingDialog != null && loadingDialog.isShowing()) {
activity.runOnUiThread(new LoadingDismissTask(this));
}
}
/**
 * Unlike postLoadingDismiss, this dismisses on the calling thread.
 */
private void dismissLoadingSafely() {
if (loadingDialog != null && loadingDialog.isShowing()) {
try {
loadingDialog.dismiss();
} catch (Exception e) {
e.printStackTrace();
}
}
}
private Activity getActivity() {
return activityRef != null ? (Activity) activityRef.get() : null;
}
/**
 * The checks run in a fixed order and the first true one wins, so a session matching several types
 * reports only the earliest.
 */
private String resolveDeviceType() {
if (CastManager.getInstance().isDlna()) {
return "DLNA";
} else if (CastManager.getInstance().isChromecast()) {
return "Chromecast";
} else if (CastManager.getInstance().isAirPlay()) {
return "AirPlay";
} else if (CastManager.getInstance().isRoku()) {
return "Roku";
} else if (CastManager.getInstance().isWebOs()) {
return "WebOS";
} else if (CastManager.getInstance().isFireTv()) {
return "FireTV";
} else if (CastManager.getInstance().isWebBrowserCast()) {
return "WebBrowserCast";
}
return null;
}
/**
 * Browser casting is recognised by the fixed device id "BrowserCast", the same test connect()
 * uses.
 */
private boolean isBrowserCast() {
return session != null && "BrowserCast".equals(session.getDevice().getId());
}
/**
 * Reached through LoadingDismissTask only after postLoadingDismiss has seen the dialog showing.
 */
private void hideLoadingDialog() {
loadingDialog.dismiss();
}
/**
 * Final step of every successful path; removing the timeout here keeps run() from later reporting
 * a failure for a connection that worked.
 */
private void onDeviceConnected(ConnectableDevice device) {
// The TV accepted, so its "accept on the TV" dialog is over.
if (pairingDialog != null && pairingDialog.isShowing()) dismissSafely(pairingDialog, null);
CastManager.getInstance().setDevice(device);
ToastHelper.showToastRes(R.string.device_connected);
handler.removeCallbacks(this);
notifySuccess();
trackDeviceBrand(device.getConnectedServiceNames(), device.getFriendlyName());
}
private void createLoadingDialog(Activity activity) {
loadingDialog = DialogHelper.createCloseableDialog(activity);
}
/**
 * A null activity is ignored and keeps the previous reference; otherwise the old reference is
 * cleared before the new one is stored.
 */
public void attachActivity(Activity activity) {
if (activity == null) return;
if (activityRef != null) {
detachActivity();
}
activityRef = new WeakReference(activity);
}
@Override
public void onCapabilityUpdated(ConnectableDevice arg0, List arg1, List arg2) {
}
@Override
public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
// If the activity is gone, nothing happens: no FAILURE event is posted and a pending timeout stays
// queued, though run() also returns early for a finished activity.
Activity activity = getActivity();
if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
handler.removeCallbacks(this);
notifyFailure();
if (pairingDialog != null && pairingDialog.isShowing()) {
try {
pairingDialog.dismiss();
} catch (Exception e) {
e.printStackTrace();
}
}
// A message mentioning denied access adds a simple dialog on top of the FAILURE event.
String message = error.getMessage();
if (message != null && message.contains("denied access")) {
try {
DialogHelper.createSimpleDialog(activity);
} catch (Exception e) {
e.printStackTrace();
}
}
// Roku answered 404: show the retry dialog once, afterwards the layout dialog
if (error.getCode() == 404 && device.getConnectedServiceNames().contains("Roku")) {
if (retryCount >= 1) {
DialogHelper.showLayoutDialog(activity, null);
} else {
showRetryDialog();
}
}
}
@Override
public void onDeviceDisconnected(ConnectableDevice arg0) {
// For a real device, disconnect() posts no event of its own, so a CANCELLED event there depends on
// this callback.
notifyCancelled();
}
@Override
public void onDeviceReady(ConnectableDevice device) {
if (device == null) return;
Activity activity = getActivity();
if (activity == null) return;
// Clicks are tracked for every device of this brand, but only with the flag on does the connection
// go through SamsungTvClient. Its ConnectCallback later calls connectInBackground, and the timeout
// is removed for that path.
if (DeviceBrands.isSamsung(device)) {
Analytics.track("CasttoSamsungRate", ConfigFlags.getFlag() ? "SamsungClick/B" : "SamsungClick/A");
}
if (DeviceBrands.isSamsung(device) && ConfigFlags.getFlag()) {
handler.removeCallbacks(this);
SamsungTvClient client = new SamsungTvClient(device);
client.connect(new ConnectCallback(this, activity));
} else {
connectInBackground(device);
}
}
@Override
public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType type) {
Activity activity = getActivity();
if (activity == null) return;
// FIRST_SCREEN stores the dialog so that success or failure can close it; PIN_CODE and MIXED ask
// for a PIN; any other type shows nothing.
switch (type) {
case FIRST_SCREEN:
pairingDialog = DialogHelper.createDeviceDialog(activity, device);
break;
case PIN_CODE:
case MIXED:
DialogHelper.showPairingDialog(activity, device, service, new PinCallback() {
@Override
public void onCancel() {
CastConnectManager.getHandler(CastConnectManager.this).removeCallbacks(CastConnectManager.this);
handleCancelled(CastConnectManager.this);
}
@Override
public void onPinEntered(String pin) {
CastConnectManager.setServiceName(CastConnectManager.this, pin);
// Entering a PIN queues another 10 second timeout counted from the entry, and keeps the PIN in
// serviceName so the outcome can report its length.
CastConnectManager.getHandler(CastConnectManager.this).postDelayed(CastConnectManager.this, 10000L);
}
});
break;
}
}
public void detachActivity() {
if (activityRef != null) {
activityRef.clear();
activityRef = null;
}
}
/**
 * BrowserCast devices go to BrowserConnectActivity with no listener and no timeout, and the call
 * returns silently when no activity is attached. A device that is already connected is
 * disconnected and its listener removed before this object registers again.
 */
public void connect(AvailableDevice device, boolean auto) {
autoConnect = auto;
session = device;
ConnectableDevice connectableDevice = device.getDevice();
if ("BrowserCast".equals(connectableDevice.getId())) {
if (activityRef == null) return;
Activity activity = (Activity) activityRef.get();
if (activity == null) return;
BrowserConnectActivity.setCallback(device);
BrowserConnectActivity.launch(activity);
return;
}
if (connectableDevice.isConnected()) {
connectableDevice.disconnect();
connectableDevice.removeListener(this);
}
connectableDevice.addListener(this);
connectableDevice.connect();
// AirPlay gets no connect timeout
if (!TextUtils.equals("AirPlay", connectableDevice.getConnectedServiceNames())) {
handler.postDelayed(this, 10000L);
}
}
/**
 * Always removes the timeout first. Browser sessions and a missing session post DisconnectEvent
 * and CANCELLED here; a real session is asked to disconnect and is then cleared.
 */
public void disconnect() {
handler.removeCallbacks(this);
if (isBrowserCast()) {
session = null;
EventBus.getDefault().post(new DisconnectEvent());
notifyCancelled();
return;
}
if (session == null) {
EventBus.getDefault().post(new DisconnectEvent());
notifyCancelled();
return;
}
ConnectableDevice device = session.getDevice();
device.disconnect();
session = null;
}
// Connect timeout
@Override
public void run() {
// Runs 10 seconds after connect() or a PIN entry unless removed. It does nothing if the activity
// is gone; otherwise it releases activity resources through ActivityCleanup, posts FAILURE and
// logs the current service names.
Activity activity = getActivity();
if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
ActivityCleanup.release(activity);
notifyFailure();
AppLog.error("Timeout", CastManager.getInstance().getServiceNames());
AppLog.info("Connect_success", "no", CastManager.getInstance().getServiceNames());
}
}
