/*
 * Handles a frame's closing event: a frame whose isCloseAllowed refuses is reselected instead.
 * Otherwise, on a later event-queue turn, the frame is hidden, marked closed and removed from its
 * desktop, which is kept weakly so show can re-add it.
 */
package app.ui;

import java.awt.EventQueue;
import java.beans.PropertyVetoException;
import java.lang.ref.WeakReference;

import javax.swing.JDesktopPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameCloseListener extends InternalFrameAdapter
  {
  final SkinnedInternalFrame frame;
  
  
  FrameCloseListener(SkinnedInternalFrame frame)
    {
    this.frame = frame;
    }

  
  @Override
  public void internalFrameClosing(InternalFrameEvent ie)
    {
    if(frame.isClosed()) return;
    
    if(frame.confirmClose && !frame.isCloseAllowed()) frame.selectFrame();
    else
      {
      // A close with confirmClose false skips the isCloseAllowed check once; resetting it makes
      // the next close ask again.
      frame.confirmClose = true;
      EventQueue.invokeLater(() ->
        {
        try
          {
          final JDesktopPane dp = frame.getDesktopPane();
          if(dp != null)
            {
            dp.getDesktopManager().closeFrame(frame);
            frame.setVisible(false);
            frame.setClosed(true);
            frame.hiddenDesktop = new WeakReference(dp);
            dp.remove(frame);
            }
          }
        catch(PropertyVetoException pve) {}
        });
      }
    }
  }
