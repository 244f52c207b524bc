/*
 * Stand-in for HiPermission (me.weyye.hipermission, a local fork; not served by any registry): only
 * the members this app calls.
 */
package me.weyye.hipermission;

/** A permission to ask for, with the name and icon that tell the person what it is for. */
public class PermissionItem {
    public final String permission;
    public final String permissionName;
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}
