/*
 * A function object that returns a new empty SparseArray on each call. PRIMARY and SECONDARY
 * differ only in the ignored value, and both branches create the same kind of array.
 */
package app.dialogs

import android.util.SparseArray
import kotlin.jvm.internal.Lambda

class SparseArrayFactory(arity: Int, private val ignored: Int) : Lambda<SparseArray<*>>(arity),
                                                                 Function0<SparseArray<*>>
{

    companion object {
        val PRIMARY = SparseArrayFactory(0, 0)
        val SECONDARY = SparseArrayFactory(0, 1)
    }

    override fun invoke(): SparseArray<*> {
        return when (ignored) {
            0 -> SparseArray<Any>()
            else -> SparseArray<Any>()
        }
    }
}
