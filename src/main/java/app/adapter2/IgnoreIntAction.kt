/*
 * A shared Int callback that does nothing, used as AppMenu's default onSelect.
 */
package app.adapter2

import kotlin.jvm.internal.Lambda

object IgnoreIntAction : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(value: Int) {
    }
}
