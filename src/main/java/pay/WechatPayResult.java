/*
 * Immutable payment outcome made of a success flag and an error code, compared by value. equals
 * and hashCode both use exactly these two fields, so equal results always share a hash.
 */
package pay;

public final class WechatPayResult {
    public final boolean isSuccess; // 支付是否成功
    public final int errorCode;

    /**
     * @param isSuccess 支付是否成功
     * @param errorCode 错误码
     */
    public WechatPayResult(boolean isSuccess, int errorCode) {
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WechatPayResult)) return false;

        WechatPayResult other = (WechatPayResult) o;

        if (this.isSuccess != other.isSuccess) return false;
        if (this.errorCode != other.errorCode) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // For example, success with code 0 gives 1231 * 31 + 0 = 38161.
        return (isSuccess ? 1231 : 1237) * 31 + errorCode;
    }

    @Override
    public final String toString() {
        return "WechatPayResult(isSuccess=" + isSuccess + ", errorCode=" + errorCode + ')';
    }
}
