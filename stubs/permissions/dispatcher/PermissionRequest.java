package permissions.dispatcher;

/**
 * Stand-in for PermissionsDispatcher's PermissionRequest (not served): the pending request a screen
 * gets while it explains why a permission is needed; proceed() asks the system again, cancel()
 * gives up. helper.PermissionHelper makes them.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
