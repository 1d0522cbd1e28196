/*
 * Forwards a save-button click to IptvEditFragment.onSubmitClicked, which runs saveItem: validate,
 * store, post the event and dismiss.
 */
package app.iptv;

import android.view.View;

// 保存按钮点击：交由 IptvEditFragment 域内的静态方法保存数据。
public final class SubmitClickListener implements View.OnClickListener {
    // 编辑页面引用：用于触发保存逻辑。
    public final IptvEditFragment fragment;

    // 构造方法：保存编辑页面引用。
    public SubmitClickListener(IptvEditFragment fragment) {
        this.fragment = fragment;
    }

    // 保存按钮点击：调用编辑页面的提交处理。
    @Override
    public final void onClick(View view) {
        // 保存按钮处理：委托给编辑页面处理
        IptvEditFragment.onSubmitClicked(fragment, view);
    }
}
