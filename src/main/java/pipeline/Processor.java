package pipeline;

import s5.u_2;

public interface Processor {
    /**
     * Maps one u_2 input to a u_2 result.
     */
    u_2 process(u_2 input);
}
