package jp.obtenor.app.widgets;

class BackgroundAlphaBlender extends NotificationResetClickListener {
    final Workspace workspace;
    final CellLayout layout;
    final int index;

    BackgroundAlphaBlender(final Workspace args, final CellLayout layoutT, final int offset) {
        workspace = args;
        layout = layoutT;
        index = offset;
    }

    @Override
    public void onProgress(float p2, float p) {
        // Blends the start and end alpha for this page. For example, start 0.2, end 1.0, p2 0.25
        // and p 0.75 give 0.05 + 0.75 = 0.8. index must be valid in both arrays.
        layout.setBackgroundAlpha(workspace.startAlphas[index] * p2 + workspace.endAlphas[index] * p);
    }


}
