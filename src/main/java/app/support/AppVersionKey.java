/*
 * Mutable key for one app version; typeVersion joins type and version with a hyphen, so type 3 and
 * version 120 give "3-120", with appId left out.
 */
package app.support;

public final class AppVersionKey {
    public int appId;
    public int type;
    public long version;

    public final String typeVersion() {
        return this.type + "-" + this.version;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{appId=");
        sb.append(this.appId);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", version=");
        return sb.append(this.version).append('}').toString();
    }
}
