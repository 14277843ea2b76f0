/*
 * Callback interface that receives four int inset values: left, top, right and bottom.
 */
package app.ui.window;

// 定义一个接口
public interface WindowInsetsListener {
    void onApplyWindowInsets(int left, int top, int right, int bottom);
}
