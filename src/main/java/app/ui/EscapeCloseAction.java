/*
 * Key action that asks its SkinnedInternalFrame to close, which the frame does only when selected
 * or outside any window.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeCloseAction extends AbstractAction
  {
  final SkinnedInternalFrame frame;
  
  EscapeCloseAction(SkinnedInternalFrame frame) { this.frame = frame; }

  @Override
  public void actionPerformed(ActionEvent e)
    {
    frame.closeIfActive();
    }
  }
