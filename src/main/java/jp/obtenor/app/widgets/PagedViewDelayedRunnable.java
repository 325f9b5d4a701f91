/*
 * Deferred task that calls refreshPageState(false) on the given paged view when run.
 */
package jp.obtenor.app.widgets;

class PagedViewDelayedRunnable implements Runnable
{

    final PagedView pagedView;

    PagedViewDelayedRunnable(PagedView view)
    {
        pagedView = view;
    }

    public void run()
    {
        pagedView.refreshPageState(false);
    }
}
