/*
 * Starts the program. It calls Platform.markCaller, queues the UI defaults and the
 * ServerSelectDialog on the event thread, and schedules the self-update.
 */
package app.ui;

import java.awt.EventQueue;

public class SoporteMenu {
    public static void main(String[] args) {
        Platform.markCaller();
        // invokeLater runs tasks in order, so the UI defaults are applied before the dialog is
        // built.
        EventQueue.invokeLater(Theme::applyUiDefaults);
        EventQueue.invokeLater(() -> new ServerSelectDialog());
        SelfUpdater.scheduleUpdate();
    }
}
