/*
 * Links the viewer window's state to its update loop: closing clears running and resumes so a
 * parked loop wakes and exits, activation resumes updates, and iconifying pauses them.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ViewerWindowListener
  extends WindowAdapter {
  /** DataMembers. */
  final RemoteScreenFrame owner;

  /** Constructors & Finalizers. */
  ViewerWindowListener(RemoteScreenFrame owner) {
    this.owner = owner;
  }

  /** Methods. */
  @Override
  public void windowClosing(WindowEvent event) {
    owner.running = false;
    owner.resume();
  }

  @Override
  public void windowActivated(WindowEvent event) {
    owner.resume();
  }

  @Override
  public void windowIconified(WindowEvent event) {
    owner.pause();
  }
}
