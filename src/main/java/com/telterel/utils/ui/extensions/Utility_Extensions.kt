package com.telterel.utils.ui.extensions

fun isEven(number: Int): Boolean{
    return number % 2 == 0
}

/**
 * Tests against non-zero, so negative odd numbers (remainder -1) also count as odd.
 */
fun isOdd(number: Int): Boolean{
    return number % 2 != 0
}
