package com.zaltevik.utils;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.zaltevik.ui.Tracking.SendCoordinateSchedulerService;

/**
 * Schedules the next run of SendCoordinateSchedulerService. The job is one-shot; the service
 * schedules the next one from onStartJob, so it repeats at the stored tracking frequency.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScheduleJob {

    // Same id as SendCoordinateSchedulerService.JOB_ID, so a new schedule replaces the pending one.
    private static final int JOB_ID = 1000;

    public static void scheduleJob(Context context) {
        String freq = SharedPrefsBeanClass.getinstance().getFrequency(context);
        // An empty frequency falls back to 60000 ms, as in the service.
        long delay = Long.parseLong(freq.equalsIgnoreCase("") ? "60000" : freq);
        ComponentName serviceComponent = new ComponentName(context, SendCoordinateSchedulerService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent);
        // Runs between one and two periods from now.
        builder.setMinimumLatency(delay);
        builder.setOverrideDeadline(delay * 2);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }
}
