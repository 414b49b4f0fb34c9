/*
 * Battery task whose isRunning always returns false and whose stop does nothing.
 */
package com.torsavex.awesome.apm.job.battery;

import com.torsavex.awesome.apm.tasks.BaseTask;

public class BatteryTask extends BaseTask {

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void stop() {
    }
}
