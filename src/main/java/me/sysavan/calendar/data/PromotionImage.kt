/*
 * Holds a resource number and a saveable flag that defaults to false.
 */
package me.sysavan.calendar.data

data class PromotionImage(val res: Int, val saveable: Boolean = false)
