/*
 * A named thread holding a workspace; its run does nothing, so once started the thread ends at
 * once.
 */
package jp.obtenor.app.widgets;

class WorkspaceThread extends Thread {
    final Workspace workspace;

    WorkspaceThread(final Workspace args, final String id) {
        super(id);
        workspace = args;
    }

    @Override
    public void run() {
    }

}
