/*
 * Forwards a click on the browse button to IptvEditFragment.onBrowseClicked with the stored
 * fragment. The fragment then chooses between the document picker and the storage permission path.
 */
package app.iptv;

import android.view.View;

// 浏览按钮点击监听：切换到 IptvEditFragment 内部的浏览点击处理逻辑。
public final class BrowseClickListener implements View.OnClickListener {
    // 编辑页面引用：用于触发浏览本地文件。
    public final IptvEditFragment fragment;

    // 构造方法：保存编辑页面引用。
    public BrowseClickListener(IptvEditFragment fragment) {
        this.fragment = fragment;
    }

    // 按钮点击回调：委托给编辑页面统一处理。
    @Override
    public final void onClick(View view) {
        // 浏览按钮点击：委托给编辑页面处理
        IptvEditFragment.onBrowseClicked(fragment, view);
    }
}
