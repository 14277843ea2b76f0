/*
 * Looks up Throwable's addSuppressed(Throwable) and getSuppressed methods by reflection once,
 * leaving each field null when the running Throwable class has no such method.
 */
package suppression

import java.lang.reflect.Method

internal object SuppressedExceptions {
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes[0] === Throwable::class.java }

    private val getSuppressedMethod = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
}
