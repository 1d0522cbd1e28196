/*
 * A dialog for adding a playlist or editing an existing one, taking a name and a URL or file
 * location. Browse picks a file in one of two ways. On API 33 and up it uses the lazily built
 * DocumentImporter. Below that it checks the storage permission and then opens the custom
 * FileChooser. Both paths write the result into the URL field. Save validates the URL, updates the
 * item given to setEditingItem or inserts a new IptvItem, posts an IptvEvent on EventBus, logs the
 * input kind and dismisses. setEditingItem must be called before the view is created for the
 * fields to be prefilled.
 */
package app.iptv;

import app.cast.media.IptvListFragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.concurrent.FileUtils;
import app.concurrent.PrefStore;

import app.file.FileChooser;

import com.torsavia.cast.xcast.DocumentImporter;
import com.torsavia.cast.xcast.LayoutIds2;
import com.torsavia.cast.xcast.StringIds;
import com.torsavia.cast.xcast.ViewIds2;

import analytics.Analytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class IptvEditFragment extends DialogFragment {
    /**
     * URL field; its tag may hold the FileUtils.FileInfo from the document picker, which saveItem
     * reads back.
     */
    private AppCompatEditText urlInput;
    private View urlErrorView;
    /**
     * Item being edited, or null when adding; null sends saveItem down the insert branch.
     */
    private IptvItem editingItem;
    private AppCompatEditText nameInput;

    /**
     * Built by PresenterProvider on the first getPresenter call, so one DocumentImporter and its
     * listener exist per fragment instance.
     */
    private final Lazy presenter = LazyKt.lazy(new PresenterProvider(this));

    public IptvEditFragment() {
        // Sets an untitled Material light alert dialog theme in the constructor, so it applies
        // before the dialog is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog_Alert);
    }

    /**
     * These static entry points let the separate listener classes reach the private handlers; each
     * one only forwards.
     */
    public static void onBrowseClicked(IptvEditFragment fragment, View view) {
        handleBrowseClick(fragment, view);
    }

    public static DocumentImporter createPresenter(IptvEditFragment fragment) {
        return createPresenterImpl(fragment);
    }

    public static void onCancelClicked(IptvEditFragment fragment, View view) {
        dismissOnCancel(fragment, view);
    }

    public static void onSubmitClicked(IptvEditFragment fragment, View view) {
        handleSubmitClick(fragment, view);
    }

    // 通过 presenter 打开文件选择。
    private final void openPresenterFilePicker() {
        // 调用 DocumentPicker：选择完成后由回调填充表单。
        getPresenter().openPicker();
    }

    private final DocumentImporter getPresenter() {
        // Reading the value creates the presenter on first use.
        return (DocumentImporter) this.presenter.getValue();
    }

    // 检查存储权限：Android 12- 需要确保读写外部存储权限。
    private final boolean hasStoragePermission() {
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        // Checks only WRITE_EXTERNAL_STORAGE; it is called only from the below-API-33 branch of
        // handleBrowseClick, before FileChooser opens.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // URL 校验：允许 http/https/本地路径/内容 URI。
    private final boolean isValidUrl(CharSequence charSequence) {
        return !TextUtils.isEmpty(charSequence) && StringsKt.startsWith(charSequence.toString(), "http://", false)
                || StringsKt.startsWith(charSequence.toString(), "https://", false)
                || StringsKt.startsWith(charSequence.toString(), "/", false)
                || StringsKt.startsWith(charSequence.toString(), "content:", false);
    }

    // 浏览点击处理：Android 13+ 使用 DocumentPicker，否则检查权限后打开文件选择器。
    private static final void handleBrowseClick(IptvEditFragment fragment, View view) {
        // Android 13+：使用 DocumentPicker
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the flow skips the storage permission entirely and goes straight to the
            // document picker.
            fragment.openPresenterFilePicker();
            return;
        }

        // Android 12-：检查外部存储权限
        if (!fragment.hasStoragePermission()) {
            // has_requested tells a first denial apart from a lasting one. After one request,
            // Android showing no rationale means the user chose not to be asked again, so only the
            // settings page can grant the permission.
            boolean hasRequested = PrefStore.getBoolean("has_requested", false);
            if (hasRequested) {
                FragmentActivity activity = fragment.getActivity();
                Intrinsics.checkNotNull(activity);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    fragment.openAppSettings();
                    return;
                }
            }

            // Either no request was made yet or a rationale may still be shown, so the permission
            // is requested; the answer arrives in onRequestPermissionsResult.
            fragment.requestStoragePermission();
            return;
        }

        // 已有权限：打开自定义文件选择器
        fragment.pickFileInto(fragment.urlInput);
    }

    // 取消点击逻辑：关闭编辑弹窗。
    private static final void dismissOnCancel(IptvEditFragment fragment, View view) {
        // 取消直接关闭弹窗
        fragment.dismiss();
    }

    // 保存点击逻辑：触发保存流程。
    private static final void handleSubmitClick(IptvEditFragment fragment, View view) {
        // 保存点击交给 saveItem 统一处理
        fragment.saveItem();
    }

    private final void pickFileInto(AppCompatEditText appCompatEditText) {
        FragmentActivity activity = getActivity();
        // Returns quietly when the fragment is detached, since FileChooser needs an activity.
        if (activity == null) {
            return;
        }
        // Android 12 及以下：使用自定义文件选择器
        FileChooser.pickFile(activity, PrefStore.getString("iptv_path",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()),
                // 允许任意文件类型
                file -> true, new FilePickCallback(activity, appCompatEditText));
    }

    // 打开系统应用权限设置：当权限被永久拒绝时引导用户手动授权。
    private final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        // The package: scheme URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        startActivity(intent);
    }

    // 名称兜底：当用户未填写名称时，使用 URL 中 "/" 之后的部分或默认名称。
    private final void fillDefaultName(IptvItem iptvItem) {
        CharSequence name = iptvItem.getName();
        if (name == null || name.length() == 0) {
            String str;
            int slashIndex = iptvItem.getUrl().lastIndexOf("/");
            // An index of 0 or below, or a slash at the very end, falls back to the string
            // resource. Otherwise the text after that index becomes the name.
            if (slashIndex > 0 && slashIndex < iptvItem.getUrl().length() - 1) {
                str = iptvItem.getUrl().substring(slashIndex + 1);
                Intrinsics.checkNotNullExpressionValue(str, "substring(...)");
            } else {
                str = getString(StringIds.resIdLowerZ1);
                Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
            }
            iptvItem.setName(str);
        }
    }

    // 记录权限请求状态，并拉起系统授权弹窗。
    private final void requestStoragePermission() {
        // The flag is set before the system dialog shows, so the next browse click can detect a
        // lasting denial.
        PrefStore.putBoolean("has_requested", true);
        if (getActivity() != null) {
            // Request code 123 is matched in onRequestPermissionsResult; requesting through the
            // fragment delivers the answer to this fragment.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
    }

    // 保存流程：校验 URL -> 写入本地 -> 广播事件。
    private final void saveItem() {
        // Assumes onViewCreated has run; a null URL field throws here.
        Intrinsics.checkNotNull(this.urlInput);
        Editable text = this.urlInput.getText();
        Intrinsics.checkNotNull(text);
        boolean valid = isValidUrl(text);
        View view = this.urlErrorView;
        if (view != null) {
            // The error view is hidden when the URL is valid and shown otherwise; an invalid URL
            // leaves the dialog open with nothing saved.
            view.setVisibility(valid ? View.GONE : View.VISIBLE);
        }
        if (valid) {
            // Edit path: the item passed in is changed in place, so any other holder of that same
            // object sees the new name and URL.
            if (this.editingItem != null) {
                IptvItem iptvItem = this.editingItem;
                if (iptvItem != null) {
                    AppCompatEditText appCompatEditText = this.nameInput;
                    // An empty name field yields an empty string, which fillDefaultName below
                    // replaces.
                    iptvItem.setName(String.valueOf(appCompatEditText != null ? appCompatEditText.getText() : null));
                }
                IptvItem iptvItem2 = this.editingItem;
                if (iptvItem2 != null) {
                    AppCompatEditText appCompatEditText2 = this.urlInput;
                    iptvItem2.setUrl(String.valueOf(appCompatEditText2 != null ? appCompatEditText2.getText() : null));
                }
                IptvItem iptvItem3 = this.editingItem;
                Intrinsics.checkNotNull(iptvItem3);
                fillDefaultName(iptvItem3);
                IptvItem iptvItem4 = this.editingItem;
                // An item whose id equals the list's no-id marker is not written to IptvStore; its
                // JSON goes to the iptv_exam_json preference instead. Any other id is saved
                // through IptvStore.
                if (iptvItem4 == null || iptvItem4.getId() != IptvListFragment.Companion.getNoId()) {
                    new IptvStore().save(this.editingItem);
                } else {
                    IptvItem iptvItem5 = this.editingItem;
                    PrefStore.putString("iptv_exam_json", iptvItem5 != null ? iptvItem5.toJson() : null);
                }
                EventBus eventBus = EventBus.getDefault();
                IptvItem iptvItem6 = this.editingItem;
                Intrinsics.checkNotNull(iptvItem6);
                // true marks the event as an update of an existing entry.
                eventBus.post(new IptvEvent(iptvItem6, true));
            } else {
                AppCompatEditText appCompatEditText3 = this.urlInput;
                Object tag = appCompatEditText3 != null ? appCompatEditText3.getTag() : null;
                // The extra of a document-picker FileInfo left in the tag becomes the new item's
                // copyDest; a URL entered without the picker leaves it null.
                String str = tag instanceof FileUtils.FileInfo ? ((FileUtils.FileInfo) tag).extra : null;
                AppCompatEditText appCompatEditText4 = this.nameInput;
                String valueOf = String.valueOf(appCompatEditText4 != null ? appCompatEditText4.getText() : null);
                AppCompatEditText appCompatEditText5 = this.urlInput;
                Intrinsics.checkNotNull(appCompatEditText5);
                // The current time in milliseconds serves as the new item's id.
                IptvItem iptvItem7 = new IptvItem(valueOf, String.valueOf(appCompatEditText5.getText()), System.currentTimeMillis(), str);
                fillDefaultName(iptvItem7);
                new IptvStore().insert(iptvItem7);
                EventBus.getDefault().post(new IptvEvent(iptvItem7, false));
            }
            // Both branches log the input kind and close the dialog, and only after a successful
            // save.
            trackInput();
            dismiss();
        }
    }

    // 采集输入类型的埋点：区分远程地址与本地文件后缀。
    private final void trackInput() {
        AppCompatEditText appCompatEditText = this.urlInput;
        CharSequence text = appCompatEditText != null ? appCompatEditText.getText() : null;
        // Nothing is logged for empty input.
        if (text == null || text.length() == 0) {
            return;
        }
        AppCompatEditText appCompatEditText2 = this.urlInput;
        if (appCompatEditText2 != null) {
            Editable text2 = appCompatEditText2.getText();
            // Any text starting with http, which includes https, is logged in full as an address.
            // Anything else, such as a local path or content URI, logs only the extension
            // FileUtils extracts.
            if (text2 != null && StringsKt.startsWith((CharSequence) text2, "http", false)) {
                AppCompatEditText appCompatEditText3 = this.urlInput;
                Analytics.logEvent("IPTV_Address", String.valueOf(appCompatEditText3 != null ? appCompatEditText3.getText() : null));
                return;
            }
        }
        AppCompatEditText appCompatEditText4 = this.urlInput;
        Analytics.logEvent("IPTV_FileFormat", FileUtils.getFileExtension(String.valueOf(appCompatEditText4 != null ? appCompatEditText4.getText() : null)));
    }

    // 根据传入的 IptvItem 填充名称与 URL 输入框。
    private final void populateFields() {
        // Runs from onViewCreated; with no editing item both fields get null text, which leaves
        // them empty.
        AppCompatEditText appCompatEditText = this.nameInput;
        if (appCompatEditText != null) {
            IptvItem iptvItem = this.editingItem;
            appCompatEditText.setText(iptvItem != null ? iptvItem.getName() : null);
        }
        AppCompatEditText appCompatEditText2 = this.urlInput;
        if (appCompatEditText2 != null) {
            IptvItem iptvItem2 = this.editingItem;
            appCompatEditText2.setText(iptvItem2 != null ? iptvItem2.getUrl() : null);
        }
    }

    // 构建 presenter：创建 DocumentImporter 并绑定回调逻辑。
    private static final DocumentImporter createPresenterImpl(final IptvEditFragment fragment) {
        DocumentImporter documentPicker = new DocumentImporter(fragment);
        // presenter 回调：填充 URL、名称与标签信息。
        documentPicker.setListener(info -> {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null && activity.isFinishing()) {
                return;
            }
            FragmentActivity activity2 = fragment.getActivity();
            if (activity2 != null && activity2.isDestroyed()) {
                return;
            }
            // 填充 URL 输入框：显示文件 URI 字符串
            AppCompatEditText appCompatEditText = fragment.urlInput;
            if (appCompatEditText != null) {
                appCompatEditText.setText(info.uri.toString());
            }
            // 聚焦 URL 输入框
            AppCompatEditText appCompatEditText2 = fragment.urlInput;
            if (appCompatEditText2 != null) {
                appCompatEditText2.requestFocus();
            }
            // 同步名称输入框：使用文件信息中的名称
            AppCompatEditText appCompatEditText3 = fragment.nameInput;
            if (appCompatEditText3 != null) {
                appCompatEditText3.setText(info.name);
            }
            // 记录 FileInfo 到 URL 输入框 tag：保存时读取 extra 字段
            AppCompatEditText appCompatEditText4 = fragment.urlInput;
            if (appCompatEditText4 != null) {
                // The FileInfo in the tag is how saveItem later gets the extra value; nothing in
                // this class clears the tag when the URL is retyped.
                appCompatEditText4.setTag(info);
            }
        });
        return documentPicker;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(root, "root");
        super.onViewCreated(root, savedInstanceState);
        this.nameInput = (AppCompatEditText) root.findViewById(ViewIds2.idK3);
        this.urlInput = (AppCompatEditText) root.findViewById(ViewIds2.idD7);
        this.urlErrorView = root.findViewById(ViewIds2.idL1);
        // The browse button may be absent from the layout, but cancel and submit are looked up
        // without a null check and must exist.
        View browseView = root.findViewById(ViewIds2.idS5);
        if (browseView != null) {
            browseView.setOnClickListener(new BrowseClickListener(this));
        }
        root.findViewById(ViewIds2.idLowerP0).setOnClickListener(new CancelClickListener(this));
        root.findViewById(ViewIds2.idLowerY5).setOnClickListener(new SubmitClickListener(this));
        populateFields();
    }

    // activity result 回调：转交给 presenter 处理。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the importer unfiltered, whatever its request
        // code.
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(LayoutIds2.resLowerZ0, container, false);
    }

    public final void setEditingItem(IptvItem iptvItem) {
        this.editingItem = iptvItem;
    }

    // 权限回调：决定是否继续打开文件选择器或引导至系统授权页。
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED; when granted, the chooser opens at
        // once without a second tap.
        if (requestCode == 123 && grantResults.length != 0 && grantResults[0] == 0) {
            pickFileInto(this.urlInput);
            return;
        }
        FragmentActivity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        // On denial, if Android will show no rationale, the denial is treated as lasting and the
        // settings page opens; otherwise the dialog just stays.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openAppSettings();
        }
    }
}
