// Stand-in for Firebase JobDispatcher's JobParameters: not the real library; the job's extras,
// tag and service, as the stand-in JobService hands them to onStartJob.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    Bundle getExtras();

    String getTag();

    String getService();
}
