package app.calendar.render2;

/**
 * 可调整高度的视图
 */
public interface HeightResizable {
    /**
     * 获取最小高度
     * @return 最小高度
     */
    public int getMinHeight();

    /**
     * 获取最大高度
     * @return 最大高度
     */
    public int getMaxHeight();

    /**
     * 获取当前高度
     * @return 当前高度
     */
    public int getCurrentHeight();

    /**
     * 设置当前高度
     * @param height 新的高度
     */
    public void setCurrentHeight(int height);

    /**
     * 是否正在调整大小
     */
    boolean isResizing();

    /**
     * 设置是否正在调整大小
     */
    void setResizing(boolean resizing);

    /**
     * 调整大小开始时调用
     */
    void onResizeStart();

    /**
     * 调整大小结束时调用
     */
    void onResizeFinish();
}
