package jp.obtenor.app.widgets;

/**
 * Told by the DragController when a drag starts (onDragDrop, with the source and the dragged item)
 * and when it ends (cancelAutoHide).
 */
interface DragListener {
    void onDragDrop(DragCallbacks source, Object info, int dragAction);

    void cancelAutoHide();
}
