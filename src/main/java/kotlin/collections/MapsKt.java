/*
 * Static entry points for Kotlin map helpers: each method passes its argument straight to one of
 * the MapsKt__ classes and returns its result, while more helpers are inherited from
 * MapsKt___MapsKt.
 */
package kotlin.collections;

import java.util.Map;

import kotlin.Pair;

public final class MapsKt extends MapsKt___MapsKt {

    public static Map emptyMap() {
        return MapsKt__MapsKt.emptyMap();
    }

    public static int mapCapacity(int expectedSize) {
        return MapsKt__MapsJVMKt.mapCapacity(expectedSize);
    }

    public static Map mapOf(Pair pair) {
        return MapsKt__MapsJVMKt.mapOf(pair);
    }

    public static Map mapOf(Pair... pairs) {
        return MapsKt__MapsKt.mapOf(pairs);
    }

    public static Map toMap(Iterable $this$toMap) {
        return MapsKt__MapsKt.toMap($this$toMap);
    }

    public static Map toMap(Map $this$toMap) {
        return MapsKt__MapsKt.toMap($this$toMap);
    }
}
