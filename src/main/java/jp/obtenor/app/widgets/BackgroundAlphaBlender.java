package jp.obtenor.app.widgets;

class BackgroundAlphaBlender extends NotificationResetClickListener {
    final Workspace workspace;
    final CellLayout layout;
    final int index;

    BackgroundAlphaBlender(final Workspace workspace, final CellLayout layout, final int index) {
        this.workspace = workspace;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onProgress(float startWeight, float endWeight) {
        // Blends the start and end alpha for this page. For example, start 0.2, end 1.0, startWeight 0.25
        // and endWeight 0.75 give 0.05 + 0.75 = 0.8. index must be valid in both arrays.
        layout.setBackgroundAlpha(workspace.startAlphas[index] * startWeight + workspace.endAlphas[index] * endWeight);
    }


}
