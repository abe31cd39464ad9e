/*
 * Label whose text and foreground may be set from any thread; calls made off the event thread are
 * posted to it.
 */
package app.ui;

import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JLabel;

public class ThreadSafeLabel extends JLabel
  {
  public ThreadSafeLabel() {}
  public ThreadSafeLabel(String text,int alignment) { super(text,alignment); }
  
  @Override public void setText(final String s)
    {
    if(EventQueue.isDispatchThread()) super.setText(s);
    else EventQueue.invokeLater(() -> super.setText(s));
    }
  @Override public void setForeground(final Color fgColor)
    {
    if(EventQueue.isDispatchThread()) super.setForeground(fgColor);
    else EventQueue.invokeLater(() -> super.setForeground(fgColor));
    }

  /**
   * setEnabled is ignored and isEnabled is always true, so the label never takes the disabled
   * style.
   */
  @Override public void setEnabled(boolean b) {}
  @Override public boolean isEnabled() { return true; }
  }
