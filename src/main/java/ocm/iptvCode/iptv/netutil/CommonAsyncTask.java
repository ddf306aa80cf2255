/*
 * Moves one unit of work off the main thread. doInBackground calls the listener's onTaskExecuting
 * on a worker thread. onPostExecute then passes its Boolean to onTaskFinish on the main thread,
 * where views may be touched.
 */
package ocm.iptvCode.iptv.netutil;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs the listener's onTaskExecuting on a background thread and hands its result to
 * onTaskFinish on the main thread. The caller shows its own loading view: showProgress is
 * accepted for its form, and no caller asks for more.
 */
public class CommonAsyncTask extends AsyncTask<Void, Void, Boolean> {

    public interface asyncTaskListener {
        Boolean onTaskExecuting();

        void onTaskFinish(Boolean result);
    }

    private final asyncTaskListener listener;

    public CommonAsyncTask(Context context, boolean showProgress, asyncTaskListener listener) {
        // Like any AsyncTask, an instance can run only once, so each request needs a new one.
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return listener.onTaskExecuting();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        listener.onTaskFinish(result);
    }
}
