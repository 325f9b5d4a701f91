/*
 * An OnDoneListener whose onDone does nothing; it only keeps the activity it was given.
 */
package jp.obtenor.app.widgets;

class NoOpCoachmarkAction implements OnDoneListener {

    final CoachmarkActivity activity;

    NoOpCoachmarkAction(CoachmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
    }
}
