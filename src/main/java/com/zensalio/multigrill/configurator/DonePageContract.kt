/*
 * Declares the values a done-page presenter exposes: a category plus thickness, food type, piece
 * count and doneness as text.
 */
package com.zensalio.multigrill.configurator

import com.zensalio.multigrill.base.model.Category

interface DonePageContract {

    interface UserActionsListener {

        val category: Category

        val thickness: String

        val foodType: String

        val numberOfPieces: String

        val doneness: String

    }
}
