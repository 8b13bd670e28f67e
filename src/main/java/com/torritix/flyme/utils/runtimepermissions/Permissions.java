/*
 * Package-private status enum with three constants: granted, denied and not found.
 */
package com.torritix.flyme.utils.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
