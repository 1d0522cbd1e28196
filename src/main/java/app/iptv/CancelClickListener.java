/*
 * Forwards a click on the cancel button to IptvEditFragment.onCancelClicked with the stored
 * fragment, which only dismisses the dialog and saves nothing.
 */
package app.iptv;

import android.view.View;

// 取消按钮点击监听：由 IptvEditFragment 内部静态方法处理关闭逻辑。
public final class CancelClickListener implements View.OnClickListener {
    // 编辑页面引用：用于关闭当前弹窗。
    public final IptvEditFragment fragment;

    // 构造方法：保存编辑页面引用。
    public CancelClickListener(IptvEditFragment fragment) {
        this.fragment = fragment;
    }

    // 取消按钮点击：调用编辑页面的取消处理。
    @Override
    public final void onClick(View view) {
        // 取消按钮点击：委托给编辑页面处理
        IptvEditFragment.onCancelClicked(fragment, view);
    }
}
