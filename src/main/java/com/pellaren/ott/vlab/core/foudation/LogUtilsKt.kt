@file:JvmName("LogUtilsKt")

package com.pellaren.ott.vlab.core.foudation

import jupiter.jvm.log.Level
import jupiter.jvm.log.LogBase

/**
 * Enabled means verbose. Disabling drops to info rather than switching logging off.
 */
var LogBase.enable: Boolean
    get() = enabledLevel == Level.verbose
    set(value) {
        enabledLevel = if (value) Level.verbose else Level.info
    }
