/*
 * Single-paragraph plain text document whose replaceText swaps the whole content at once under the
 * write lock. It edits the GapContent directly, then builds one remove and one insert event from
 * offset zero. These fire on the event dispatch thread and are queued when the call comes from
 * another thread. A static counter shared by all instances suppresses the events while it is
 * non-zero, though long inserted text still gets its caret moved.
 */
package app.ui;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.GapContent;

public class BasePlainDocument extends AbstractDocument {

    private final Element rootElement;
    /**
     * Shared by every document, so any non-zero value turns replaceText events off for all of
     * them.
     */
    private static final AtomicInteger updateSuppressed = new AtomicInteger();

    public BasePlainDocument() {
        super(new GapContent());
        this.rootElement = this.createRootElement();
    }

    @Override
    public Element getDefaultRootElement() {
        return this.rootElement;
    }

    private BranchElement createRootElement() {
        BranchElement rootElement = new BranchElement(null, null);
        // One leaf spanning offsets 0 to 1 under the root. getParagraphElement returns it for any
        // position.
        rootElement.replace(0, 0, new Element[]{new LeafElement(rootElement, null, 0, 1)});
        return rootElement;
    }

    @Override
    public Element getParagraphElement(int pos) {
        return this.rootElement.getElement(this.rootElement.getElementIndex(pos));
    }

    public final boolean isEmpty() {
        return this.getLength() == 0;
    }

    public final String getText() {
        try {
            return this.getContent().getString(0, this.getLength());
        } catch (BadLocationException e) {
            throw Platform.toRuntimeException(e);
        }
    }

    public final void replaceText(JTextField component, String text) {
        try {
            this.writeLock();
            int length = this.getLength();
            Content content = this.getContent();
            boolean mustRemove = length > 0;
            boolean mustInsert = (text != null) && (text.length() > 0);
            // Read once, so the remove and insert steps follow the same decision.
            boolean allowUpdate = (mustRemove || mustInsert) && (updateSuppressed.get() == 0);
            boolean onDispatchThread = EventQueue.isDispatchThread();
            if (mustRemove) {
                content.remove(0, length);
                if (allowUpdate) {
                    // The content has already changed when the event is built. When firing is
                    // queued, listeners can run after the insert has also been applied.
                    DefaultDocumentEvent removeEvent = this.createEvent(length, DocumentEvent.EventType.REMOVE);
                    if (onDispatchThread) {
                        this.fireRemoveUpdate(removeEvent);
                    } else {
                        EventQueue.invokeLater(() -> {
                            this.fireRemoveUpdate(removeEvent);
                        });
                    }
                }
            }

            if (mustInsert) {
                content.insertString(0, text);
                int insertLength = text.length();
                if (allowUpdate) {
                    DefaultDocumentEvent insertEvent = this.createEvent(insertLength, DocumentEvent.EventType.INSERT);
                    if (onDispatchThread) {
                        this.fireInsertAndCaret(insertEvent, component, insertLength);
                    } else {
                        EventQueue.invokeLater(() -> {
                            this.fireInsertAndCaret(insertEvent, component, insertLength);
                        });
                    }
                } else {
                    // Without events, the caret still moves when the text is longer than the
                    // visible columns, using unfocused placement. For example, 30 characters in a
                    // 20-column left-aligned field put the dot at 0, so the start shows.
                    if (insertLength > component.getColumns()) {
                        if (onDispatchThread) {
                            this.updateCaret(component, insertLength, false);
                        } else {
                            EventQueue.invokeLater(() -> {
                                this.updateCaret(component, insertLength, false);
                            });
                        }
                    }
                }
            }
        } catch (BadLocationException e) {
            throw Platform.toRuntimeException(e);
        } finally {
            this.writeUnlock();
        }

    }

    private AbstractDocument.DefaultDocumentEvent createEvent(int newValueLen, DocumentEvent.EventType type) {
        DefaultDocumentEvent event = new DefaultDocumentEvent(0, newValueLen, type);
        // end() marks the edit as finished before listeners receive it.
        event.end();
        return event;
    }

    private void fireInsertAndCaret(DocumentEvent event, JTextField jTextField, int length) {
        super.fireInsertUpdate(event);
        this.updateCaret(jTextField, length, jTextField.isFocusOwner());
    }

    /**
     * Focused: selects all the text, with the dot left at 0 for left alignment (length 8: setDot
     * 8, moveDot 0) or at the end for right alignment. Unfocused: only a caret, at the start, or
     * at the end when right-aligned.
     */
    private void updateCaret(JTextField jTextField, int length, boolean focused) {
        Caret caret = jTextField.getCaret();
        if (focused) {
            if (this.isRightAligned(jTextField)) {
                caret.setDot(0);
                caret.moveDot(length);
            } else {
                caret.setDot(length);
                caret.moveDot(0);
            }
        } else if (this.isRightAligned(jTextField)) {
            caret.setDot(length);
        } else {
            caret.setDot(0);
        }

    }

    private boolean isRightAligned(JTextField jTextField){
        return (jTextField instanceof BaseTextField) && ((BaseTextField)jTextField).isRightAligned();
    }
}
