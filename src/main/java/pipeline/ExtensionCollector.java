/*
 * Gathers parser add-ons from a set of commonmark extensions into lists that PipelineBuilder
 * reads. collectExtensions scans the set and records a handler for each strikethrough or tables
 * extension; other extensions are skipped. The tasks list is not filled by this class. defaults
 * refers to the core parser's default block types.
 */
package pipeline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import app.wrap.WrapHandler;

import org.commonmark.Extension;
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.ext.gfm.tables.internal.TableBlockParser;
import org.commonmark.internal.DocumentParser;

public final class ExtensionCollector {
    /**
     * Block-parser factories that PipelineBuilder places ahead of the default block types.
     */
    public final ArrayList extraHandlers = new ArrayList();
    public final ArrayList primaryHandlers = new ArrayList();
    public final ArrayList tasks = new ArrayList();
    /**
     * Holds DocumentParser's default block types set itself, not a copy.
     */
    public final LinkedHashSet defaults = (LinkedHashSet) DocumentParser.getDefaultBlockParserTypes();

    public final void collectExtensions(Set extensions) {
        // A null set fails fast with a clear message instead of failing later at iterator().
        if (extensions == null) {
            throw new NullPointerException("extensions must not be null");
        }
        Iterator iter = extensions.iterator();
        while (iter.hasNext()) {
            Extension ext = (Extension) iter.next();
            // Only the strikethrough and tables extensions count; strikethrough goes to
            // primaryHandlers, tables to extraHandlers.
            if (ext instanceof StrikethroughExtension) {
                this.primaryHandlers.add(new WrapHandler());
            } else if (ext instanceof TablesExtension) {
                this.extraHandlers.add(new TableBlockParser.Factory());
            }
        }
    }

    public ExtensionCollector() {
    }
}
