// Stand-in for the permissions library's PermissionRequester: the permission it asks for (e), which its listener reads.
package com.zipoapps.permissions;

public class PermissionRequester {
    public String e;
}
