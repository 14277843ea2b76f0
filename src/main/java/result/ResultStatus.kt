package result

/**
 * Result codes of a payment request, each with the memo handed back beside it.
 */
enum class ResultStatus(val status: Int, val memo: String) {
    SUCCEEDED(9000, "处理成功"),
    PROCESSING(8000, "正在处理中"),
    FAILED(4000, "系统繁忙，请稍后再试"),
    DOUBLE_REQUEST(5000, "重复请求"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接异常"),
    UNKNOWN(6004, "支付结果未知");

    companion object {
        /** An unknown code gives FAILED. */
        @JvmStatic fun fromCode(code: Int): ResultStatus = entries.firstOrNull { it.status == code } ?: FAILED

        @JvmStatic fun getStatus(status: ResultStatus): Int = status.status

        @JvmStatic fun getMemo(status: ResultStatus): String = status.memo
    }
}
