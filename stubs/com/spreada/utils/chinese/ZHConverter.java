/*
 * Replacement for the ZHConverter simplified/traditional Chinese converter (not served). It hands
 * the text on to com.luhuiguo:chinese-utils, which converts by word.
 */
package com.spreada.utils.chinese;

import com.luhuiguo.chinese.ChineseUtils;

public class ZHConverter {

    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private final int m_type;

    private ZHConverter(int type) {
        m_type = type;
    }

    /**
     * Uncached, unlike the library's per-type instances.
     */
    public static ZHConverter getInstance(int converterType) {
        return new ZHConverter(converterType);
    }

    public String convert(String in) {
        return m_type == SIMPLIFIED ? ChineseUtils.toSimplified(in) : ChineseUtils.toTraditional(in);
    }
}
