package me.sysavan.base.extension

import java.lang.reflect.Field
import kotlin.reflect.KClass

/** The field [name] declared by this class or a superclass, made accessible; null if none. */
fun KClass<*>.findField(name: String): Field? {
    var type: Class<*>? = this.java
    while (type != null) {
        try {
            return type.getDeclaredField(name).apply { isAccessible = true }
        } catch (e: NoSuchFieldException) {
            type = type.superclass
        }
    }
    return null
}
