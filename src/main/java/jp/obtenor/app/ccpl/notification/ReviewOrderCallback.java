/*
 * What the review dialog reports: the store button, the feedback button and dismissal.
 */
package jp.obtenor.app.ccpl.notification;

public interface ReviewOrderCallback {
    public void onMarketClicked();
    public void onFeedbackClicked();
    public void onDismissed();
}
