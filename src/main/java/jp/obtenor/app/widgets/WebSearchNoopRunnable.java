package jp.obtenor.app.widgets;

class WebSearchNoopRunnable
        implements Runnable
{

    final SearchWidgetActivity.WebSearchBoxInterface boxInterface;

    WebSearchNoopRunnable(SearchWidgetActivity.WebSearchBoxInterface a1)
    {
        boxInterface = a1;
    }

    public void run()
    {
    }
}
