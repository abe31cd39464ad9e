/*
 * Internal frame that adapts to the active look and feel. Under the cross-platform skin it is
 * non-opaque and uses SkinnedFrameUI. Under the native Mac look it draws its own shadowed border,
 * traffic-light buttons and title, and handles edge-drag resizing itself. Closing is routed
 * through FrameCloseListener, which hides and detaches the frame; setVisible, setClosed and show
 * cooperate with it so a closed frame can be shown again on its remembered desktop. Title updates,
 * size limits after pack and disposal are deferred to the event queue, and when customPainting is
 * on, painting goes through a VolatileImage buffer.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.beans.PropertyVetoException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.InternalFrameEvent;

public class SkinnedInternalFrame extends JInternalFrame
  {
  /**
   * Set when the title changes or the content scrolls; paintCustomFrame reads and clears it to
   * force one re-render of the buffer.
   */
  private       boolean          titleChanged;
  private       boolean          customPainting;
  /**
   * Set by the first dispose call and never reset, so disposal is scheduled once.
   */
  private       boolean          disposing;
  /**
   * Under the Mac look the resizable flag lives here instead of in the superclass, so only this
   * class's drag handling acts on it.
   */
  private       boolean          resizableOverride;
  /**
   * When false, the next closing event skips isCloseAllowed; FrameCloseListener sets it back to
   * true.
   */
  boolean                        confirmClose = true;
  /**
   * Desktop that FrameCloseListener removed the frame from; held weakly, and read by
   * restoreToDesktop to add the frame back.
   */
  WeakReference                  hiddenDesktop;
  /**
   * Off-screen copy of the frame for custom painting, recreated when the size or graphics
   * configuration no longer match.
   */
  private       VolatileImage    buffer;
  
  /**
   * Both look-and-feel flags are read once, when the class loads, and apply to every frame.
   */
  private       static final boolean translucentSkin = Theme.isCrossPlatformLaf();
  private       static final boolean customFrame = Theme.isNativeMacLaf();
  
  /**
   * Shared by all frames and guarded by synchronizing on itself; maps each original icon to its
   * converted or scaled copy so the work is done once per icon.
   */
  private  static final HashMap iconCache = new HashMap();
  
  
  private void setUp()
    {
    if(translucentSkin)
      {
      setOpaque(false);
      setUI(new SkinnedFrameUI(this));
      }
    
    setClosable(true);
    
    setResizable(false);
    
    setBackground((Color)UIManager.get("Panel.background"));
    
    // Closing is left to FrameCloseListener, so the default close action disposes nothing by
    // itself.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    getContentPane().setCursor(Cursor.getDefaultCursor());
    
    // Under the Mac look there is no iconify button.
    setIconifiable(!customFrame);
    
    addInternalFrameListener(new FrameCloseListener(this));
    
    final String actionKey = "cerrar";
    final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
    
    // Escape is bound in both input maps so it fires whether focus is on the frame or anywhere in
    // its window; EscapeCloseAction then checks whether this frame is the selected one.
    getInputMap(WHEN_IN_FOCUSED_WINDOW).put(keyStroke,actionKey);
    getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke,actionKey);
    
    getActionMap().put(actionKey,new EscapeCloseAction(this));
    }
  
  
  public SkinnedInternalFrame()
    {
    setUp();
    }
  
  /**
   * Under the Mac look the flag goes to resizableOverride, so setUp's setResizable(false) also
   * lands there rather than in the superclass.
   */
  @Override
  public void setResizable(boolean resizable)
    {
    if(customFrame) resizableOverride = resizable;
    else super.setResizable(resizable);
    }
  
  @Override
  public boolean isResizable()
    {
    return customFrame ? resizableOverride : super.isResizable();
    }
  
  /**
   * Converts the icon before passing it on. On the Mac look before Java 9, an ImageIcon is redrawn
   * into an ARGB BufferedImage of the same size. Under the translucent skin, a ScaledIcon is
   * scaled from the preferences font size. Each result is cached under the original icon, so
   * repeated calls reuse one copy.
   */
  @Override
  public void setFrameIcon(Icon icon)
    {
    if(customFrame && !Platform.isJava9OrLater && icon instanceof ImageIcon)
      {
      synchronized(iconCache)
        {
        ImageIcon replacement = (ImageIcon)iconCache.get(icon);
        if(replacement == null)
          {
          replacement = new ImageIcon();
          Image image = ((ImageIcon)icon).getImage();
          int width = icon.getIconWidth();
          int height = icon.getIconHeight();
          BufferedImage bufferedImage = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
          Graphics2D g = (Graphics2D)bufferedImage.getGraphics();
          g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
          g.drawImage(image,0,0,width,height,null);
          g.dispose();      
          replacement.setImage(bufferedImage);
          iconCache.put(icon,replacement);
          }
        icon = replacement;
        }
      }
    else if(translucentSkin && icon instanceof ScaledIcon)
      {
      synchronized(iconCache)
        {
        Icon replacement = (ImageIcon)iconCache.get(icon);
        if(replacement == null)
          {
          int size = PreferencesDialog.getFontSize();
          // Target size is 16/15 of the font size with integer division: font size 15 gives 16,
          // and 12 gives 192/15 = 12.
          replacement = ((ScaledIcon)icon).scaledCopy(size*16/15,true);
          iconCache.put(icon,replacement);
          }
        icon = replacement;
        }
      }
    super.setFrameIcon(icon);
    }
  
  
  /**
   * The title and titleChanged are only changed on the event thread; calls from other threads are
   * posted there.
   */
  @Override
  public void setTitle(final String title)
    {
    if(EventQueue.isDispatchThread()) applyTitle(title);
    else EventQueue.invokeLater(() -> applyTitle(title));
    }

  private void applyTitle(final String title)
    {
    super.setTitle(title);
    titleChanged = true;
    }


  /** The content scrolled: the cached painting is stale */
  void onWheelScroll()
    {
    titleChanged = true;
    repaint();
    }

  
  private Border originalBorder;
  
  /**
   * Remembers the caller's border so setMaximum can restore it; setMaximum itself uses
   * super.setBorder so the maximized border never overwrites this copy.
   */
  @Override
  public void setBorder(Border border)
    {
    originalBorder = border;
    super.setBorder(border);
    }
  
  
  /**
   * One-pixel top line that replaces the border while the frame is maximized under the translucent
   * skin.
   */
  private static final Border maximizedBorder = new MatteBorder(1,0,0,0,Theme.frameGrayColor);
  
  @Override
  public void setMaximum(boolean b) throws PropertyVetoException
    {
    if(translucentSkin) super.setBorder(b ? maximizedBorder : originalBorder);
    super.setMaximum(b);
    }

  
  /** Override to control close action */
  public boolean isCloseAllowed()
    {
    return true;
    }
  
  
  /**
   * isClosed is cleared on every visibility change, which is why FrameCloseListener calls
   * setClosed(true) after setVisible(false).
   */
  @Override
  public void setVisible(boolean visible)
    {
    super.setVisible(visible);
    isClosed = false;
    }
  
  /**
   * Once layout has settled on the event queue, the minimum size becomes the preferred size minus
   * however much the content pane can shrink, and a resizable frame smaller than that is enlarged.
   * For example, preferred height 300 with content preferred 250 and minimum 100 gives a minimum
   * height of 300 + 100 - 250 = 150.
   */
  @Override
  public void pack()
    {
    super.pack();
    EventQueue.invokeLater(() ->
      {
      final Dimension preferredSize = getPreferredSize();
      preferredSize.height += getContentPane().getMinimumSize().height  // extra room for content pane min. height
                            - getContentPane().getPreferredSize().height;
      
      setMinimumSize(preferredSize);
      
      if(isResizable())
        {
        Dimension size = getSize();
        if(size.width < preferredSize.width || size.height < preferredSize.height)
          {
          if(size.width < preferredSize.width) size.width = preferredSize.width;
          if(size.height < preferredSize.height) size.height = preferredSize.height;
          setSize(size);
          }
        }
      });
    }
  
  
  /**
   * Brings an unselected frame forward and selects it; any exception or assertion error, such as a
   * vetoed selection, is reported through logError instead of propagating.
   */
  public void selectFrame()
    {
    if(!isSelected())
      try
        {
        toFront();
        setSelected(true);
        }
      catch(AssertionError|Exception e) { logError(e); }
    }
  
  
  /**
   * If the frame has no desktop but the close listener recorded one that is still reachable, the
   * frame is added back and given the bounds it had before adding. It is only shown when some
   * desktop was found.
   */
  private void restoreToDesktop()
    {
    JDesktopPane dp = getDesktopPane();
    if(dp == null && hiddenDesktop != null)
      {
      dp = (JDesktopPane)hiddenDesktop.get();
      if(dp != null)
        {
        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();
        dp.add(this);
        setBounds(x,y,w,h);
        }
      }
    if(dp != null)
      {
      revalidate();
      super.show();
      }
    }
  
  
  /** Make the frame visible, and add it back to the desktop if the close listener removed it */
  @Override
  public void show()
    {
    // Cleared first so a frame the close listener marked closed can be shown again.
    isClosed = false;
    restoreToDesktop();
    }
  
  
  /**
   * Only a visible frame goes through the superclass close; the field is set either way, and
   * INTERNAL_FRAME_CLOSED is fired here whenever isClosed is true.
   */
  @Override
  public void setClosed(boolean isClosed) throws PropertyVetoException
    {
    if(isVisible()) super.setClosed(isClosed);  // one the close listener hid is only marked closed
    this.isClosed = isClosed;
    if(isClosed) fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_CLOSED);
    }
  
  
  /**
   * doDefaultCloseAction fires the closing event that FrameCloseListener handles, so the Escape
   * key goes through the same close checks.
   */
  final void closeIfActive()
    {
    if(SwingUtilities.windowForComponent(this) == null || isSelected()) doDefaultCloseAction();
    }
  
  
  /**
   * The desktop is read before super.dispose so that the deferred removal still has it afterwards.
   */
  private void disposeFrame()
    {
    final JDesktopPane dp = getDesktopPane();
    super.dispose();
    if(dp != null) EventQueue.invokeLater(() -> dp.remove(this));
    }
  
  
  @Override
  public void dispose()  // disposes only once, deferred
    {
    // Calls after the first are ignored because disposing stays true.
    if(!disposing)
      {
      disposing = true;
      Theme.invokeLaterNested(3,this::disposeFrame);
      }
    }
  
  
  public void logError(Throwable e)
    {
    Theme.showError(this,e);
    }

  
  /**
   * When customPainting is set, the normal paint path is replaced by the buffered one.
   */
  @Override
  public void paint(Graphics g)
    {
    if(customPainting) paintCustomFrame(g);
    else super.paint(g);
    }
  
  
  /**
   * Under the translucent skin, the border is painted directly and the clip is narrowed to the
   * inside of the border insets. The buffer is re-rendered when the title changed, its contents
   * were lost or restored, or it no longer fits the frame. The loop draws again until a copy is
   * blitted without losing its contents.
   */
  protected void paintCustomFrame(Graphics graphics)
    {
    int width = getWidth();
    int height = getHeight();
    
    if(translucentSkin)
      {
      super.paintBorder(graphics);
      Insets insets = getBorder().getBorderInsets(this);
      Rectangle r = new Rectangle(insets.left,insets.top,width-insets.left-insets.right,height-insets.top-insets.bottom);
      graphics.setClip(graphics.getClipBounds().intersection(r));
      }
    
    final GraphicsConfiguration gc = getGraphicsConfiguration();
    boolean repaint = titleChanged || buffer.contentsLost();
    titleChanged = false;
    
    do
      {
      int valid = validateBuffer(gc,width,height);
      // IMAGE_INCOMPATIBLE also stands for a missing or wrongly sized buffer, which validateBuffer
      // reports the same way.
      boolean recreated = valid == VolatileImage.IMAGE_INCOMPATIBLE;
      if(recreated || repaint || valid == VolatileImage.IMAGE_RESTORED)
        renderBuffer(gc,width,height,recreated);
      
      graphics.drawImage(buffer,0,0,this);
      repaint = buffer.contentsLost();
      }
    while(repaint);
    }


  /**
   * A missing buffer, or one whose size differs from the frame, is reported as incompatible so the
   * caller recreates it; otherwise VolatileImage.validate decides.
   */
  private int validateBuffer(GraphicsConfiguration gc, int width, int height)
    {
    if(buffer == null || buffer.getWidth() != width || buffer.getHeight() != height)
      return VolatileImage.IMAGE_INCOMPATIBLE;
    return buffer.validate(gc);
    }

  
  /**
   * Recreates the buffer when asked or when validate calls it incompatible, then paints component,
   * border and children into it, repeating while its contents are lost during drawing.
   */
  private void renderBuffer(GraphicsConfiguration gc, int width, int height, boolean recreated)
    {
    do
      {
      if(recreated || buffer.validate(gc) == VolatileImage.IMAGE_INCOMPATIBLE)
        {
        createBuffer(gc,width,height);
        recreated = false;
        }
      Graphics2D paintGraphics = buffer.createGraphics();
      // The Clear composite wipes every pixel to transparent so nothing from the last render shows
      // through; SrcOver is restored before normal painting.
      paintGraphics.setComposite(AlphaComposite.Clear);
      paintGraphics.fillRect(0,0,width,height);
      paintGraphics.setComposite(AlphaComposite.SrcOver);
      paintComponent(paintGraphics);
      paintBorder(paintGraphics);
      paintChildren(paintGraphics);
      paintGraphics.dispose();
      }
    while(buffer.contentsLost());
    }
  
  
  private void createBuffer(GraphicsConfiguration gc, int width, int height)
    {
    if(buffer != null) buffer.flush();
    buffer = gc.createCompatibleVolatileImage(width,height,translucentSkin ? Transparency.OPAQUE : Transparency.TRANSLUCENT);
    }

  
  /**
   * Under the Mac look, paintSkin draws the whole shadowed border and title bar in place of the
   * look-and-feel border.
   */
  @Override
  protected void paintBorder(Graphics graphics)
    {
    if(customFrame) paintSkin((Graphics2D)graphics);
    else super.paintBorder(graphics);
    }
  

  private static final Font titleFont = Theme.createFont(Font.BOLD,14);
  
  private void paintSkin(Graphics2D g)
    {
    // Save the current paint
    final Paint paint = g.getPaint();
    int w = getWidth();
    int h = getHeight();
    // A selected frame gets a wider shadow (10 px instead of 5) that starts higher (6 px instead
    // of 9).
    int m = isSelected() ? 10 : 5;  // margin
    int tm = isSelected() ? 6 : 9;  // title margin
    Insets insets = getInsets();
    
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    
    final Color c0 = new Color(0,0,0,0x20);
    final Color c1 = new Color(0,0,0,0x0000);
    final Color c2 = new Color(0,0,0,0x40);
    final Color light = new Color(255,255,255,128);
    
    final Color red = new Color(255,95,87);
    final Color gray = new Color(213,213,213);
    final Color green = new Color(41,200,64);
    
    int fw = w-insets.left-insets.right;  // frame width
    
    g.setColor(new Color(0,0,0,0x30));
    // The title bar is a rounded rectangle 16 px taller than the top inset, drawn as a dark
    // outline, then a panel fill and a light outline one pixel lower.
    g.drawRoundRect(insets.left,4,fw,insets.top+12+4,16,16);
    
    g.setColor(Theme.panelColor);
    g.fillRoundRect(insets.left,5,fw,insets.top+12+4,16,16);
    
    g.setColor(light);
    g.drawRoundRect(insets.left,5,fw,insets.top+12+4,16,16);
 
    // Button geometry scales from a 46-pixel reference. For example, insets.top 50 gives base 46:
    // buttons 24 px wide at y 16, starting 17 px right of the left inset and spaced 40 px apart.
    int base = insets.top-4;
    int sh = 24*base/46;
    int sy = 5+11*base/46;
    
    // The close light is red only when selected, the middle one is always gray, and the zoom light
    // is green only when selected and maximizable.
    paintTrafficLight(g,insets.left+17*base/46,sy,sh,c0,isSelected() ? red : gray);
    paintTrafficLight(g,insets.left+57*base/46,sy,sh,c0,gray);
    paintTrafficLight(g,insets.left+97*base/46,sy,sh,c0,isSelected() && isMaximizable() ? green : gray);

    g.setFont(titleFont);
    
    // Icon and title are centred as one block (15 px icon plus 5 px gap = 20) but never start left
    // of 165/46 of base. That keeps them clear of the buttons; base 46 gives a minimum x of 165,
    // past the third button's end at 121. Requires the frame icon to be a non-null ImageIcon.
    int sx = (int)((w-g.getFontMetrics().getStringBounds(title,g).getWidth()-20)/2);
    sy = insets.top-6;
    final int min = 165*base/46;
    if(sx < min) sx = min;
    g.drawImage(((ImageIcon)getFrameIcon()).getImage(),sx,8,15,15,null);
    g.setColor(isSelected() ? Color.darkGray : new Color(0xa0,0xa0,0xa0));
    g.drawString(title,sx+20,sy);

    // Shadows fade from c2 (alpha 0x40) at the frame edge to transparent c1 over m pixels: linear
    // gradients along the sides and bottom, radial gradients at the corners.
    float[] d = new float[] { 0,1 };
    Color[] colors = new Color[] { c2,c1 };
    // Draw the left border
    g.setPaint(new GradientPaint(insets.left-m,0,c1,insets.left,0,c2));
    g.fillRect(insets.left-m,tm+m,m,h-insets.bottom-tm-m);
    g.setPaint(new RadialGradientPaint(insets.left,tm+m,m,d,colors));
    g.fillRect(insets.left-m,0,m,tm+m);
    // Draw the right border
    g.setPaint(new GradientPaint(w-insets.right,0,c2,w-insets.right+m,0,c1));
    g.fillRect(w-insets.right,tm+m,m,h-insets.bottom-tm-m);
    g.setPaint(new RadialGradientPaint(w-insets.right,tm+m,m,d,colors));
    g.fillRect(w-insets.right,0,m,tm+m);
    // Draw the bottom border
    g.setPaint(new GradientPaint(0,h-insets.bottom,c2,0,h-insets.bottom+m,c1));
    g.fillRect(insets.left,h-insets.bottom,fw,insets.bottom);
    g.setPaint(new RadialGradientPaint(insets.left,h-insets.bottom,m,d,colors));
    g.fillRect(insets.left-m,h-insets.bottom,m,m);
    g.setPaint(new RadialGradientPaint(w-insets.right,h-insets.bottom,m,d,colors));
    g.fillRect(w-insets.right,h-insets.bottom,m,m);
    // Restore the original paint
    g.setPaint(paint);
    }
  
  
  /**
   * Fills the circle, darkens it with the translucent shade, then refills it one pixel inside,
   * which leaves a darker one-pixel rim.
   */
  private void paintTrafficLight(Graphics g, int x, int y, int sh, Color shade, Color fill)
    {
    g.setColor(fill);
    g.fillOval(x,y,sh,sh);
    g.setColor(shade);
    g.fillOval(x,y,sh,sh);
    g.setColor(fill);
    g.fillOval(x+1,y+1,sh-2,sh-2);
    }
  
  
  /**
   * Under the Mac look, a press inside a resize area is not passed on, so the superclass never
   * starts a move. Because the condition short-circuits, resizing is assigned only on presses,
   * recording whether the press began in a resize area.
   */
  @Override
  public void processMouseEvent(MouseEvent e)
    {
    if(!customFrame || e.getID() != MouseEvent.MOUSE_PRESSED || !(resizing = isResizeArea(e)))
      super.processMouseEvent(e);
    }

  
  /**
   * dragStartX, dragStartY and dragBounds hold the screen point and frame bounds from the last
   * hover over a resize area; every resize step is measured from these fixed values.
   */
  private boolean               resizing;
  private int                   dragStartX;
  private int                   dragStartY;
  private Rectangle             dragBounds;
  
  /**
   * Only a resizable frame under the Mac look uses the custom drag handling.
   */
  @Override
  public void processMouseMotionEvent(MouseEvent e)
    {    
    if(!customFrame || !isResizable()) super.processMouseMotionEvent(e);
    else handleDragEvent(e);
    }
  

  /**
   * During a drag after some hover set dragBounds, a drag that started outside a resize area goes
   * to the superclass, and one that started inside resizes by the cursor chosen while hovering.
   * Other motion events update the cursor and record the start point the resize methods measure
   * from.
   */
  private void handleDragEvent(MouseEvent e)
    {
    if(dragBounds != null && e.getID() == MouseEvent.MOUSE_DRAGGED)
      { // Returning to original Java behavior when interactive dragging initiated...
      if(!resizing)
        { // ...but only if the drag originated outside a resize area
        super.processMouseMotionEvent(e);
        return;
        }
      switch(getCursor().getType())
        { // Test for any valid resize cursor type and resize accordingly...
        case Cursor.NW_RESIZE_CURSOR: resizeNorthWest(e); return;
        case Cursor.SW_RESIZE_CURSOR: resizeSouthWest(e); return;
        case Cursor.S_RESIZE_CURSOR: resizeSouth(e); return;
        case Cursor.W_RESIZE_CURSOR: resizeWest(e); return;
        case Cursor.NE_RESIZE_CURSOR: resizeNorthEast(e); return;
        case Cursor.SE_RESIZE_CURSOR: resizeSouthEast(e); return;
        case Cursor.E_RESIZE_CURSOR: resizeEast(e); return;
        default: break;
        }
      }
    if(!isResizeArea(e))
      { // Test if we are over a resize area...
      setResizeCursor(Cursor.DEFAULT_CURSOR);
      super.processMouseMotionEvent(e);
      }
    else
      { // ...and, if we are, initialize the resize cursor and rectangle
      dragStartX = e.getXOnScreen();
      dragStartY = e.getYOnScreen();
      dragBounds = getBounds();

      final int x = e.getX();
      final int y = e.getY();
      
      final int width = getWidth();
      final int height = getHeight();
      
      // Top 24 px: corner cursors within 16 px of either side. Bottom 40 px: SW within 32 px of
      // the left, SE within 32 px of the right, S elsewhere. Otherwise, 16 px side strips give W
      // or E. On a 300x200 frame, (290,170) is SE.
      if(y < 24)
        { // Test if we are over an upper resize area...
        if(x < 16) setResizeCursor(Cursor.NW_RESIZE_CURSOR);
        else if(x > width-16) setResizeCursor(Cursor.NE_RESIZE_CURSOR);
        }
      else if(y > height-24-16)
        { // ...or if we are over a lower resize area...
        if(x < 32) setResizeCursor(Cursor.SW_RESIZE_CURSOR);
        else if(x > width-16-16) setResizeCursor(Cursor.SE_RESIZE_CURSOR);
        else setResizeCursor(Cursor.S_RESIZE_CURSOR);
        }
      // ...or if we are over a side resize area
      else if(x < 16) setResizeCursor(Cursor.W_RESIZE_CURSOR);
      else if(x > width-16) setResizeCursor(Cursor.E_RESIZE_CURSOR);
      }
    }


  /**
   * A point counts when the frame is not maximized and lies within 16 px of the left or right edge
   * or in the bottom 24 px; the top edge counts only where it meets the side strips.
   */
  private boolean isResizeArea(MouseEvent e)
    {
    int x = e.getX();
    int y = e.getY();
    int w = getWidth();
    int h = getHeight();
    return !isMaximum() && (x < 16 || x > w-16 || y > h-24);
    }
  
  
  /**
   * Skips setCursor when the frame already shows that predefined cursor.
   */
  private void setResizeCursor(int cursorType)
    {
    Cursor predefinedCursor = Cursor.getPredefinedCursor(cursorType);
    if(predefinedCursor != getCursor()) setCursor(predefinedCursor);
    }

  
  /**
   * dx and dy are how far the pointer moved left and up since the hover point. The corner moves by
   * them and the size grows by the same, so the bottom-right edge stays put. Dragging 10 px left
   * and 5 px up from (100,100,300,200) gives (90,95,310,205).
   */
  private void resizeNorthWest(MouseEvent e)
    {
    int dx = dragStartX - e.getXOnScreen();
    int dy = dragStartY - e.getYOnScreen();
    applyBounds(dragBounds.x-dx,dragBounds.y-dy,dragBounds.width+dx,dragBounds.height+dy);
    }
  
  
  /**
   * The right and top edges stay put: moving down makes dy negative, so height grows by the
   * distance moved.
   */
  private void resizeSouthWest(MouseEvent e)
    {
    int dx = dragStartX - e.getXOnScreen();
    int dy = dragStartY - e.getYOnScreen();
    applyBounds(dragBounds.x-dx,dragBounds.y,dragBounds.width+dx,dragBounds.height-dy);
    }
  
  
  private void resizeWest(MouseEvent e)
    {
    int dx = dragStartX - e.getXOnScreen();
    applyBounds(dragBounds.x-dx,dragBounds.y,dragBounds.width+dx,dragBounds.height);
    }
  
  
  private void resizeNorthEast(MouseEvent e)
    {
    int dx = dragStartX - e.getXOnScreen();
    int dy = dragStartY - e.getYOnScreen();
    applyBounds(dragBounds.x,dragBounds.y-dy,dragBounds.width-dx,dragBounds.height+dy);
    }
  
  
  /**
   * Moving right and down makes dx and dy negative, so width and height grow by the distance
   * moved; 20 px right adds 20 to the width.
   */
  private void resizeSouthEast(MouseEvent e)
    {
    int dx = dragStartX - e.getXOnScreen();
    int dy = dragStartY - e.getYOnScreen();
    applyBounds(dragBounds.x,dragBounds.y,dragBounds.width-dx,dragBounds.height-dy);
    }
  
  
  private void resizeEast(MouseEvent e)
    {
    int dx = dragStartX - e.getXOnScreen();
    applyBounds(dragBounds.x,dragBounds.y,dragBounds.width-dx,dragBounds.height);
    }
  
  
  private void resizeSouth(MouseEvent e)
    {
    int dy = dragStartY - e.getYOnScreen();
    applyBounds(dragBounds.x,dragBounds.y,dragBounds.width,dragBounds.height-dy);
    }
  
  
  private void applyBounds(int x, int y, int width, int height)
    {
    // bound size and position at minimum, zero and desktop size
    Dimension minSize = getMinimumSize();
    if(minSize != null)
      {
      // Shrinking past the minimum moves the shortfall back into x, so the opposite edge stays
      // put, but x never goes left of the drag-start x. A west drag giving x 200, width 150 with
      // minimum 200 becomes x 150, width 200, keeping the right edge at 350.
      if(width < minSize.width)
        {
        x += width-minSize.width;
        if(x < dragBounds.x) x = dragBounds.x;
        width = minSize.width;
        }
      if(height < minSize.height)
        {
        y += height-minSize.height;
        if(y < dragBounds.y) y = dragBounds.y;
        height = minSize.height;
        }
      }
    // An edge dragged past the desktop origin is pinned at 0, and the size reaches to the frame's
    // current far edge, so that edge does not move.
    if(x < 0)
      {
      x = 0;
      width = getX()+getWidth();
      }
    if(y < 0)
      {
      y = 0;
      height = getY()+getHeight();
      }
    // The right and bottom edges are trimmed to the desktop size, so the frame must be on a
    // desktop while it is resized.
    if(x+width > getDesktopPane().getWidth()) width = getDesktopPane().getWidth()-x;
    if(y+height > getDesktopPane().getHeight()) height = getDesktopPane().getHeight()-y;
    
    setBounds(x,y,width,height);
    }
  
  
}
