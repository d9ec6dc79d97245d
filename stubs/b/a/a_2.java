package b.a;

import permissions.dispatcher.PermissionRequest;

/**
 * Stand-in for PermissionsDispatcher's PermissionRequest (not served) under the obfuscated name
 * b.a.a_2 that some first-commit screens import: a() is proceed(), b() is cancel().
 */
public interface a_2 extends PermissionRequest {
    default void a() {
        proceed();
    }

    default void b() {
        cancel();
    }
}
