package free.youdao.record;

import l8.App;

/**
 * Application entry point whose own init does nothing beyond what App supplies.
 */
public final class Recorder extends App {
    @Override
    public final void init() {}
}
