/*
 * Delayed short-press action for a widget preview.
 */
package jp.obtenor.app.widgets;

class WidgetPreviewRunnable implements Runnable
{

    final PagedViewWidget widget;

    WidgetPreviewRunnable(PagedViewWidget widget)
    {
        this.widget = widget;
    }

    public void run()
    {
        // All widgets share this static target, so only the first to fire calls its listener until
        // the field is cleared. shortPressTriggered is set whenever no target exists, even when
        // there is no listener.
        if(PagedViewWidget.sShortPressTarget == null)
        {
            if(widget.shortPressListener != null)
            {
                widget.shortPressListener.onShortPress(widget);
                PagedViewWidget.sShortPressTarget = widget;
            }
            widget.shortPressTriggered = true;
        }
    }
}
