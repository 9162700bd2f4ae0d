// Stand-in for the app's native core (not available here), used by the tests and the start.
package com.belrozo.videobox.sip.server;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

import us.zoom.zapp.internal.jni.NativeCallLog;

/**
 * The native voicemail service: the filter type set is read back, a filter is selected while its
 * last set flag is true, the event sink handle is kept, and every call is recorded. The
 * relationships' bytes and the two line-filter answers are what a test puts in the fields.
 */
@Implements(CmmVoicemailService.class)
public class ShadowCmmVoicemailService {
    public static final NativeCallLog LOG = new NativeCallLog();

    public int filterType;
    public final Set<Integer> selectedFilters = new HashSet<>();
    public long eventSink;
    public byte[] sharedRelationships;
    public boolean enabledLineFilters;
    public boolean allLinesFilterChecked;

    @Implementation
    protected int getVoicemailSelectFilterTypeImpl(long nativeHandle) {
        LOG.add("getVoicemailSelectFilterTypeImpl", nativeHandle);
        return filterType;
    }

    @Implementation
    protected boolean setVoicemailSelectFilterTypeImpl(long nativeHandle, int filter, boolean flag) {
        LOG.add("setVoicemailSelectFilterTypeImpl", nativeHandle, filter, flag);
        if (flag) {
            filterType = filter;
            selectedFilters.add(filter);
        } else {
            selectedFilters.remove(filter);
        }
        return true;
    }

    @Implementation
    protected boolean isVoicemailFilterSelectedImpl(long nativeHandle, int filter) {
        LOG.add("isVoicemailFilterSelectedImpl", nativeHandle, filter);
        return selectedFilters.contains(filter);
    }

    @Implementation
    protected void setEventSinkImpl(long nativeHandle, long nativeExecuteRunnable) {
        LOG.add("setEventSinkImpl", nativeHandle, nativeExecuteRunnable);
        eventSink = nativeExecuteRunnable;
    }

    @Implementation
    protected void removeEventSinkImpl(long nativeHandle, long nativeExecuteRunnable) {
        LOG.add("removeEventSinkImpl", nativeHandle, nativeExecuteRunnable);
        if (eventSink == nativeExecuteRunnable) {
            eventSink = 0L;
        }
    }

    @Implementation
    protected byte[] getVoicemailSharedRelationshipsImpl(long nativeHandle) {
        LOG.add("getVoicemailSharedRelationshipsImpl", nativeHandle);
        return sharedRelationships;
    }

    @Implementation
    protected boolean hasEnabledLineFiltersImpl(long nativeHandle) {
        LOG.add("hasEnabledLineFiltersImpl", nativeHandle);
        return enabledLineFilters;
    }

    @Implementation
    protected boolean hasAllLinesFilterCheckedImpl(long nativeHandle) {
        LOG.add("hasAllLinesFilterCheckedImpl", nativeHandle);
        return allLinesFilterChecked;
    }
}
