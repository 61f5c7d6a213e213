package com.quavifen.api;

/**
 * What the waiting UI shows while the queue answers Continue: the keys ahead and behind, the
 * estimated wait (keys ahead / keys let through per second), and the progress since the first
 * answer of the run (100% when no key is ahead any more).
 */
public class ContinueData
{
    private Property property_ = null;
    private int      first_wait_count_ = -1;
    private int      current_wait_count_ = 0;
    private int      current_next_count_ = 0;
    private int      current_wait_time_second_ = 0;
    private double   current_wait_percent_ = 0;
    private int      acount_notice_ = 0;
    private int      update_acount_ = 0;

    public void clear()
    {
        first_wait_count_ = -1;
        current_wait_count_ = 0;
        current_next_count_ = 0;
        current_wait_time_second_ = 0;
        current_wait_percent_ = 0;
        acount_notice_ = 0;
        update_acount_ = 0;
    }

    /** Takes the counts of a Continue answer. */
    public void Update(Response response)
    {
        current_wait_count_ = response.getWaitCount();
        current_next_count_ = response.getNextCount();
        if (first_wait_count_ < current_wait_count_)
        {
            first_wait_count_ = current_wait_count_;
        }
        float tps = response.getTPS();
        current_wait_time_second_ = tps > 0 ? (int) Math.ceil(current_wait_count_ / tps) : current_wait_count_ * response.getTTL();
        current_wait_percent_ = first_wait_count_ > 0 ? (first_wait_count_ - current_wait_count_) * 100.0 / first_wait_count_ : 100.0;
        update_acount_++;
    }

    /** Counts one notice to the listeners. */
    public void acountNotice()
    {
        acount_notice_++;
    }

    public void setProperty(Property property)
    {
        property_ = property;
    }

    public int getCurrentWaitCount() { return current_wait_count_; }
    public int getCurrentNextCount() { return current_next_count_; }
    public int getCurrentWaitTimeSecond() { return current_wait_time_second_; }
    public double getCurrentWaitPercent() { return current_wait_percent_; }
    public int getAcountNotice() { return acount_notice_; }
    public int getUpdateAcount() { return update_acount_; }
}
