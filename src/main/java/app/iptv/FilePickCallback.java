/*
 * Receives the path chosen in the custom file chooser, which is used on Android 12 and below. It
 * writes the path into the URL field, focuses that field and remembers the parent folder as the
 * next starting directory.
 */
package app.iptv;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import app.file.FileChooser;

import app.concurrent.PrefStore;

import java.io.File;

// 文件选择回调：处理自定义文件选择器返回的路径。
public final class FilePickCallback implements FileChooser.ChooserCallback {
    // 当前页面 activity：用于判断生命周期状态。
    final FragmentActivity activity;
    // URL 输入框引用：回填文件路径并聚焦。
    final AppCompatEditText text;

    // 构造方法：绑定 activity 与 URL 输入框。
    FilePickCallback(FragmentActivity activity, AppCompatEditText text) {
        this.activity = activity;
        this.text = text;
    }

    // 文件选择回调：填充输入框并记录目录以供下次选择。
    @Override
    public void onFilePicked(String path) {
        // 若页面正在结束、已销毁或选择路径为空，忽略回调
        if (!activity.isFinishing()
                && !activity.isDestroyed() && path != null) {
            // 回填路径到 URL 输入框：展示选择结果
            AppCompatEditText appCompatEditText = text;
            if (appCompatEditText != null) {
                appCompatEditText.setText(path);
            }
            // 聚焦 URL 输入框
            AppCompatEditText appCompatEditText2 = text;
            if (appCompatEditText2 != null) {
                appCompatEditText2.requestFocus();
            }

            // 记录上次选择目录到 PrefStore：下次默认打开同目录
            PrefStore.putString("iptv_path",
                    new File(path).getParent());
        }
    }
}
