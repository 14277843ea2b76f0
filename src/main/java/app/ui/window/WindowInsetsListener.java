package app.ui.window;

// 定义一个接口
public interface WindowInsetsListener {
    /**
     * Parameters run top, bottom, left, right, unlike Rect's left, top, right, bottom.
     */
    void onApplyWindowInsets(int top, int bottom, int left, int right);
}
