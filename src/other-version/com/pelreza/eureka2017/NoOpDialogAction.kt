package com.pelreza.eureka2017

import p2.c_2

/**
 * A dialog button action that does nothing.
 */
class NoOpDialogAction : (c_2) -> Unit {
    override fun invoke(dialog: c_2) {
        // Intentionally does nothing
    }

    companion object {
        /**
         * Has no state, so one shared instance serves every dialog.
         */
        val noOp = NoOpDialogAction()
    }
}
