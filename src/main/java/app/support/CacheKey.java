/*
 * Immutable cache key whose identity is the string from buildKey, so equals and hashCode agree and
 * both ignore minor and enabled.
 */
package app.support;

import android.text.TextUtils;

public final class CacheKey {
    public final String name;
    public final String tag;
    public final int width;
    public final int major;
    public final int minor;
    public final boolean enabled;

    public CacheKey(String name, int width, String tag, int major, int minor, boolean enabled) {
        this.name = name;
        this.tag = tag;
        this.width = width;
        this.major = major;
        this.minor = minor;
        this.enabled = enabled;
    }

    /**
     * Width goes last, though the constructor takes it second: name "a", tag "b", major 1 and
     * width 2 give "a-b-1-2".
     */
    public final String buildKey() {
        return name + "-" + tag + "-" + major + "-" + width;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof CacheKey) {
            return TextUtils.equals(buildKey(), ((CacheKey) obj).buildKey());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return buildKey().hashCode();
    }

}
