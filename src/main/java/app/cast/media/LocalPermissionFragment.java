/*
 * Asks for read access to one kind of local media and hands off once access is held. The kind
 * comes from permissionMode, set through newInstance arguments: 1 is video, 2 is audio, and any
 * other value is image. Each onResume checks access with checkPermission. On success,
 * onPermissionGranted opens local media in MainActivity or finishes any other host; otherwise
 * updateView chooses between a grant button and an open-settings prompt. The status helpers return
 * -2 for full access, -3 for access to user-selected photos and videos only, and -4 for none.
 */
package app.cast.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.torsavia.cast.xcast.MainActivity;
import com.torsavia.cast.xcast.LayoutIds;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ThemeAttrIds;
import com.torsavia.cast.xcast.ViewIds2;

import analytics.AnalyticsTracker;
import theme.ThemeUtils;

public class LocalPermissionFragment extends BaseMainFragment implements View.OnClickListener {
  private ImageView statusImage;
  private TextView actionText, titleText;
  private View contentView, rootView;
  /**
   * showOnResume and justCreated are set in onCreate and cleared by the first updateView;
   * permissionMissing selects the settings path in onClick; permissionGranted stops any repeat
   * hand-off.
   */
  private boolean showOnResume, justCreated, permissionMissing, permissionGranted;
  private int permissionMode;
  /**
   * The flag is set before navigating so later resumes and permission results return early; if the
   * fragment is detached, only the flag changes.
   */
  private void onPermissionGranted() {
    Log.i("permission_crash","permission_to_video_folder");
    permissionGranted = true;

    Activity activity = getActivity();
    if (activity instanceof MainActivity) {
      ((MainActivity) activity).showLocalMedia(permissionMode);
    } else if (activity != null) {
      activity.finish();
    }
  }

  private static int getStoragePermissionStatus(Context context) {
    int sdk = Build.VERSION.SDK_INT;
    // Below API 33, audio uses the general storage permission; from 33 it has its own grant. There
    // is no partial state, so only -2 or -4 is returned.
    if (sdk < 33) {
      return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") ? -2 : -4;
    }
    return hasPermission(context, "android.permission.READ_MEDIA_AUDIO") ? -2 : -4;
  }

  public static boolean hasStoragePermission(Context context) {
    return getStoragePermissionStatus(context) == -2;
  }

  public static int getImagePermissionStatus(Context context) {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk < 33) {
      return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") ? -2 : -4;
    } else if (sdk < 34) {
      return hasPermission(context, "android.permission.READ_MEDIA_IMAGES") ? -2 : -4;
    } else {
      // From API 34 a user may grant selected items only; that gives -3, which hasImagePermission
      // and checkPermission count as granted.
      return hasPermission(context, "android.permission.READ_MEDIA_IMAGES") ?
              -2 : hasPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") ?
              -3 : -4;
    }
  }

  public static boolean hasImagePermission(Context context) {
    int status = getImagePermissionStatus(context);
    return status == -2 || status == -3;
  }

  private boolean checkPermission() {
    if (Build.VERSION.SDK_INT < 33) {
      return hasLegacyStoragePermission(requireContext());
    }
    int status;
    switch (permissionMode) {
      case 1: // video
        status = getVideoPermissionStatus(requireContext());
        return status == -2 || status == -3;
      case 2: // audio
        return getStoragePermissionStatus(requireContext()) == -2;
      default: // image
        status = getImagePermissionStatus(requireContext());
        return status == -2 || status == -3;
    }
  }

  public static int getVideoPermissionStatus(Context context) {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk < 33) {
      return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") ? -2 : -4;
    } else if (sdk < 34) {
      return hasPermission(context, "android.permission.READ_MEDIA_VIDEO") ? -2 : -4;
    } else {
      return hasPermission(context, "android.permission.READ_MEDIA_VIDEO") ?
              -2 : hasPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") ?
              -3 : -4;
    }
  }

  public static boolean hasVideoPermission(Context context) {
    int status = getVideoPermissionStatus(context);
    return status == -2 || status == -3;
  }

  private static boolean hasLegacyStoragePermission(Context context) {
    return hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
  }
  private void updateView() {
    // On the first pass, justCreated forces the grant path. Example: the user denies once in the
    // first dialog; when the result arrives, justCreated is false and a rationale is available, so
    // permissionMissing is false and the grant button reappears. When no rationale is available,
    // the settings prompt is shown.
    permissionMissing = !justCreated && !isPermissionGranted();
    if (permissionMissing) {
      titleText.setVisibility(View.VISIBLE);
      if (Build.VERSION.SDK_INT >= 33) {
        if (permissionMode == 2) {
          // audio permission
          this.statusImage.setImageResource(ThemeUtils.getAttrResource(this.statusImage.getContext(), ThemeAttrIds.audioPermissionImage));
        } else {
          // video|image permission
          this.statusImage.setImageResource(ThemeUtils.getAttrResource(this.statusImage.getContext(), ThemeAttrIds.mediaPermissionImage));
        }
      } else {
        this.statusImage.setImageResource(ThemeUtils.getAttrResource(this.statusImage.getContext(), ThemeAttrIds.storagePermissionImage));
      }
      this.actionText.setText(StringIds.openSettings);
      this.contentView.setVisibility(View.GONE);
    } else {
      this.contentView.setVisibility(View.VISIBLE);
      this.titleText.setVisibility(View.GONE);
      this.statusImage.setImageResource(ThemeUtils.getAttrResource(this.statusImage.getContext(), ThemeAttrIds.permissionRequestImage));
      this.actionText.setText(StringIds.grantPermission);
      // Only the first updateView after onCreate launches the request by itself, because
      // showOnResume is cleared below and by onRequestPermissionsResult.
      if (showOnResume) {
        requestPermission();
      }
    }
    // The first pass leaves the root hidden while the system dialog is up; later passes reveal it.
    if (!justCreated && rootView.getVisibility() != View.VISIBLE) {
      rootView.setVisibility(View.VISIBLE);
    }
    showOnResume = false;
    justCreated = false;
  }
  public static LocalPermissionFragment newInstance(int permissionMode) {
    LocalPermissionFragment fragment = new LocalPermissionFragment();
    fragment.permissionMode = permissionMode;
    Bundle args = new Bundle();
    // Stored in the arguments so onCreate restores the mode when the system recreates the fragment
    // without newInstance.
    args.putInt("permissionMode", permissionMode);
    fragment.setArguments(args);
    return fragment;
  }

  public static void openAppSettings(Context context) {
    Intent app_detail_intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
    // Opens this package's app details screen, where the user can grant access by hand; onResume
    // checks again on return.
    app_detail_intent.setData(Uri.fromParts("package", context.getPackageName(), null));
    context.startActivity(app_detail_intent);
  }
  private void requestAudioPermission() {
    if (Build.VERSION.SDK_INT < 33) {
      requestStoragePermission();
    } else {
      requestPermissions(new String[]{"android.permission.READ_MEDIA_AUDIO"}, 2);
    }
  }

  private void requestStoragePermission() {
    requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
  }
  private void requestImagePermissions() {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk < 33) {
      requestStoragePermission();
    } else if (sdk < 34) {
      requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 2);
    } else {
      // On API 34+ the image request also asks for video and user-selected access so the system
      // can offer a partial grant; the video request mirrors this. All requests use code 2, which
      // onRequestPermissionsResult handles.
      requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"}, 2);
    }
  }

  private void requestPermission() {
    AnalyticsTracker.getInstance().logEvent("NewUserLocalPermission", "LocalPermissionShow");

    switch (permissionMode) {
      case 1: // video
        requestVideoPermissions();
        break;
      case 2: // audio
        requestAudioPermission();
        break;
      default: // image
        requestImagePermissions();
        break;
    }
  }
  private void requestVideoPermissions() {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk < 33) {
      requestStoragePermission();
    } else if (sdk < 34) {
      requestPermissions(new String[]{"android.permission.READ_MEDIA_VIDEO"}, 2);
    } else {
      requestPermissions(new String[]{"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"}, 2);
    }
  }


  private static boolean hasPermission(Context context, String permission) {
    return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Returns the platform's rationale flag for the mode's main permission; updateView reads false,
   * after the first pass, as the cue to show the settings prompt.
   */
  private boolean isPermissionGranted() {
    if (Build.VERSION.SDK_INT < 33) {
      return shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
    }
    switch (permissionMode) {
      case 1: // video
        return shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_VIDEO");
      case 2: // audio
        return shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_AUDIO");
      default: // image
        return shouldShowRequestPermissionRationale("android.permission.READ_MEDIA_IMAGES");
    }
  }
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Requires an AppCompatActivity host with an action bar; null restores the theme's default up
    // indicator.
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    actionBar.setHomeAsUpIndicator(null);
    setTitleRes(StringIds.permissionTitle);
    setHasOptionsMenu(true);
    contentView = view.findViewById(ViewIds2.permissionContent);
    titleText = view.findViewById(ViewIds2.permissionGuide);
    String title = getString(StringIds.permissionGuide);
    int lastIndexNextLine = title.lastIndexOf("\n");
    // the last guide line is replaced by a step that fits the requested media type
    if (lastIndexNextLine != title.length() - 1 && Build.VERSION.SDK_INT >= 33) {
      // Runs only on API 33+ and when the text does not end in a newline. Example: for "1. A\n2.
      // B\n3. C" the last newline is at index 9, so "1. A\n2. B\n" is kept and "3. " plus the step
      // is appended. With no newline, the whole text becomes the new step.
      title = String.format("%s%s%s", title.substring(0, lastIndexNextLine + 1), "3. ", getString(permissionMode == 2 ? StringIds.audioGuideStep : StringIds.mediaGuideStep));
      titleText.setText(title);
    }
    actionText = view.findViewById(ViewIds2.permissionAction);
    statusImage = view.findViewById(ViewIds2.permissionImage);
    actionText.setOnClickListener(this);
    // Hidden on the first pass so the page stays out of sight while the system dialog shows;
    // updateView reveals it later.
    if (justCreated) {
      view.setVisibility(View.GONE);
    }
    rootView = view;
  }

  @Override
  protected int getLayoutResId() {
    return LayoutIds.fragmentLocalPermission;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.i("permission_crash","permission_oncreate");
    Bundle args = getArguments();
    if (args != null) {
      // The field keeps its newInstance value if the key is absent.
      permissionMode = args.getInt("permissionMode", permissionMode);
    }
    showOnResume = true;
    justCreated = true;
  }

  @Override
  public void onClick(View view) {
    if (!isViewActive()) {
      return;
    }
    int id = view.getId();
    if (id == ViewIds2.permissionAction) {
      // When updateView chose the settings prompt, the button opens app settings; otherwise it
      // shows the system dialog again.
      if (permissionMissing) {
        openAppSettings(view.getContext());
      } else {
        requestPermission();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (permissionGranted) {
      return;
    }
    // Cleared so the updateView below does not reopen the dialog straight after a denial.
    showOnResume = false;
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 2) {
      if(PermissionUtils.isAllGranted(grantResults)) {
        onPermissionGranted();
        AnalyticsTracker.getInstance().logEvent("NewUserLocalPermission", "LocalPermissionSuccess");
      } else {
        updateView();
      }
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.i("permission_crash","permission_resume");
    if (permissionGranted) {
      return;
    }
    // Also picks up access granted in app settings while the fragment was paused.
    if (checkPermission()) {
      AnalyticsTracker.getInstance().logEvent("NewUserLocalPermission", "LocalPermissionSetSuccess");
      onPermissionGranted();
    } else {
      updateView();
    }
  }
}
