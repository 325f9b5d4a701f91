/*
 * Runnable tied to the search bridge object whose run does nothing.
 */
package jp.obtenor.app.widgets;

class WebSearchNoopRunnable
        implements Runnable
{

    final SearchWidgetActivity.WebSearchBoxInterface boxInterface;

    WebSearchNoopRunnable(SearchWidgetActivity.WebSearchBoxInterface boxInterface)
    {
        this.boxInterface = boxInterface;
    }

    public void run()
    {
    }
}
