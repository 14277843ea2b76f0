package pipeline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import p5.g_2;

public final class ExtensionCollector {
    public final ArrayList extraHandlers = new ArrayList();
    public final ArrayList primaryHandlers = new ArrayList();
    public final ArrayList tasks = new ArrayList();
    /**
     * Holds the g_2.p set itself, not a copy.
     */
    public final LinkedHashSet defaults = g_2.p;

    public final void collectExtensions(Set extensions) {
        // Null input fails fast with a descriptive message.
        if (extensions == null) {
            throw new NullPointerException("extensions must not be null");
        }
        Iterator iter = extensions.iterator();
        while (iter.hasNext()) {
            k5.a_2 ext = (k5.a_2) iter.next();
            // Only l5.b_2 extensions count; value 0 goes to primaryHandlers, anything else to
            // extraHandlers.
            if (ext instanceof l5.b_2) {
                switch (((l5.b_2) ext).a) {
                    case 0:
                        this.primaryHandlers.add(new m5.a_2());
                        break;
                    default:
                        this.extraHandlers.add(new o5.a_2(0));
                        break;
                }
            }
        }
    }

    public ExtensionCollector() {
    }
}
