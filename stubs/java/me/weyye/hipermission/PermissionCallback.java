/*
 * Stand-in for HiPermission (me.weyye.hipermission, a local fork; not served by any registry): only
 * the members this app calls.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    /** The person refused at least one permission (or closed the explanation). */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    /** One permission was refused; position is its index in the list given to permissions(). */
    void onDeny(String permission, int position);

    /** One permission was granted; position is its index in the list given to permissions(). */
    void onGuarantee(String permission, int position);
}
