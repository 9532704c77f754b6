/*
 * Subclass of BaseApplication whose init hook is overridden to do nothing.
 */
package free.youdao.record;

import app.home.BaseApplication;

public final class Recorder extends BaseApplication {
    @Override
    public final void init() {}
}
