// Stand-in for blankj utilcode 1.x (com.blankj.utilcode.util), written for this project.
package com.blankj.utilcode.util;

import java.util.Collection;

public final class ObjectUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
