package me.sysavan.calendar.data

/**
 * 汽车限行助手相关的数据
 */
class CarLimitAssistantData(
    val text: String
) {
}
