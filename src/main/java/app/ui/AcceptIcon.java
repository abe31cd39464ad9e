/*
 * Draws a gray check mark: a thick short stroke on the left, and two thin strokes that meet it at
 * the bottom and rise to the upper right.
 */
package app.ui;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

class AcceptIcon extends ScaledIcon {

    protected AcceptIcon() {
        super(10, 0.85f, true, "aceptar.png");
        setSize(18);
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.setColor(Icons.GRAY);
        g.draw(new Line2D.Float(2.5f, 5, 4.5f, 8));
        // The two thin lines start at different x values and end at the same point, so together
        // they thicken the long arm toward its base.
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(new Line2D.Float(5.2f, 8, 9, 1.5f));
        g.draw(new Line2D.Float(4, 8, 9, 1.5f));
    }
}
