/*
 * Metal internal-frame UI that changes only the title bar, swapping in a SkinnedTitlePane and
 * keeping the rest of Metal's behaviour.
 */
package app.ui;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.metal.MetalInternalFrameUI;

class SkinnedFrameUI extends MetalInternalFrameUI
  {
  SkinnedFrameUI(JInternalFrame frame)
    {
    super(frame);
    }
  @Override
  protected JComponent createNorthPane(JInternalFrame frame) { return new SkinnedTitlePane(frame); }
  }
