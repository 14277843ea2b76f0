/*
 * An integer picker built from a Material slider, a label, a two-digit value text and +/- buttons,
 * which reports changes to onValueChangeListener with this layout as the source. setRange sets the
 * bounds with step 1, and setValueWithLabel sets the value silently. Slider drags and button taps
 * both go through onValueChange.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import listener.OnValueChangeListener
import com.google.android.material.slider.Slider
import app.calendar.MultiFormatAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.LayoutSeekBinding

class SeekFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Slider.OnChangeListener, View.OnClickListener {

    var onValueChangeListener: OnValueChangeListener? = null

    /**
     * The binding is inflated without attaching, so init can add it explicitly as the only child.
     */
    val binding = LayoutSeekBinding.inflate(LayoutInflater.from(context), this, false)

    init {
        addView(binding.root)
        binding.slider.addOnChangeListener(this)
        binding.ibIncrease.setOnClickListener(this)
        binding.ibDecrease.setOnClickListener(this)
    }

    /**
     * Sets the label and value without notifying: the listener is detached while the slider
     * changes, so onValueChange only refreshes the text. Out-of-range values are clamped, so 75 on
     * a range of 0..59 shows 59.
     */
    fun setValueWithLabel(value: Int, label: String) {
        // temporary disable value change
        val tmpListener = onValueChangeListener
        onValueChangeListener = null

        binding.tvLabel.text = label
        with(binding.slider) {
            val newValue = if (value > valueTo) {
                valueTo
            } else if (value < valueFrom) {
                valueFrom
            } else {
                value
            }
            // The value is zero-padded to two digits, so 5 shows as 05.
            binding.tvValue.text = "%02d".format(newValue.toInt())
            this.value = newValue.toFloat()
        }

        onValueChangeListener = tmpListener
    }

    /**
     * Step size 1 keeps slider values whole, so toInt drops no fractions.
     */
    fun setRange(from: Int, to: Int) {
        with(binding.slider) {
            valueFrom = from.toFloat()
            valueTo = to.toFloat()
            stepSize = 1F
            setLabelFormatter(MultiFormatAdapter(22))
        }
    }

    /**
     * The buttons step by 1 and do nothing at the bounds. Setting value here reaches
     * onValueChange, which notifies the listener with fromUser false.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_increase -> {
                with(binding.slider) {
                    val newValue = value + 1
                    if (newValue <= valueTo) {
                        value = newValue
                    }
                }
            }
            R.id.ib_decrease -> {
                with(binding.slider) {
                    val newValue = value - 1
                    if (newValue >= valueFrom) {
                        value = newValue
                    }
                }
            }
        }
    }

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        binding.tvValue.text = "%02d".format(value.toInt())
        onValueChangeListener?.onValueChanged(this, value.toInt(), fromUser)
    }


}
