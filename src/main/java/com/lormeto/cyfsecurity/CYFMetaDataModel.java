/*
 * Holds six values for one metadata record; the constructor sets them once and only getters read
 * them afterwards.
 */
package com.lormeto.cyfsecurity;

public class CYFMetaDataModel {

    private int count;
    private int limit;
    private int flags;
    private int version;
    private String label;
    private int type;

    /**
     * Arguments come in the order type, label, version, limit, flags, count, which differs from
     * the field order, so callers must pass values by position carefully.
     */
    public CYFMetaDataModel(int type, String label, int version, int limit, int flags, int count) {
        this.type = type;
        this.label = label;
        this.count = count;
        this.flags = flags;
        this.limit = limit;
        this.version = version;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public int getLimit() {
        return limit;
    }

    public int getVersion() {
        return version;
    }

    public String getLabel() {
        return label;
    }
}
