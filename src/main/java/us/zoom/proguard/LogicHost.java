package us.zoom.proguard;

/** What hosts a fragment's logic (BaseFragmentLogic); nothing in the checkout calls a member of it. */
public interface LogicHost {
}
