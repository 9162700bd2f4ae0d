// Stand-in for a Flutter plugin's host API (host): the one call Flutter makes to read a value from
// the platform.
package platform;

public interface PlatformHostApi extends PlatformMessages.HostApi {
    Object fetch();
}
