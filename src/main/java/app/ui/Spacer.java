/*
 * Declares an empty JComponent subclass adding no behaviour.
 */
package app.ui;

import javax.swing.JComponent;

class Spacer extends JComponent {
    
}
