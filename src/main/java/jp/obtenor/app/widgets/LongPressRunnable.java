/*
 * The delayed half of LongPressChecker, run through the view's postDelayed once the delay expires.
 */
package jp.obtenor.app.widgets;

class LongPressRunnable implements Runnable {

    final LongPressChecker checker;

    LongPressRunnable(LongPressChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        // A view that is no longer attached to a parent gets no long click.
        if (checker.view.getParent() == null) {
            return;
        }

        // The flag is set only if performLongClick reports that the click was handled, so an
        // unhandled long press leaves isLongPressPerformed false.
        if (checker.view.hasWindowFocus() && !checker.longPressPerformed) {
            if (checker.view.performLongClick()) {
                checker.view.setPressed(false);
                checker.longPressPerformed = true;
            }
        }
    }
}
