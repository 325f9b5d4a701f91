package jp.obtenor.app.widgets;

class PagedViewDelayedRunnable implements Runnable
{

    final PagedView pagedView;

    PagedViewDelayedRunnable(PagedView PARAM)
    {
        pagedView = PARAM;
    }

    public void run()
    {
        pagedView.refreshPageState(false);
    }
}
