/*
 * Tracks app usage: the first launch time, the number of distinct active days, and how long the
 * app has run today. It keeps these in an encrypted JSON file, one per package and version.
 * startSync (startAsync reposts it) loads the file once, records today as active and copies the
 * values into the atomic fields. updateWorkingMonitor then re-reads the file every minute on a
 * background handler, adds one minute to today's duration and schedules itself again. The file is
 * the source of truth; the atomic fields are snapshots any thread can read, and they stay zero
 * until the first start completes.
 */
package jupiter.android.app;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jupiter.android.concurrency.AndroidDispatcher;
import jupiter.android.json.EasyJSONArray;
import jupiter.android.json.EasyJSONObject;
import jupiter.jvm.crypto.CipherConfig;
import jupiter.jvm.crypto.CipherDecryption;
import jupiter.jvm.crypto.CipherEncryption;
import jupiter.jvm.io.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkMonitor {

    private static final int MESSAGE_MONITOR = 1001;
    /**
     * Also the number of milliseconds added to today's duration on each tick, so counted time
     * advances in one-minute steps.
     */
    private static final int MESSAGE_DELAY = 60 * 1000; //每分钟
    /**
     * Held as a double so the span division in getInstalledDayCount stays fractional before
     * Math.ceil rounds it.
     */
    private static final double SECONDS_IN_DAY = TimeUnit.SECONDS.convert(1, TimeUnit.DAYS);

    /**
     * These atomics mirror the stored record for readers on other threads and hold zero until
     * startSync has run.
     */
    private final AtomicLong firstInstallTime;
    private final AtomicLong workingDuration;
    private final AtomicInteger activeDayCount;
    /**
     * Set by the first startSync that wins its compareAndSet; after that, both start methods
     * return at once.
     */
    private final AtomicBoolean isMarked;
    private final File localFile;

    /**
     * Created once under the instance lock in initHandler; it drives the per-minute
     * MESSAGE_MONITOR loop.
     */
    private Handler handler;

    public WorkMonitor(final Context context, final String package_, final String version_) {

        firstInstallTime = new AtomicLong(0);
        workingDuration = new AtomicLong(0);
        activeDayCount = new AtomicInteger(0);
        isMarked = new AtomicBoolean(false);

        final File workingCommonDir = context.getDir(".com.example.data.common", Context.MODE_PRIVATE);
        // Package and version both go into the file name, so each app version keeps its own
        // statistics and a new version starts with a fresh first-launch time.
        localFile = new File(workingCommonDir, String.format("%s-%s-wm.dat", package_, version_));
    }

    public long getFirstLaunchTime() {
        return firstInstallTime.get();
    }

    /**
     * Counts calendar days since first launch, with the launch day as day 1. It returns 0 before
     * the first start and -2 if the clock is earlier than the launch time. Example: launch at
     * 10:00 on day D gives 1 at 23:00 on D. At noon on D+1 the span past midnight is half a day,
     * so ceil(0.5)+1 = 2; at noon on D+2 it is ceil(1.5)+1 = 3.
     */
    public int getInstalledDayCount() {
        final long firstLaunchTime = getFirstLaunchTime();
        if (firstLaunchTime <= 0) return 0;

        final long todayTime = System.currentTimeMillis();
        if (todayTime < firstLaunchTime) return -2;

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(firstLaunchTime));

        // Moves to midnight at the start of the day after launch, in the default time zone; later
        // spans are measured from that point.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        final long beginTimeOfLaunchDay = calendar.getTimeInMillis();
        if (todayTime < beginTimeOfLaunchDay) return 1;
        if (todayTime == beginTimeOfLaunchDay) return 2;

        final double secondsSpan = (double) (todayTime - beginTimeOfLaunchDay) / 1000;
        return (int) Math.ceil(secondsSpan / SECONDS_IN_DAY) + 1;
    }

    public int getActiveDayCount() {
        return activeDayCount.get();
    }

    public long getWorkingDuration() {
        return workingDuration.get();
    }

    /**
     * Returns at once if already started. Otherwise it sets up a background handler and runs
     * startSync on that handler's thread, where the main-thread check in startSync no longer
     * redirects.
     */
    public void startAsync(final Looper looper) {
        if (isMarked.get()) return;
        initHandler(looper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                startSync(looper);
            }
        });
    }

    /**
     * Picks the thread for all monitoring work: a null looper or the main looper is replaced by a
     * new HandlerThread named work-monitor, so file work never runs on the main thread. The lock
     * makes concurrent starts create only one handler.
     */
    private void initHandler(final Looper looper) {
        synchronized (this) {
            if (handler != null) return;

            Looper usingLooper = looper;
            if (usingLooper == null ||
                    usingLooper.getThread().getId() == Looper.getMainLooper().getThread().getId()) {
                final HandlerThread handlerThread = new HandlerThread("work-monitor");
                handlerThread.start();
                usingLooper = handlerThread.getLooper();
            }
            this.handler = new MonitorHandler(usingLooper);
        }
    }

    /**
     * On the main thread this only reposts through startAsync. The compareAndSet lets only one
     * caller continue, even when several runs were posted.
     */
    public void startSync(final Looper looper) {
        if (AndroidDispatcher.isMainThread()) {
            startAsync(looper);
            return;
        }
        if (!isMarked.compareAndSet(false, true)) return;

        // Must come before updateWorkingMonitor, which schedules the next tick on this handler.
        initHandler(looper);

        // Creates and writes a fresh record when the file is missing or unreadable.
        final WorkMonitorInfo workMonitorInfo = getLocalMonitorInfo(localFile);

        // Writes only when today's date was not yet recorded, so this step changes the file at
        // most once per day.
        if (workMonitorInfo.updateActiveDay()) {
            workMonitorInfo.writeToFile(localFile);
        }

        firstInstallTime.set(workMonitorInfo.firstLaunchTime);
        activeDayCount.set(workMonitorInfo.getActiveDayCount());
        // Passing the loaded record adds no minute on this first pass; it only publishes today's
        // duration and starts the per-minute loop.
        updateWorkingMonitor(workMonitorInfo);
    }

    /**
     * Runs once at start with the loaded record, then every minute from MonitorHandler with null.
     * With null it re-reads the file and adds MESSAGE_DELAY if the stored entry is from today. An
     * entry from another day, or no entry, restarts at the current time with zero. Example: 120000
     * ms stored today becomes 180000 after a tick, and 180 seconds is published.
     */
    private void updateWorkingMonitor(final WorkMonitorInfo workMonitorInfo) {
        synchronized (this) {
            final boolean isFirstGet = workMonitorInfo == null;
            final WorkMonitorInfo usingWorkMonitorInfo = isFirstGet ? getLocalMonitorInfo(localFile) : workMonitorInfo;

            final TodayWorkingDuration todayWorkingDuration = usingWorkMonitorInfo.todayWorkingDuration;
            final TodayWorkingDuration duration = todayWorkingDuration != null &&
                    isSameDay(todayWorkingDuration.time) ?
                    new TodayWorkingDuration(todayWorkingDuration.time,
                            isFirstGet ? todayWorkingDuration.duration + MESSAGE_DELAY : todayWorkingDuration.duration) :
                    new TodayWorkingDuration(System.currentTimeMillis(), 0);

            // Same-day values only grow, so this branch normally runs: it updates the published
            // seconds and rewrites the file.
            if (todayWorkingDuration == null ||
                    !isSameDay(todayWorkingDuration.time) ||
                    todayWorkingDuration.duration <= duration.duration) {
                workingDuration.set(duration.duration / 1000);
                usingWorkMonitorInfo.todayWorkingDuration = duration;
                usingWorkMonitorInfo.writeToFile(localFile);
            } else {
                workingDuration.set(todayWorkingDuration.duration / 1000);
            }

            // Rescheduling here keeps the one-minute cycle going; without it, counting stops after
            // the first pass.
            handler.sendEmptyMessageDelayed(MESSAGE_MONITOR, MESSAGE_DELAY);
        }
    }

    /**
     * Compares year and day of year in the default time zone; a non-positive time never matches.
     */
    private static boolean isSameDay(long time) {
        if (time <= 0) return false;

        final Calendar calendar = Calendar.getInstance();
        final Calendar ofThisDay = Calendar.getInstance();
        ofThisDay.setTime(new Date(time));

        return calendar.get(Calendar.DAY_OF_YEAR) == ofThisDay.get(Calendar.DAY_OF_YEAR) &&
                calendar.get(Calendar.YEAR) == ofThisDay.get(Calendar.YEAR);
    }

    /**
     * Any read, decrypt or parse failure is swallowed, including a missing first-launch-time key.
     * The result is a new record with the current time as first launch, so the earlier statistics
     * are lost.
     */
    private static WorkMonitorInfo getLocalMonitorInfo(final File localFile) {
        WorkMonitorInfo workMonitorInfo = null;
        try {
            if (localFile.isFile()) {
                byte[] result = FileUtils.readFileContent(localFile);
                byte[] deResult = CipherDecryption.decrypt(result);
                workMonitorInfo = new WorkMonitorInfo(EasyJSONObject.parse(new String(deResult)));
            }
        } catch (final Throwable ignore) {}

        if (workMonitorInfo == null) {
            workMonitorInfo = new WorkMonitorInfo();
            workMonitorInfo.writeToFile(localFile);
        }
        return workMonitorInfo;
    }

    /**
     * In-memory form of the stored JSON; toJSON and the parsing constructor use the same keys.
     */
    private static class WorkMonitorInfo {

        final long firstLaunchTime;
        /**
         * Dates as yyyyMMdd strings; the set drops duplicates, so its size is the number of
         * distinct active days.
         */
        private final Set<String> activeDays;
        TodayWorkingDuration todayWorkingDuration;

        WorkMonitorInfo() {
            firstLaunchTime = System.currentTimeMillis();
            activeDays = new HashSet<>();
        }

        /**
         * first-launch-time is required and throws if absent. active-days and today-working are
         * optional, but a today-working object that is present must have both time and duration.
         */
        WorkMonitorInfo(final EasyJSONObject json) throws JSONException {

            firstLaunchTime = json.getLong("first-launch-time");

            final EasyJSONArray jsonArray = json.optJSONArray("active-days");
            if (jsonArray != null) {
                activeDays = new HashSet<>(jsonArray.toStringList());
            } else {
                activeDays = new HashSet<>();
            }

            final EasyJSONObject jsonWorkingDuration = json.optJSONObject("today-working");
            if (jsonWorkingDuration == null) {
                todayWorkingDuration = null;
            } else {
                todayWorkingDuration = new TodayWorkingDuration(jsonWorkingDuration.getLong("time"),
                        jsonWorkingDuration.getLong("duration"));
            }
        }

        int getActiveDayCount() {
            return activeDays.size();
        }

        boolean updateActiveDay() {
            // Formats in the default time zone, matching the day test in isSameDay.
            final String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (activeDays.contains(date)) return false;
            activeDays.add(date);
            return true;
        }

        private String toJSON() throws JSONException {

            final JSONObject json = new JSONObject();
            json.put("first-launch-time", firstLaunchTime);

            final JSONArray activeDaysJsonArray = new JSONArray();

            // HashSet order is unspecified, so the array order can differ between writes.
            for (final String activeDay : activeDays) {
                activeDaysJsonArray.put(activeDay);
            }
            json.put("active-days", activeDaysJsonArray);

            if (todayWorkingDuration != null) {
                final JSONObject jsonWorkingDuration = new JSONObject();
                jsonWorkingDuration.put("time", todayWorkingDuration.time);
                jsonWorkingDuration.put("duration", todayWorkingDuration.duration);
                json.put("today-working", jsonWorkingDuration);
            }

            return json.toString();
        }

        /**
         * Failures are swallowed, so the in-memory record and the published values can move ahead
         * of what is on disk.
         */
        void writeToFile(final File file) {
            try {
                final String jsonContent = toJSON();
                byte[] encrypt = CipherEncryption.encrypt(
                        CipherConfig.Type.Kratos, jsonContent.getBytes());
                FileUtils.writeToFile(file, encrypt);
            } catch (final Throwable ignore) {}
        }
    }

    /**
     * Holds the time today's tracking started and the milliseconds counted since; the time is used
     * only to test whether the entry is from today.
     */
    private static class TodayWorkingDuration {

        final long time;
        final long duration;

        TodayWorkingDuration(final long time, final long duration) {
            this.time = time;
            this.duration = duration;
        }
    }

    /**
     * An inner class so it can call the monitor's updateWorkingMonitor; it runs on the looper
     * chosen in initHandler.
     */
    private class MonitorHandler extends Handler {

        MonitorHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MESSAGE_MONITOR) {
                updateWorkingMonitor(null);
                return;
            }
            // Any other message code falls back to the default Handler behaviour.
            super.handleMessage(msg);
        }
    }
}
