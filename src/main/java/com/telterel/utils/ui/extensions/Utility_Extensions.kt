/*
 * Parity checks on Int, where negative odd numbers also count as odd.
 */
package com.telterel.utils.ui.extensions

fun Int.isEven(): Boolean{
    return this % 2 == 0
}

fun Int.isOdd(): Boolean{
    return this % 2 != 0
}
