package us.zoom.proguard;

/**
 * The logic of a page that runs web content: what a web engine (ZappLogic) is bound to. A marker;
 * each kind of page logic adds its own members.
 */
public interface LogicBase {
}
