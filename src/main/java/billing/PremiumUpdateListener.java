package billing;

/**
 * Receives each premium status change; isPremium is the new status.
 */
public interface PremiumUpdateListener {
    /**
     * 当premium状态更新时
     *
     * @param isPremium 是否是高级用户
     */
    void onPUpdate(boolean isPremium);
}
