/*
 * Base for picker filters: a subclass names its MIME types in constraintTypes, uses needFiltering
 * to let other items pass, and returns an IncapableCause from filter to block an item.
 */
package com.ixrolix.minan.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

/**
 * 选择过滤器：只过滤 constraintTypes 中的类型，filter 返回不能选的原因，能选时返回 null
 */
public abstract class Filter {

    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            // Exact, case-sensitive match of each type's toString against item.mimeType; an empty
            // constraint set filters nothing.
            if (type.toString().equals(item.mimeType)) {
                return true;
            }
        }
        return false;
    }
}
