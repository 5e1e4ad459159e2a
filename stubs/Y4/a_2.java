// Stand-in for a cancellable over a coroutine job (Y4.a_2): cancel cancels the job.
package Y4;

import kotlinx.coroutines.Job;

public class a_2 {
    public final Job job;

    public a_2(Job job) {
        this.job = job;
    }

    public void cancel() {
        job.cancel(null);
    }
}
