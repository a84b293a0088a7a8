/*
 * Holds one app's identifiers, timestamps, counters and session figures in memory, with a dirty
 * flag that records whether any setter changed a value since the last clearChanged. Every
 * accessor, the constructor included, first asserts it runs on the scheduler's worker thread,
 * keeping all reads and writes on that thread. Setters compare the old and new value and OR the
 * result into the flag; strings are compared with Objects.equal, so null counts as a value.
 * Setting the same value again leaves the flag as it was, while incrementBundleIndex marks a
 * change without comparing.
 */
package app.events.internal;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Per-app metadata record; setters track whether any stored value changed.
 */
final class AppMetadata {

    /**
     * Supplies the scheduler for the worker-thread checks and the logger used when the bundle
     * index wraps.
     */
    private final ServiceContext context;

    /**
     * Checked non-empty in the constructor and never reassigned, since no setter exists for it.
     */
    private final String appId;

    /**
     * Either null or non-empty, because setGmpAppId turns an empty string into null.
     */
    private String gmpAppId;

    private String firebaseInstanceId;

    private String appInstanceId;

    private String appVersion;

    private long installTimestamp;

    private long firstOpenTimestamp;

    private long lastSessionTime;

    private String appName;

    /**
     * Sticky dirty flag that setters only OR into. For example, setAppVersion("1") over null sets
     * it, and a later setAppVersion(null) leaves it true until clearChanged.
     */
    private boolean changed;

    private String remoteConfigVersion;

    private long sessionStartTime;

    private boolean measurementEnabled;

    private long eventCount;

    private long screenTime;

    private long engagementTime;

    private long sessionCount;

    private long backgroundTime;

    private long foregroundTime;

    private long lastForegroundTime;

    private long minEventTime;

    private long maxEventTime;

    private String userId;

    private long lastEventTime;

    /**
     * setBundleIndex rejects negative values, and incrementBundleIndex wraps to zero once the next
     * value would pass Integer.MAX_VALUE.
     */
    private long bundleIndex;

    /**
     * Rejects a null context or empty appId before storing them, then asserts the worker thread;
     * every other field starts at null, zero or false.
     */
    AppMetadata(ServiceContext context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotEmpty(appId);
        this.context = context;
        this.appId = appId;
        this.context.getScheduler().checkOnWorkerThread();
    }

    public final String getAppVersion() {
        // Getters repeat the same worker-thread check as the setters, so reads are held to that
        // thread as well.
        this.context.getScheduler().checkOnWorkerThread();
        return this.appVersion;
    }

    public final String getAppId() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.appId;
    }

    public final void setFirstOpenTimestamp(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        // The flag changes only when the value differs. For example, storing 5 over 5 leaves it as
        // it was, while 5 over 0 sets it.
        this.changed |= this.firstOpenTimestamp != value;
        this.firstOpenTimestamp = value;
    }

    public final void setAppVersion(String value) {
        this.context.getScheduler().checkOnWorkerThread();
        // Objects.equal treats two nulls as equal, so setting null over null is not recorded as a
        // change.
        this.changed |= !Objects.equal(this.appVersion, value);
        this.appVersion = value;
    }

    public final void setMeasurementEnabled(boolean value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.measurementEnabled != value;
        this.measurementEnabled = value;
    }

    public final String getAppName() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.appName;
    }

    public final void setInstallTimestamp(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.installTimestamp != value;
        this.installTimestamp = value;
    }

    public final void setAppName(String value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= !Objects.equal(this.appName, value);
        this.appName = value;
    }

    public final String getGmpAppId() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.gmpAppId;
    }

    public final void setSessionStartTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.sessionStartTime != value;
        this.sessionStartTime = value;
    }

    public final void setGmpAppId(String value) {
        this.context.getScheduler().checkOnWorkerThread();
        // Empty is normalized to null before the comparison, so replacing null with "" is not a
        // change.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.changed |= !Objects.equal(this.gmpAppId, value);
        this.gmpAppId = value;
    }

    /**
     * The only place the flag returns to false, because setters can only set it.
     */
    public final void clearChanged() {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed = false;
    }

    public final void setLastSessionTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastSessionTime != value;
        this.lastSessionTime = value;
    }

    public final void setAppInstanceId(String value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= !Objects.equal(this.appInstanceId, value);
        this.appInstanceId = value;
    }

    public final String getAppInstanceId() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.appInstanceId;
    }

    public final void setLastEventTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastEventTime != value;
        this.lastEventTime = value;
    }

    public final void setFirebaseInstanceId(String value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= !Objects.equal(this.firebaseInstanceId, value);
        this.firebaseInstanceId = value;
    }

    public final String getFirebaseInstanceId() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.firebaseInstanceId;
    }

    public final void setBundleIndex(long value) {
        // Checked before the thread assertion, so a negative index throws IllegalArgumentException
        // regardless of the calling thread.
        Preconditions.checkArgument(value >= 0);
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.bundleIndex != value;
        this.bundleIndex = value;
    }

    public final void setRemoteConfigVersion(String value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= !Objects.equal(this.remoteConfigVersion, value);
        this.remoteConfigVersion = value;
    }

    public final long getFirstOpenTimestamp() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.firstOpenTimestamp;
    }

    public final void setEngagementTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.engagementTime != value;
        this.engagementTime = value;
    }

    /**
     * Null is accepted and is how consumeUserId clears the id.
     */
    public final void setUserId(String value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= !Objects.equal(this.userId, value);
        this.userId = value;
    }

    public final long getInstallTimestamp() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.installTimestamp;
    }

    public final void setScreenTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.screenTime != value;
        this.screenTime = value;
    }

    public final long getSessionStartTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.sessionStartTime;
    }

    public final void setSessionCount(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.sessionCount != value;
        this.sessionCount = value;
    }

    public final String getRemoteConfigVersion() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.remoteConfigVersion;
    }

    public final void setBackgroundTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.backgroundTime != value;
        this.backgroundTime = value;
    }

    public final long getLastSessionTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.lastSessionTime;
    }

    public final void setForegroundTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.foregroundTime != value;
        this.foregroundTime = value;
    }

    public final long getLastEventTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.lastEventTime;
    }

    public final void setLastForegroundTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.lastForegroundTime != value;
        this.lastForegroundTime = value;
    }

    public final void setMinEventTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.minEventTime != value;
        this.minEventTime = value;
    }

    public final boolean getMeasurementEnabled() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.measurementEnabled;
    }

    public final long getBundleIndex() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.bundleIndex;
    }

    public final void setMaxEventTime(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.maxEventTime != value;
        this.maxEventTime = value;
    }

    public final long getEngagementTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.engagementTime;
    }

    public final void setEventCount(long value) {
        this.context.getScheduler().checkOnWorkerThread();
        this.changed |= this.eventCount != value;
        this.eventCount = value;
    }

    public final long getScreenTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.screenTime;
    }

    public final void incrementBundleIndex() {
        this.context.getScheduler().checkOnWorkerThread();
        // Computed as a long, so adding one to an index at Integer.MAX_VALUE cannot overflow an
        // int. For example, 2147483647 becomes 2147483648, fails the bound check, and is replaced
        // by 0.
        long nextIndex = this.bundleIndex + 1;
        if (nextIndex > Integer.MAX_VALUE) {
            // The appId passes through LogFormatter.format before logging.
            this.context.getLogger().warning().log("Bundle index overflow. appId", LogFormatter.format(this.appId));
            nextIndex = 0;
        }
        // Set without comparing old and new values, unlike the setters.
        this.changed = true;
        this.bundleIndex = nextIndex;
    }

    public final long getSessionCount() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.sessionCount;
    }

    public final long getBackgroundTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.backgroundTime;
    }

    public final long getForegroundTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.foregroundTime;
    }

    public final long getLastForegroundTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.lastForegroundTime;
    }

    public final long getMinEventTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.minEventTime;
    }

    public final long getMaxEventTime() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.maxEventTime;
    }

    public final String getUserId() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.userId;
    }

    /**
     * Returns the current user id and clears it through setUserId. The flag is set only when the
     * id was non-null, and a second call returns null.
     */
    public final String consumeUserId() {
        this.context.getScheduler().checkOnWorkerThread();
        String previousUserId = this.userId;
        this.setUserId(null);
        return previousUserId;
    }

    public final long getEventCount() {
        this.context.getScheduler().checkOnWorkerThread();
        return this.eventCount;
    }
}
