package app.ui;

import javax.swing.SwingConstants;
import javax.swing.text.Document;

/**
 * Caja de texto en la que se pueden introducir números {@code Integer}.
 */
@SuppressWarnings("serial")
public class IntegerField extends BaseTextField {
    Integer value;
    boolean allowNegative;

    public IntegerField(int columns, boolean allowNegative) {
        super(columns);
        assert columns > 0;
        this.allowNegative = allowNegative;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public IntegerField(int columns) {
        this(columns, true);
    }

    /**
     * Asigna el texto que se muestra en el control. El valor entero queda sin
     * asignar.
     * <p>
     * 
     * Lo normal sería llamar a {@link #setValue}.
     */
    @Override
    public void setText(String text) {
        value = null;
        setDisplayText(text);
    }

    /**
     * Cambia el valor entero, y con él el contenido del control.
     */
    public void setValue(Integer value) {
        setDisplayText(value == null ? "" : value.toString());
        this.value = value;
    }

    /**
     * Devuelve el valor entero, o {@code null} si no se puede asignar un valor.
     */
    public Integer getValue() {
        if (value == null && !isEditing()) {
            try {
                setValue(Integer.valueOf(getText()));
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    @Override
    public void setValue(Object value) {
        setValue((Integer) value);
    }

    @Override
    public boolean validate(boolean strict) {
        try {
            if (value == null && !isEditing()) {
                boolean selectAll = isSelectAllOnFocus();
                setValue(Integer.valueOf(getText()));
                setSelectAllOnFocus(selectAll);
            }
            return super.validate(strict);
        } catch (NumberFormatException e) {
            setValue((Integer) null);
            return strict ? false : super.validate(false);
        }
    }

    @Override
    protected Document createDefaultModel() {
        return new IntegerDocument(this);
    }
}
