package pipeline;

import org.commonmark.node.Node;

public interface Processor {
    /**
     * Maps one Node input to a Node result.
     */
    Node process(Node input);
}
