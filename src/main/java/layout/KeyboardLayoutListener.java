package layout;

/**
 * 软键盘布局监听器
 */
public interface KeyboardLayoutListener {

    /**
     * 布局回调
     *
     * @param keyboardHeight 键盘的高度
     * @param visibleTop     键盘（伪键盘）的顶部
     * @param visibleBottom  键盘（伪键盘）的底部
     */
    void onLayoutChanged(int keyboardHeight, int visibleTop, int visibleBottom);
}
