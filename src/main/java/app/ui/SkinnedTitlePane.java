/*
 * Title bar for SkinnedFrameUI. It paints a vertical gradient, blue for the selected frame and
 * panel-coloured otherwise, with a one-pixel line along the bottom. Then come the frame icon and
 * the title, clipped to end before the leftmost title button. The buttons themselves come from the
 * Metal superclass.
 */
package app.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;

class SkinnedTitlePane extends MetalInternalFrameTitlePane
  {
  private static final Color activeTitleForeground = (Color)UIManager.get("InternalFrame.activeTitleForeground");
  private static final Color inactiveTitleForeground = (Color)UIManager.get("InternalFrame.inactiveTitleForeground");

  SkinnedTitlePane(JInternalFrame f)
    {
    super(f);
    }
  
  @Override
  public void paintComponent(Graphics g)
    {
    final Icon icon = frame.getFrameIcon();
    final String title = frame.getTitle();

    int w = getWidth();
    int h = getHeight();
    int x = 5;  // padding
    boolean isSelected = frame.isSelected();
    
    Color c1 = isSelected ? Theme.paleBlueColor : Theme.panelColor;
    Color c2 = isSelected ? Theme.accentBlueColor : Theme.borderColor;
    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    GradientPaint gp = new GradientPaint(w/2,0,c1,w/2,h,c2);
    ((Graphics2D)g).setPaint(gp);
    g.fillRect(0,0,w,h);
    g.setColor(Theme.frameGrayColor);
    g.fillRect(0,h-1,w,1);
    
    if(icon != null)
      {
      // The icon is centred vertically, and the title starts 5 px after it.
      int iconY = ((h/2)-(icon.getIconHeight()/2));
      icon.paintIcon(frame,g,x,iconY);
      x += icon.getIconWidth()+5;
      }
    
    if(title != null)
      {
      g.setColor(isSelected ? activeTitleForeground : inactiveTitleForeground);
      Font f = getFont();
      g.setFont(f);
      FontMetrics fm = frame.getFontMetrics(f);
      // Baseline that centres the font's line height in the pane; the text is drawn one pixel
      // below it.
      int yOffset = ((h-fm.getHeight())/2)+fm.getAscent();
      
      // right is the x of the leftmost button the frame shows, checked as iconify, then maximize,
      // then close; if none applies or it sits at x 0, the frame's inner right edge minus 2 is
      // used.
      int right = 0;
      if(frame.isIconifiable()) right = iconButton.getBounds().x;
      else if(frame.isMaximizable()) right = maxButton.getBounds().x;
      else if(frame.isClosable()) right = closeButton.getBounds().x;
      if(right == 0) right = frame.getWidth()-frame.getInsets().right-2;
      
      // The superclass getTitle shortens the space-padded title to fit the width left, minus 4 px
      // of slack.
      String clippedTitle = getTitle(" "+title,fm,right-x-4);
      g.drawString(clippedTitle,x,yOffset+1);
      }
    }
  }
