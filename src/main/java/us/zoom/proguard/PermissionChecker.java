package us.zoom.proguard;

/**
 * The runtime-permission check a web page's logic hands out (IUniteLogic.getPermission), made by
 * PermissionFactory.createPermissionChecker(). Nothing in the checkout calls a member of it yet.
 */
public class PermissionChecker {
}
