/*
 * Builds the parser pieces from an ExtensionCollector. It computes the block-parser factory list
 * from the collector's extra handlers and default types, and stores an InlineParserImpl
 * constructor reference as the inline parser factory. It takes over the collector's tasks and
 * primary handler lists by reference, so later changes to either list are seen by both objects.
 */
package pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.commonmark.internal.DocumentParser;
import org.commonmark.internal.InlineParserContextImpl;
import org.commonmark.internal.InlineParserImpl;
import org.commonmark.parser.InlineParserFactory;

public final class PipelineBuilder {
    public final ArrayList primaryHandlers;
    public final ArrayList handlers;
    public final InlineParserFactory cache;
    public final ArrayList tasks;

    public PipelineBuilder(ExtensionCollector collector) {
        ArrayList extraHandlers = collector.extraHandlers;
        LinkedHashSet builtIn = (LinkedHashSet) DocumentParser.getDefaultBlockParserTypes();
        // Order matters: extra handlers come first, then defaults in the set's insertion order.
        // A class without a core factory adds a null entry.
        this.handlers = (ArrayList) DocumentParser.calculateBlockParserFactories(extraHandlers, collector.defaults);
        // Each call of this factory creates a new InlineParserImpl from the context it is given.
        this.cache = InlineParserImpl::new;
        this.tasks = collector.tasks;
        this.primaryHandlers = collector.primaryHandlers;
        ArrayList userPrefixes = this.primaryHandlers;
        Map contextParams = Collections.EMPTY_MAP;
        InlineParserContextImpl context = new InlineParserContextImpl(userPrefixes, contextParams);
        new InlineParserImpl(context);
    }
}
