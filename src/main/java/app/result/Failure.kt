package app.result

import java.io.Serializable

/**
 * A failed result: holds the exception that createFailure wrapped and throwOnFailure throws again.
 */
class Failure(@JvmField val exception: Throwable) : Serializable {
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

    override fun hashCode(): Int = exception.hashCode()

    override fun toString(): String = "Failure($exception)"
}
