package me.sysavan.calendar.data

/**
 * 订单的实体类
 */
data class Order(val url: String, val orderId: String, val orderInfo: String?)
