/*
 * Null-tolerant helpers for arrays, collections, lists and enumerations. Null is treated as empty,
 * and lookups return a fallback or null instead of throwing.
 */
package jupiter.jvm.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * 集合工具
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isArrayNullOrEmpty(@Nullable byte[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isArrayNullOrEmpty(@Nullable T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 检查 [offset, offset + len) 是否在数组范围内
     */
    public static boolean isValidArraySlice(@Nullable byte[] array, int offset, int len) {
        // offset and len are each checked for negatives before their sum is compared. On a 5-byte
        // array, offset 2 with len 3 passes (2+3=5), while len 4 fails.
        return array != null && offset >= 0 && len >= 0 && offset + len <= array.length;
    }

    public static int getArraySize(@Nullable byte[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean isNullOrEmpty(@Nullable Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 查找第一个匹配的元素, 没有时返回 null
     */
    @Nullable
    public static <T> T findFirstOrNull(@Nullable Enumeration<T> enumeration, @Nonnull SearchPredicate<T> predicate) {
        if (enumeration == null) {
            return null;
        }
        // Consumes the enumeration up to and including the match, so it cannot be searched again
        // from the start.
        while (enumeration.hasMoreElements()) {
            T item = enumeration.nextElement();
            if (predicate.match(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取元素, 列表为空或者下标越界时返回 fallback
     */
    public static <T> T getItem(@Nullable List<T> list, int index, T fallback) {
        // Index 3 on a 3-item list returns fallback; a null element at a valid index is returned
        // as null.
        if (list == null || index < 0 || index >= list.size()) {
            return fallback;
        }
        return list.get(index);
    }

    /**
     * 返回所有匹配的元素
     */
    @Nonnull
    public static <T> List<T> subList(@Nullable Enumeration<T> enumeration, @Nonnull SearchPredicate<T> predicate) {
        List<T> result = new ArrayList<>();
        if (enumeration == null) {
            return result;
        }
        // Reads the enumeration to the end. The result is a new ArrayList the caller may change,
        // and it is empty for a null enumeration.
        while (enumeration.hasMoreElements()) {
            T item = enumeration.nextElement();
            if (predicate.match(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
