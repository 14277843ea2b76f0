package pipeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import m0.z;

import p5.g_2;
import p5.l;

public final class PipelineBuilder {
    public final ArrayList primaryHandlers;
    public final ArrayList handlers;
    public final z cache;
    public final ArrayList tasks;

    public PipelineBuilder(ExtensionCollector collector) {
        ArrayList extraHandlers = collector.extraHandlers;
        LinkedHashSet builtIn = g_2.p;
        ArrayList ordered = new ArrayList();
        // Order matters: extra handlers come first, then defaults in the set's insertion order.
        ordered.addAll(extraHandlers);
        for (Class cls : (Set<Class>) collector.defaults) {
            // A class absent from g_2.q adds a null entry.
            ordered.add(g_2.q.get(cls));
        }
        this.handlers = ordered;
        this.cache = new z(11);
        // tasks and primaryHandlers share the collector's lists, so later changes show here.
        this.tasks = collector.tasks;
        this.primaryHandlers = collector.primaryHandlers;
        ArrayList userPrefixes = this.primaryHandlers;
        Map contextParams = Collections.EMPTY_MAP;
        x.a_2 context = new x.a_2(userPrefixes, contextParams, 9, false);
        new l(context);
    }
}
