// Stand-in for Firebase JobDispatcher's JobService: not the real library. A plain started
// Service: startService(intent) runs one job whose extras are the intent's extras (less
// EXTRA_TAG; null when none are left), whose tag is the intent's EXTRA_TAG string and whose
// service is this class's name. onStartJob returning false ends the job at once; returning true
// keeps it until jobFinished. The service stops itself when no job is left; a job still running
// when the service is destroyed gets onStopJob.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {
    /** The intent extra (a String) that carries the job's tag. */
    public static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    private final List<JobParameters> runningJobs = new ArrayList<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
            extras.remove(EXTRA_TAG);
            JobParameters job = new Job(extras.isEmpty() ? null : extras,
                    intent.getStringExtra(EXTRA_TAG), getClass().getName());
            synchronized (runningJobs) {
                runningJobs.add(job);
            }
            if (!onStartJob(job)) {
                jobFinished(job, false);
            }
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    /** Ends the job; the stand-in schedules nothing again, so needsReschedule is not used. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        synchronized (runningJobs) {
            runningJobs.remove(job);
        }
        stopIfIdle();
    }

    private void stopIfIdle() {
        synchronized (runningJobs) {
            if (runningJobs.isEmpty()) {
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        List<JobParameters> stopped;
        synchronized (runningJobs) {
            stopped = new ArrayList<>(runningJobs);
            runningJobs.clear();
        }
        for (JobParameters job : stopped) {
            onStopJob(job);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final class Job implements JobParameters {
        private final Bundle extras;
        private final String tag;
        private final String service;

        Job(Bundle extras, String tag, String service) {
            this.extras = extras;
            this.tag = tag;
            this.service = service;
        }

        @Override
        public Bundle getExtras() {
            return extras;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public String getService() {
            return service;
        }
    }
}
