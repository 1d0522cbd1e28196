/*
 * Factory handed to LazyKt.lazy in IptvEditFragment; invoke runs on the first presenter access and
 * builds the DocumentImporter and its listener through createPresenter.
 */
package app.iptv;

import kotlin.jvm.functions.Function0;

// Presenter 延迟创建：首次使用时生成文件选择器。
public final class PresenterProvider implements Function0<Object> {
    // 编辑页面引用：用于构建 DocumentPicker 及回调。
    public final IptvEditFragment fragment;

    // 构造方法：绑定当前编辑页面。
    public PresenterProvider(IptvEditFragment fragment) {
        this.fragment = fragment;
    }

    // 创建 Presenter：返回可用于选择文件的 DocumentPicker。
    @Override
    public final Object invoke() {
        // 延迟创建文件选择器：委托给编辑页面处理
        return IptvEditFragment.createPresenter(fragment);
    }
}
