/*
 * When run, loads a fixed URL into the search activity's WebView, reaching the view through the
 * bridge object's activity field.
 */
package jp.obtenor.app.widgets;

class WebSearchLoadUrlRunnable
    implements Runnable
{

    final SearchWidgetActivity.WebSearchBoxInterface boxInterface;
    final String url;

    WebSearchLoadUrlRunnable(SearchWidgetActivity.WebSearchBoxInterface boxInterface, String url)
    {
        this.boxInterface = boxInterface;
        this.url = url;
    }

    public void run()
    {
        boxInterface.activity.webView.loadUrl(url);
    }
}
