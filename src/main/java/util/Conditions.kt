package util

import com.dbflow5.query.OperatorGroup
import com.dbflow5.query.property.Property

/**
 * Rows not marked deleted: deleted is null or 0, the same test Synchronizable.isNotDeleted makes
 * on a loaded model.
 */
fun notDeletedGroup(deleted: Property<Int>): OperatorGroup =
    OperatorGroup.clause().or(deleted.isNull()).or(deleted.eq(0))

fun Property<Int>.notDeleted(): OperatorGroup = notDeletedGroup(this)
