package kotlin.text

/**
 * Returns the index within this character sequence of the first occurrence of the specified [char],
 * starting from the specified [startIndex] and optionally ignoring the case.
 *
 * @param ignoreCase `true` to ignore character case when matching a character. By default `false`.
 *
 * @return An index of the first occurrence of [char] or -1 if none is found.
 */
public fun CharSequence.indexOf(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int = StringsKt__StringsKt.indexOf(this, char, startIndex, ignoreCase)

/**
 * Replaces occurrences of [oldValue] with [newValue] in the original string.
 *
 * @param ignoreCase `true` to ignore character case when matching strings. By default `false`.
 */
public fun String.replace(oldValue: String, newValue: String, ignoreCase: Boolean = false): String = StringsKt__StringsJVMKt.replace(this, oldValue, newValue, ignoreCase)

/**
 * Splits this char sequence to a list of strings around occurrences of the specified [delimiters].
 *
 * @param ignoreCase `true` to ignore character case when matching a delimiter. By default `false`.
 * @param limit The maximum number of substrings to return. Zero by default means no limit is set.
 * If this value is less than or equal to zero, then no limit is set.
 */
public fun CharSequence.split(vararg delimiters: Char, ignoreCase: Boolean = false, limit: Int = 0): List<String> = StringsKt__StringsKt.split(this, delimiters, ignoreCase, limit)

/**
 * Returns `true` if this string starts with the specified [prefix],
 * optionally ignoring character case.
 */
public fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean = StringsKt__StringsJVMKt.startsWith(this, prefix, ignoreCase)

/**
 * Returns a substring of this string starting after the first occurrence of [delimiter].
 * If the string does not contain the delimiter, returns [missingDelimiterValue] which defaults to the whole string.
 *
 */
public fun String.substringAfter(delimiter: String, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringAfter(this, delimiter, missingDelimiterValue)

/**
 * Returns a substring of this string starting after the last occurrence of [delimiter].
 * If the string does not contain the delimiter, returns [missingDelimiterValue] which defaults to the whole string.
 *
 */
public fun String.substringAfterLast(delimiter: Char, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringAfterLast(this, delimiter, missingDelimiterValue)

/**
 * Returns a substring of this string before the first occurrence of [delimiter].
 * If the string does not contain the delimiter, returns [missingDelimiterValue] which defaults to the whole string.
 *
 */
public fun String.substringBefore(delimiter: Char, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringBefore(this, delimiter, missingDelimiterValue)

/**
 * Returns a substring of this string before the first occurrence of [delimiter].
 * If the string does not contain the delimiter, returns [missingDelimiterValue] which defaults to the whole string.
 *
 */
public fun String.substringBefore(delimiter: String, missingDelimiterValue: String = this): String = StringsKt__StringsKt.substringBefore(this, delimiter, missingDelimiterValue)

/** Parses the string as a [Long] number and returns the result or *null* if the string is not a valid representation of a number. */
public fun String.toLongOrNull(): Long? = StringsKt__StringNumberConversionsKt.toLongOrNull(this)

/**
 * Returns a sub sequence of this char sequence having leading and trailing whitespace removed.
 */
public fun CharSequence.trim(): CharSequence = StringsKt__StringsKt.trim(this)
