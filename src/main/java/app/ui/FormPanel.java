/*
 * Builds forms on a GridBagLayout by keeping a cursor (column, row). Each add call places a
 * component at the cursor and then advances it, and newRow moves it to the start of the next row.
 * Cells start at index 1 because the constructor puts weighted filler panels at index 0 or 100,
 * which take the spare space and push the form toward the chosen Direction. addField joins a
 * component to whatever was added last by wrapping both in an AlignedRow inside one cell. Labels
 * and checkboxes get small empty-border padding so they don't touch neighbouring fields.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class FormPanel extends JPanel {

    public static final Alignment LEFT_ALIGN = Alignment.LEFT;
    public static final Alignment RIGHT_ALIGN = Alignment.RIGHT;
    public static final Alignment CENTER_ALIGN = Alignment.CENTER;

    public static final Direction NORTH = Direction.NORTH;
    public static final Direction SOUTH = Direction.SOUTH;
    public static final Direction WEST = Direction.WEST;
    public static final Direction EAST = Direction.EAST;
    public static final Direction NORTHWEST = Direction.NORTHWEST;
    public static final Direction SOUTHWEST = Direction.SOUTHWEST;
    public static final Direction NORTHEAST = Direction.NORTHEAST;
    public static final Direction SOUTHEAST = Direction.SOUTHEAST;

    /**
     * The cursor starts at 1 so content stays clear of fillers placed at index 0.
     */
    private int column = 1, row = 1;
    /**
     * Alignment of the latest addCell, reused when addField wraps that cell into an AlignedRow.
     */
    private Alignment lastAlign;
    /**
     * One constraints object is reused for every add. GridBagLayout copies it when a component is
     * added, so each call must set every field it relies on.
     */
    private final GridBagConstraints constraints = new GridBagConstraints();

    /**
     * Four-pixel gaps: left padding sets text apart from what comes before it, right padding from
     * what comes after, and both padding does both.
     */
    private static final Border leftPadBorder = new EmptyBorder(0, 4, 0,  0);
    private static final Border rightPadBorder = new EmptyBorder(0,  0, 0, 4);
    private static final Border bothPadBorder = new EmptyBorder(0, 4, 0,  4);

    /**
     * Each filler has weight 1 on both axes, so it takes the spare space. For example, NORTHWEST
     * puts one filler at (100, 100), past the form's last row and column. All spare space then
     * lies right of and below the form, which stays at the top left.
     */
    public FormPanel(Direction align) {
        super(new GridBagLayout());
        switch (align) {
            case CENTER:
                addFiller(0, 0);
                addFiller(100, 100);
                break;
            case NORTH:
                addFiller(1, 100);
                break;
            case SOUTH:
                addFiller(1, 0);
                break;
            case WEST:
                addFiller(100, 1);
                break;
            case EAST:
                addFiller(0, 1);
                break;
            case NORTHWEST:
                addFiller(100, 100);
                break;
            case SOUTHWEST:
                addFiller(100, 0);
                break;
            case NORTHEAST:
                addFiller(0, 100);
                break;
            case SOUTHEAST:
                addFiller(0, 0);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    public FormPanel() {
        this(NORTHWEST);
    }

    /**
     * Attaches comp beside the most recently added child, in the same grid cell. The first time,
     * that child is taken out and re-added inside a new AlignedRow, using the constraints left by
     * the previous add. Those constraints still point at that child's cell even after newRow,
     * which is how addLabeledWithNote puts its note next to the field.
     */
    public void addField(JComponent comp) {
        int lastComp = getComponentCount() - 1;
        assert lastComp >= 0;
        Component last = getComponent(lastComp);
        AlignedRow row;
        // Later calls find the row already in place and pad against its last child instead.
        if (last instanceof AlignedRow) {
            row = (AlignedRow) last;
            last = row.getComponent(row.getComponentCount() - 1);
        } else {
            remove(lastComp);
            row = new AlignedRow(lastAlign);
            add(row, constraints);
            row.add(last);
        }

        Border padBorder = null;
        JComponent padded = null;
        // Only one side gets padding. A label or checkbox being added is padded on its left;
        // otherwise a label or checkbox it follows is padded on its right. Two plain fields get
        // none.
        if (comp instanceof JLabel || comp instanceof JCheckBox) {
            padBorder = leftPadBorder;
            padded = comp;
        } else if (last instanceof JLabel || last instanceof JCheckBox) {
            padBorder = rightPadBorder;
            padded = (JComponent) last;
        }
        // An existing border is kept by nesting it inside the padding instead of being replaced.
        if (padded != null) {
            Border oldBorder = padded.getBorder();
            if (oldBorder == null) {
                padded.setBorder(padBorder);
            } else {
                padded.setBorder(new CompoundBorder(padBorder, oldBorder));
            }
        }
        row.add(comp);
    }

    public void addLabel(String text) {
        addField(new JLabel(text));
    }

    /**
     * Places comp at the cursor, spanning width columns with no stretch. Padding applies to a
     * right-aligned JLabel, or to a JCheckBox of any alignment, whose text ends in a colon. Such a
     * component gets right padding in column 1 and padding on both sides elsewhere.
     */
    public void addCell(JComponent comp, int width, Alignment align) {
        boolean pad = align == RIGHT_ALIGN
                && comp instanceof JLabel && ((JLabel) comp).getText()
                    .endsWith(":")
                || comp instanceof JCheckBox && ((JCheckBox) comp).getText()
                    .endsWith(":");
        if (pad) {
            Border padBorder = column == 1 ? rightPadBorder : bothPadBorder;
            Border oldBorder = comp.getBorder();
            if (oldBorder == null) {
                comp.setBorder(padBorder);
            } else {
                // When comp already has a border, only its top and bottom insets survive, as empty
                // space. Its left and right sides are replaced by the padding, and the old border
                // is no longer drawn.
                Insets oldPadding = oldBorder.getBorderInsets(comp);
                comp.setBorder(new CompoundBorder(
                        padBorder, new EmptyBorder(oldPadding.top, 0,
                                oldPadding.bottom, 0)));
            }
        }

        constraints.gridx = column;
        constraints.gridy = row;
        constraints.gridwidth = width;
        // Stretch and fill must be reset, because addFiller leaves weight 1 and BOTH fill in the
        // shared constraints.
        constraints.weighty = constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        switch (align) {
            case LEFT:
                constraints.anchor = GridBagConstraints.WEST;
                break;
            case RIGHT:
                constraints.anchor = GridBagConstraints.EAST;
                break;
            case CENTER:
                constraints.anchor = GridBagConstraints.CENTER;
                break;
            default:
                throw new AssertionError();
        }
        add(comp, constraints);
        lastAlign = align;
        // For example, a cell at column 2 with width 3 covers columns 2 to 4 and leaves the cursor
        // at 5.
        column += width;
    }

    public void addSpanned(JComponent comp, int width) {
        addCell(comp, width, LEFT_ALIGN);
    }

    public void addSingle(JComponent comp) {
        addSpanned(comp, 1);
    }

    public void addLabelSpanned(String text, int width) {
        addSpanned(new JLabel(text), width);
    }

    public void addLabelSingle(String text) {
        addLabelSpanned(text, 1);
    }

    /**
     * Only the cursor moves and nothing is added, so a row left empty takes no space.
     */
    public void newRow() {
        column = 1;
        ++row;
    }

    /**
     * Places a new JLabel right-aligned in one column, like addCell with RIGHT alignment. If the
     * text ends in a colon, the padding is set directly, since the label has no border yet.
     */
    private void addRightLabel(String text) {
        constraints.gridx = column;
        constraints.gridy = row;
        constraints.gridwidth = 1;
        constraints.weighty = constraints.weightx = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        JLabel label = new JLabel(text);
        if (text.endsWith(":")) {
            Border padBorder = column == 1 ? rightPadBorder : bothPadBorder;
            label.setBorder(padBorder);
        }
        add(label, constraints);
        ++column;
    }

    /**
     * The label takes the current column and the field the next, so a pair starting at column 1
     * leaves the cursor at 3.
     */
    public void addLabeled(String text, JComponent comp) {
        addRightLabel(text);
        addSingle(comp);
    }

    public void addLabeledRow(String text, JComponent comp) {
        addLabeled(text, comp);
        newRow();
    }

    /**
     * The note is added through addField after newRow, so it joins comp's cell on the same row
     * instead of starting the next one.
     */
    public void addLabeledWithNote(String text, JComponent comp,
            String noteText) {
        addLabeledRow(text, comp);
        addLabel(noteText);
    }

    public void addLabelRow(String text) {
        addLabelSingle(text);
        newRow();
    }

    public void addComponentRow(JComponent comp) {
        addSingle(comp);
        newRow();
    }

    /**
     * Starts a fresh row first unless the cursor is already at column 1, so the spacer never sits
     * beside other cells.
     */
    public void addVerticalSpace(int height) {
        if (column > 1)
            newRow();
        addComponentRow(new VerticalSpacer(this, height));
    }

    /**
     * Adds an empty panel that fills its cell and has weight 1 on both axes, at grid position (x,
     * y), so it absorbs the space the form does not use.
     */
    private void addFiller(int x, int y) {

        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;

        constraints.gridx = x;
        constraints.gridy = y;
        add(new JPanel(new BorderLayout()), constraints);
    }
}
