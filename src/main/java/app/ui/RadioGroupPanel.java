/*
 * Lays out a row or column of radio options after an optional label, and tracks the choice by
 * index and by value. options always starts with a hidden option whose value is null, so visible
 * option i sits at list index i + 1, and a pending index of -1 means no visible option is chosen.
 * pendingIndex is updated at once by setSelectedIndex and by each option's setSelected, so
 * getSelectedValue reflects a request before the event thread applies it. Key and focus listeners
 * are kept in optionListeners and attached to every option, including options added later.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.function.Function;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RadioGroupPanel extends JPanel {
    private final ButtonGroup group;
    /**
     * Raw list of RadioOption; entry 0 is the hidden placeholder added by the constructor.
     */
    final ArrayList options;
    private final GridBagConstraints constraints;
    private final boolean vertical;
    /**
     * When false, adding an option or syncing while nothing is chosen picks the first option
     * instead of leaving no choice.
     */
    boolean ready;
    boolean dirty;
    /**
     * Index of the option whose value is null, or -1 if there is none; setSelectedValue falls back
     * to it when no value matches.
     */
    int defaultIndex;
    /**
     * Index of the requested choice, read by getSelectedValue; -1 maps to the placeholder.
     */
    int pendingIndex;
    
    ArrayList optionListeners;
    private ArrayList actionListeners;
    private ArrayList changeListeners;
    private ArrayList validators;
    private boolean validating;
    boolean enterActivates;
    boolean verticalArrows;
    
    public RadioGroupPanel(String label, boolean vertical) {
        super(new GridBagLayout());
        this.group = new ButtonGroup();
        this.options = new ArrayList();
        this.constraints = new GridBagConstraints();
        this.ready = true;
        this.dirty = false;
        this.defaultIndex = -1;
        this.pendingIndex = this.defaultIndex;
        this.enterActivates = true;
        this.verticalArrows = true;
        this.vertical = vertical;
        this.constraints.anchor = GridBagConstraints.WEST;
        if (null != label) {
            this.constraints.gridy = constraints.gridx = 0;
            this.add(new JLabel(label + ' '), constraints);
        }
        // A filler cell far to the right and bottom takes all the extra space, so the options stay
        // packed at the top left under the WEST anchor.
        constraints.gridy = constraints.gridx = 100;
        constraints.weighty = constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        add(new JPanel(new BorderLayout()), constraints);
        constraints.fill = GridBagConstraints.NONE;
        // The first option goes in row 0, column 1, just after the label.
        constraints.gridy = 0;
        constraints.gridx = 1;
        constraints.weighty = constraints.weightx = 0;
        {
            // The placeholder is built while the list is empty, so it gets index -1, which matches
            // the pending index for no choice. Because it belongs to the group, selecting it
            // clears the visible buttons.
            RadioOption option = new RadioOption(this, null, null);
            option.setVisible(false);
            options.add(option);
            group.add(option);
        }
        if (null != label)
            setBorder(new LabelBorder());
    }
    
    public void setEnterActivates(boolean enterActivates) {
        this.enterActivates = enterActivates;
    }
    
    @Override
    public Component add(String name, Component comp) {
        // A null component is taken as an option named by the string, with a null value.
        if (null == comp) {
            addOption(name, comp);
            return null;
        }
        return super.add(name, comp);
    }
    
    public void addOption(String label, Object value) {
        RadioOption option = new RadioOption(this, label, value);
        option.setFont(getFont());
        this.options.add(option);
        this.group.add(option);
        this.add(option, constraints);
        if (this.vertical)
            ++constraints.gridy;
        else
            ++constraints.gridx;
        // Acts only when nothing is chosen. An option with a null value becomes the default and is
        // selected; for example, a null-valued option added third gets defaultIndex 2. Otherwise,
        // when ready is false, setSelectedValue(null) selects the first option.
        if (null == getSelectedValue()) {
            if (null == value) {
                this.defaultIndex = this.options.size() - 2;
                this.pendingIndex = this.defaultIndex;
                option.setSelected(true);
            }
            else if (!this.ready)
                setSelectedValue(null);
                
        }
    }
    
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // The check covers calls made by the JPanel constructor before the options list exists.
        if (null != this.options) {
            for (Object object : this.options)
                ((RadioOption)object).setBackground(bg);
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Option state is changed only on the event thread, either directly or later.
        if (EventQueue.isDispatchThread())
            setOptionsEnabled(enabled);
        else
            EventQueue.invokeLater(() -> setOptionsEnabled(enabled));
    }
    
    private void setOptionsEnabled(final boolean enabled) {
        if (null != this.options) {
            for (Object object : this.options)
                ((RadioOption)object).setEnabled(enabled);
        }
    }
    
    public void syncSelection() {
        // With ready false, an empty choice with no default is replaced by the first option.
        this.ready = false;
        setSelectedValue(getSelectedValue());
    }
    
    public int getOptionCount() {
        return this.options.size() - 1;
    }
    
    public RadioButton getOption(int index) {
        return (RadioButton)options.get(index + 1);
    }
    
    public void setSelectedIndex(final int index) {
        // The index is recorded before the deferred update so that reads see it at once. The
        // deferred block applies only if no newer index was requested in the meantime, so the last
        // of several calls wins.
        this.pendingIndex = index;
        if (EventQueue.isDispatchThread()) {
            ((RadioOption)options.get(index + 1)).setSelected(true);
            fireChange();
        }
        else {
            EventQueue.invokeLater(() -> {
                if (this.pendingIndex == index) {
                    ((RadioOption)this.options.get(index + 1)).setSelected(true);
                    this.fireChange();
                }
            });
        }
    }
    
    public Object getSelectedValue() {
        return ((RadioOption)this.options.get(this.pendingIndex + 1)).value;
    }
    
    public void setSelectedValue(Object value) {
        // Example: with ready false, no null-valued option, and options A and B, a null value
        // becomes A's value.
        if (null == value && !this.ready && this.defaultIndex == -1 && this.options.size() > 1)
        {
            value = ((RadioOption)this.options.get(1)).value;
        }
        // An unchanged value returns without firing a change event.
        if (Util.valuesEqual(getSelectedValue(), value))
            return;
        if (null != value) {
            String stringValue = value.toString();
            
            for (int i = 1; i < this.options.size(); ++i) {
                final Object v = ((RadioOption)this.options.get(i)).value;

                // Values are also compared as strings, so "14" finds the Integer option 14.
                if (null != v && (v.equals(value) || v.toString().equals(stringValue))) {
                    setSelectedIndex(i - 1);
                    return;
                }
            }
        }
        // No match, or a null value, selects the default; with defaultIndex -1 that is the
        // placeholder, which clears the choice.
        setSelectedIndex(defaultIndex);
    }
    
    @Override
    public void addKeyListener(KeyListener listener) {
        // Listeners go to the options rather than to the panel, since the options receive the keys
        // and the focus.
        addListenerToOptions(listener);
    }
    
    @Override
    public void addFocusListener(FocusListener listener) {
        addListenerToOptions(listener);
    }

    private void addListenerToOptions(EventListener listener) {
        if (null == this.optionListeners)
            this.optionListeners = new ArrayList();
        this.optionListeners.add(listener);
        if (null != this.options) {
            for (Object object : this.options) {
                RadioOption option = (RadioOption)object;
                
                if (listener instanceof KeyListener)
                    option.addKeyListener((KeyListener)listener);
                else if (listener instanceof FocusListener)
                {
                    option.addFocusListener((FocusListener)listener);
                }
                else
                    throw new AssertionError();
            }
        }
    }
    
    final void fireAction() {
        if (null != this.actionListeners) {
            for (Object listener : this.actionListeners)
                ((ActionListener)listener).actionPerformed(new ActionEvent(this, 0, ""));
        }
    }
        
    final void fireChange() {
        if (null != this.changeListeners) {
            for (Object listener : this.changeListeners)
                ((ChangeListener)listener).stateChanged(new ChangeEvent(this));
        }
    }
    
    @Override
    public boolean requestFocusInWindow() {
        // Focus goes to the first visible option.
        return ((RadioOption)this.options.get(1)).requestFocusInWindow();
    }
    
    @Override
    public void transferFocus() {
        ((Component)this.options.get(this.options.size() - 1)).transferFocus();
    }
    
    @Override
    public boolean isFocusOwner() {
        for (Object object : options) {
            if (((RadioOption)object).isFocusOwner())
                return true;
        }
        return false;
    }
    
    final void runValidators() {
        // The validating flag stops a validator that triggers another run from re-entering.
        if (null == this.validators || this.validating)
            return;
        try {
            this.validating = true;
            Iterator iter = this.validators.iterator();
            if (iter.hasNext()) {
                do {
                    // Each validator is called with false, and the first one that returns false
                    // ends the run.
                    if (!(Boolean)((Function)iter.next()).apply(false))
                        return;
                } while (iter.hasNext());
            }
        }
        finally {
            this.validating = false;
        }
    }
    
    final String getSeparator() {
        // Horizontal labels get a trailing space to separate them within the row.
        return this.vertical? "" : " ";
    }
}
