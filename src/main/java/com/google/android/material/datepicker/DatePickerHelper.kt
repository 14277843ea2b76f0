/*
 * Restyles a MaterialDatePicker's calendar by building a fresh CalendarStyle, overwriting its year
 * and day item styles with colors from ThemeManager, and installing that style in the picker's
 * MaterialCalendar. setStyle drives the flow: updateValue fills the style, the calendar's
 * RecyclerView adapter is wrapped in MonthPageAdapterProxy so each bound month grid gets the same
 * style, then the calendar's own calendarStyle field is replaced. Each reflective step catches its
 * exception and logs it under the "DatePickerHelper" tag instead of throwing, so a failed step
 * leaves that part of the style unchanged.
 */
package com.google.android.material.datepicker

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.shape.ShapeAppearanceModel

import theme.ThemeManager

import app.util.dp
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Modifier

import kotlin.reflect.KClass

object DatePickerHelper {

    /**
     * Finds the declared CalendarItemStyle constructor that takes three ColorStateLists, an Int, a
     * ShapeAppearanceModel and a Rect, in that order, and opens it for access. The newInstance
     * arguments in setValue must follow the same order.
     */
    private fun getConstructor(): Constructor<CalendarItemStyle> {
        return CalendarItemStyle::class.java.getDeclaredConstructor(
            ColorStateList::class.java,
            ColorStateList::class.java,
            ColorStateList::class.java,
            Int::class.java,
            ShapeAppearanceModel::class.java,
            Rect::class.java,
        ).apply {
            isAccessible = true
        }
    }

    // Clears the final flag of the field so that it can be reassigned.
    private fun getField(fieldName: String): Field {
        // The modifiers are rewritten through a field named "accessFlags" declared on the Field
        // object's own runtime class. If that class has no such field, getDeclaredField throws and
        // the runCatching in setValue logs it.
        return CalendarStyle::class.java.getDeclaredField(fieldName).apply {
            val fieldFlags = javaClass.getDeclaredField("accessFlags").apply {
                isAccessible = true
            }
            // Masks off only the FINAL bit, so for example private final (0x12) becomes private
            // (0x2).
            fieldFlags.setInt(this, modifiers and Modifier.FINAL.inv())
            // Only the helper accessFlags field is closed again; the returned field keeps its
            // cleared final flag.
            fieldFlags.isAccessible = false
        }
    }

    /**
     * Replaces the CalendarStyle field named fieldName with a new CalendarItemStyle built from the
     * three colors, stroke width, shape and insets. The last three are Any? because they come
     * straight from getValue, which yields null when a read fails.
     */
    private fun setValue(
        fieldName: String,
        style: CalendarStyle,
        colorA: ColorStateList,
        colorB: ColorStateList,
        colorC: ColorStateList,
        strokeWidth: Any?,
        itemShape: Any?,
        insets: Any?,
    ) {
        // A failed lookup, construction or assignment is logged and leaves the existing item style
        // in place.
        runCatching {
            getField(fieldName).set(
                style,
                getConstructor().newInstance(colorA, colorB, colorC, strokeWidth, itemShape, insets),
            )
        }.onFailure { Log.e("DatePickerHelper", it.message, it) }
    }

    /**
     * Rewrites six item styles. Plain and today entries keep their original stroke width, shape
     * and insets and change only colors. Selected entries keep shape and insets but get a stroke
     * width of 1.dp, with the accent color as the second and third color.
     */
    private fun updateValue(context: Context, style: CalendarStyle) {
        val theme = ThemeManager.themeFor(context)

        // Arguments are evaluated before the call, so the getValue reads see the original year
        // entry before setValue replaces it.
        setValue(
            "year",
            style,
            ColorStateList.valueOf(Color.TRANSPARENT),
            ColorStateList.valueOf(theme.textColor()),
            ColorStateList.valueOf(Color.TRANSPARENT),
            CalendarItemStyle::class.getValue("strokeWidth", style.year),
            CalendarItemStyle::class.getValue("itemShape", style.year),
            CalendarItemStyle::class.getValue("insets", style.year),
        )
        // 选中年份
        setValue(
            "selectedYear",
            style,
            ColorStateList.valueOf(Color.TRANSPARENT),
            ColorStateList.valueOf(theme.accentColor()),
            ColorStateList.valueOf(theme.accentColor()),
            1.dp.toInt(),
            CalendarItemStyle::class.getValue("itemShape", style.selectedYear),
            CalendarItemStyle::class.getValue("insets", style.selectedYear),
        )
        setValue(
            "todayYear",
            style,
            ColorStateList.valueOf(theme.accentColor()),
            ColorStateList.valueOf(Color.WHITE),
            ColorStateList.valueOf(theme.accentColor()),
            CalendarItemStyle::class.getValue("strokeWidth", style.todayYear),
            CalendarItemStyle::class.getValue("itemShape", style.todayYear),
            CalendarItemStyle::class.getValue("insets", style.todayYear),
        )
        setValue(
            "day",
            style,
            ColorStateList.valueOf(Color.TRANSPARENT),
            ColorStateList.valueOf(theme.textColor()),
            ColorStateList.valueOf(Color.TRANSPARENT),
            CalendarItemStyle::class.getValue("strokeWidth", style.day),
            CalendarItemStyle::class.getValue("itemShape", style.day),
            CalendarItemStyle::class.getValue("insets", style.day),
        )
        setValue(
            "selectedDay",
            style,
            ColorStateList.valueOf(Color.TRANSPARENT),
            ColorStateList.valueOf(theme.accentColor()),
            ColorStateList.valueOf(theme.accentColor()),
            1.dp.toInt(),
            CalendarItemStyle::class.getValue("itemShape", style.selectedDay),
            CalendarItemStyle::class.getValue("insets", style.selectedDay),
        )
        setValue(
            "todayDay",
            style,
            ColorStateList.valueOf(theme.accentColor()),
            ColorStateList.valueOf(Color.WHITE),
            ColorStateList.valueOf(theme.accentColor()),
            CalendarItemStyle::class.getValue("strokeWidth", style.todayDay),
            CalendarItemStyle::class.getValue("itemShape", style.todayDay),
            CalendarItemStyle::class.getValue("insets", style.todayDay),
        )
    }

    /**
     * Reads a field declared on the receiver class itself, not an inherited one, from accessObj
     * after opening it for access. It returns null and logs when the field is missing or
     * unreadable.
     */
    fun KClass<*>.getValue(fieldName: String, accessObj: Any): Any? = runCatching {
        java.getDeclaredField(fieldName).let {
            it.isAccessible = true
            return@let it.get(accessObj)
        }
    }.onFailure { Log.e("DatePickerHelper", it.message, it) }.getOrNull()

    /**
     * Returns without changes when the picker has no context. updateValue must finish before the
     * style reaches the proxy and the calendar, because both hold the same instance.
     */
    fun setStyle(datePicker: MaterialDatePicker<*>) {
        val context = datePicker.context ?: return
        val calendarStyle = CalendarStyle(context)
        updateValue(context, calendarStyle)
        val calendar = MaterialDatePicker::class.getValue("calendar", datePicker) as MaterialCalendar<*>
        val recyclerView = MaterialCalendar::class.getValue("recyclerView", calendar) as RecyclerView
        val monthPageAdapter = recyclerView.adapter
        // A MonthPageAdapterProxy is itself a MonthsPagerAdapter, so calling setStyle again wraps
        // the current proxy in another one.
        if (monthPageAdapter is MonthsPagerAdapter) {
            recyclerView.adapter = MonthPageAdapterProxy(monthPageAdapter, calendar, calendarStyle)
        }
        MaterialCalendar::class.setValue("calendarStyle", calendar, calendarStyle)
    }

    /**
     * Writes value into the named declared field of accessObj without clearing any final flag. Any
     * exception is logged and the field is left as it was.
     */
    fun KClass<*>.setValue(fieldName: String, accessObj: Any, value: Any?) {
        try {
            java.getDeclaredField(fieldName).apply {
                isAccessible = true
            }.set(accessObj, value)
        } catch (e: Exception) {
            Log.e("DatePickerHelper", e.message, e)
        }
    }

}
