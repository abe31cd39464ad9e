/*
 * Scroll pane that uses flat scroll bars on the cross-platform look and feel and reports every
 * mouse-wheel event to its enclosing SkinnedInternalFrame.
 */
package app.ui;

import java.awt.Component;
import java.lang.ref.WeakReference;

import javax.swing.JScrollPane;

public class ScrollPane extends JScrollPane {

    /**
     * Weak, so holding it does not keep the frame reachable.
     */
    private WeakReference cachedOwner;

    public ScrollPane(int verticalPolicy, int horizontalPolicy) {
        super(verticalPolicy, horizontalPolicy);
        this.initialize();
    }

    private void initialize() {
        if (Theme.isCrossPlatformLaf()) {
            this.getHorizontalScrollBar().setUI(new FlatScrollBarUI());
            this.getVerticalScrollBar().setUI(new FlatScrollBarUI());
        }

        this.addMouseWheelListener(event -> this.notifyOwner());
    }

    private void notifyOwner() {
        SkinnedInternalFrame frame = this.findOwner();
        if (frame != null) {
            frame.onWheelScroll();
        }

    }

    private SkinnedInternalFrame findOwner() {
        // The ancestor lookup runs only on the first call. Later calls reuse the cached reference,
        // so a null result or a later reparenting is not looked up again.
        WeakReference cached = this.cachedOwner;
        SkinnedInternalFrame frame;
        if (cached != null) {
            frame = (SkinnedInternalFrame)cached.get();
        } else {
            Component ancestor = Theme.findFrameAncestor(this);
            frame = (ancestor instanceof SkinnedInternalFrame ? (SkinnedInternalFrame)ancestor : null);
            this.cachedOwner = new WeakReference(frame);
        }

        return frame;
    }

}
