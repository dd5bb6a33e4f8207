/*
 * Shows a countdown of days, hours, minutes and seconds that ticks once a second. beginRun starts
 * a loop in which run subtracts one second through ComputeTime, shows the result and posts itself
 * again after 1000 ms. When the count would go below zero, ComputeTime resets the fields to zero,
 * stops the loop and notifies the timeout listener.
 */
package com.selbeza.reliable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selbeza.reliable.net.util.AppUtils;

import java.util.Locale;

public class TimerTextView extends TextView implements Runnable {
    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;
    private boolean run = false;

    private OnTimerTextTimeoutLister mOnTimeoutLister = null;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeoutLister(OnTimerTextTimeoutLister listener) {
        mOnTimeoutLister = listener;
    }

    // 依次为：天、时、分、秒
    public void setTimes(long[] times) {
        mday = times[0];
        mhour = times[1];
        mmin = times[2];
        msecond = times[3];
    }

    // 依次为：总小时数、分、秒
    public void setTimes(String[] times) {
        if (times == null || times.length != 3)
            return;

        // The first entry is a total hour count that is split into days and hours, so "50" gives 2
        // days and 2 hours.
        long day = Integer.parseInt(times[0]);

        mday = day / 24;
        mhour = day % 24;
        mmin = Integer.parseInt(times[1]);
        msecond = Integer.parseInt(times[2]);
    }

    /**
     * Subtracts one second and borrows through minutes, hours and days. For example, 1d 0h 0m 0s
     * becomes 0d 23h 59m 59s.
     */
    private void ComputeTime() {
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                if (mhour < 0) {
                    mhour = 23;
                    mday--;
                    // Only a borrow past zero days ends the countdown, so the last shown value
                    // 00:00:00 lasts one full tick before the timeout.
                    if (mday<0){
                        // 倒计时结束
                        stopRun();
                        mday = 0;
                        mhour = 0;
                        mmin = 0;
                        msecond = 0;
                        if (mOnTimeoutLister != null)
                            mOnTimeoutLister.onTimeout();
                    }

                }
            }
        }
    }

    public boolean isRun() {
        return run;
    }

    public void beginRun() {
        run = true;
        // Calls run directly, so the first second is subtracted and drawn at once rather than
        // after one second.
        run();
    }

    public void stopRun() {
        run = false;
        // Besides ending the loop, this also calls setChange(false) on the application object from
        // AppUtils.
        AppUtils.getApplication().setChange(false);
    }

    @Override
    public void run() {
        if (run) {
            ComputeTime();
            String strTime;
            // When at least one day remains, seconds are not shown.
            if (mday > 0 ){
                strTime = String.format(Locale.getDefault(),"%02d天%02d时%02d分", mday,mhour, mmin);
            }else {
                strTime = String.format(Locale.getDefault(),"%02d时%02d分%02d秒", mhour, mmin, msecond);
            }
            setText(strTime);
            // Removing pending callbacks first keeps only one tick queued, even if beginRun is
            // called while a tick is already waiting.
            removeCallbacks(this);
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
    }

    public interface OnTimerTextTimeoutLister {
        void onTimeout();
    }

}
