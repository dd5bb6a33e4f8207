// Stand-in for the permission helper library (com.permissionutils): its callbacks.
package com.permissionutils.callback;

import java.util.List;

public interface ICallbackManager {
    /** The permissions the user refused. */
    interface IDenyPermissionCallback {
        void onDenyPermissions(List<String> denyPermissions);
    }

    /** Called once per check: true if every permission asked for is granted. */
    interface IRequestCallback {
        void onAllPermissonGranted(boolean allPermissonGranted);
    }
}
