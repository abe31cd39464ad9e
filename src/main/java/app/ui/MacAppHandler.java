/*
 * Invocation handler behind the com.apple.eawt listener proxy that forwards quit and about
 * requests to its AppFrame. Calls to any other listener method do nothing and return null.
 */
package app.ui;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MacAppHandler implements InvocationHandler {
    final AppFrame owner;

    MacAppHandler(AppFrame frame) {
        this.owner = frame;
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        if ("handleQuit".equals(method.getName())) {
            if (owner.confirmQuit()) {
                owner.exitOnClose();
            }
            // args[0] is the application event. Quit is marked unhandled, which is reached only if
            // exitOnClose returned without exiting.
            setHandled(args[0], false);
        } else if ("handleAbout".equals(method.getName())) {
            // About is marked handled only when the frame shows its own dialog.
            var handled = owner.wantsAbout();
            if (handled) {
                owner.showAbout();
            }
            setHandled(args[0], handled);
        }
        return null;
    }
    private void setHandled(Object ev, Boolean handled)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // setHandled is found on the event's run-time class, so no compile-time dependency on the
        // event type is needed.
        ev.getClass().getMethod("setHandled", boolean.class)
                .invoke(ev, handled);
    }
}
