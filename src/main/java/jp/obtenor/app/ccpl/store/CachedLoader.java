/*
 * AsyncTaskLoader base that keeps the last delivered result and replays it on every start. It
 * reloads only when content has changed or nothing is cached, and reset clears the cache.
 */
package jp.obtenor.app.ccpl.store;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CachedLoader<D> extends AsyncTaskLoader<D> {

    private D cachedResult;

    public CachedLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(D data) {
        // Once the loader is reset, a late result is neither cached nor delivered.
        if (!isReset()) {
            cachedResult = data;
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (cachedResult != null) {
            deliverResult(cachedResult);
        }

        // takeContentChanged also clears the changed flag.
        if (takeContentChanged() || cachedResult == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        cachedResult = null;
    }
}
