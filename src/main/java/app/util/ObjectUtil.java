/*
 * Null-tolerant equality and content-based hashing helpers: isEqual and equals return true for two
 * nulls or the same reference and otherwise defer to the first argument's equals, while hashOf and
 * hash delegate to Arrays.hashCode.
 */
package app.util;

import java.util.Arrays;

/**
 * 对象相关工具类
 */
public class ObjectUtil {
    public static boolean isEqual(Object object1, Object object2) {
        return object1 == object2 || (object1 != null && object1.equals(object2));
    }


    /**
     * 按内容计算参数数组的哈希值，直接调用Arrays.hashCode
     *
     * @param values Object
     * @return int
     */
    public static int hashOf(Object... values) {
        return Arrays.hashCode(values);
    }

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
