/*
 * Shared dispatchers: the main-thread one, fetched on each read, and a background one created on
 * first use.
 */
@file:JvmName("Dispatchers")

package com.pellaren.ott.vlab.core.foudation

import jupiter.android.concurrency.AndroidDispatcher
import jupiter.jvm.concurrency.Dispatcher

val mainDispatcher: Dispatcher get() = AndroidDispatcher.getMainDispatcher()

/**
 * One background thread for file work and response parsing, kept off the main thread.
 */
val IODispatcher: Dispatcher by lazy { AndroidDispatcher.create("IODispatcher") }
