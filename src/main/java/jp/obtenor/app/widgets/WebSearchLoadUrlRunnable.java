package jp.obtenor.app.widgets;

class WebSearchLoadUrlRunnable
    implements Runnable
{

    final SearchWidgetActivity.WebSearchBoxInterface boxInterface;
    final String url;

    WebSearchLoadUrlRunnable(SearchWidgetActivity.WebSearchBoxInterface a, String b)
    {
        boxInterface = a;
        url = b;
    }

    public void run()
    {
        boxInterface.activity.webView.loadUrl(url);
    }
}
