/*
 * Callback that receives the launcher authority chosen in ImportDialog when the dialog closes.
 */
package jp.obtenor.app.ccpl.importdata;

public interface ImportListener {
    void onImportSelected(String authority);
}
