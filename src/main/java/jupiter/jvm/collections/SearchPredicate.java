package jupiter.jvm.collections;

/**
 * 查找条件
 */
public interface SearchPredicate<T> {
    /**
     * @param item 元素
     * @return 是否匹配
     */
    boolean match(T item);
}
