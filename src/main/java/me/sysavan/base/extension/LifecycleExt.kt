package me.sysavan.base.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Whether the owner (a fragment or activity) is at least CREATED / STARTED. */
val LifecycleOwner.isAtLeastCreated: Boolean
    get() = lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)

@JvmName("checkAtLeastCreated")
fun LifecycleOwner.isAtLeastCreated(): Boolean = isAtLeastCreated

val LifecycleOwner.isAtLeastStarted: Boolean
    get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

@JvmName("checkAtLeastStarted")
fun LifecycleOwner.isAtLeastStarted(): Boolean = isAtLeastStarted
