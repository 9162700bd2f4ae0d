package us.zoom.proguard;

/** Marks a fragment as an entry page of a module, a page the main screen opens it at. */
public interface ZmEntryPage {
}
